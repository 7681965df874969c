/*
 * Calls resetTransient on the GameScreen stored at construction, so that screen must be non-null
 * when perform runs.
 */
package game;

public final class ItemListPickRightAction implements Action {
    private GameScreen screen;

    ItemListPickRightAction(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    public final void perform() {
        this.screen.resetTransient();
    }
}
