package game;

public final class SelectSecondAction implements Action
{

    private ShowSelectMenuAction owner;

    SelectSecondAction(ShowSelectMenuAction showselectmenuaction)
    {
        owner = showselectmenuaction;
    }

    public final void perform()
    {
        owner.owner.selection = 1;
        NetClient.getInstance().sendSelection(1, Keys.select, 1);
    }
}
