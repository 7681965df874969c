/*
 * Sends actor command 15 with the stored actor's type and id, then shows the waiting dialog until
 * the server replies.
 */
package game;

import game.main.MainCanvas;

public final class ImproveItemAction implements Action {
    private final Actor actor;

    ImproveItemAction(GameScreen gameScreen, Actor actor) {
        this.actor = actor;
    }

    public final void perform() {
        NetClient.getInstance().sendActorCommand(15, this.actor.actorType, this.actor.actorId);
        MainCanvas.showWaiting();
    }
}
