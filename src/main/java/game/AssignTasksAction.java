/*
 * Collects the indices of the screen's enabled keys. While the screen is active, it sends them as
 * the task list under the screen's name and then resets the screen.
 */
package game;

import game.main.MainCanvas;

public final class AssignTasksAction implements Action
{
    public final void perform()
    {
        // Unfilled slots keep -1. With enabledKeys {false, true, true} the array becomes {1, 2,
        // -1}.
        byte tasks[] = {
            -1, -1, -1
        };
        int count = 0;
        boolean found = false;
        for (byte n = 0; n < screen.enabledKeys.length; n++)
        {
            if (screen.enabledKeys[n])
            {
                tasks[count] = n;
                count++;
                found = true;
            }
        }
        if (screen.active)
        {
            // With no task chosen, a message is shown and the method returns before the reset, so
            // the screen stays active.
            if (!found)
            {
                MainCanvas.showMessage("B\u1EA1n ch\u01B0a giao vi\u1EC7c cho Osin");
                return;
            }
            screen.active = false;
            NetClient.getInstance().sendTasks(screen.name, tasks);
        }
        screen.resetTransient();
    }

    AssignTasksAction(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}
