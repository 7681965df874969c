package game;

public final class BusyItemAction implements Action {
    private final Actor actor;

    BusyItemAction(GameScreen gameScreen, Actor actor) {
        this.actor = actor;
    }

    public final void perform() {
        // A random phrase from Assets.phrases is said only when ownedTools[3] is not -1. Command
        // 13 is sent either way.
        if (GameScreen.ownedTools[3] != -1) {
            Player.current().say(Assets.phrases[MathUtil.randomRange(0, Assets.phrases.length)]);
        }
        NetClient.getInstance().sendActorCommand(13, this.actor.actorType, this.actor.actorId);
    }
}
