package game;

import javax.microedition.lcdui.Graphics;

public abstract class Widget
{

    public int x;
    public int y;
    public byte layer;

    public abstract void execute();

    public abstract void draw(Graphics graphics);

    public Widget()
    {
        // Widgets start on layer 0 unless a subclass sets another layer.
        layer = 0;
    }
}
