/*
 * Validates the raised cards and sends them as a play. It collects every raisedCards slot that is
 * not -1, enforces the lowest-card rule, asks MathUtil for the combination type and, when a
 * pending play must be beaten, whether the selection beats it. Only a valid selection is sent, and
 * sending clears mustLeadLowest.
 */
package game;

import game.main.MainCanvas;

public final class PlayCardsCommand implements Action {

  private CardMenu board;

  PlayCardsCommand(CardMenu cm) {
    board = cm;
  }

  public final void perform() {
    int selectedCount = 0;
    for (int i = 0; i < board.raisedCards.length; i++) {
      if (board.raisedCards[i] != -1) {
        selectedCount++;
      }
    }
    if (selectedCount == 0) {
      MainCanvas.showMessage("Chọn bài đi bạn!");
      return;
    }
    byte[] selected = new byte[selectedCount];
    int idx = 0;
    // Starts at 99 and keeps the smallest id seen: selecting 12 and 5 ends with lowest 5.
    byte lowest = (byte) 99;
    for (int i = 0; i < board.raisedCards.length; i++) {
      if (board.raisedCards[i] != -1) {
        selected[idx] = board.raisedCards[i];
        if (lowest > selected[idx]) {
          lowest = selected[idx];
        }
        idx++;
      }
    }
    // While mustLeadLowest is set, the lowest selected card may not exceed minCardId; minCardId 0
    // gets its own message.
    if (board.mustLeadLowest && lowest > board.minCardId) {
      if (board.minCardId == 0) {
        MainCanvas.showMessage("Bạn bắt buộc phải đánh 3 bích trước");
      } else {
        MainCanvas.showMessage("Phải đánh con nhỏ trước");
      }
      return;
    }
    // comboType returns -1 for a selection that forms no combination.
    byte combo = MathUtil.comboType(selected);
    if (combo == -1) {
      MainCanvas.showMessage("Không hợp lệ");
    } else if (board.pendingCards != null && CardMenu.getMustBeat(board)
        && !MathUtil.beats(selected, combo, board.pendingCards,
            MathUtil.comboType(board.pendingCards))) {
      MainCanvas.showMessage("Không hợp lệ");
    } else {
      NetClient.getInstance().sendCards(selected);
      board.mustLeadLowest = false;
    }
  }
}
