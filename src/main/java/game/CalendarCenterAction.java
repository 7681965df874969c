package game;

import game.main.MainCanvas;

public final class CalendarCenterAction implements Action {
    private final GameScreen screen;

    CalendarCenterAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Asks for the text of the selected (marked) day. The reply fills labels, which the calendar
     * shows under the day's label while confirmPending is set.
     */
    public final void perform() {
        screen.confirmPending = true;
        screen.labels = null;
        NetClient.getInstance().sendScreenChoice(10, GameScreen.selectedIndex);
        MainCanvas.showWaiting();
    }
}
