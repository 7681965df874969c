/*
 * Sends item request 0 with the icon index of the selected equip slot, then closes the dialog.
 */
package game;

import game.main.MainCanvas;

public final class FieldGridLeftAction implements Action {

    FieldGridLeftAction(GameScreen g) {
    }

    public final void perform()
    {
        NetClient.getInstance().sendItem((byte)0, GameScreen.equipSlots[GameScreen.selectedIndex].iconIndex);
        MainCanvas.closeDialog();
    }
}
