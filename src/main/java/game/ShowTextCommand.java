/*
 * Menu action that sends request -26 with 5 to the server, then shows the waiting dialog.
 */
package game;

import game.main.MainCanvas;

public final class ShowTextCommand implements Action {
    private final MapCharacter npc;

    ShowTextCommand(MapCharacter npc) {
        this.npc = npc;
    }

    /**
     * Second option of NPC 207; the first sends -26/4.
     */
    public final void perform() {
        NetClient.getInstance().sendCommand(-26, 5);
        MainCanvas.showWaiting();
    }
}
