package game;

public final class EnterMapAction implements Action
{

    EnterMapAction(LoginScreen loginscreen)
    {
        owner = loginscreen;
    }

    public final void perform()
    {
        GameScreen.drawCalendarHeader = owner.selected != 0;
        // The map is loaded and the player placed at 288,192 only when no grid is current. connect
        // runs in either case.
        if(FarmGrid.current == null)
        {
            GameScreen.getInstance().resetScreen();
            FarmGrid.loadPercent = 100;
            FarmGrid.load("map");
            GameScreen.activeSprites.removeElement(Player.getInstance());
            Player.getInstance().posX = 288;
            Player.getInstance().posY = 192;
            GameScreen.clampCamera(Player.getInstance().posX, Player.getInstance().posY);
        }
        owner.connect();
    }

    private LoginScreen owner;
}
