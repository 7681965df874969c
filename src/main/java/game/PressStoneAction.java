package game;

import game.main.MainCanvas;

public final class PressStoneAction implements Action {
    PressStoneAction(Action parent) {
    }

    public final void perform() {
        // Sends close command 0 and shows the waiting dialog. The Action argument is unused.
        NetClient.getInstance().sendCloseCommand(0);
        MainCanvas.showWaiting();
    }
}
