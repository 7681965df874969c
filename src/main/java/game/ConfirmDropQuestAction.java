/*
 * Confirm handler that asks the server to delete the entry at GameScreen.selectedIndex.
 */
package game;

public final class ConfirmDropQuestAction implements Action
{

    ConfirmDropQuestAction(OpenDropQuestDialogAction opensenddialogaction)
    {
    }

    public final void perform()
    {
        NetClient.getInstance().requestDelete(GameScreen.selectedIndex);
    }
}
