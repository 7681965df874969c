/*
 * A map marker that draws its icon centred on its position, a caption above it and, while it is
 * the current item, a bobbing pointer. Executing it sends its index through NetClient and shows
 * the waiting dialog.
 */
package game;

import game.main.MainCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuEntry extends Sprite2 {
    public int index;
    private String label;
    private Image icon;

    /**
     * The short argument is not stored, and every entry is placed on layer 3.
     */
    public MenuEntry(int index, short ignored, String label, int x, int y, Image icon) {
        this.index = index;
        this.posX = (short) x;
        this.posY = (short) y;
        this.label = label;
        this.icon = icon;
        this.layer = 3;
    }

    public final void draw(Graphics graphics) {
        // Nothing is drawn while FarmGrid.mapType is 5.
        if (FarmGrid.mapType == 5) return;
        if (this.icon != null) {
            graphics.drawImage(this.icon, this.posX, this.posY, Graphics.HCENTER | Graphics.VCENTER);
        }
        if (GameScreen.currentItem == this) {
            // frameCount % 6 runs from 0 to 5, and the values 3, 4 and 5 lift the arrow by 2, so
            // it bobs on a six-frame cycle with its base 20 or 22 above the centre.
            graphics.drawImage(Assets.pointerArrow, this.posX, this.posY - 20 - (MainCanvas.frameCount % 6 > 2 ? 2 : 0), Graphics.HCENTER | Graphics.BOTTOM);
        }
        TextRenderer.drawText(graphics, this.label, this.posX, this.posY - 25, Graphics.HCENTER | Graphics.BOTTOM);
    }

    public final void update() {
    }

    public final void execute() {
        NetClient.getInstance().sendMapEntry(this.index);
        MainCanvas.showWaiting();
    }
}
