package game;

public final class FriendIdleItemAction implements Action {
    private final Actor item;

    FriendIdleItemAction(GameScreen gameScreen, Actor actor) {
        this.item = actor;
    }

    public final void perform() {
        // Plays action 13 locally unless ownedTools[2] is -1. The server action is always sent.
        if (GameScreen.ownedTools[2] != -1) {
            Player.current().setAction((byte) 13);
        }
        NetClient.getInstance().sendAction(13, this.item.actorId, this.item.actorType);
    }
}
