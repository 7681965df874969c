/*
 * Empties the chat panel's input and hides the panel.
 */
package game;

public final class ClearInputAction implements Action
{
    public final void perform()
    {
        pointer.input.setText("");
        pointer.visible = false;
    }

    ClearInputAction(ChatPanel owner)
    {
        pointer = owner;
    }
    private ChatPanel pointer;
}
