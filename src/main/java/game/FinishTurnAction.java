package game;

import game.main.Dialog;

public final class FinishTurnAction implements Action
{

    private CrabTrapScreen owner;

    FinishTurnAction(CrabTrapScreen crabtrapscreen)
    {
        owner = crabtrapscreen;
    }

    public final void perform()
    {
        if(owner.pieces > 0)
            owner.buttonRight = null;
        owner.pendingAction = null;
        // After the turn the cursor returns to cell (4, 4).
        owner.selectedRow = 4;
        owner.selectedCol = 4;
        // The index has to be sent before it is reset to 0 below.
        NetClient.getInstance().sendCommand(9, (int)owner.selectedIndex);
        owner.selectedIndex = 0;
        Dialog.closeDialog();
        if(owner.pieces > 0)
        {
            owner.pieces--;
            // Once pieces drop below the threshold with no bonus left, bonusCount refills from
            // extraCount.
            if(owner.bonusCount == 0 && owner.pieces < owner.pieceThreshold)
                owner.bonusCount = owner.extraCount;
        }
    }
}
