/*
 * Sends screen choice 41 with the selected craft entry's id, then shows the waiting dialog.
 */
package game;

import game.main.MainCanvas;

public final class SubmenuCenterAction implements Action {
    private final GameScreen screen;

    SubmenuCenterAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Sends the id of the selected list entry.
     */
    public final void perform() {
        // Throws if selectedIndex is outside craftEntries or the entry there is not a ListItem.
        ListItem item = (ListItem) GameScreen.craftEntries.elementAt(GameScreen.selectedIndex);
        NetClient.getInstance().sendScreenChoice(41, item.id);
        MainCanvas.showWaiting();
    }
}
