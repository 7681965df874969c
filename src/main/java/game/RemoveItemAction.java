/*
 * Sends remove command 0 for the selected text entry's id, then shows the waiting dialog.
 */
package game;

import game.main.MainCanvas;

public final class RemoveItemAction implements Action {
    private GameScreen screen;

    RemoveItemAction(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    public final void perform() {
        NetClient.getInstance().sendEntryCommand(0, ((TextItem) this.screen.entries.elementAt(GameScreen.selectedIndex)).itemId);
        // When this was the only entry, the list is cleared locally at once and the left command
        // is removed, so nothing is left to select while the reply is pending.
        if (this.screen.entries.size() == 1) {
            GameScreen.getInstance().entries.removeAllElements();
            this.screen.buttonLeft = null;
        }
        MainCanvas.showWaiting();
    }
}
