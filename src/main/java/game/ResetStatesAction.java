package game;

public final class ResetStatesAction implements Action {
    ResetStatesAction(GameScreen gameScreen) {
    }

    /**
     * Clears the confirm flag and every menu item state. It then installs fresh left and right
     * commands wired to ResetStatesLeftAction and ResetStatesRightAction.
     */
    public final void perform() {
        GameScreen.getInstance().confirmPending = false;
        for (byte by = 0; by < GameScreen.menuItems.length; by++) {
            GameScreen.menuItems[by].progress = 0;
        }
        GameScreen.getInstance().buttonLeft = new MenuItem((byte) 1, new ResetStatesLeftAction(this));
        GameScreen.getInstance().buttonRight = new MenuItem((byte) 3, new ResetStatesRightAction(this));
    }
}
