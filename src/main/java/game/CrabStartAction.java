/*
 * Starts a crab-trap play: it clears the right and centre buttons, puts the cursor at cell 4,4,
 * sends stoneCount with command 9, zeroes stoneCount and closes the dialog.
 */
package game;

import game.main.MainCanvas;

public final class CrabStartAction implements Action
{

    private CrabTrapScreen owner;

    CrabStartAction(CrabTrapScreen crabtrapscreen)
    {
        owner = crabtrapscreen;
    }

    public final void perform()
    {
        if(owner.playsLeft > 0)
            owner.buttonRight = null;
        owner.buttonCenter = null;
        owner.cursorCol = 4;
        owner.cursorRow = 4;
        // stoneCount is sent before it is zeroed, so the server receives the value chosen during
        // setup.
        NetClient.getInstance().sendCommand(9, owner.stoneCount);
        owner.stoneCount = 0;
        MainCanvas.closeDialog();
        if(owner.playsLeft > 0)
        {
            // Worked case: with maxPlays 5 and refillTimer 0, playsLeft drops from 5 to 4 here and
            // the timer is started. A timer that is already running is left as it is.
            owner.playsLeft--;
            // Once playsLeft drop below the threshold with no bonus left, refillTimer refills from
            // refillInterval.
            if(owner.refillTimer == 0 && owner.playsLeft < owner.maxPlays)
                owner.refillTimer = owner.refillInterval;
        }
    }
}
