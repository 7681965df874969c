package game;

import javax.microedition.lcdui.Graphics;

/**
 * A stone or a stump lying on a plot; the hammer or the axe removes it by its plot id.
 */
public class PlotWidget extends Sprite2 {
    public int plotId;
    public short frame;
    /** A stump (the axe clears it); else a rock (the hammer). */
    public boolean stump;

    public PlotWidget(int plotId, short frame, int x, int y) {
        this.plotId = plotId;
        this.frame = frame;
        this.posX = x;
        this.posY = y;
        layer = 3;
    }

    public void update() {
    }

    public void draw(Graphics g) {
        if (Assets.objectSprite != null) {
            Assets.objectSprite.drawFrame(frame, posX, posY, 0, 33, g);
        }
    }
}
