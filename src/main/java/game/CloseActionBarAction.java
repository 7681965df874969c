/*
 * Empties the screen's action button list and puts the menu and bag soft keys back as the left and
 * right buttons.
 */
package game;

public final class CloseActionBarAction implements Action {
    private GameScreen game;

    CloseActionBarAction(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    public final void perform() {
        this.game.actionButtons.removeAllElements();
        this.game.buttonLeft = this.game.menuSoftKey;
        this.game.buttonRight = this.game.bagSoftKey;
    }
}
