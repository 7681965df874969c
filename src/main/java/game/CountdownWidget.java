/*
 * Draws an image centred on its position, with an optional overlay and badge icon, and a
 * minutes:seconds label 36 pixels above. The constructor splits a total in seconds into the two
 * fields, so 125 gives 2 and 5. update does nothing, so the label changes only when a caller
 * writes minutes or seconds.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CountdownWidget extends Sprite2 {
    public short badgeId = -1;
    public Image overlay;
    private Image baseImage;
    public byte minutes;
    public byte seconds;

    public CountdownWidget(Image image, int x, int y, short totalSeconds) {
        this.baseImage = image;
        this.posX = x;
        this.posY = y;
        this.minutes = (byte) (totalSeconds / 60);
        this.seconds = (byte) (totalSeconds % 60);
    }

    public final void update() {
    }

    public final void draw(Graphics graphics) {
        if (this.baseImage != null) {
            graphics.drawImage(this.baseImage, this.posX, this.posY, 3);
        }
        if (this.overlay != null) {
            graphics.drawImage(this.overlay, this.posX, this.posY, 3);
        }
        if (this.badgeId != -1) {
            Assets.iconSheet.drawFrame(this.badgeId, this.posX, this.posY, 0, 3, graphics);
        }
        // The label is hidden once both fields are 0; seconds are not zero-padded, so 2 minutes 5
        // seconds prints as 2:5.
        if (this.minutes > 0 || this.seconds > 0) {
            TextRenderer.drawText(graphics, new StringBuffer().append(this.minutes).append(":").append(
                this.seconds).toString(), this.posX, (this.posY - 24) - 12, 2);
        }
    }
}
