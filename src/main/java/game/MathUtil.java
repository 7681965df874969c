package game;

import game.main.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Static helpers: arithmetic and random numbers, view and clip tests, record-store values,
 * image copies and the rules of the card game (Tiến lên).
 */
public final class MathUtil {
  private static Random random;
  // sin of 0..90 degrees times 1024
  private static short[] sinTable;

  static {
    Static.regClass(10);
    cinitclone();
  }

  public static void cinitclone() {
    random = new Random();
    sinTable = new short[] {0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248,
        265, 282, 299, 316, 333, 350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543,
        558, 573, 587, 602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784,
        796, 807, 818, 828, 839, 849, 859, 868, 878, 887, 896, 904, 912, 920, 928, 935, 943, 949,
        956, 962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016, 1018,
        1020, 1022, 1023, 1023, 1024, 1024};
  }

  public static void clears() {
    random = null;
    sinTable = null;
  }

  public static int abs(int n) {
    return n < 0 ? -n : n;
  }

  /**
   * A number from lo up to but not including hi; lo when the range is empty.
   */
  public static int randomRange(int lo, int hi) {
    if (hi <= lo) {
      return lo;
    }
    return lo + abs(random.nextInt() % (hi - lo));
  }

  public static int percent(int current, int max) {
    return max == 0 ? 0 : current * 100 / max;
  }

  private static int sin(int deg) {
    deg %= 360;
    if (deg < 0) {
      deg += 360;
    }
    if (deg <= 90) {
      return sinTable[deg];
    } else if (deg <= 180) {
      return sinTable[180 - deg];
    } else if (deg <= 270) {
      return -sinTable[deg - 180];
    }
    return -sinTable[360 - deg];
  }

  /**
   * The direction of (dx, dy) in degrees 0..359, 0 pointing right and 90 down the screen.
   */
  public static int angle(int dx, int dy) {
    if (dx == 0 && dy == 0) {
      return 0;
    }
    int ax = abs(dx);
    int ay = abs(dy);
    // the first-quadrant angle whose tangent is closest to ay / ax
    int deg = 0;
    while (deg < 90 && (long) sin(deg) * ax < (long) sin(90 - deg) * ay) {
      deg++;
    }
    if (dx < 0) {
      deg = 180 - deg;
    }
    if (dy < 0) {
      deg = 360 - deg;
    }
    return deg % 360;
  }

  public static int offsetX(int angleDeg, int dist) {
    return dist * sin(angleDeg + 90) / 1024;
  }

  public static int offsetY(int angleDeg, int dist) {
    return dist * sin(angleDeg) / 1024;
  }

  /**
   * A world point further than 50 pixels outside the camera view.
   */
  public static boolean isOffScreen(int x, int y) {
    return x < GameScreen.cameraX - 50 || x > GameScreen.cameraX + GameScreen.screenWidth + 50
        || y < GameScreen.cameraY - 50 || y > GameScreen.cameraY + GameScreen.screenHeight + 50;
  }

  public static boolean isOnScreen(int x, int y) {
    return !isOffScreen(x, y);
  }

  /**
   * Undoes any translation and clips to the whole screen; nothing is drawn.
   */
  public static void resetClip(Graphics g) {
    g.translate(-g.getTranslateX(), -g.getTranslateY());
    g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
  }

  /**
   * Darkens the whole screen before a box is drawn over it.
   */
  public static void dimBackground(Graphics g) {
    resetClip(g);
    int[] row = new int[GameScreen.screenWidth];
    for (int i = 0; i < row.length; i++) {
      row[i] = 0x88000000;
    }
    for (int y = 0; y < GameScreen.screenHeight; y++) {
      g.drawRGB(row, 0, row.length, 0, y, row.length, 1, true);
    }
  }

  /**
   * The item key sent to the server for an itemCounts entry, which already holds it.
   */
  public static int toKey(int count) {
    return count;
  }

  /**
   * Hands a top-up by text message to the phone: number and message text.
   */
  public static void applyPair(String number, String text) {
    try {
      GameMidlet.instance.platformRequest("sms:" + number + "?body=" + text);
    } catch (Exception e) {
    }
  }

