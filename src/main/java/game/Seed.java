package game;

import javax.microedition.lcdui.Graphics;

/**
 * A cell holding seeds (kindId 1). name starts with the 10-character "Hạt giống " before the crop
 * name. level counts the seeds left in the list.
 */
public class Seed extends Widget {
    public int price;
    public short cropId;
    public String name = "";
    /** Seconds the crop needs to grow. */
    public short growTime;
    /** The season it grows in; 4 grows in any season. */
    public byte season;
    /** 1 for a fruit tree, which takes the 3x3 plots around the centre plot. */
    public byte variant;
    public short requiredLevel;

    public Seed() {
    }

    public Seed(Seed seed) {
        copy(seed);
        price = seed.price;
        cropId = seed.cropId;
        name = seed.name;
        growTime = seed.growTime;
        season = seed.season;
        variant = seed.variant;
        requiredLevel = seed.requiredLevel;
    }

    public void paint(Graphics g) {
        paintItem(g);
    }

    public void paintAt(Graphics g, int x, int y) {
        paintItemAt(g, x, y);
    }
}
