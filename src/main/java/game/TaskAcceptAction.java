/*
 * Calls applyItem with 5 and the stored task's kind, then closes the dialog.
 */
package game;

import game.main.MainCanvas;

public final class TaskAcceptAction implements Action
{

    TaskAcceptAction(GameScreen gamescreen, Task task)
    {
        item = task;
    }

    public final void perform()
    {
        NetClient.getInstance().applyItem(5, item.kind);
        MainCanvas.closeDialog();
    }

    private final Task item;
}
