package game;

import game.main.Dialog;

public final class OpenMenuSoundAction implements Action {
    OpenMenuSoundAction(GameScreen gameScreen) {
    }

    /**
     * Same command as OpenMenuAction but with argument 0, preceded by sound 12.
     */
    public final void perform() {
        Player.getInstance().play((byte) 12);
        NetClient.getInstance().sendCommand(-32, 0);
        Dialog.showWaiting();
    }
}