  /**
   * Keeps the map sprites sorted by y, so that drawWorld paints the nearer ones last. The
   * sprites update themselves elsewhere.
   */
  public static void sortByY(Vector sprites) {
    for (int i = 1; i < sprites.size(); i++) {
      Sprite2 s = (Sprite2) sprites.elementAt(i);
      int j = i - 1;
      while (j >= 0 && ((Sprite2) sprites.elementAt(j)).posY > s.posY) {
        j--;
      }
      if (j + 1 != i) {
        sprites.removeElementAt(i);
        sprites.insertElementAt(s, j + 1);
      }
    }
  }

  public static short readShort(DataInputStream in) throws IOException {
    return in.readShort();
  }

  // ---- record stores: one record per store ----

  public static byte[] readBytes(String store) {
    RecordStore rs = null;
    try {
      rs = RecordStore.openRecordStore(store, false);
      if (rs.getNumRecords() == 0) {
        return null;
      }
      return rs.getRecord(1);
    } catch (Exception e) {
      return null;
    } finally {
      close(rs);
    }
  }

  public static void writeBytes(String store, byte[] data) {
    RecordStore rs = null;
    try {
      rs = RecordStore.openRecordStore(store, true);
      if (rs.getNumRecords() == 0) {
        rs.addRecord(data, 0, data.length);
      } else {
        rs.setRecord(1, data, 0, data.length);
      }
    } catch (Exception e) {
    } finally {
      close(rs);
    }
  }

  private static void close(RecordStore rs) {
    if (rs != null) {
      try {
        rs.closeRecordStore();
      } catch (Exception e) {
      }
    }
  }

  /**
   * The string kept in the store, or "" when there is none.
   */
  public static String readString(String store) {
    byte[] data = readBytes(store);
    if (data == null) {
      return "";
    }
    try {
      return new DataInputStream(new ByteArrayInputStream(data)).readUTF();
    } catch (IOException e) {
      return "";
    }
  }

