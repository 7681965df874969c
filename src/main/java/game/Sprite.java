package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A vertical strip sheet. Frames are stacked top to bottom; each spans the full image width and is
 * frameHeight tall.
 */
public final class Sprite {
    public Image image;
    public short width;
    public short frameHeight;
    private short height;
    public byte frameCount;
    private byte currentFrame = 0;

    public Sprite() {
    }

    /**
     * frameCount truncates. A 100-high image with frameHeight 24 gives 4 frames and leaves the
     * bottom 4 rows unused. frameHeight must not be 0.
     */
    public Sprite(Image image, int frameHeight) {
        this.image = image;
        this.height = (short) image.getHeight();
        this.width = (short) image.getWidth();
        this.frameHeight = (short) frameHeight;
        this.frameCount = (byte) (this.height / frameHeight);
        this.currentFrame = 0;
    }

    /**
     * Frame indices outside 0 to frameCount minus 1 draw nothing.
     */
    public final void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics graphics) {
        if (frame >= 0 && frame < this.frameCount) {
            graphics.drawRegion(this.image, 0, frame * this.frameHeight, this.width, this.frameHeight, transform, x, y, anchor);
        }
    }

    /**
     * Advances before drawing, so the first call shows frame 1, not 0. It always draws centred
     * with anchor 3 (HCENTER plus VCENTER). transform and anchor are not used.
     */
    public final void drawNextFrame(int x, int y, int transform, int anchor, Graphics graphics) {
        this.currentFrame++;
        if (this.currentFrame >= this.frameCount) {
            this.currentFrame = 0;
        }
        graphics.drawRegion(this.image, 0, this.currentFrame * this.frameHeight, this.width, this.frameHeight, 0, x, y, 3);
    }
}
