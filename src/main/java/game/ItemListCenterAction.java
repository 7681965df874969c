/*
 * Calls resetField on the GameScreen singleton; the constructor's screen argument is ignored.
 */
package game;

public final class ItemListCenterAction implements Action {
    ItemListCenterAction(GameScreen gameScreen) {
    }

    public final void perform() {
        GameScreen.getInstance().resetField();
    }
}
