/*
 * Sends rideModes[1] as mode setting 0 and sets the current player's gameMode to 1, then clears
 * the action buttons and restores the menu and bag soft keys.
 */
package game;

public final class SetModeOneAction implements Action {
    private GameScreen game;

    SetModeOneAction(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    public final void perform() {
        NetClient.getInstance().setMode(0, GameScreen.rideModes[1]);
        Player.current().gameMode = 1;
        this.game.actionButtons.removeAllElements();
        this.game.buttonLeft = this.game.menuSoftKey;
        this.game.buttonRight = this.game.bagSoftKey;
    }
}
