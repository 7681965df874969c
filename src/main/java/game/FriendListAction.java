package game;

public final class FriendListAction implements Action {
    private final GameScreen screen;

    FriendListAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Asks for the friend list and opens it, as "Cập nhật" in the list does.
     */
    public final void perform() {
        NetClient.getInstance().sendRequest(2, -1);
        screen.openFriendList();
    }
}
