package game;

import game.main.MainCanvas;

public final class ItemInfoAction implements Action {
    private final Actor actor;

    ItemInfoAction(GameScreen gameScreen, Actor actor) {
        this.actor = actor;
    }

    public final void perform() {
        // Action animation 13 plays unconditionally, then command 12 is sent and the waiting dialog shown.
        Player.current().setAction((byte) 13);
        NetClient.getInstance().sendActorCommand(12, this.actor.actorType, this.actor.actorId);
        MainCanvas.showWaiting();
    }
}
