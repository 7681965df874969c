/*
 * Calls showConfirm on the GameScreen that was stored at construction.
 */
package game;

public final class MemberCenterAction implements Action {
    private GameScreen game;

    MemberCenterAction(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    public final void perform() {
        this.game.showConfirm();
    }
}
