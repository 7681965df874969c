package game;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base for grid cells. placeInGrid leaves a 1-pixel gap between columns and between rows.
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

    public final void placeInGrid(int columns, int left, int top, int index)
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

    /**
     * Copies every cell field of w, for the list copies the screens make.
     */
    protected final void copy(Widget w)
    {
        kindId = w.kindId;
        progress = w.progress;
        quality = w.quality;
        level = w.level;
        x = w.x;
        y = w.y;
        cellW = w.cellW;
        cellH = w.cellH;
        title = w.title;
        iconIndex = w.iconIndex;
        selected = w.selected;
        rank = w.rank;
        quantity = w.quantity;
        maxQuantity = w.maxQuantity;
        id = w.id;
        counter = w.counter;
        slot = w.slot;
    }

    /**
     * Empties the cell when its last piece is used; the owned list keeps the cell.
     */
    public final void removeFromStock()
    {
        reset();
        quantity = 0;
    }

    /**
     * Draws the item image with the given id centred at x, y; images come from the item archive
     * and are kept once loaded.
     */
    public static void drawItemIcon(Graphics g, int icon, int x, int y)
    {
        if (icon < 0)
            return;
        Integer key = new Integer(icon);
        Object image = icons.get(key);
        if (image == null)
        {
            if (itemLoader == null)
                itemLoader = new ImageLoader("/data/item.an");
            image = itemLoader.loadImage(String.valueOf(icon));
            // A missing image is remembered as the key itself, so it is not looked up again.
            icons.put(key, image != null ? image : key);
        }
        if (image instanceof Image)
            g.drawImage((Image) image, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * The cell in the grid: its background, its item and the count when more than one.
     */
    protected final void paintItem(Graphics g)
    {
        paintCell(g);
        drawItemIcon(g, iconIndex, x + cellW / 2, y + cellH / 2);
        if (quantity > 1)
            TextRenderer.drawText(g, String.valueOf(quantity), x + cellW - 1, y + cellH - 1, 0, Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     * The selected item in the detail area: its image at x, y and its name beside it.
     */
    protected final void paintItemAt(Graphics g, int i, int j)
    {
        if (iconIndex == -1)
            return;
        drawItemIcon(g, iconIndex, i, j);
        if (title != null)
            TextRenderer.drawText(g, title, i + 18, j - 6, 0, 0);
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
    /** How many the player holds. */
    public int quantity;
    public int maxQuantity;
    /** The key the server knows the item by. */
    public int id;
    public int counter;
    /** Index of the owned item this cell was listed from. */
    public int slot;
    private static Hashtable icons = new Hashtable();
    private static ImageLoader itemLoader;
}
