package game;

public final class SubmitInputAction implements Action
{
    public final void perform()
    {
        long now = System.currentTimeMillis();
        // ignore repeated submits within two seconds
        if (now - pointer.lastTime < 2000L)
        {
            return;
        } else
        {
            // Without a history nothing is submitted and lastTime stays unchanged, so the box
            // remains open.
            if (pointer.chatHistory != null)
            {
                pointer.chatHistory.sendChat(pointer.panel.getText());
                pointer.panel.setText("");
                pointer.visible = false;
                pointer.lastTime = now;
            }
            return;
        }
    }

    SubmitInputAction(ChatPanel owner)
    {
        pointer = owner;
    }
    private ChatPanel pointer;
}
