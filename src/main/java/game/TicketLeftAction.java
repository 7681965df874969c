package game;

public final class TicketLeftAction implements Action {
    private final GameScreen screen;

    TicketLeftAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Closes the ticket counter.
     */
    public final void perform() {
        screen.resetTransient();
    }
}
