package stub.server;

/**
 * The crab trap of one player. The board is 9 x 9 cells of a hex grid whose odd rows are shifted
 * half a cell; a cell is (a, b) with a the column and b the row, the pair order of the client's
 * messages. The crab starts in the middle and after each block steps towards the nearest edge;
 * stepping onto an edge cell it escapes, and with no free cell beside it it is trapped.
 */
final class CrabGame {
  static final int SIZE = 9;
  /** Price of one extra stone bought before the start (Gold, as the screen names it, like the prizes). */
  static final int STONE_PRICE = 20;
  static final int WIN_REWARD = 200;
  static final int GIFT_REWARD = 50;

  private final Room room;
  private final int[][] cell = new int[SIZE][SIZE]; // 0 free, 1 stone, 2 gift
  private int ca, cb;
  private boolean on;
  int wins;

  CrabGame(Room room) {
    this.room = room;
  }

  /** Message 9 (request): start a round with extra stones bought at STONE_PRICE each. */
  void start(Session s, int extra) {
    Player p = s.player();
    if (extra < 0) extra = 0;
    if (extra > 8) extra = 8;
    if (extra * STONE_PRICE > p.gold) extra = p.gold / STONE_PRICE;
    if (extra > 0) {
      p.gold -= extra * STONE_PRICE;
      room.notice(room.seats[0], -extra * STONE_PRICE, "Đá");
      Handlers.moneyChanged(p);
    }
    for (int a = 0; a < SIZE; a++) for (int b = 0; b < SIZE; b++) cell[a][b] = 0;
    ca = 4;
    cb = 4;
    int stones = 6 + extra;
    Msg m = new Msg(9).b(ca).b(cb);
    int[][] placed = place(stones, 1);
    m.b(placed.length);
    for (int[] c : placed) m.b(c[0]).b(c[1]);
    int[][] gifts = place(1 + World.rnd(2), 2);
    m.b(gifts.length);
    for (int[] c : gifts) m.b(c[0]).b(c[1]);
    on = true;
    s.send(m);
  }

  private int[][] place(int n, int what) {
    int[][] r = new int[n][];
    for (int k = 0; k < n; k++) {
      int a, b;
      do {
        a = World.rnd(SIZE);
        b = World.rnd(SIZE);
      } while (cell[a][b] != 0 || (a == ca && b == cb));
      cell[a][b] = what;
      r[k] = new int[] {a, b};
    }
    return r;
  }

  /** A block on (a, b): the crab moves (15) or the round ends (16). */
  void block(Session s, int a, int b) {
    if (!on || a < 0 || b < 0 || a >= SIZE || b >= SIZE || cell[a][b] == 1 || (a == ca && b == cb)) {
      return;
    }
    Player p = s.player();
    cell[a][b] = 1;
    int[] step = nextStep();
    if (step == null) {
      on = false;
      wins++;
      p.gold += WIN_REWARD;
      p.crabWins++;
      room.notice(room.seats[0], WIN_REWARD, "Thắng");
      Handlers.moneyChanged(p);
      s.send(new Msg(16).u("Bạn đã bắt được cua! Thưởng " + WIN_REWARD));
      return;
    }
    ca = step[0];
    cb = step[1];
    s.send(new Msg(15).b(ca).b(cb));
    if (cell[ca][cb] == 2) {
      cell[ca][cb] = 0;
      p.gold += GIFT_REWARD;
      room.notice(room.seats[0], GIFT_REWARD, "Quà");
      Handlers.moneyChanged(p);
    }
    if (edge(ca, cb)) {
      on = false;
      s.send(new Msg(16).u("Cua đã về hồ nước. Bạn thua!"));
    }
  }

  static boolean edge(int a, int b) {
    return a == 0 || b == 0 || a == SIZE - 1 || b == SIZE - 1;
  }

  /** The six cells beside (a, b); odd rows sit half a cell to the right. */
  static int[][] neighbours(int a, int b) {
    int s = b % 2 == 0 ? -1 : 0;
    return new int[][] {{a - 1, b}, {a + 1, b}, {a + s, b - 1}, {a + s + 1, b - 1}, {a + s, b + 1}, {a + s + 1, b + 1}};
  }

  private boolean free(int a, int b) {
    return a >= 0 && b >= 0 && a < SIZE && b < SIZE && cell[a][b] != 1;
  }

  /** The first step of a shortest free path to an edge; any free cell when no path is left. */
  private int[] nextStep() {
    int[][] from = new int[SIZE * SIZE][];
    boolean[] seen = new boolean[SIZE * SIZE];
    int[] queue = new int[SIZE * SIZE];
    int head = 0, tail = 0;
    queue[tail++] = ca * SIZE + cb;
    seen[ca * SIZE + cb] = true;
    while (head < tail) {
      int cur = queue[head++];
      int a = cur / SIZE, b = cur % SIZE;
      if (edge(a, b) && !(a == ca && b == cb)) {
        // walk back to the cell next to the crab
        int[] c = {a, b};
        while (from[c[0] * SIZE + c[1]][0] != ca || from[c[0] * SIZE + c[1]][1] != cb) {
          c = from[c[0] * SIZE + c[1]];
        }
        return c;
      }
      for (int[] n : neighbours(a, b)) {
        if (free(n[0], n[1]) && !seen[n[0] * SIZE + n[1]]) {
          seen[n[0] * SIZE + n[1]] = true;
          from[n[0] * SIZE + n[1]] = new int[] {a, b};
          queue[tail++] = n[0] * SIZE + n[1];
        }
      }
    }
    java.util.List<int[]> around = new java.util.ArrayList<int[]>();
    for (int[] n : neighbours(ca, cb)) if (free(n[0], n[1])) around.add(n);
    return around.isEmpty() ? null : around.get(World.rnd(around.size()));
  }
}
