/*
 * Deletes one character from the chat input and hides the panel once the input is empty.
 */
package game;

public final class ChatDeleteCharAction implements Action
{
    public final void perform()
    {
        pointer.input.deleteChar();
        if (pointer.input.getText().equals(""))
            pointer.visible = false;
    }

    ChatDeleteCharAction(ChatPanel owner)
    {
        pointer = owner;
    }
    private ChatPanel pointer;
}
