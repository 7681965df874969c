package game;

public final class TicketLeftAction implements Action {
    private final GameScreen screen;

    TicketLeftAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Closes the ticket counter; the two balances of STATE take back the place of the odds.
     */
    public final void perform() {
        GameScreen.cursorSlots = GameScreen.balances;
        screen.resetTransient();
    }
}
