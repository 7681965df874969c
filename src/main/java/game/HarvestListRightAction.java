/*
 * Right key of the harvest list: resets the screen's transient state and sends nothing to the
 * server.
 */
package game;

public final class HarvestListRightAction implements Action
{
    public final void perform()
    {
        screen.resetTransient();
    }

    HarvestListRightAction(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}
