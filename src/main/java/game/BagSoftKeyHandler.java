package game;

public final class BagSoftKeyHandler implements Action {
    private final GameScreen screen;

    BagSoftKeyHandler(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Right soft key on the map: opens the character and bag screen, as the action key does.
     */
    public final void perform() {
        screen.openCharacterScreen();
    }
}
