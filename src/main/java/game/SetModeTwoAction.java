/*
 * Sends rideModes[2] as mode setting 0 and sets the current player's gameMode to 2, then clears
 * the action buttons and restores the menu and bag soft keys.
 */
package game;

public final class SetModeTwoAction implements Action {
    private GameScreen game;

    SetModeTwoAction(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    public final void perform() {
        NetClient.getInstance().setMode(0, GameScreen.rideModes[2]);
        Player.current().gameMode = 2;
        this.game.actionButtons.removeAllElements();
        this.game.buttonLeft = this.game.menuSoftKey;
        this.game.buttonRight = this.game.bagSoftKey;
    }
}
