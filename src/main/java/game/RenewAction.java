package game;

public final class RenewAction implements Action
{
    public final void perform()
    {
        // Renews the entry at selectedIndex, then closes the dialog.
        Network.getInstance().sendRenew(0, GameScreen.selectedIndex);
        main.canvas.closeDialog();
    }

    RenewAction(RenewDeleteMenuAction renewDeleteMenuAction)
    {
    }
}
