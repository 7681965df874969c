/*
 * Left button of the notice view: it only clears the game screen's transient state through
 * resetTransient.
 */
package game;

public final class NoticeLeftAction implements Action {
    private GameScreen game;

    NoticeLeftAction(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    public final void perform() {
        this.game.resetTransient();
    }
}
