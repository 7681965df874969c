package game;

import game.main.MainCanvas;

public final class PutAwayBuildingAction implements Action {
    private final GameScreen screen;
    private final Actor actor;

    PutAwayBuildingAction(GameScreen screen, Actor actor) {
        this.screen = screen;
        this.actor = actor;
    }

    /**
     * Secondary action of an idle farm object of kind 1. Command 14 is the one actor command the
     * other icons (10 to 15) leave free.
     */
    public final void perform() {
        NetClient.getInstance().sendActorCommand(14, this.actor.actorType, this.actor.actorId);
        MainCanvas.showWaiting();
    }
}
