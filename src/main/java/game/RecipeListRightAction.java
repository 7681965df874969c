/*
 * Right button of the recipe list; it only calls resetField on the screen.
 */
package game;

public final class RecipeListRightAction implements Action {
    private GameScreen screen;

    RecipeListRightAction(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    public final void perform() {
        this.screen.resetField();
    }
}
