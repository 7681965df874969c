/*
 * Right-key action of the seed list; it calls the same resetTransient that sowing ends with, but
 * sows nothing.
 */
package game;

public final class SeedListRightAction implements Action {
    private GameScreen game;

    SeedListRightAction(GameScreen game) {
        this.game = game;
    }

    @Override // game.Action
    public final void perform() {
        this.game.resetTransient();
    }
}
