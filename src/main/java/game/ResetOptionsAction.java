package game;

public final class ResetOptionsAction implements Action {
    ResetOptionsAction(GameScreen gameScreen) {
    }

    /**
     * Same reset as ResetStatesAction, but the new commands lead to ResetOptionsLeftAction and
     * ResetOptionsRightAction.
     */
    public final void perform() {
        GameScreen.getInstance().confirmPending = false;
        for (byte by = 0; by < GameScreen.menuItems.length; by++) {
            GameScreen.menuItems[by].progress = 0;
        }
        GameScreen.getInstance().buttonLeft = new MenuItem((byte) 1, new ResetOptionsLeftAction(this));
        GameScreen.getInstance().buttonRight = new MenuItem((byte) 3, new ResetOptionsRightAction(this));
    }
}
