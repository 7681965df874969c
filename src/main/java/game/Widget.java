package game;

import javax.microedition.lcdui.Graphics;

/**
 * Base for grid cells. layout leaves a 1-pixel gap between columns and between rows.
 */
public abstract class Widget
{

    public Widget()
    {
        kindId = -1;
        progress = 0;
        quality = -1;
        level = 0;
        cellW = 24;
        cellH = 24;
        title = "H\u1EA1t c\u1EE7 c\u1EA3i tr\u1EAFng";
        iconIndex = -1;
        rank = 1;
    }

    public final void setProgress(int i, byte byteValue)
    {
        progress = i;
        quality = byteValue;
    }

    public final void layout(int columns, int left, int top, int index)
    {
        int row = index / columns;
        int column = index % columns;
        // Example: with 4 columns, index 6 is row 1, column 2, so x = left + 2*24 + 2 = left + 50
        // with the default cellW.
        x = left + column * cellW + column;
        y = top + row * cellH + row;
    }

    public void reset()
    {
        kindId = -1;
        progress = 0;
        quality = -1;
        // reset sets level to 1, while the constructor starts it at 0.
        level = 1;
        iconIndex = -1;
        selected = false;
    }

    public abstract void paint(Graphics g);

    public abstract void paintAt(Graphics g, int i, int j);

    public final void paintCell(Graphics g)
    {
        if (selected)
        {
            g.setColor(PanelDrawer.fillColor);
            g.fillRect(x, y, cellW, cellH);
            return;
        } else
        {
            g.drawImage(Assets.cellBackground, x, y, 0);
            return;
        }
    }

    public byte kindId;
    public int progress;
    public byte quality;
    public byte level;
    public int x;
    public int y;
    public int cellW;
    public int cellH;
    public String title;
    public short iconIndex;
    public boolean selected;
    public byte rank;
}
