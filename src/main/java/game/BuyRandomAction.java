package game;

public final class BuyRandomAction implements Action {
    private final Actor actor;

    BuyRandomAction(GameScreen gameScreen, Actor actor) {
        this.actor = actor;
    }

    public final void perform() {
        // A random id from Assets.soundIds plays only when optionFlags[3] is not -1. Command 13 is
        // sent either way.
        if (GameScreen.optionFlags[3] != -1) {
            Player.getInstance().play(Assets.soundIds[MathUtil.randomInt(0, Assets.soundIds.length)]);
        }
        NetClient.getInstance().sendActorCommand(13, this.actor.actorType, this.actor.actorId);
    }
}
