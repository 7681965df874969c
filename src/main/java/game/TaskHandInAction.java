/*
 * Calls applyItem with 2 and the stored task's kind, then closes the dialog.
 */
package game;

import game.main.MainCanvas;

public final class TaskHandInAction implements Action
{

    TaskHandInAction(GameScreen gamescreen, Task task)
    {
        item = task;
    }

    public final void perform()
    {
        NetClient.getInstance().applyItem(2, item.kind);
        MainCanvas.closeDialog();
    }

    private final Task item;
}
