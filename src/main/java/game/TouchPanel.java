package game;

import javax.microedition.lcdui.Graphics;

/**
 * Base panel with three soft-key commands: left, centre (fire) and right. They respond to keys or
 * to touches in 30x30 squares at the bottom-left, bottom-centre and bottom-right.
 */
public abstract class TouchPanel
{

    public TouchPanel()
    {
    }

    public void paint(Graphics g)
    {
        MathUtil.paintBackground(g);
        PanelDrawer.drawBottomBar(g, leftItem, activeItem, rightItem);
    }

    public void handleKey(int i)
    {
    }

    public void update()
    {
        if (main.canvas.keys[main.canvas.keyFire])
        {
            main.canvas.clearKeys();
            if (activeItem != null)
                activeItem.action.perform();
        }
        if (main.canvas.keys[main.canvas.keyLeft])
        {
            main.canvas.clearKeys();
            if (leftItem != null)
                leftItem.action.perform();
        }
        if (main.canvas.keys[main.canvas.keyRight])
        {
            // Only the right key is cleared here. The final clearKeys clears the rest anyway.
            main.canvas.keys[main.canvas.keyRight] = false;
            if (rightItem != null)
                rightItem.action.perform();
        }
        if (main.canvas.touched)
        {
            if (main.canvas.isTouchIn(0, GameScreen.screenHeight - 30, 30, 30) && leftItem != null)
                leftItem.action.perform();
            if (main.canvas.isTouchIn(GameScreen.screenWidth - 30, GameScreen.screenHeight - 30, 30, 30) && rightItem != null)
                rightItem.action.perform();
            if (main.canvas.isTouchIn(GameScreen.centerX - 15, GameScreen.screenHeight - 30, 30, 30) && activeItem != null)
                activeItem.action.perform();
        }
        // Keys are cleared on every update, so a press not handled in this frame is dropped.
        main.canvas.clearKeys();
    }

    public Command leftItem;
    public Command activeItem;
    public Command rightItem;
}
