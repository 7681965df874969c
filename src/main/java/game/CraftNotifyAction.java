package game;

import game.main.Dialog;

public final class CraftNotifyAction implements Action {
    private final Actor actor;

    CraftNotifyAction(GameScreen gameScreen, Actor actor) {
        this.actor = actor;
    }

    public final void perform() {
        // Sound 13 plays unconditionally, then command 12 is sent and the waiting dialog shown.
        Player.getInstance().play((byte) 13);
        NetClient.getInstance().sendActorCommand(12, this.actor.actorType, this.actor.actorId);
        Dialog.showWaiting();
    }
}
