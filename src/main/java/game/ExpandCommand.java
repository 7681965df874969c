/*
 * Sends request -28 with argument 4 for an NPC's menu choice, then shows the waiting dialog.
 */
package game;

import game.main.MainCanvas;

public final class ExpandCommand implements Action {
    private final MapCharacter npc;

    ExpandCommand(MapCharacter npc) {
        this.npc = npc;
    }

    /**
     * "Mở rộng" of NPC 210.
     */
    public final void perform() {
        // ExpandCommand2 sends the same request code with 5 instead.
        NetClient.getInstance().sendCommand(-28, 4);
        MainCanvas.showWaiting();
    }
}
