package game;

public final class TutorialNextAction implements Action {
    private final GameScreen screen;

    TutorialNextAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Moves the tutorial on to its next hint.
     */
    public final void perform() {
        GameScreen.messageIndex++;
        GameScreen.tutorialStep++;
        GameScreen.busy = false;
        screen.buttonCenter = null;
    }
}
