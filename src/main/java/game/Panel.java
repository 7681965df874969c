/*
 * Draws a small framed card made of a title bar, an icon stack with a number beneath it, and an
 * optional text bubble above the card. Callers fill the public fields and call setTitle, setAmount
 * and setText, then call drawPanel once per frame. drawPanel both renders the bubble and ages its
 * text, so the bubble's lifetime is counted in draw calls rather than in time.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Panel {
    public short legs;
    public short accessory;
    public int level;
    /**
     * Wrapped bubble text, one string per line, filled by setText and emptied by drawPanel when
     * the text expires.
     */
    public Vector lines;
    /**
     * Counts drawPanel calls since the last setText and decides when the bubble is removed.
     */
    public int age;
    public int playerId;
    /**
     * Figure drawn beneath the icons. It is set only through setAmount.
     */
    private int amount;
    public String caption;
    public String subtitle;
    public String title;
    private int[] pairA;
    private int[] pairB;
    public int[] money;

    public final void setAmount(int n) {
        this.amount = n;
    }

    /**
     * Replaces any earlier bubble text and restarts its timer. Each wrapped piece becomes one
     * bubble line, so the bubble's height follows how many pieces TextRenderer.font.wrap returns
     * for width 60.
     */
    public final void setText(String text) {
        this.lines.removeAllElements();
        this.age = 0;
        String[] wrapped = TextRenderer.font.wrap(text, 60);
        for (int i = 0; i < wrapped.length; ++i) {
            this.lines.addElement(wrapped[i]);
        }
    }

    /**
     * legs and accessory are left at 0, not -1, so drawIcons draws part 0 of each until a caller
     * sets them to -1.
     */
    public Panel() {
        this.title = "";
        this.money = new int[2];
        this.lines = new Vector();
        this.age = 0;
        this.pairA = new int[2];
        this.pairA[0] = 0;
        this.pairA[1] = 0;
        this.pairB = new int[2];
        this.pairB[0] = 0;
        this.pairB[1] = 0;
    }

    /**
     * level picks the base tile. legs and accessory index legParts and accessoryParts, and -1 means no
     * overlay.
     */
    public final void drawIcons(Graphics graphics, int left, int top) {
        // level must be a valid index into the third row of anchorPoints.
        SpriteDrawer.drawTile(graphics, SpriteDrawer.anchorPoints[2][this.level], left, top, 0, Graphics.BOTTOM | Graphics.LEFT);
        if (this.legs != -1) {
            SpriteDrawer.drawTile(graphics, SpriteDrawer.legParts[this.legs][2].id, left + SpriteDrawer.legParts[this.legs][2].x, top + SpriteDrawer.legParts[this.legs][2].y, 0, Graphics.TOP | Graphics.LEFT);
        }
        if (this.accessory != -1) {
            SpriteDrawer.drawTile(graphics, SpriteDrawer.accessoryParts[this.accessory][2].id, left + SpriteDrawer.accessoryParts[this.accessory][2].x, top + SpriteDrawer.accessoryParts[this.accessory][2].y, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void drawPanel(Graphics graphics, int left, int top) {
        // Title bar 15 high. The body starts at top plus 14, so the two boxes overlap by one row.
        PanelDrawer.drawRoundedBoxRadius(graphics, left, top, 60, 15, 2844041, 7519981, 10);
        // An x of left plus 30 centres the title in the 60-wide bar.
        TextRenderer.drawText(graphics, this.title, left + 30, top + 7, 3801118, Graphics.HCENTER | Graphics.VCENTER);
        PanelDrawer.drawRoundedBoxRadius(graphics, left, top + 14, 60, 40, 2844041, 16777215, 10);
        this.drawIcons(graphics, left + 2, top + 15);
        // The amount is drawn as decimal text built with a StringBuffer and centred at left plus
        // 33.
        TextRenderer.drawText(graphics, new StringBuffer().append(this.amount).toString(), left + 33, top + 35, 3801118, Graphics.HCENTER | Graphics.VCENTER);
        if (this.lines.size() > 0) {
            // The bubble grows upward at 15 per line. Three lines give a box 45 high starting at
            // top minus 45.
            int height = 15 * this.lines.size();
            int bubbleTop = top - height;
            // The bubble is 80 wide, which is wider than the 60-wide card beneath it.
            PanelDrawer.drawRoundedBoxRadius(graphics, left, bubbleTop, 80, height, 7519981, 16777215, 10);
            int lineCount = this.lines.size();
            for (int i = 0; i < lineCount; ++i) {
                TextRenderer.drawText(graphics, (String) this.lines.elementAt(i), left + 5, bubbleTop + i * 15, 0, Graphics.TOP | Graphics.LEFT);
            }
            // age rises once per draw while text is shown. After setText the bubble is drawn 51
            // times: on the 51st call age reaches 51 and the lines are removed after they are
            // drawn.
            ++this.age;
            if (this.age > 50) {
                this.lines.removeAllElements();
            }
        }
    }

    /**
     * A name longer than five characters keeps its first five plus three dots, so a six-letter
     * name becomes eight characters. A null name throws from length().
     */
    public final void setTitle(String name) {
        if (name.length() > 5) {
            this.title = new StringBuffer(String.valueOf(name.substring(0, 5))).append("...").toString();
        } else {
            this.title = name;
        }
    }
}
