package game;

public final class SelectThirdAction implements Action
{

    private ShowSelectMenuAction owner;

    SelectThirdAction(ShowSelectMenuAction showselectmenuaction)
    {
        owner = showselectmenuaction;
    }

    public final void execute()
    {
        // Stores 2 locally and sends the same value.
        owner.owner.selection = 2;
        Network.getInstance().sendSelection(1, Keys.select, 2);
    }
}
