package game;

public final class ShowPlayMenuAction implements Action {
    private final NewGameAction menu;

    ShowPlayMenuAction(NewGameAction newGameAction) {
        this.menu = newGameAction;
    }

    public final void perform() {
        // Runs the board's start button action, reached through NewGameAction's room.
        this.menu.room.home.startButton.action.perform();
    }
}
