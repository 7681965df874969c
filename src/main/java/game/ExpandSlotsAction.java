package game;

import game.main.MainCanvas;

public final class ExpandSlotsAction implements Action {
    private final GameScreen screen;

    ExpandSlotsAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Asks to add a cell to the grid whose last free cell is selected: request -42 with 2 for the
     * warehouse and 1 for the bag. ExpandFamWarehouseAction sends 0 for the FAM warehouse.
     */
    public final void perform() {
        MainCanvas.closeDialog();
        NetClient.getInstance().sendCommand(-42, GameScreen.screenState == 8 ? 2 : 1);
    }
}
