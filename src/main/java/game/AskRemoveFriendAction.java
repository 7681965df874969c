package game;

import game.main.MainCanvas;

public final class AskRemoveFriendAction implements Action {
    AskRemoveFriendAction(FriendMenuAction gardenMenuAction) {
    }

    /**
     * Asks first. Only the confirm button runs RemoveFriendAction and sends the removal.
     */
    public final void perform() {
        MainCanvas.showConfirm(Assets.confirmText, new MenuItem((byte) 1,
            new RemoveFriendAction(this)));
    }
}
