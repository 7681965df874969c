package game;

import javax.microedition.lcdui.Graphics;

/**
 * A cell holding fertilizer; slot is the owned item it is used from.
 */
public class Fertilizer extends Widget {

    public void paint(Graphics g) {
        paintItem(g);
    }

    public void paintAt(Graphics g, int x, int y) {
        paintItemAt(g, x, y);
    }
}
