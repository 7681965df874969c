package game;

import game.main.Dialog;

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

    public void draw(Graphics g)
    {
        MathUtil.resetClip(g);
        PanelDrawer.drawBottomBar(g, leftItem, activeItem, rightItem);
    }

    public void onKey(int keyCode)
    {
    }

    public void update()
    {
        if (Dialog.keyPressed[Dialog.fireKey])
        {
            Dialog.clearKeys();
            if (activeItem != null)
                activeItem.action.perform();
        }
        if (Dialog.keyPressed[Dialog.leftSoftKey])
        {
            Dialog.clearKeys();
            if (leftItem != null)
                leftItem.action.perform();
        }
        if (Dialog.keyPressed[Dialog.rightSoftKey])
        {
            // Only the right key is cleared here. The final clearKeys clears the rest anyway.
            Dialog.keyPressed[Dialog.rightSoftKey] = false;
            if (rightItem != null)
                rightItem.action.perform();
        }
        if (Dialog.touched)
        {
            if (Dialog.isPointerIn(0, GameScreen.screenHeight - 30, 30, 30) && leftItem != null)
                leftItem.action.perform();
            if (Dialog.isPointerIn(GameScreen.screenWidth - 30, GameScreen.screenHeight - 30, 30, 30) && rightItem != null)
                rightItem.action.perform();
            if (Dialog.isPointerIn(GameScreen.centerX - 15, GameScreen.screenHeight - 30, 30, 30) && activeItem != null)
                activeItem.action.perform();
        }
        // Keys are cleared on every update, so a press not handled in this frame is dropped.
        Dialog.clearKeys();
    }

    public MenuItem leftItem;
    public MenuItem activeItem;
    public MenuItem rightItem;
}
