package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A cell holding a farm product or a usable item (kindId 4). subType 6 is the axe and 7 the
 * hammer; 4 and 9 can be planted or used on the farm.
 */
public class Crop extends Widget {
    /** 0 for a harvested product. */
    public byte variant;
    public byte stage;
    public byte subType;
    /** The image drawn for the item in the equipment slots, when it has one. */
    public Image icon;

    public Crop() {
    }

    public Crop(Crop crop) {
        copy(crop);
        variant = crop.variant;
        stage = crop.stage;
        subType = crop.subType;
        icon = crop.icon;
    }

    public void paint(Graphics g) {
        paintItem(g);
    }

    public void paintAt(Graphics g, int x, int y) {
        paintItemAt(g, x, y);
    }
}
