/*
 * Sends request -28 with argument 5 for an NPC's menu choice, then shows the waiting dialog.
 */
package game;

import game.main.MainCanvas;

public final class ExpandCommand2 implements Action {
    private final MapCharacter npc;

    ExpandCommand2(MapCharacter npc) {
        this.npc = npc;
    }

    /**
     * "Mở rộng" of NPC 211.
     */
    public final void perform() {
        // ExpandCommand sends the same request code with 4 instead.
        NetClient.getInstance().sendCommand(-28, 5);
        MainCanvas.showWaiting();
    }
}
