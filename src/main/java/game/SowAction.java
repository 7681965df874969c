/*
 * Opens the screen's seed list.
 */
package game;

public final class SowAction implements Action
{
    public final void perform()
    {
        screen.openSeedList();
    }

    SowAction(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}
