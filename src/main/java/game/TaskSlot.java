package game;

import javax.microedition.lcdui.Image;

/**
 * spriteId starts at -1 and caption at "0/0" until the slot is filled in.
 */
public final class TaskSlot {
    public short spriteId = -1;
    public Image image;
    public String[] lines = null;
    public String caption = "0/0";
    public boolean completed = false;

    public TaskSlot(Task task) {
    }
}
