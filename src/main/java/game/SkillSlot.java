package game;

import javax.microedition.lcdui.Image;

/**
 * index starts at -1 and counter at "0/0" until the slot is filled in.
 */
public final class SkillSlot {
    public short index = -1;
    public Image icon;
    public String[] lines = null;
    public String counter = "0/0";
    public boolean selected = false;

    public SkillSlot(Task task) {
    }
}
