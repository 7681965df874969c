package game;

public final class IdleItemAction implements Action {
    private final Actor actor;

    IdleItemAction(GameScreen gameScreen, Actor actor) {
        this.actor = actor;
    }

    public final void perform() {
        // Action animation 13 plays only when ownedTools[2] is not -1. Command 13 is sent either way, with
        // no waiting dialog.
        if (GameScreen.ownedTools[2] != -1) {
            Player.current().setAction((byte) 13);
        }
        NetClient.getInstance().sendActorCommand(13, this.actor.actorType, this.actor.actorId);
    }
}
