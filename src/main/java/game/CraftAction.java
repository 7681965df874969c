package game;

public final class CraftAction implements Action {
    private final Actor actor;

    CraftAction(GameScreen gameScreen, Actor actor) {
        this.actor = actor;
    }

    public final void perform() {
        // Sound 13 plays only when optionFlags[2] is not -1. Command 13 is sent either way, with
        // no waiting dialog.
        if (GameScreen.optionFlags[2] != -1) {
            Player.getInstance().play((byte) 13);
        }
        NetClient.getInstance().sendActorCommand(13, this.actor.actorType, this.actor.actorId);
    }
}
