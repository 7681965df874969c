/*
 * Map sprite placed at the given position; each talk call moves to the next line, and draw paints
 * an avatar with the current line in a white rounded bubble above it.
 */
package game;

import javax.microedition.lcdui.Graphics;

/**
 * The tutorial's guide on the map. talk shows its lines one by one in a bubble; state becomes 3
 * after the last one.
 */
public class Guide extends Sprite2 {
    /**
     * Starts at 0, is 1 while a line is in the bubble, and 3 once talk runs past the end or lines
     * is null.
     */
    public byte state;
    private String[] lines;
    /**
     * Index of the next line to show; talk increments it after wrapping that line.
     */
    private int lineIndex;
    private String[] bubble;

    public Guide(int x, int y, String[] lines) {
        this.posX = x;
        this.posY = y;
        this.lines = lines;
        layer = 1;
    }

    public final void talk() {
        if (lines == null || lineIndex >= lines.length) {
            bubble = null;
            state = 3;
            return;
        }
        // Wraps at 120 so the text fits the 130-wide box drawn with a 5 margin on each side.
        bubble = TextRenderer.font.wrap(lines[lineIndex++], 120);
        state = 1;
    }

    public void update() {
    }

    public void draw(Graphics g) {
        Player.drawAvatar(g, 0, 0, 0, -1, 2, posX - 9, posY);
        if (bubble != null) {
            // Each wrapped row takes 15 plus 10 padding: two rows give h = 40, so the box spans
            // posY - 90 to posY - 50.
            int h = bubble.length * 15 + 10;
            PanelDrawer.drawRoundedBox(g, posX - 65, posY - 50 - h, 130, h, 0xFFFFFF, 0x00);
            for (byte i = 0; i < bubble.length; i++) {
                TextRenderer.drawText(g, bubble[i], posX - 60, posY - 45 - h + i * 15, 0x00, 0);
            }
        }
    }
}
