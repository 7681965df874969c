/*
 * A labelled sprite that drifts over the screen, turning back 30 pixels inside the edges. It draws
 * its type icon and its remaining time; when it is the selected crop item, it also draws an arrow
 * and its name. update moves and animates it each frame and paint draws it. An index of -1 makes
 * both do nothing.
 */
package game;

import game.main.MainCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FloatingTag
{
    static
    {
        Static.regClass(28);
        cinitclone();
    }

    public static void cinitclone()
    {
        hidden = false;
    }

    public FloatingTag(String name, byte index, byte type, short duration, Image image)
    {
        seconds = 0;
        minutes = 0;
        this.type = 0;
        tick = 0;
        frame = 0;
        this.index = -1;
        this.name = "";
        direction = 0;
        this.name = name;
        this.index = index;
        this.type = type;
        // The duration is split into minutes and seconds: 125 gives minutes 2 and seconds 5, drawn
        // as "2h5".
        minutes = (short)(duration / 60);
        seconds = (byte)(duration % 60);
        // The image holds three frames stacked vertically, each a third of its height.
        sprite = new Sprite(image, (short)(image.getHeight() / 3));
        x = (short)MathUtil.randomRange(40, GameScreen.screenWidth - 40);
        y = (short)MathUtil.randomRange(40, GameScreen.screenHeight - 40);
        if (MathUtil.randomRange(-3, 4) > 0)
        {
            dx = 2;
            direction = 2;
        } else
        {
            dx = -2;
            direction = 0;
        }
        if (MathUtil.randomRange(-3, 4) > 0)
            dy = 2;
        else
            dy = -2;
        // A random start tick keeps different tags from pausing and turning at the same moment.
        tick = MathUtil.randomRange(0, 10000);
    }

    public final void update()
    {
        if (index == -1)
            return;
        tick++;
        if (tick >= 10000)
            tick = 0;
        // The frame changes every third tick and cycles 0, 1, 2. This runs before the pause check,
        // so the sprite keeps animating while it stands still.
        if (tick % 3 == 0)
            frame++;
        if (frame >= 3)
            frame = 0;
        // pause for a moment during each cycle
        if (tick >= 300 && tick <= 350)
            return;
        x += dx;
        y += dy;
        // At either side the horizontal step points back inward, the facing matches it, and a new
        // vertical step is picked at random.
        if (x < 30)
        {
            dx = 2;
            direction = 2;
            dy = MathUtil.randomRange(-1, 2);
        }
        if (x > GameScreen.screenWidth - 30)
        {
            dx = -2;
            direction = 0;
            dy = MathUtil.randomRange(-1, 2);
        }
        // Every 200 ticks the horizontal direction is chosen again.
        if (tick % 200 == 0)
        {
            direction = MathUtil.randomRange(0, 2) == 0 ? 0 : 2;
            if (direction == 0)
                dx = -2;
            else
                dx = 2;
        }
        // Vertically the tag turns back at 3 pixels per tick.
        if (y < 30)
            dy = 3;
        if (y > GameScreen.screenHeight - 30)
            dy = -3;
    }

    public final void paint(Graphics g)
    {
        if (sprite != null && index != -1)
        {
            sprite.drawFrame(frame, x, y, direction, 3, g);
            PanelDrawer.drawRepeatedImage(g, type, x, y - 35);
            TextRenderer.drawText(g, new StringBuffer(String.valueOf(minutes)).append("h").append(seconds).toString(), x, y - 28, 2);
            if (GameScreen.selectedIndex >= 0 && GameScreen.selectedIndex < GameScreen.cropItems.length)
            {
                if (GameScreen.cropItems[GameScreen.selectedIndex] == this)
                {
                    // Anchor 33 is HCENTER | BOTTOM. The arrow rises 2 pixels on three of every
                    // six frames.
                    g.drawImage(Assets.pointerArrow, x, y - 38 - (MainCanvas.frameCount % 6 > 2 ? 2 : 0), 33);
                    TextRenderer.drawText(g, name, x, y + 10, 2);
                }
            }
        }
    }

    /**
     * Resets the shared hidden flag, as cinitclone does.
     */
    public static void clears()
    {
        hidden = false;
    }

    private Sprite sprite;
    private byte seconds;
    private short minutes;
    private byte type;
    private short x;
    private short y;
    private int tick;
    private byte frame;
    public byte index;
    public static boolean hidden;
    private String name;
    private int dx;
    private int dy;
    private int direction;

}
