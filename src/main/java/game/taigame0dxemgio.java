/*
 * Shows the current local time as hour:minute:second on one line, followed by a greeting chosen by
 * the hour.
 */
package game;

import game.main.MainCanvas;

public final class taigame0dxemgio implements Action
{

    taigame0dxemgio()
    {
    }

    public final void perform()
    {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        StringBuffer text = new StringBuffer();
        // Fields are not zero-padded, so 09:05:03 prints as 9:5:3.
        text.append(calendar.get(java.util.Calendar.HOUR_OF_DAY)).append(':');
        text.append(calendar.get(java.util.Calendar.MINUTE)).append(':');
        text.append(calendar.get(java.util.Calendar.SECOND)).append('\n');
        int hour = calendar.get(java.util.Calendar.HOUR_OF_DAY);
        // Each bound is an exclusive upper limit: hours 0 to 4 get the first greeting, then 5 to
        // 8, 9 to 12, 13 to 16 and 17 to 21, and 22 or 23 get the last.
        if(hour < 5)
            text.append("Dậy sớm thế?");
        else
        if(hour < 9)
            text.append("Chúc buổi sáng tốt lành!");
        else
        if(hour < 13)
            text.append("Trưa rùi kìa");
        else
        if(hour < 17)
            text.append("gameportal.example chuc ban Online vui vẻ!");
        else
        if(hour < 22)
            text.append("Không học bài à =.=");
        else
            text.append("Không ngủ à?");
        MainCanvas.showMessage(text.toString());
    }
}
