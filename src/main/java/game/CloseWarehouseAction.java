package game;

public final class CloseWarehouseAction implements Action
{

    CloseWarehouseAction(GameScreen gamescreen)
    {
        owner = gamescreen;
    }

    public final void perform()
    {
        // The player steps 26 px right before transient state and potion slots are cleared.
        Player.current().posX = 26 + Player.current().posX;
        owner.resetTransient();
        GameScreen.warehouseSlots = null;
    }

    private GameScreen owner;
}
