package game;

public final class SkipToLastPageAction implements Action
{

    final GameScreen owner;

    SkipToLastPageAction(GameScreen game)
    {
        owner = game;
    }

    public final void perform()
    {
        // Jumps to the last page of the typed dialog and shows it whole.
        GameScreen.currentPage = GameScreen.pageCount - 1;
        GameScreen.dialogChoice = GameScreen.dialogTexts[GameScreen.currentPage].length;
        owner.buttonCenter = new MenuItem((byte)1, new AdvanceTutorialAction(owner));
    }
}
