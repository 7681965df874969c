/*
 * Hands the chosen plant to the screen's onPlantSelected.
 */
package game;

public final class TransferToOsinAction implements Action
{
    public final void perform()
    {
        screen.onPlantSelected();
    }

    TransferToOsinAction(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}
