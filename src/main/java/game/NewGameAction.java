package game;

import game.main.MainCanvas;

public final class NewGameAction implements Action {
    final NextRoundAction room;

    NewGameAction(NextRoundAction nextRoundAction) {
        this.room = nextRoundAction;
    }

    /**
     * Asks first. Confirming runs the board's start button through StartNewGameAction.
     */
    public final void perform() {
        MainCanvas.showConfirm(Assets.confirmText, new MenuItem((byte) 1,
            new StartNewGameAction(this)));
    }
}
