package game;

import game.main.Dialog;

public final class SendItemAction implements Action {
    private final Actor actor;

    SendItemAction(GameScreen gameScreen, Actor actor) {
        this.actor = actor;
    }

    public final void perform() {
        // Sound 12 plays unconditionally, then command 10 is sent with the actor's type and id.
        Player.getInstance().play((byte) 12);
        NetClient.getInstance().sendActorCommand(10, this.actor.actorType, this.actor.actorId);
        Dialog.showWaiting();
    }
}
