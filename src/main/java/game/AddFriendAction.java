package game;

import game.main.Dialog;

public final class AddFriendAction implements Action {
    private final BaseScreen room;

    AddFriendAction(BaseScreen room) {
        this.room = room;
    }

    /**
     * Sends a friend invitation to the first other player at the table.
     */
    public final void perform() {
        for (int i = 0; i < room.panels.length; i++) {
            Panel panel = room.panels[i];
            if (i != room.selfIndex && panel != null && panel.count != -1) {
                NetClient.getInstance().sendFriendAction(0, panel.count);
                Dialog.showMessage(new StringBuffer("Đã gửi lời mời kết bạn đến ").append(panel.title).toString());
                return;
            }
        }
    }
}
