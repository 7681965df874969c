/*
 * Opens the screen's fertilizer list.
 */
package game;

public final class TendAction implements Action
{
    public final void perform()
    {
        screen.openFertilizerList();
    }

    TendAction(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}
