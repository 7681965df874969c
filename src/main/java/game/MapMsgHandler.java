package game;

import game.main.Dialog;

/**
 * Handles CrabTrapScreen commands. Commands 18, 19 and 23 are swallowed, and every other unmatched
 * command goes to BaseMsgHandler.
 */
public final class MapMsgHandler extends BaseMsgHandler {
  private static MapMsgHandler instance;

  public static void cinitclone() {
    instance = new MapMsgHandler();
  }

  /**
   * The instance is recreated here if clears() has nulled it.
   */
  public static void activate() {
    ScreenRouter router = ScreenRouter.instance();
    if (instance == null) {
      instance = new MapMsgHandler();
    }

    router.currentHandler = instance;
  }

  @Override
  public final void handleMessage(Packet packet) {
    try {
      switch (packet.command) {
        case 9: {
          Dialog.stopWaiting();
          CrabTrapScreen.getInstance().softKeyLeft = CrabTrapScreen.getInstance().restartItem;
          CrabTrapScreen.getInstance().boardOpen = true;
          CrabTrapScreen.getInstance().setInGame(true);

          // row and col must be within the cell tables. An out-of-range index throws after
          // boardOpen and in-game are already set.
          byte localRow = packet.reader().readByte();
          byte localCol = packet.reader().readByte();
          CrabTrapScreen.getInstance().cursorX = CrabTrapScreen.getInstance().cellX[localRow][localCol];
          CrabTrapScreen.getInstance().cursorY = CrabTrapScreen.getInstance().cellY[localRow][localCol];
          CrabTrapScreen.getInstance().targetX = CrabTrapScreen.getInstance().cursorX;
          CrabTrapScreen.getInstance().targetY = CrabTrapScreen.getInstance().cursorY;

          // Read order must match the packet. First come `count` pairs marked 1, then `count2`
          // pairs marked 2. A negative byte count skips its loop.
          byte count = packet.reader().readByte();
          for (byte i = 0; i < count; i++) {
            byte cellX = packet.reader().readByte();
            byte cellY = packet.reader().readByte();
            CrabTrapScreen.getInstance().cellState[cellX][cellY] = 1;
            CrabTrapScreen.getInstance().cellFlag[cellX][cellY] = 1;
          }

          byte count2 = packet.reader().readByte();
          for (byte i = 0; i < count2; i++) {
            byte cellX = packet.reader().readByte();
            byte cellY = packet.reader().readByte();
            CrabTrapScreen.getInstance().cellState[cellX][cellY] = 2;
            CrabTrapScreen.getInstance().cellFlag[cellX][cellY] = 2;
          }
          return;
        }
        case 15: {
          if (Dialog.notice.visible) {
            Dialog.notice.visible = false;
          }

          Dialog.stopWaiting();
          CrabTrapScreen.getInstance().softKeyLeft = null;

          byte row = packet.reader().readByte();
          byte col = packet.reader().readByte();

          // The previously selected cell is marked 1 before the target moves.
          CrabTrapScreen.getInstance().cellState[CrabTrapScreen.getInstance().selectedRow][CrabTrapScreen.getInstance().selectedCol] = 1;
          CrabTrapScreen.getInstance().cellFlag[CrabTrapScreen.getInstance().selectedRow][CrabTrapScreen.getInstance().selectedCol] = 1;

          CrabTrapScreen.getInstance().targetX = CrabTrapScreen.getInstance().cellX[row][col];
          CrabTrapScreen.getInstance().targetY = CrabTrapScreen.getInstance().cellY[row][col];

          // The destination is cleared to 0 only when both its state and its flag are 2.
          if (CrabTrapScreen.getInstance().cellState[row][col] == 2 && CrabTrapScreen.getInstance().cellFlag[row][col] == 2) {
            CrabTrapScreen.getInstance().cellState[row][col] = 0;
            CrabTrapScreen.getInstance().cellFlag[row][col] = 0;
          }
          return;
        }
        case 16: {
          // The selected cell is marked before the message is read, so it stays marked even if the
          // read fails.
          CrabTrapScreen.getInstance().cellState[CrabTrapScreen.getInstance().selectedRow][CrabTrapScreen.getInstance().selectedCol] = 1;
          CrabTrapScreen.getInstance().cellFlag[CrabTrapScreen.getInstance().selectedRow][CrabTrapScreen.getInstance().selectedCol] = 1;

          String msg = packet.reader().readUTF();
          Dialog.showAlert(msg, new MenuItem((byte) 1, new ResumeKbAction(this)));
          return;
        }
        case 18:
          return;
        case 19:
          return;
        case 23:
          return;
      }

      // Reached only by commands not handled above.
      super.handleMessage(packet);
    } catch (Exception e) {
      // Any failure is printed and the rest of the packet is dropped.
      e.printStackTrace();
    }
  }

  static {
    Static.regClass(17);
    cinitclone();
  }

  public static void clears() {
    instance = null;
  }
}
