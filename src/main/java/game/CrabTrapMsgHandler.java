/*
 * Handles crab-trap packets on CrabTrapScreen and otherwise defers to BaseMsgHandler; activate
 * installs the single instance as the router's handler, creating it if clears removed it. Command
 * 9 starts a round by placing the crab and filling the cell tables with two kinds of marks, 15
 * moves the crab's target to a new cell, and 16 shows a message. Cells and cellFlags are always
 * written together with the same value, and cases 9, 15 and 16 return without reaching the base
 * handler.
 */
package game;

import game.main.MainCanvas;

public final class CrabTrapMsgHandler extends BaseMsgHandler {
  private static CrabTrapMsgHandler instance;

  public static void cinitclone() {
    instance = new CrabTrapMsgHandler();
  }

  public static void activate() {
    if (instance == null) {
      instance = new CrabTrapMsgHandler();
    }

    ScreenRouter.getInstance().handler = instance;
  }

  @Override
  public final void handleMessage(Packet packet) {
    try {
      switch (packet.command) {
        case 9: {
          MainCanvas.stopWaiting();
          // The center button becomes blockCommand here and is set to null again by case 15.
          CrabTrapScreen.getInstance().buttonCenter = CrabTrapScreen.getInstance().blockCommand;
          CrabTrapScreen.getInstance().canplay = true;
          CrabTrapScreen.getInstance().setupOpen = false;

          // row and col must be within the cell tables. An out-of-range index throws after
          // canplay and setupOpen are already set.
          byte localRow = packet.reader().readByte();
          byte localCol = packet.reader().readByte();
          CrabTrapScreen.getInstance().crabX = CrabTrapScreen.getInstance().cellX[localRow][localCol];
          CrabTrapScreen.getInstance().crabY = CrabTrapScreen.getInstance().cellY[localRow][localCol];
          CrabTrapScreen.getInstance().targetX = CrabTrapScreen.getInstance().crabX;
          CrabTrapScreen.getInstance().targetY = CrabTrapScreen.getInstance().crabY;

          // Read order must match the packet. First come `stoneCount` pairs marked 1, then
          // `giftCount` pairs marked 2. A negative byte count skips its loop.
          byte stoneCount = packet.reader().readByte();
          for (byte i = 0; i < stoneCount; i++) {
            byte cellX = packet.reader().readByte();
            byte cellY = packet.reader().readByte();
            CrabTrapScreen.getInstance().cells[cellX][cellY] = 1;
            CrabTrapScreen.getInstance().cellFlags[cellX][cellY] = 1;
          }

          byte giftCount = packet.reader().readByte();
          for (byte i = 0; i < giftCount; i++) {
            byte cellX = packet.reader().readByte();
            byte cellY = packet.reader().readByte();
            CrabTrapScreen.getInstance().cells[cellX][cellY] = 2;
            CrabTrapScreen.getInstance().cellFlags[cellX][cellY] = 2;
          }
          return;
        }
        case 15: {
          if (MainCanvas.notice.visible) {
            MainCanvas.notice.visible = false;
          }

          MainCanvas.stopWaiting();
          CrabTrapScreen.getInstance().buttonCenter = null;

          byte row = packet.reader().readByte();
          byte col = packet.reader().readByte();

          // The cell under the cursor is marked 1, indexed cursorCol first, before the target
          // moves.
          CrabTrapScreen.getInstance().cells[CrabTrapScreen.getInstance().cursorCol][CrabTrapScreen.getInstance().cursorRow] = 1;
          CrabTrapScreen.getInstance().cellFlags[CrabTrapScreen.getInstance().cursorCol][CrabTrapScreen.getInstance().cursorRow] = 1;

          CrabTrapScreen.getInstance().targetX = CrabTrapScreen.getInstance().cellX[row][col];
          CrabTrapScreen.getInstance().targetY = CrabTrapScreen.getInstance().cellY[row][col];

          // Only a cell holding 2 in both tables is cleared to 0; a cell marked 1 is left as it
          // is.
          if (CrabTrapScreen.getInstance().cells[row][col] == 2 && CrabTrapScreen.getInstance().cellFlags[row][col] == 2) {
            CrabTrapScreen.getInstance().cells[row][col] = 0;
            CrabTrapScreen.getInstance().cellFlags[row][col] = 0;
          }
          return;
        }
        case 16: {
          // Like case 15, the cursor cell is marked 1 before the alert; its button runs
          // ResumeKbAction.
          CrabTrapScreen.getInstance().cells[CrabTrapScreen.getInstance().cursorCol][CrabTrapScreen.getInstance().cursorRow] = 1;
          CrabTrapScreen.getInstance().cellFlags[CrabTrapScreen.getInstance().cursorCol][CrabTrapScreen.getInstance().cursorRow] = 1;

          String msg = packet.reader().readUTF();
          MainCanvas.showAlert(msg, new MenuItem((byte) 1, new ResumeKbAction(this)));
          return;
        }
        // Commands 18, 19 and 23 are consumed without any effect.
        case 18:
          return;
        case 19:
          return;
        case 23:
          return;
      }

      // Reached only for commands not handled above.
      super.handleMessage(packet);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  static {
    // Registers the class and builds the instance at class load, so activate normally finds it
    // ready.
    Static.regClass(17);
    cinitclone();
  }

  public static void clears() {
    instance = null;
  }
}
