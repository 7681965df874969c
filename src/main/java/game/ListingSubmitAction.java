/*
 * Sends the amount and message inputs as a code request. It then closes the menu, resets the
 * screen, sets screenState to -1 and clears dialogOpen3.
 */
package game;

import game.main.MainCanvas;

public final class ListingSubmitAction implements Action
{
    public final void perform()
    {
        // Integer.parseInt throws NumberFormatException for empty or non-numeric amount text,
        // before any closing step runs.
        NetClient.getInstance().sendCodeRequest(Integer.parseInt(menu.screen.amountInput.getText()), menu.screen.messageInput.getText());
        MainCanvas.closeMenu();
        menu.screen.resetTransient();
        GameScreen.screenState = -1;
        GameScreen.dialogOpen3 = false;
    }

    ListingSubmitAction(ListingMenuCommand parent)
    {
        menu = parent;
    }
    private ListingMenuCommand menu;
}
