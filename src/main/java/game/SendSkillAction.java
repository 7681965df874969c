package game;

import game.main.Dialog;

public final class SendSkillAction implements Action {
    private final Actor actor;

    SendSkillAction(GameScreen gameScreen, Actor actor) {
        this.actor = actor;
    }

    public final void perform() {
        // Sound 12 plays unconditionally, then command 11 is sent and the waiting dialog shown.
        Player.getInstance().play((byte) 12);
        NetClient.getInstance().sendActorCommand(11, this.actor.actorType, this.actor.actorId);
        Dialog.showWaiting();
    }
}
