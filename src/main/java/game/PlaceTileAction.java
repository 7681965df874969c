/*
 * Places a block at the crab-trap cursor cell. It refuses with a message when the cell holds 1 in
 * both cells and cellFlags, or when the cell's pixel position equals the crab's. Otherwise it
 * counts the move, sends the cell to the server and closes the dialog.
 */
package game;

import game.main.MainCanvas;

public final class PlaceTileAction implements Action
{

    private CrabTrapScreen owner;

    PlaceTileAction(CrabTrapScreen crabtrapscreen)
    {
        owner = crabtrapscreen;
    }

    public final void perform()
    {
        if(owner.cells[owner.cursorCol][owner.cursorRow] == 1 && owner.cellFlags[owner.cursorCol][owner.cursorRow] == 1)
        {
            MainCanvas.showMessage("Không hợp lệ");
            return;
        }
        if(owner.cellX[owner.cursorCol][owner.cursorRow] == owner.crabX && owner.cellY[owner.cursorCol][owner.cursorRow] == owner.crabY)
        {
            MainCanvas.showMessage("Không hợp lệ");
            return;
        } else
        {
            owner.moveCount++;
            NetClient.getInstance().sendBlock(owner.cursorCol, owner.cursorRow);
            MainCanvas.closeDialog();
            return;
        }
    }
}
