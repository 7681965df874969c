package game;

import game.main.MainCanvas;

public final class ConfirmStoneAction implements Action {
    ConfirmStoneAction(GameScreen gameScreen) {
    }

    /**
     * Shows a yes/no prompt. Only the confirm button runs PressStoneAction.
     */
    public final void perform() {
        MainCanvas.showConfirm("Nếu ép đá linh hồn gió thất bại, bạn sẽ bị mất 1 viên đá linh hồn gió. Bạn có muốn tiếp tục ép không?",
            new MenuItem((byte) 1, new PressStoneAction(this)));
    }
}
