/*
 * Sends a delete to the server for the game screen's selected index.
 */
package game;

public final class RemoveSlotAction implements Action {
    RemoveSlotAction(EntryListOkAction startGameSetupAction) {
    }

    public final void perform() {
        NetClient.getInstance().sendDelete(GameScreen.getInstance().selectedIndex);
    }
}
