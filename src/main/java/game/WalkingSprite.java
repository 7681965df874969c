/*
 * Each update moves a racer by speeds[step] toward targets[step] and advances step once the target
 * is reached. On the last step the racer runs on to limitX. Idle racers alternate frames 0 and 1,
 * and moving ones frames 2 and 3, every third frame. racerCount and limitX are static, set by
 * cinitclone and zeroed by clears.
 */
package game;

import game.main.MainCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A racer that walks through the waypoints in targets, then runs on to the shared limitX line.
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
        limitX = -100;
    }

    public final void update()
    {
        // Inactive racers and racers standing on limitX only idle.
        if (posX == limitX || !active)
        {
            if (MainCanvas.frameCount % 3 == 0)
                frame = (byte)(frame != 0 ? 0 : 1);
        } else
        if (step == targets.length - 1)
        {
            if (posX < limitX)
            {
                posX += speeds[step];
                // Clamping makes the racer stop exactly on limitX, so the idle test above
                // matches.
                if (posX > limitX)
                    posX = limitX;
                if (MainCanvas.frameCount % 3 == 0)
                    frame = (byte)(frame != 2 ? 2 : 3);
            }
        } else
        {
            if (posX < targets[step])
            {
                posX += speeds[step];
                if (posX >= targets[step])
                {
                    // step stops at the last index, so the last entry of targets is never walked
                    // to. With targets {50, 100, 150}, the racer walks to 50, then 100, then
                    // limitX.
                    step++;
                    if (step >= targets.length)
                        step = (byte)(targets.length - 1);
                }
            }
            if (MainCanvas.frameCount % 3 == 0)
                frame = (byte)(frame != 2 ? 2 : 3);
        }
    }

    public final void paint(Graphics g)
    {
        if (sprite == null)
        {
            return;
        } else
        {
            sprite.drawFrame(frame, posX + 10, posY, 0, 40, g);
            return;
        }
    }

    public static void clears()
    {
        racerCount = 0;
        limitX = 0;
    }

    public WalkingSprite(byte type, String name)
    {
        active = false;
        this.name = "";
        this.type = type;
        this.name = name;
        frame = (byte)MathUtil.randomRange(0, 2);
        Image image = MathUtil.loadImage("/nguatim.png");
        // Type 3 uses the image as loaded; other types pass it through MathUtil.transformImage
        // with the type.
        if (type != 3)
            image = MathUtil.transformImage(image, type);
        // Frames are 34 pixels high.
        sprite = new Sprite(image, 34);
    }

    public static int limitX;
    private byte frame;
    private Sprite sprite;
    public int posX;
    public int posY;
    public String name;
    public byte type;
    public byte speeds[];
    public boolean active;
    public byte step;
    public int targets[];
    public static byte racerCount;

}
