package game;

public final class NextLevelAction2 implements Action
{

    final Game owner;

    NextLevelAction2(Game game)
    {
        owner = game;
    }

    public final void execute()
    {
        // maxRows indexes dialogTexts, so rainTimer must be between 1 and dialogTexts.length.
        Game.maxRows = Game.rainTimer - 1;
        Game.dialogChoice = Game.dialogTexts[Game.maxRows].length;
        owner.buttonCenter = new Command((byte)1, new ClearBattleAction(this));
    }
}
