/*
 * Sends the lowercased text of the screen's active menu with its tab and cursorY. It then resets
 * the screen and sets screenState to -1.
 */
package game;

public final class ConfirmInputAction implements Action
{
    public final void perform()
    {
        // Empty text does nothing, so the input stays open.
        if (menu.screen.activeMenu.getText().length() > 0)
        {
            NetClient.getInstance().sendNameRequest(menu.screen.activeMenu.getText().toLowerCase(), menu.screen.tab, menu.screen.cursorY);
            menu.screen.resetTransient();
            GameScreen.screenState = -1;
        }
    }

    ConfirmInputAction(InputMenuAction inputMenuAction)
    {
        menu = inputMenuAction;
    }
    private InputMenuAction menu;
}
