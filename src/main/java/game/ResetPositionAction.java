package game;

public final class ResetPositionAction implements Action
{

    ResetPositionAction(GameScreen gamescreen)
    {
        owner = gamescreen;
    }

    public final void perform()
    {
        // posX is set to Player's x plus 26 before transient state and potion slots are cleared.
        Player.getInstance().posX = 26 + Player.getInstance().x;
        owner.resetTransient();
        GameScreen.potionSlots = null;
    }

    private GameScreen owner;
}
