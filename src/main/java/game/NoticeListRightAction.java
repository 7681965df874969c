/*
 * Right button of the notice list: it leaves the entries untouched and only calls resetTransient
 * on the screen.
 */
package game;

public final class NoticeListRightAction implements Action {
    private GameScreen screen;

    NoticeListRightAction(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    public final void perform() {
        this.screen.resetTransient();
    }
}
