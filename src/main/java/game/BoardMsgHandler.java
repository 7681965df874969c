/*
 * Handles board-game packets, installing a single shared instance as the router's handler through
 * activate and passing unknown commands to BaseMsgHandler. Command 9 resets the board and marks
 * two cells, 16 shows a replay prompt with an amount from the packet, and 18, 19 and 23 are
 * ignored.
 */
package game;

import game.main.MainCanvas;

public final class BoardMsgHandler extends BaseMsgHandler {

  private static BoardMsgHandler instance;

  public static void activate() {
    if (instance == null)
      instance = new BoardMsgHandler();
    // Reuses the instance made at class load unless clears has nulled it.
    ScreenRouter.getInstance().handler = instance;
  }

  public final void handleMessage(Packet packet) {
    try {
      switch (packet.command) {
        case 9: {
          GameBoard.getInstance().resetBoard();
          MainCanvas.stopWaiting();
          for (int i = 0; i < 2; i++) {
            byte cellIdx = packet.reader().readByte();
            // Cells are numbered along x first, four per row: index 6 gives x 2, y 1.
            int x = cellIdx % 4;
            int y = cellIdx / 4;
            GameBoard.getInstance().grid[x][y] = 2;
          }
          // The score is refreshed only after both cells are marked.
          GameBoard.getInstance().updateScore();
          break;
        }
        case 15:
          MainCanvas.stopWaiting();
          break;
        case 16: {
          MainCanvas.stopWaiting();
          // The text is part 0, then the reward, then part 1. Confirming plays again and the
          // other choice leaves the board.
          MainCanvas
              .showConfirm(
                  new StringBuffer(
                      String.valueOf(Assets.amountTextParts[0]))
                      .append(packet.reader().readInt())
                      .append(Assets.amountTextParts[1]).toString(),
                  new MenuItem((byte) 1, new PlayAgainAction(
                      this)), new MenuItem((byte) 3,
                      new ReturnToMenuAction(this)));
          break;
        }
        case 18:
          break;
        case 19:
          break;
        case 23:
          break;
        default:
          super.handleMessage(packet);
          break;
      }
    } catch (Exception e) {
      // Errors in these cases are printed here; the base handler catches its own.
      e.printStackTrace();
    }
  }

  static {
    Static.regClass(19);
    cinitclone();
  }

  public static void cinitclone() {
    instance = new BoardMsgHandler();
  }

  public static void clears() {
    instance = null;
  }
}
