/*
 * Sends applyItem with code 1 and the kind of the task given at construction, then closes the
 * dialog.
 */
package game;

import game.main.MainCanvas;

public final class TaskClaimAction implements Action
{

    TaskClaimAction(GameScreen gamescreen, Task task)
    {
        item = task;
    }

    public final void perform()
    {
        NetClient.getInstance().applyItem(1, item.kind);
        MainCanvas.closeDialog();
    }

    private final Task item;
}
