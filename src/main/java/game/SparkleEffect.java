/*
 * Screen effects that are updated and painted each frame and remove themselves from
 * GameScreen.globalMessages when done. Kind 0 is a firework: it flies from the bottom edge to a
 * random target with a four-point trail, then bursts into 30 sparks. While the shared banner image
 * is loaded it relaunches; otherwise it removes itself. Kind 1 lifts four item icons, each with
 * the banner below it, from under the screen. It ends once all have passed the top, and it then
 * drops the banner, which also stops kind-0 fireworks from relaunching.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SparkleEffect
{
    static
    {
        Static.regClass(27);
        cinitclone();
    }

    public SparkleEffect()
    {
        kind = 0;
        phase = 0;
        x = MathUtil.randomRange(0, GameScreen.screenWidth);
        y = MathUtil.randomRange(GameScreen.screenHeight - 20, GameScreen.screenHeight + 20);
        targetX = MathUtil.randomRange(30, GameScreen.screenWidth - 30);
        // Targets land at least 30 pixels from each side and between sparkleMinY and sparkleMaxY
        // vertically.
        targetY = MathUtil.randomRange(GameScreen.sparkleMinY, GameScreen.sparkleMaxY);
        // The trail points stay zero until the flight fills them.
        posX = new int[4];
        posY = new int[4];
        color = MathUtil.randomRange(0, colors.length + 12);
        // a pick beyond the palette means every spark gets a random colour
        if (color < colors.length)
        {
            color = colors[color];
            return;
        }
        color = -1;
    }

    public SparkleEffect(byte type)
    {
        kind = 1;
        posX = new int[4];
        posY = new int[4];
        // Each image is loaded from the item archive only when ItemIcons.icons has none for that
        // id yet.
        iconIds = new int[4];
        speeds = new int[4];
        prevX = new int[4];
        ImageLoader loader = new ImageLoader("/data/item.an");
        for (byte n = 0; n < posX.length; n++)
        {
            posX[n] = MathUtil.randomRange(10, GameScreen.screenWidth - 10);
            posY[n] = MathUtil.randomRange(GameScreen.screenHeight, GameScreen.screenHeight + 40);
            iconIds[n] = MathUtil.randomRange(39, 44);
            if (ItemIcons.icons[iconIds[n]] == null)
                ItemIcons.icons[iconIds[n]] = loader.loadImage(new StringBuffer(String.valueOf(iconIds[n])).toString());
            // Negative speeds move the icons up a few pixels per update.
            speeds[n] = MathUtil.randomRange(-6, -3);
        }
        // The banner is static, so this load also lets existing kind-0 fireworks relaunch.
        banner = Assets.imageLoader.loadImage("chucmung");
    }

    public final void update()
    {
        switch (kind)
        {
        case 0:
            // the rocket explodes once it is close to its target
            if (phase == 0 && MathUtil.abs(targetX - x) < 10 && MathUtil.abs(targetY - y) < 10)
            {
                // Close to the target, the arrays grow to 30 sparks that all start at the target.
                // prevY is first created here, and spark painting relies on it.
                posX = new int[30];
                posY = new int[30];
                iconIds = new int[30];
                speeds = new int[30];
                prevX = new int[30];
                prevY = new int[30];
                for (byte n = 0; n < posX.length; n++)
                {
                    posX[n] = targetX;
                    posY[n] = targetY;
                }
                phase = 1;
            }
            if (phase == 0)
            {
                // The trail shifts back one slot, with the newest point in slot 0. A slot copies
                // its predecessor only once that has a non-zero x, so the trail grows in from the
                // zeroed arrays.
                for (int n = posX.length - 1; n >= 0; n--)
                {
                    if (n == 0)
                    {
                        posX[n] = x;
                        posY[n] = y;
                    } else
                    if (posX[n - 1] != 0)
                    {
                        posX[n] = posX[n - 1];
                        posY[n] = posY[n - 1];
                    }
                }
                // Each update moves 10 pixels along the angle to the target. y uses an angle
                // recomputed after x has already moved.
                x += MathUtil.offsetX(MathUtil.angle(targetX - x, targetY - y), 10);
                y += MathUtil.offsetY(MathUtil.angle(targetX - x, targetY - y), 10);
                return;
            }
            // After the burst, phase counts updates; at 10 the firework relaunches or removes
            // itself.
            phase++;
            if (phase == 10)
            {
                if (banner != null)
                {
                    phase = 0;
                    x = MathUtil.randomRange(0, GameScreen.screenWidth);
                    y = MathUtil.randomRange(GameScreen.screenHeight - 10, GameScreen.screenHeight + 10);
                    targetX = MathUtil.randomRange(30, GameScreen.screenWidth - 30);
                    targetY = MathUtil.randomRange(GameScreen.sparkleMinY, GameScreen.sparkleMaxY);
                    posX = new int[4];
                    posY = new int[4];
                    // A relaunch always picks a palette colour, never -1, and starts within 10
                    // pixels of the bottom edge instead of 20.
                    color = colors[MathUtil.randomRange(0, colors.length)];
                } else
                {
                    GameScreen.globalMessages.removeElement(this);
                }
            }
            // Spark n moves 7 pixels along angle (n + 1) * 12, so the 30 sparks use 12, 24, up to
            // 360. prevX and prevY keep the last position for the tail dot.
            for (byte n = 0; n < posX.length; n++)
            {
                prevX[n] = posX[n];
                prevY[n] = posY[n];
                posX[n] += MathUtil.offsetX((n + 1) * 12, 7);
                posY[n] += MathUtil.offsetY((n + 1) * 12, 7);
            }
            return;
        case 1:
            {
                int gone = 0;
                // An icon counts as gone once it is above y -40. When all have gone, the effect
                // removes itself and drops the shared banner.
                for (int n = 0; n < posY.length; n++)
                {
                    posY[n] += speeds[n];
                    if (posY[n] < -40)
                        gone++;
                }
                if (gone == posY.length)
                {
                    GameScreen.globalMessages.removeElement(this);
                    banner = null;
                }
                break;
            }
        default:
            break;
        }
    }

    public final void paint(Graphics g)
    {
        switch (kind)
        {
        case 0:
            // The head dot is 10 pixels wide. Trail point n is (4 - n) * 2 wide, so the points are
            // 8, 6, 4 and 2.
            if (phase == 0)
            {
                g.setColor(color);
                g.fillRoundRect(x - 5, y - 5, 10, 10, 10, 10);
                for (byte n = 0; n < posX.length; n++)
                {
                    g.setColor(color);
                    g.fillRoundRect(posX[n] - (4 - n), posY[n] - 2, (4 - n) * 2, (4 - n) * 2, 10, 10);
                }
                return;
            }
            for (byte n = 0; n < iconIds.length; n++)
            {
                // Colour -1 gives each spark a random palette colour every frame, so the burst
                // flickers.
                if (color == -1)
                    g.setColor(colors[MathUtil.randomRange(0, colors.length)]);
                else
                    g.setColor(color);
                g.fillRoundRect(posX[n] - 2, posY[n] - 2, 4, 4, 5, 5);
                g.fillRoundRect(prevX[n] - 1, prevY[n] - 1, 2, 2, 3, 3);
            }
            return;
        case 1:
            for (byte n = 0; n < posX.length; n++)
            {
                // Anchor 17 is HCENTER | TOP. The banner hangs 50 pixels below each icon.
                g.drawImage(ItemIcons.icons[iconIds[n]], posX[n], posY[n], 17);
                g.drawImage(banner, posX[n], posY[n] + 50, 17);
            }
            break;
        default:
            break;
        }
    }

    public static void cinitclone()
    {
    }

    /**
     * Drops the shared banner image.
     */
    public static void clears()
    {
        banner = null;
    }

    private byte phase = 0;
    private int x;
    private int y;
    private int targetX;
    private int targetY;
    /**
     * Sixteen RGB colours for trails and sparks.
     */
    private int colors[] = {
        16711680, 255, 32768, 65535, 16776960, 16777215, 14524637, 16444375, 8388564, 9055202,
        8388352, 16753920, 16716947, 16766720, 11403055, 10145074
    };
    private int posX[] = new int[4];
    private int posY[] = new int[4];
    private int prevX[];
    private int prevY[];
    private int iconIds[];
    private int speeds[];
    private int color;
    private static Image banner;
    private byte kind;

}
