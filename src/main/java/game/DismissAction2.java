package game;

public final class DismissAction2 implements Action
{
    /**
     * Closes the confirm dialog without sending anything. Only the transient input is reset.
     */
    public final void perform()
    {
        menu.screen.resetTransient();
        GameScreen.dialogOpen3 = false;
    }

    DismissAction2(ConfirmInputCommand parent)
    {
        menu = parent;
    }
    private ConfirmInputCommand menu;
}
