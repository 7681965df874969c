package game;

import game.main.Dialog;
import java.io.IOException;
import java.util.Vector;

/**
 * currentScreen is static and is set only by command 5. Other screen commands received before that
 * throw and are only logged.
 */
public class BaseMsgHandler implements MessageHandler {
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
          Packet source = packet;
          int id = source.reader().readInt();
          String text = source.reader().readUTF();
          currentScreen.showMessage(id, text);
          break;
        }
        case 3: {
          Packet source = packet;
          Vector entries = new Vector();

          // Strings are read until the packet is exhausted. An empty packet yields an empty list.
          while (source.reader().available() > 0) {
            entries.addElement(source.reader().readUTF());
          }

          GameState.getInstance().setEntries(entries);
          Dialog.stopWaiting();
          GameState.getInstance().showEntries();
          break;
        }
        case 13: {
          Packet source = packet;
          Panel plot = new Panel();
          byte slot = source.reader().readByte();
          plot.count = source.reader().readInt();
          plot.caption = source.reader().readUTF();
          plot.setTitle(plot.caption);
          plot.subtitle = source.reader().readUTF();
          // The two extra bytes are present only when the subtitle is non-empty, and they are
          // skipped.
          if (plot.subtitle.compareTo("") != 0) {
            source.reader().readByte();
            source.reader().readByte();
          }

          plot.offsets[0] = source.reader().readInt();
          plot.setCount(source.reader().readInt());
          plot.level = source.reader().readByte();
          plot.x = source.reader().readByte();
          plot.y = source.reader().readByte();
          currentScreen.setPanel(plot, slot);
          break;
        }
        case 8: {
          currentScreen.setLastEvent(packet.reader().readByte());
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
          Packet source = packet;
          int value = packet.reader().readInt();
          currentScreen.clearPanel(value);
          break;
        }
      }

    } catch (Exception e) {
      // Only the command number is logged, and the rest of the packet is dropped.
      System.out.println(new StringBuffer("GameCenterMsgHandler_read=").append(packet.command).toString());
    }
  }

  private static void loadPlayerList(Packet packet) throws IOException {
    GameState.getInstance().resetState();
    // All three screens are released first. A gameType other than 1 to 3 leaves currentScreen
    // unchanged.
    CardMenu.releaseInstance();
    CrabTrapScreen.release();
    GameBoard.releaseInstance();

    switch (GameState.gameType) {
      case 1:
        currentScreen = CardMenu.getInstance();
        CardMenu.getInstance().needsRedraw = true;
        break;
      case 2:
        currentScreen = CrabTrapScreen.getInstance();
        break;
      case 3:
        currentScreen = GameBoard.getInstance();
    }

    Packet source = packet;
    // total is read ahead of the entries and passed along as is. The loop ends at the end of the
    // packet, not after `total` entries.
    int total = packet.reader().readInt();
    Vector plots = new Vector();

    while (source.reader().available() > 0) {
      Panel plot;
      (plot = new Panel()).count = source.reader().readInt();
      // A count of -1 marks an empty slot with blank strings and no further fields.
      if (plot.count == -1) {
        plot.title = "";
        plot.caption = "";
        plot.subtitle = "";
      } else {
        plot.caption = source.reader().readUTF();
        plot.setTitle(plot.caption);
        plot.subtitle = source.reader().readUTF();
        if (plot.subtitle.compareTo("") != 0) {
          source.reader().readByte();
          source.reader().readByte();
        }

        plot.offsets[0] = source.reader().readInt();
        plot.setCount(source.reader().readInt());
        plot.level = source.reader().readByte();
        plot.x = source.reader().readByte();
        plot.y = source.reader().readByte();
      }

      plots.addElement(plot);
    }

    // Waiting stops before the plots are handed to the screen.
    Dialog.stopWaiting();
    currentScreen.load(plots, total);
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
