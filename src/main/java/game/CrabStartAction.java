package game;

import game.main.Dialog;

public final class CrabStartAction implements Action
{

    private CrabTrapScreen owner;

    CrabStartAction(CrabTrapScreen crabtrapscreen)
    {
        owner = crabtrapscreen;
    }

    public final void perform()
    {
        if(owner.pieces > 0)
            owner.buttonRight = null;
        owner.buttonCenter = null;
        // After the turn the cursor returns to cell (4, 4).
        owner.cursorCol = 4;
        owner.cursorRow = 4;
        // The index has to be sent before it is reset to 0 below.
        NetClient.getInstance().sendCommand(9, owner.stoneCount);
        owner.stoneCount = 0;
        Dialog.closeDialog();
        if(owner.pieces > 0)
        {
            owner.pieces--;
            // Once pieces drop below the threshold with no bonus left, bonusCount refills from
            // extraCount.
            if(owner.bonusCount == 0 && owner.pieces < owner.pendingOp)
                owner.bonusCount = owner.extraCount;
        }
    }
}
