package game;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite2
{

    public int posX;
    public int posY;
    public byte layer;

    public abstract void update();

    public abstract void draw(Graphics graphics);

    /**
     * What Fire does to this sprite when it is the player's target; by default nothing.
     */
    public void execute() {
    }

    public Sprite2()
    {
        // Map sprites start on layer 0 unless a subclass sets another layer.
        layer = 0;
    }
}
