/*
 * Base for panels with up to three bottom-bar items, which draw paints. update runs the item bound
 * to a pressed fire, left or right key, or to a touch on that item's 30 by 30 box at the bottom
 * left, bottom right or bottom centre.
 */
package game;

import game.main.MainCanvas;

import javax.microedition.lcdui.Graphics;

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
        if (MainCanvas.keyPressed[MainCanvas.fireKey])
        {
            // Keys are cleared before the action runs, so the same press is not handled twice.
            MainCanvas.clearKeys();
            if (activeItem != null)
                activeItem.action.perform();
        }
        if (MainCanvas.keyPressed[MainCanvas.leftSoftKey])
        {
            MainCanvas.clearKeys();
            if (leftItem != null)
                leftItem.action.perform();
        }
        if (MainCanvas.keyPressed[MainCanvas.rightSoftKey])
        {
            MainCanvas.keyPressed[MainCanvas.rightSoftKey] = false;
            if (rightItem != null)
                rightItem.action.perform();
        }
        // The three touch tests are independent, so every box under the pointer runs its item. A
        // null item is skipped.
        if (MainCanvas.touched)
        {
            if (MainCanvas.isPointerIn(0, GameScreen.screenHeight - 30, 30, 30) && leftItem != null)
                leftItem.action.perform();
            if (MainCanvas.isPointerIn(GameScreen.screenWidth - 30, GameScreen.screenHeight - 30, 30, 30) && rightItem != null)
                rightItem.action.perform();
            if (MainCanvas.isPointerIn(GameScreen.centerX - 15, GameScreen.screenHeight - 30, 30, 30) && activeItem != null)
                activeItem.action.perform();
        }
        // Clears every key at the end, including any still set after the right-key branch, which
        // resets only its own flag.
        MainCanvas.clearKeys();
    }

    public MenuItem leftItem;
    public MenuItem activeItem;
    public MenuItem rightItem;
}
