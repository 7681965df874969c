package game;

import javax.microedition.lcdui.Graphics;

/**
 * A fixed object of the map (tree, fence, house) drawn from Assets.objectSprite. posX is its centre
 * and posY its bottom edge.
 */
public final class MapObject extends Sprite2 {
    public short frame;

    public MapObject(short frame, int x, int y) {
        this.frame = frame;
        this.posX = x;
        this.posY = y;
    }

    public final void update() {
    }

    public final void draw(Graphics g) {
        if (Assets.objectSprite != null) {
            // Anchor 33 is BOTTOM | HCENTER.
            Assets.objectSprite.drawFrame(this.frame, this.posX, this.posY, 0, Graphics.BOTTOM | Graphics.HCENTER, g);
        }
    }
}
