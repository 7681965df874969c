/*
 * Starts entry into the game from the login screen.
 */
package game;

public final class EnterMapAction implements Action
{

    EnterMapAction(LoginScreen loginscreen)
    {
        owner = loginscreen;
    }

    /**
     * Selection 0 keeps full graphics and any other selection sets lowGraphics. The map is loaded
     * and the player placed at 288,192 only when no map exists yet, but connect always follows.
     */
    public final void perform()
    {
        GameScreen.lowGraphics = owner.selected != 0;
        if(FarmGrid.current == null)
        {
            GameScreen.getInstance().resetScreen();
            FarmGrid.loadPercent = 100;
            FarmGrid.load("map");
            GameScreen.activeSprites.removeElement(Player.current());
            Player.current().posX = 288;
            Player.current().posY = 192;
            GameScreen.clampCamera(Player.current().posX, Player.current().posY);
        }
        owner.connect();
    }

    private LoginScreen owner;
}
