package game;

public final class SendCommandAction implements Action {
    private final Actor item;

    SendCommandAction(GameScreen gameScreen, Actor actor) {
        this.item = actor;
    }

    /**
     * Plays action 12 locally, then sends server action 11 for this actor.
     */
    public final void perform() {
        Player.getInstance().performAction((byte) 12);
        NetClient.getInstance().sendAction(11, this.item.actorId, this.item.actorKind);
    }
}
