package game;

public final class ClearBattleAction implements Action {
    private MenuHolder holder;

    ClearBattleAction(MenuHolder menuHolder) {
        this.holder = menuHolder;
    }

    /**
     * Advances two dialog step counters, clears busy, and removes the left command from the
     * holder's screen.
     */
    public final void perform() {
        GameScreen.dialogStepA++;
        GameScreen.dialogStepC++;
        GameScreen.busy = false;
        this.holder.screen.leftCommand = null;
    }
}
