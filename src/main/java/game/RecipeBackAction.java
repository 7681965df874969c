/*
 * Stores the game screen given at construction, and performing it clears that screen's transient
 * state through resetTransient.
 */
package game;

public final class RecipeBackAction implements Action {
    private final GameScreen screen;

    RecipeBackAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Closes the recipe book.
     */
    public final void perform() {
        screen.resetTransient();
    }
}
