/*
 * Decodes server packets by command number and applies them to whichever game screen is active,
 * kept in the static currentScreen. Command 5 rebuilds that screen: it resets GameState, calls the
 * release methods of CardMenu, CrabTrapScreen and GameBoard, picks one of them by
 * GameState.gameType, then loads a list of player panels into it. Commands 8, 6, 11, 13 and 22
 * forward values to currentScreen, so they need a command 5 first, while command 3 stores a list
 * of strings in GameState. Any exception, including one from a null currentScreen, is caught and
 * only the command number is printed.
 */
package game;

import game.main.MainCanvas;
import java.io.IOException;
import java.util.Vector;

public class BaseMsgHandler implements MessageHandler {
  /**
   * Set only by loadPlayerList and reset to null by clears; subclasses reach it through
   * super.handleMessage, since it is static.
   */
  private static BaseScreen currentScreen;

  public final void onEnter() {
  }

  public final void onExit() {
  }

  public void handleMessage(Packet packet) {
    try {
      switch (packet.command) {
        case 5: {
          loadPlayerList(packet);
          break;
        }
        case 11: {
          int id = packet.reader().readInt();
          String text = packet.reader().readUTF();
          currentScreen.showMessage(id, text);
          break;
        }
        case 3: {
          Vector entries = new Vector();

          // Reads UTF strings until the packet has no bytes left; an empty packet stores an empty
          // Vector.
          while (packet.reader().available() > 0) {
            entries.addElement(packet.reader().readUTF());
          }

          GameState.getInstance().setEntries(entries);
          MainCanvas.stopWaiting();
          GameState.getInstance().showEntries();
          break;
        }
        case 13: {
          Panel panel = new Panel();
          // Same layout as a non-empty entry in loadPlayerList, preceded by the target slot byte.
          byte slot = packet.reader().readByte();
          panel.playerId = packet.reader().readInt();
          panel.caption = packet.reader().readUTF();
          panel.setTitle(panel.caption);
          panel.subtitle = packet.reader().readUTF();
          // The two bytes after a non-empty subtitle are read and dropped only to keep the
          // following fields aligned.
          if (panel.subtitle.compareTo("") != 0) {
            packet.reader().readByte();
            packet.reader().readByte();
          }

          panel.money[0] = packet.reader().readInt();
          panel.setAmount(packet.reader().readInt());
          panel.level = packet.reader().readByte();
          panel.legs = packet.reader().readByte();
          panel.accessory = packet.reader().readByte();
          currentScreen.setPanel(panel, slot);
          break;
        }
        case 8: {
          currentScreen.startCountdown(packet.reader().readByte());
          break;
        }
        case 22: {
          int first = packet.reader().readInt();
          int second = packet.reader().readInt();
          String text = packet.reader().readUTF();
          currentScreen.showChange(first, second, text);
          break;
        }
        case 6: {
          int value = packet.reader().readInt();
          currentScreen.clearPanel(value);
          break;
        }
      }

    } catch (Exception e) {
      System.out.println(new StringBuffer("GameCenterMsgHandler_read=").append(packet.command).toString());
    }
  }

  private static void loadPlayerList(Packet packet) throws IOException {
    GameState.getInstance().resetState();
    CardMenu.releaseInstance();
    CrabTrapScreen.release();
    GameBoard.releaseInstance();

    // For any other gameType currentScreen keeps its earlier value, which the calls above do not
    // change.
    switch (GameState.gameType) {
      case 1:
        currentScreen = CardMenu.getInstance();
        CardMenu.getInstance().mustLeadLowest = true;
        break;
      case 2:
        currentScreen = CrabTrapScreen.getInstance();
        break;
      case 3:
        currentScreen = GameBoard.getInstance();
    }

    // The total comes before the panels; entries are then read until the packet is exhausted, so
    // their count is not taken from total.
    int total = packet.reader().readInt();
    Vector panels = new Vector();

    while (packet.reader().available() > 0) {
      Panel panel = new Panel();
      panel.playerId = packet.reader().readInt();
      // A playerId of -1 marks an empty slot with blank strings and no further fields.
      if (panel.playerId == -1) {
        panel.title = "";
        panel.caption = "";
        panel.subtitle = "";
      } else {
        panel.caption = packet.reader().readUTF();
        panel.setTitle(panel.caption);
        panel.subtitle = packet.reader().readUTF();
        if (panel.subtitle.compareTo("") != 0) {
          packet.reader().readByte();
          packet.reader().readByte();
        }

        panel.money[0] = packet.reader().readInt();
        panel.setAmount(packet.reader().readInt());
        panel.level = packet.reader().readByte();
        panel.legs = packet.reader().readByte();
        panel.accessory = packet.reader().readByte();
      }

      panels.addElement(panel);
    }

    // Waiting stops before the panels are handed to the screen.
    MainCanvas.stopWaiting();
    currentScreen.load(panels, total);
  }

  static {
    Static.regClass(18);
    cinitclone();
  }

  public static void cinitclone() {
  }

  public static void clears() {
    currentScreen = null;
  }
}
