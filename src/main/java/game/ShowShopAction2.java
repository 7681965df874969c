package game;

public final class ShowShopAction2 implements Action
{
    public final void perform()
    {
        // Only delegates to the screen's seed list.
        screen.openSeedList();
    }

    ShowShopAction2(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}
