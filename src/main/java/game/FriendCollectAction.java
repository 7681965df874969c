/*
 * Plays action 12 on the current player, sends action 10 with the actor's id and type, then closes
 * the dialog.
 */
package game;

import game.main.MainCanvas;

public final class FriendCollectAction implements Action {
    private final Actor item;

    FriendCollectAction(GameScreen gameScreen, Actor actor) {
        this.item = actor;
    }

    public final void perform() {
        Player.current().setAction((byte) 12);
        NetClient.getInstance().sendAction(10, this.item.actorId, this.item.actorType);
        MainCanvas.closeDialog();
    }
}
