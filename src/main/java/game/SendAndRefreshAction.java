package game;

import game.main.Dialog;

public final class SendAndRefreshAction implements Action {
    private final Actor item;

    SendAndRefreshAction(GameScreen gameScreen, Actor actor) {
        this.item = actor;
    }

    /**
     * Plays action 12 and sends server action 10 for the actor, then closes the dialog.
     */
    public final void perform() {
        Player.getInstance().performAction((byte) 12);
        NetClient.getInstance().sendAction(10, this.item.actorId, this.item.actorKind);
        Dialog.close();
    }
}
