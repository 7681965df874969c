package game;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite2
{

    public int posX;
    public int posY;
    public byte layer;

    public abstract void update();

    public abstract void draw(Graphics graphics);

    public Sprite2()
    {
        // Map sprites start on layer 0 unless a subclass sets another layer.
        layer = 0;
    }
}
