package game;

import game.main.MainCanvas;

public final class CollectItemAction implements Action {
    private final Actor actor;

    CollectItemAction(GameScreen gameScreen, Actor actor) {
        this.actor = actor;
    }

    public final void perform() {
        // Action animation 12 plays unconditionally, then command 10 is sent with the actor's type and id.
        Player.current().setAction((byte) 12);
        NetClient.getInstance().sendActorCommand(10, this.actor.actorType, this.actor.actorId);
        MainCanvas.showWaiting();
    }
}
