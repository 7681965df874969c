package game;

import game.main.Dialog;

public final class OpenMenuSoundAction implements Action {
    OpenMenuSoundAction(GameScreen gameScreen) {
    }

    /**
     * Same command as OpenMenuAction but with argument 0, preceded by action animation 12.
     */
    public final void perform() {
        Player.current().setAction((byte) 12);
        NetClient.getInstance().sendCommand(-32, 0);
        Dialog.showWaiting();
    }
}
