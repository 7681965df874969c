/*
 * Plays action 12 on the current player and sends action 11 with the actor's id and type. No
 * dialog is closed.
 */
package game;

public final class FriendUpgradeAction implements Action {
    private final Actor item;

    FriendUpgradeAction(GameScreen gameScreen, Actor actor) {
        this.item = actor;
    }

    public final void perform() {
        Player.current().setAction((byte) 12);
        NetClient.getInstance().sendAction(11, this.item.actorId, this.item.actorType);
    }
}
