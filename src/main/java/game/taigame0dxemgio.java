package game;

import game.main.Dialog;

/**
 * Builds a clock line and an hour-based greeting and shows both in one message.
 */
public final class taigame0dxemgio implements Action
{

    taigame0dxemgio()
    {
    }

    public final void perform()
    {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        StringBuffer stringbuffer;
        (stringbuffer = new StringBuffer()).append(calendar.get(11)).append(':');
        stringbuffer.append(calendar.get(12)).append(':');
        stringbuffer.append(calendar.get(13)).append('\n');
        int i;
        // Hour buckets are 0–4, 5–8, 9–12, 13–16 and 17–21; hours 22–23 fall to the last branch.
        if((i = calendar.get(11)) < 5)
            stringbuffer.append("Dậy sớm thế?");
        else
        if(i < 9)
            stringbuffer.append("Chúc buổi sáng tốt lành!");
        else
        if(i < 13)
            stringbuffer.append("Trưa rùi kìa");
        else
        if(i < 17)
            stringbuffer.append("gameportal.example chuc ban Online vui vẻ!");
        else
        if(i < 22)
            stringbuffer.append("Không học bài à =.=");
        else
            stringbuffer.append("Không ngủ à?");
        Dialog.showMessage(stringbuffer.toString());
    }
}
