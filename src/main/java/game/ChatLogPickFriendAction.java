/*
 * Yes choice of the chat log prompt: opens the friend list through the send action's game, then
 * clears input.
 */
package game;

import game.main.MainCanvas;

public final class ChatLogPickFriendAction implements Action {
  private ChatLogSendAction owner;

  ChatLogPickFriendAction(ChatLogSendAction instance) {
    owner = instance;
  }

  public final void perform() {
    owner.game.openFriendList();
    MainCanvas.clearInput();
  }
}
