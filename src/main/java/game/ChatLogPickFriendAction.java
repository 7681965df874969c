package game;

import game.main.Dialog;

public final class ChatLogPickFriendAction implements Action {
  private ChatLogSendAction owner;

  ChatLogPickFriendAction(ChatLogSendAction instance) {
    owner = instance;
  }

  public final void perform() {
    owner.game.openSortList();
    Dialog.clearInput();
  }
}
