/*
 * Draws a pet cell through the inherited item painters, either in place or at the given
 * coordinates.
 */
package game;

import javax.microedition.lcdui.Graphics;

/**
 * A cell holding a pet.
 */
public class PetEntry extends Widget {

    public void paint(Graphics g) {
        paintItem(g);
    }

    public void paintAt(Graphics g, int x, int y) {
        paintItemAt(g, x, y);
    }
}