  public static void writeString(String store, String value) {
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      new DataOutputStream(bytes).writeUTF(value == null ? "" : value);
      writeBytes(store, bytes.toByteArray());
    } catch (IOException e) {
    }
  }

  public static void writeInt(String store, int value) {
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      new DataOutputStream(bytes).writeInt(value);
      writeBytes(store, bytes.toByteArray());
    } catch (IOException e) {
    }
  }

  // ---- images ----

  /**
   * A PNG from the application's resources, or null when it cannot be read.
   */
  public static Image loadImage(String path) {
    try {
      return Image.createImage(path);
    } catch (IOException e) {
      return null;
    }
  }

  /**
   * A darker, bluish copy for the night hours.
   */
  public static Image toNightImage(Image source) {
    int w = source.getWidth();
    int h = source.getHeight();
    int[] argb = new int[w * h];
    source.getRGB(argb, 0, w, 0, 0, w, h);
    for (int i = 0; i < argb.length; i++) {
      int c = argb[i];
      int r = (c >> 16 & 0xFF) * 2 / 5;
      int g = (c >> 8 & 0xFF) * 2 / 5;
      int b = (c & 0xFF) * 3 / 5;
      argb[i] = (c & 0xFF000000) | r << 16 | g << 8 | b;
    }
    return Image.createRGBImage(argb, w, h, true);
  }

  /**
   * A copy with the colour channels exchanged: type 0 swaps red and blue, type 1 and 2 rotate
   * them one or two places.
   */
  public static Image transformImage(Image source, byte type) {
    int w = source.getWidth();
    int h = source.getHeight();
    int[] argb = new int[w * h];
    source.getRGB(argb, 0, w, 0, 0, w, h);
    for (int i = 0; i < argb.length; i++) {
      int c = argb[i];
      int r = c >> 16 & 0xFF;
      int g = c >> 8 & 0xFF;
      int b = c & 0xFF;
      if (type == 0) {
        argb[i] = (c & 0xFF000000) | b << 16 | g << 8 | r;
      } else if (type == 1) {
        argb[i] = (c & 0xFF000000) | g << 16 | b << 8 | r;
      } else {
        argb[i] = (c & 0xFF000000) | b << 16 | r << 8 | g;
      }
    }
    return Image.createRGBImage(argb, w, h, true);
  }

  // ---- card game (Tiến lên) ----
  // A card is 0..51: rank = card / 4 (0 is the three, 11 the ace, 12 the two), suit = card % 4
  // (0 spades, 1 clubs, 2 diamonds, 3 hearts). A higher card number is a higher card.
  // Combination types: 1 single, 2 pair, 3 triple, 4 four of a kind, 5 straight (three or more
  // ranks in a row without a two), 6 pairs in a row (three or more, without a two); -1 invalid.

  private static byte[] sorted(byte[] cards) {
    byte[] c = new byte[cards.length];
    System.arraycopy(cards, 0, c, 0, c.length);
    for (int i = 1; i < c.length; i++) {
      byte v = c[i];
      int j = i - 1;
      while (j >= 0 && c[j] > v) {
        c[j + 1] = c[j];
        j--;
      }
      c[j + 1] = v;
    }
    return c;
  }

  public static byte comboType(byte[] cards) {
    if (cards == null || cards.length == 0) {
      return -1;
    }
    byte[] c = sorted(cards);
    int n = c.length;
    boolean sameRank = c[0] / 4 == c[n - 1] / 4;
    if (n <= 4 && sameRank) {
      return (byte) n;
    }
    if (c[n - 1] / 4 == 12) {
      return -1;
    }
    if (n >= 3) {
      boolean straight = true;
      for (int i = 1; i < n; i++) {
        if (c[i] / 4 != c[i - 1] / 4 + 1) {
          straight = false;
        }
      }
      if (straight) {
        return 5;
      }
    }
    if (n >= 6 && n % 2 == 0) {
      for (int i = 0; i < n; i += 2) {
        if (c[i] / 4 != c[i + 1] / 4 || (i > 0 && c[i] / 4 != c[i - 2] / 4 + 1)) {
          return -1;
        }
      }
      return 6;
    }
    return -1;
  }

  private static byte highest(byte[] cards) {
    byte max = cards[0];
    for (int i = 1; i < cards.length; i++) {
      if (cards[i] > max) {
        max = cards[i];
      }
    }
    return max;
  }

  /**
   * Whether a play of the given type beats the play on the table. The same type and size wins
   * with the higher top card. Besides, four of a kind or three pairs in a row beat a single two,
   * four of a kind or four pairs in a row beat a pair of twos, four of a kind or four pairs in a
   * row beat three pairs in a row, and four pairs in a row beat four of a kind.
   */
  public static boolean beats(byte[] cards, byte type, byte[] prev, byte prevType) {
    if (type == -1 || prevType == -1) {
      return false;
    }
    if (type == prevType && cards.length == prev.length) {
      return highest(cards) > highest(prev);
    }
    boolean prevTwos = highest(prev) / 4 == 12;
    if (prevType == 1 && prevTwos) {
      return type == 4 || type == 6;
    }
    if (prevType == 2 && prevTwos) {
      return type == 4 || (type == 6 && cards.length >= 8);
    }
    if (prevType == 6 && prev.length == 6) {
      return type == 4 || (type == 6 && cards.length >= 8);
    }
    if (prevType == 4) {
      return type == 6 && cards.length >= 8;
    }
    return false;
  }

  /**
   * Whether a dealt hand wins at once: four twos, twelve ranks in a row from three to ace, six
   * pairs, five pairs in a row, or in the first round of a game four threes.
   */
  public static boolean checkHand(Vector hand, boolean firstRound) {
    int[] counts = new int[13];
    for (int i = 0; i < hand.size(); i++) {
      byte cardId = ((CardSprite) hand.elementAt(i)).cardId;
      if (cardId >= 0) {
        counts[cardId / 4]++;
      }
    }
    if (counts[12] == 4 || (firstRound && counts[0] == 4)) {
      return true;
    }
    int pairs = 0;
    int run = 0;
    int longestRun = 0;
    boolean dragon = true;
    for (int r = 0; r < 13; r++) {
      pairs += counts[r] / 2;
      if (r < 12 && counts[r] == 0) {
        dragon = false;
      }
      run = (r < 12 && counts[r] >= 2) ? run + 1 : 0;
      if (run > longestRun) {
        longestRun = run;
      }
    }
    return dragon || pairs >= 6 || longestRun >= 5;
  }
}
