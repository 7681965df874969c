/*
 * Sends reply code 1 with id -1 only when category 0 is current and still holds entries. It then
 * clears dialogOpen2, the screen's transient state and flagByte.
 */
package game;

public final class TabsRightAction implements Action {
    private GameScreen screen;

    TabsRightAction(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    public final void perform() {
        if (GameScreen.currentCategory == 0 && GameScreen.categoryLists[GameScreen.currentCategory].size() > 0) {
            NetClient.getInstance().sendRequestReply(1, -1);
        }
        GameScreen.dialogOpen2 = false;
        this.screen.resetTransient();
        GameScreen.flagByte = -1;
    }
}
