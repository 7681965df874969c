/*
 * Runs the start button's own action, reached through parent.room.home, instead of repeating its
 * steps.
 */
package game;

public final class StartNewGameAction implements Action {
    private final NewGameAction parent;

    StartNewGameAction(NewGameAction newGameAction) {
        this.parent = newGameAction;
    }

    public final void perform() {
        this.parent.room.home.startButton.action.perform();
    }
}
