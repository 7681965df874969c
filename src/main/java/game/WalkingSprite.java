package game;

import game.main.Dialog;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A racer that walks through the waypoints in targets, then runs on to the shared finishX line.
 */
public final class WalkingSprite
{
    static
    {
        Static.regClass(26);
        cinitclone();
    }

    public static void cinitclone()
    {
        racerCount = 5;
        finishX = -100;
    }

    /**
     * Frames 0 and 1 are the idle pair and 2 and 3 the walking pair. The pair toggles every third
     * canvas frame.
     */
    public final void update()
    {
        if (x == finishX || !active)
        {
            if (Dialog.frameCount % 3 == 0)
                frame = (byte)(frame != 0 ? 0 : 1);
        } else
        if (step == targets.length - 1)
        {
            if (x < finishX)
            {
                x += speeds[step];
                // Clamping makes the racer stop exactly on finishX, so the idle test above
                // matches.
                if (x > finishX)
                    x = finishX;
                if (Dialog.frameCount % 3 == 0)
                    frame = (byte)(frame != 2 ? 2 : 3);
            }
        } else
        {
            if (x < targets[step])
            {
                x += speeds[step];
                // Reaching a waypoint advances step, but never past the last index. speeds needs
                // at least as many entries as targets.
                if (x >= targets[step])
                {
                    step++;
                    if (step >= targets.length)
                        step = (byte)(targets.length - 1);
                }
            }
            if (Dialog.frameCount % 3 == 0)
                frame = (byte)(frame != 2 ? 2 : 3);
        }
    }

    public final void paint(Graphics g1)
    {
        if (sprite == null)
        {
            return;
        } else
        {
            sprite.drawFrame(frame, x + 10, y, 0, 40, g1);
            return;
        }
    }

    public static void clears()
    {
        racerCount = 0;
        finishX = 0;
    }

    public WalkingSprite(byte type, String name)
    {
        active = false;
        this.name = "";
        this.type = type;
        this.name = name;
        frame = (byte)MathUtil.random(0, 2);
        Image image = MathUtil.loadImage("/nguatim.png");
        // Type 3 uses the image as loaded. Every other type is transformed by its type value.
        if (type != 3)
            image = MathUtil.transformImage(image, type);
        sprite = new Sprite(image, 34);
    }

    public static int finishX;
    private byte frame;
    private Sprite sprite;
    public int x;
    public int y;
    public String name;
    public byte type;
    public byte speeds[];
    public boolean active;
    public byte step;
    public int targets[];
    public static byte racerCount;

}
