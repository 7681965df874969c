package game;

public final class CloseWindowAction2 implements Action
{
    public final void perform()
    {
        // Sends the toggle as off before closing the dialog.
        Network.getInstance().sendToggle(false);
        main.canvas.closeDialog();
    }

    CloseWindowAction2(MapCharacter mapCharacter)
    {
    }
}
