/*
 * Paints a white screen with an image centred on it, timed by onFrame counting frames. The image
 * shows from frame 5 and is hidden again at frame 30. At frame 35 the image is released and
 * LoginScreen is entered.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FlashOverlay extends ButtonPanel
{

    public static FlashOverlay instance;
    private int frameCount;
    private int visibleState;
    public Image image;

    public final void onFrame()
    {
        // visibleState starts at -1 from the constructor, so frames 1 to 4 show only white. paint
        // draws the image only while visibleState is 0 or more.
        if(++frameCount == 5)
            visibleState = 0;
        else
        if(frameCount == 30)
        {
            visibleState = -1;
        } else
        {
            if(frameCount >= 35)
            {
                image = null;
                LoginScreen.getInstance().enter();
                return;
            }
        }
    }

    public final void paint(Graphics g)
    {
        g.setColor(0xffffff);
        g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        if(image != null && visibleState >= 0)
            g.drawImage(image, GameScreen.centerX, GameScreen.centerY, 3);
    }

	public static void cinitclone() {
	}

	public static void clears() {
		instance = null;
	}

	static 
	{
		Static.regClass(37);
	    cinitclone();
    }

    public FlashOverlay()
    {
        visibleState = -1;
    }
}
