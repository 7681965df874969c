package game;

public final class CloseRankAction implements Action
{
    public final void perform()
    {
        // The command is sent before the dialog closes.
        Network.getInstance().sendCommand(-63, 2);
        main.canvas.closeDialog();
    }

    CloseRankAction(GameScreen gameScreen)
    {
    }
}
