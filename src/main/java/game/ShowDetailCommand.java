package game;

import game.main.MainCanvas;

public final class ShowDetailCommand implements Action {
    private final MapCharacter npc;

    ShowDetailCommand(MapCharacter npc) {
        this.npc = npc;
    }

    /**
     * "Xem thông tin" of NPC 210: the request the tutorial sends at once.
     */
    public final void perform() {
        NetClient.getInstance().sendCommand(-28, 2);
        MainCanvas.closeDialog();
    }
}
