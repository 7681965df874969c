/*
 * Sends friend action 0 for the stored user id, then shows a message that the friend invitation
 * was sent, with the friend's name.
 */
package game;

import game.main.MainCanvas;

public final class FriendInviteCommand implements Action {

  private final int userId;

  private final String friendName;

  FriendInviteCommand(GameScreen gameScreen, int playerId, String name) {
    userId = playerId;
    friendName = name;
  }

  public final void perform() {
    NetClient.getInstance().sendFriendAction(0, userId);
    MainCanvas.showMessage(new StringBuffer("Đã gửi lời mời kết bạn đến ").append(friendName).toString());
  }
}
