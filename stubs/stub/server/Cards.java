package stub.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The card rules (the southern "tien len" the client's card screen checks). A card is a byte
 * 0..51: rank = card / 4 (0 is a three ... 11 an ace, 12 a two), suit = card % 4 (0 spades,
 * 1 clubs, 2 diamonds, 3 hearts); a higher byte is a higher card, and 0 is the three of spades.
 */
final class Cards {
  static final int SINGLE = 0, PAIR = 1, TRIPLE = 2, FOUR = 3, STRAIGHT = 4, PAIRS = 5;
  static final int TWO = 12;

  private Cards() { }

  static int rank(int c) { return c / 4; }

  static byte[] sorted(byte[] cards) {
    byte[] s = cards.clone();
    Arrays.sort(s);
    return s;
  }

  static int top(byte[] cards) {
    int m = -1;
    for (byte c : cards) if (c > m) m = c;
    return m;
  }

  /** The kind of combination, or -1 when the cards make none. */
  static int comboType(byte[] cards) {
    int n = cards.length;
    if (n == 0) return -1;
    byte[] s = sorted(cards);
    for (int k = 1; k < n; k++) if (s[k] == s[k - 1]) return -1;
    if (n == 1) return SINGLE;
    boolean same = rank(s[0]) == rank(s[n - 1]);
    if (same && n == 2) return PAIR;
    if (same && n == 3) return TRIPLE;
    if (same && n == 4) return FOUR;
    if (n >= 3 && rank(s[n - 1]) < TWO) {
      boolean run = true;
      for (int k = 1; k < n; k++) if (rank(s[k]) != rank(s[k - 1]) + 1) run = false;
      if (run) return STRAIGHT;
    }
    if (n >= 6 && n % 2 == 0 && rank(s[n - 1]) < TWO) {
      boolean pairs = true;
      for (int k = 0; k < n; k += 2) {
        if (rank(s[k]) != rank(s[k + 1])) pairs = false;
        if (k > 0 && rank(s[k]) != rank(s[k - 2]) + 1) pairs = false;
      }
      if (pairs) return PAIRS;
    }
    return -1;
  }

  /** Whether play (of kind type) may go on top of last (of kind lastType). */
  static boolean beats(byte[] play, int type, byte[] last, int lastType) {
    if (type < 0 || lastType < 0) return false;
    if (type == lastType && play.length == last.length) return top(play) > top(last);
    boolean lastTwos = rank(top(last)) == TWO && (lastType == SINGLE || lastType == PAIR);
    int pairs = type == PAIRS ? play.length / 2 : 0;
    // Chops: four of a kind or three pairs in a row beat a single two; a pair of twos falls to
    // four of a kind or four pairs in a row; four of a kind and three pairs in a row fall to four
    // pairs in a row.
    if (lastTwos && lastType == SINGLE) return type == FOUR || pairs >= 3;
    if (lastTwos && lastType == PAIR) return type == FOUR || pairs >= 4;
    if (lastType == FOUR) return pairs >= 4;
    if (lastType == PAIRS && last.length == 6) return type == FOUR || pairs >= 4;
    return false;
  }

  /**
   * An instant win ("toi trang") at the deal: four twos, a run from three to ace, six pairs, five
   * pairs in a row, or four threes in the player's first game at the table.
   */
  static boolean instantWin(byte[] hand, boolean firstGame) {
    int[] count = new int[13];
    for (byte c : hand) count[rank(c)]++;
    if (count[TWO] == 4 || (firstGame && count[0] == 4)) return true;
    int pairs = 0, run = 0, longest = 0;
    boolean dragon = true;
    for (int r = 0; r < 13; r++) {
      pairs += count[r] / 2;
      if (r < TWO && count[r] == 0) dragon = false;
      run = r < TWO && count[r] >= 2 ? run + 1 : 0;
      longest = Math.max(longest, run);
    }
    return dragon || pairs >= 6 || longest >= 5;
  }

  /** A shuffled deck. */
  static List<Byte> deck() {
    List<Byte> d = new ArrayList<Byte>();
    for (int c = 0; c < 52; c++) d.add((byte) c);
    java.util.Collections.shuffle(d, World.RND);
    return d;
  }

  /**
   * The simple opponent's choice: the cheapest play that beats last (or, leading, the lowest single,
   * or must when a card is required), or null to pass.
   */
  static byte[] choose(List<Byte> hand, byte[] last, int must) {
    byte[] h = new byte[hand.size()];
    for (int k = 0; k < h.length; k++) h[k] = hand.get(k);
    Arrays.sort(h);
    if (h.length == 0) return null;
    if (last == null) {
      if (must >= 0) return new byte[] {(byte) must};
      // lead the lowest pair when there is one below a ten, else the lowest single
      for (int k = 1; k < h.length; k++) {
        if (rank(h[k]) == rank(h[k - 1]) && rank(h[k]) < 7) return new byte[] {h[k - 1], h[k]};
      }
      return new byte[] {h[0]};
    }
    int lastType = comboType(last);
    List<byte[]> options = new ArrayList<byte[]>();
    int n = last.length;
    if (lastType == SINGLE) {
      for (byte c : h) options.add(new byte[] {c});
    } else if (lastType == PAIR || lastType == TRIPLE || lastType == FOUR) {
      for (int k = 0; k + n <= h.length; k++) {
        byte[] g = Arrays.copyOfRange(h, k, k + n);
        if (rank(g[0]) == rank(g[n - 1])) options.add(g);
      }
    } else if (lastType == STRAIGHT) {
      for (int start = 0; start + n <= 12; start++) {
        byte[] g = new byte[n];
        boolean ok = true;
        for (int r = 0; r < n && ok; r++) {
          int c = lowestOfRank(h, start + r, -1);
          if (c < 0) ok = false; else g[r] = (byte) c;
        }
        if (ok) {
          // take the highest suit of the top rank so that the run can beat an equal run
          g[n - 1] = (byte) highestOfRank(h, start + n - 1);
          options.add(g);
        }
      }
    }
    // a four of a kind can always be tried as a chop
    for (int k = 0; k + 4 <= h.length; k++) {
      if (rank(h[k]) == rank(h[k + 3])) options.add(Arrays.copyOfRange(h, k, k + 4));
    }
    for (byte[] o : options) {
      if (beats(o, comboType(o), last, lastType)) return o;
    }
    return null;
  }

  private static int lowestOfRank(byte[] h, int r, int not) {
    for (byte c : h) if (rank(c) == r && c != not) return c;
    return -1;
  }

  private static int highestOfRank(byte[] h, int r) {
    int best = -1;
    for (byte c : h) if (rank(c) == r) best = c;
    return best;
  }
}
