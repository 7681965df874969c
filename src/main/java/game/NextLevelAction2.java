package game;

public final class NextLevelAction2 implements Action
{

    final GameScreen owner;

    NextLevelAction2(GameScreen game)
    {
        owner = game;
    }

    public final void perform()
    {
        // maxRows indexes dialogTexts, so rainTimer must be between 1 and dialogTexts.length.
        GameScreen.maxRows = GameScreen.rainTimer - 1;
        GameScreen.dialogChoice = GameScreen.dialogTexts[GameScreen.maxRows].length;
        owner.buttonCenter = new MenuItem((byte)1, new ClearBattleAction(this));
    }
}
