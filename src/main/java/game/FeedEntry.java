package game;

import javax.microedition.lcdui.Graphics;

/**
 * A cell holding fish to feed (kindId 6); progress keeps its index in the inventory.
 */
public class FeedEntry extends Widget {

    public FeedEntry() {
    }

    public FeedEntry(FeedEntry entry) {
        copy(entry);
    }

    public void paint(Graphics g) {
        paintItem(g);
    }

    public void paintAt(Graphics g, int x, int y) {
        paintItemAt(g, x, y);
    }
}
