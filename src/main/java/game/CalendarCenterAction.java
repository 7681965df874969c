package game;

import game.main.Dialog;

public final class CalendarCenterAction implements Action {
    private final GameScreen screen;

    CalendarCenterAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Claims the reward of the selected calendar day.
     */
    public final void perform() {
        NetClient.getInstance().sendScreenChoice(10, GameScreen.selectedIndex);
        Dialog.showWaiting();
    }
}
