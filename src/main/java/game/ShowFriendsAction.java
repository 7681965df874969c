package game;

import game.main.Dialog;

import java.util.Vector;

public final class ShowFriendsAction implements Action {
    private final Action actionA;
    private final Action actionB;

    ShowFriendsAction(GameScreen gameScreen, Action visitAction, Action befriendAction) {
        this.actionA = visitAction;
        this.actionB = befriendAction;
    }

    public final void perform() {
        Vector vector;
        (vector = new Vector()).addElement(new MenuItem("Thăm vườn", this.actionA));
        vector.addElement(new MenuItem("Kết bạn", this.actionB));
        Dialog.menu.open(vector, 2);
    }
}
