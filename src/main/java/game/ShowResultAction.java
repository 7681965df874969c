package game;

public final class ShowResultAction implements Action
{
    public final void perform()
    {
        // Closes the dialog right after sending. No reply is awaited here.
        Network.getInstance().sendCommand(-22, 2);
        main.canvas.closeDialog();
    }

    ShowResultAction(MapCharacter mapCharacter)
    {
    }
}
