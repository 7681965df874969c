/*
 * Calls resetField on the GameScreen given at construction, not on the singleton as
 * ItemListRightAction does.
 */
package game;

public final class ItemListUseRightAction implements Action {
    private GameScreen screen;

    ItemListUseRightAction(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    public final void perform() {
        this.screen.resetField();
    }
}
