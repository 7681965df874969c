/*
 * Enters the screen through the static GameScreen.enterScreen.
 */
package game;

public final class ReturnHomeAction implements Action
{
    public final void perform()
    {
        GameScreen.enterScreen();
    }

    ReturnHomeAction(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}
