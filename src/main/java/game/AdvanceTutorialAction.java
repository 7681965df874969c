package game;

public final class AdvanceTutorialAction implements Action {
    private GameScreen screen;

    AdvanceTutorialAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Advances two dialog step counters, clears busy, and removes the left command from the
     * screen.
     */
    public final void perform() {
        GameScreen.tutorialStep++;
        GameScreen.messageIndex++;
        GameScreen.busy = false;
        this.screen.buttonLeft = null;
    }
}
