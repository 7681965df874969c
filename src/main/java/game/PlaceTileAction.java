package game;

import game.main.Dialog;

public final class PlaceTileAction implements Action
{

    private CrabTrapScreen owner;

    PlaceTileAction(CrabTrapScreen crabtrapscreen)
    {
        owner = crabtrapscreen;
    }

    public final void perform()
    {
        // Rejected when the selected cell has both state 1 and flag 1.
        if(owner.cellState[owner.selectedRow][owner.selectedCol] == 1 && owner.cellFlag[owner.selectedRow][owner.selectedCol] == 1)
        {
            Dialog.showMessage("Không hợp lệ");
            return;
        }
        // Also rejected when the cell's coordinates equal the cursor's; only valid moves increase
        // moveCount and send row and column.
        if(owner.cellX[owner.selectedRow][owner.selectedCol] == owner.cursorX && owner.cellY[owner.selectedRow][owner.selectedCol] == owner.cursorY)
        {
            Dialog.showMessage("Không hợp lệ");
            return;
        } else
        {
            owner.moveCount++;
            NetClient.getInstance().sendCommand(owner.selectedRow, owner.selectedCol);
            Dialog.closeDialog();
            return;
        }
    }
}
