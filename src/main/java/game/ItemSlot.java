/*
 * Widget cell that paints through the inherited item painters; the second constructor fills its
 * fields from another slot via copy.
 */
package game;

import javax.microedition.lcdui.Graphics;

/**
 * A cell holding an equipment item (kindId 0).
 */
public class ItemSlot extends Widget {

    public ItemSlot() {
    }

    public ItemSlot(ItemSlot slot) {
        copy(slot);
    }

    public void paint(Graphics g) {
        paintItem(g);
    }

    public void paintAt(Graphics g, int x, int y) {
        paintItemAt(g, x, y);
    }
}
