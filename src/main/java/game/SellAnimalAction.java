/*
 * Sends a trade request for the bound actor, by its id and type, then shows the waiting screen.
 */
package game;

import game.main.MainCanvas;

public final class SellAnimalAction implements Action {
    private final Actor actor;

    SellAnimalAction(GameScreen gameScreen, Actor actor) {
        this.actor = actor;
    }

    public final void perform() {
        NetClient.getInstance().sendActorTrade(this.actor.actorId, this.actor.actorType);
        MainCanvas.showWaiting();
    }
}
