package game;

import game.main.MainCanvas;

public final class ShowDetailCommand2 implements Action {
    private final MapCharacter npc;

    ShowDetailCommand2(MapCharacter npc) {
        this.npc = npc;
    }

    /**
     * "Xem thông tin" of NPC 211: the request sent at once once confirmed.
     */
    public final void perform() {
        NetClient.getInstance().sendCommand(-28, 3);
        MainCanvas.closeDialog();
    }
}
