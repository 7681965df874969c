package game;

public final class SendMessageAction implements Action
{
    public final void perform()
    {
        // Sends to the entry at selectedIndex using the screen's name, then closes the dialog.
        Network.getInstance().sendMessage(2, GameScreen.selectedIndex, screen.name);
        main.canvas.closeDialog();
    }

    SendMessageAction(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}
