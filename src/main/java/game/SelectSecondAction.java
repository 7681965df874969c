package game;

public final class SelectSecondAction implements Action
{

    private ShowSelectMenuAction owner;

    SelectSecondAction(ShowSelectMenuAction showselectmenuaction)
    {
        owner = showselectmenuaction;
    }

    public final void execute()
    {
        owner.owner.selection = 1;
        Network.getInstance().sendSelection(1, Keys.select, 1);
    }
}
