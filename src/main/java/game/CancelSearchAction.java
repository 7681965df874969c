/*
 * Resets the search state it was given, then asks the server for the room list again.
 */
package game;

public final class CancelSearchAction implements Action {
    private GameState search;

    CancelSearchAction(GameState gameState) {
        this.search = gameState;
    }

    public final void perform() {
        this.search.reset();
        NetClient.getInstance().requestRoomList();
    }
}
