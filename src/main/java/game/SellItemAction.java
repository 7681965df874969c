package game;

public final class SellItemAction implements Action
{
    public final void perform()
    {
        main.canvas.closeDialog();
        // Same request as DropItemAction2, but with the plain, non-negated index.
        Network.getInstance().sendItemRequest(screen.name, (byte)GameScreen.selectedIndex, (byte)6);
    }

    SellItemAction(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}
