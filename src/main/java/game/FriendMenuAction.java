/*
 * Opens a menu whose three entries, visit garden, refresh the list and remove, each hand off to
 * their own action class built with this one.
 */
package game;

import java.util.Vector;

import game.main.MainCanvas;

public final class FriendMenuAction implements Action
{

    FriendMenuAction(GameScreen gamescreen)
    {
        owner = gamescreen;
    }

    public final void perform()
    {
        Vector vector;
        (vector = new Vector()).addElement(new MenuItem("Thăm vườn", new VisitFriendGardenAction(this)));
        vector.addElement(new MenuItem("Cập nhật", new RefreshFriendListAction(this)));
        vector.addElement(new MenuItem("Xóa", new AskRemoveFriendAction(this)));
        MainCanvas.menu.open(vector, 0);
    }

    final GameScreen owner;
}
