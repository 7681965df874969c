package game;

import game.main.MainCanvas;

public final class UpgradeItemAction implements Action {
    private final Actor actor;

    UpgradeItemAction(GameScreen gameScreen, Actor actor) {
        this.actor = actor;
    }

    public final void perform() {
        // Action animation 12 plays unconditionally, then command 11 is sent and the waiting dialog shown.
        Player.current().setAction((byte) 12);
        NetClient.getInstance().sendActorCommand(11, this.actor.actorType, this.actor.actorId);
        MainCanvas.showWaiting();
    }
}
