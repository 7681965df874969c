/*
 * Sends the chat text to the panel's room at most once every two seconds, then clears and hides
 * the input.
 */
package game;

public final class SubmitInputAction implements Action
{
    public final void perform()
    {
        long now = System.currentTimeMillis();
        // ignore repeated submits within two seconds
        if (now - chat.lastTime < 2000L)
        {
            return;
        } else
        {
            // With no room, nothing is sent and lastTime is not updated. The text stays, and the
            // next press can try again at once.
            if (chat.room != null)
            {
                chat.room.sendChat(chat.input.getText());
                chat.input.setText("");
                chat.visible = false;
                chat.lastTime = now;
            }
            return;
        }
    }

    SubmitInputAction(ChatPanel owner)
    {
        chat = owner;
    }
    private ChatPanel chat;
}
