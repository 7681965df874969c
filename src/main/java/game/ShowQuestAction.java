package game;

public final class ShowQuestAction implements Action
{
    public final void perform()
    {
        // Only delegates to the screen's harvest list.
        screen.openHarvestList();
    }

    ShowQuestAction(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}
