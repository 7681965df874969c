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
     * frameCount truncates. A 100-high image with n 24 gives 4 frames and leaves the bottom 4 rows
     * unused. n must not be 0.
     */
    public Sprite(Image image, int n) {
        this.image = image;
        this.height = (short) image.getHeight();
        this.width = (short) image.getWidth();
        this.frameHeight = (short) n;
        this.frameCount = (byte) (this.height / n);
        this.currentFrame = 0;
    }

    /**
     * Frame indices outside 0 to frameCount minus 1 draw nothing. n4 is passed as the transform
     * and n5 as the anchor.
     */
    public final void drawFrame(int n, int n2, int n3, int n4, int n5, Graphics graphics) {
        if (n >= 0 && n < this.frameCount) {
            graphics.drawRegion(this.image, 0, n * this.frameHeight, this.width, this.frameHeight, n4, n2, n3, n5);
        }
    }

    /**
     * Advances before drawing, so the first call shows frame 1, not 0. It always draws centred
     * with anchor 3 (HCENTER plus VCENTER). n3 and n4 are not used.
     */
    public final void drawNextFrame(int n, int n2, int n3, int n4, Graphics graphics) {
        this.currentFrame++;
        if (this.currentFrame >= this.frameCount) {
            this.currentFrame = 0;
        }
        graphics.drawRegion(this.image, 0, this.currentFrame * this.frameHeight, this.width, this.frameHeight, 0, n, n2, 3);
    }
}
