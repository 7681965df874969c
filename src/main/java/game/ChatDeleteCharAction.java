package game;

public final class ChatDeleteCharAction implements Action
{
    public final void perform()
    {
        pointer.panel.deleteChar();
        // Hides the input box once the last character has been deleted.
        if (pointer.panel.getText().equals(""))
            pointer.visible = false;
    }

    ChatDeleteCharAction(ChatPanel owner)
    {
        pointer = owner;
    }
    private ChatPanel pointer;
}
