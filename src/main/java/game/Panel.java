package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Panel {
    public short x;
    public short y;
    public int level;
    public Vector lines;
    public int age;
    public int count;
    /**
     * Figure drawn beneath the icons. It is set only through setCount.
     */
    private int amount;
    public String caption;
    public String subtitle;
    public String title;
    private int[] pairA;
    private int[] pairB;
    public int[] offsets;

    public final void setCount(int n) {
        this.amount = n;
    }

    /**
     * Replaces the bubble text and resets age, so a new message gets the full display time. Wraps
     * at width 60.
     */
    public final void setText(String string) {
        this.lines.removeAllElements();
        this.age = 0;
        String[] stringArray = TextRenderer.font.wrap(string, 60);
        for (int i = 0; i < stringArray.length; ++i) {
            this.lines.addElement(stringArray[i]);
        }
    }

    public Panel() {
        this.title = "";
        this.offsets = new int[2];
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
     * level picks the base tile. x and y index spriteGroupsA and spriteGroupsB, and -1 means no
     * overlay.
     */
    public final void drawIcons(Graphics graphics, int n, int n2) {
        int n3 = n;
        int n4 = n2;
        SpriteDrawer.drawTile(graphics, SpriteDrawer.anchorPoints[2][this.level], n3, n4, 0, 36);
        if (this.x != -1) {
            SpriteDrawer.drawTile(graphics, SpriteDrawer.spriteGroupsA[this.x][2].id, n3 + SpriteDrawer.spriteGroupsA[this.x][2].x, n4 + SpriteDrawer.spriteGroupsA[this.x][2].y, 0, 20);
        }
        if (this.y != -1) {
            SpriteDrawer.drawTile(graphics, SpriteDrawer.spriteGroupsB[this.y][2].id, n3 + SpriteDrawer.spriteGroupsB[this.y][2].x, n4 + SpriteDrawer.spriteGroupsB[this.y][2].y, 0, 20);
        }
    }

    public final void drawPanel(Graphics graphics, int n, int n2) {
        // Title bar 15 high. The body starts at n2 plus 14, so the two boxes overlap by one row.
        PanelDrawer.drawRoundedBoxRadius(graphics, n, n2, 60, 15, 2844041, 7519981, 10);
        TextRenderer.drawText(graphics, this.title, n + 30, n2 + 7, 3801118, 3);
        PanelDrawer.drawRoundedBoxRadius(graphics, n, n2 + 14, 60, 40, 2844041, 16777215, 10);
        this.drawIcons(graphics, n + 2, n2 + 15);
        StringBuffer stringBuffer = new StringBuffer();
        Panel panel = this;
        TextRenderer.drawText(graphics, stringBuffer.append(panel.amount).toString(), n + 33, n2 + 35, 3801118, 3);
        if (panel.lines.size() > 0) {
            // The bubble grows upward at 15 per line. Three lines give a box 45 high starting at
            // n2 minus 45.
            int n3 = 15 * panel.lines.size();
            int n4 = n2 - n3;
            PanelDrawer.drawRoundedBoxRadius(graphics, n, n4, 80, n3, 7519981, 16777215, 10);
            int n5 = panel.lines.size();
            for (int i = 0; i < n5; ++i) {
                TextRenderer.drawText(graphics, (String) panel.lines.elementAt(i), n + 5, n4 + i * 15, 0, 20);
            }
            // age counts draws while lines exist. At the 51st such draw the lines are cleared.
            ++panel.age;
            if (panel.age > 50) {
                panel.lines.removeAllElements();
            }
        }
    }

    public final void setTitle(String string) {
        // Titles over 5 characters keep their first 5 plus "...". "Farmer" becomes "Farme...".
        if (string.length() > 5) {
            this.title = new StringBuffer(String.valueOf(string.substring(0, 5))).append("...").toString();
        } else {
            this.title = string;
        }
    }
}
