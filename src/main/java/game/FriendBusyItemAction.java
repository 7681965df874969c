package game;

public final class FriendBusyItemAction implements Action {
    private final Actor item;

    FriendBusyItemAction(GameScreen gameScreen, Actor actor) {
        this.item = actor;
    }

    public final void perform() {
        // When ownedTools[3] is -1 the random chat phrase is skipped. The server action is sent
        // either way.
        if (GameScreen.ownedTools[3] != -1) {
            Player.current().say(Assets.phrases[MathUtil.randomRange(0, Assets.phrases.length)]);
        }
        NetClient.getInstance().sendAction(13, this.item.actorId, this.item.actorType);
    }
}
