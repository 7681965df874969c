package stub.server;

/**
 * The sliding board of one player (4 x 4, tiles double when two equal ones slide together).
 * The client picks where new tiles appear and reports its moves; the stand-in replays them with
 * the same slide and merge steps and pays a reward computed from the replayed board.
 */
final class SlideGame {
  private final Room room;
  /** grid[x][y], x the column and y the row; a cell byte is y * 4 + x. */
  private int[][] grid = new int[4][4];
  private boolean on;
  private boolean valid;
  private int moves;

  SlideGame(Room room) {
    this.room = room;
  }

  /** Start: a fresh board with two tiles of 2 (message 9 with their cells). */
  void start(Session s) {
    grid = new int[4][4];
    int c1 = World.rnd(16);
    int c2;
    do { c2 = World.rnd(16); } while (c2 == c1);
    grid[c1 % 4][c1 / 4] = 2;
    grid[c2 % 4][c2 / 4] = 2;
    on = true;
    valid = true;
    moves = 0;
    s.send(new Msg(9).b(c1).b(c2));
  }

  /** A batch of moves {direction, cell, value}: each is replayed, then acknowledged with 15. */
  void moves(Session s, Msg req) {
    int n = req.rb();
    for (int k = 0; k < n; k++) {
      int dir = req.rb(), c = req.rb(), v = req.rb();
      if (!on || !valid) continue;
      if (!slide(dir) || c < 0 || c > 15 || grid[c % 4][c / 4] != 0 || (v != 2 && v != 4)) {
        valid = false;
        continue;
      }
      grid[c % 4][c / 4] = v;
      moves++;
    }
    s.send(new Msg(15));
  }

  /** Game over: the reward (message 16) is a tenth of the sum of the tiles, 0 for a false replay. */
  void over(Session s) {
    if (!on) {
      s.send(new Msg(16).i(0));
      return;
    }
    on = false;
    int sum = 0;
    for (int x = 0; x < 4; x++) for (int y = 0; y < 4; y++) sum += grid[x][y];
    int reward = valid ? sum / 10 : 0;
    Player p = s.player();
    p.coin += reward;
    if (sum > p.slideBest) p.slideBest = sum;
    Handlers.moneyChanged(p);
    s.send(new Msg(16).i(reward));
  }

  /** One move; 0 up (towards row 0), 1 down, 2 left (towards column 0), 3 right. */
  private boolean slide(int dir) {
    boolean changed = compact(dir);
    for (int j = 0; j < 4; j++) {
      for (int k = 0; k < 3; k++) {
        switch (dir) {
          case 0: changed |= merge(j, k + 1, j, k); break;
          case 1: changed |= merge(j, 2 - k, j, 3 - k); break;
          case 2: changed |= merge(k + 1, j, k, j); break;
          default: changed |= merge(2 - k, j, 3 - k, j); break;
        }
      }
    }
    changed |= compact(dir);
    return changed;
  }

  private boolean merge(int x1, int y1, int x2, int y2) {
    if (grid[x1][y1] != 0 && grid[x1][y1] == grid[x2][y2]) {
      grid[x2][y2] *= 2;
      grid[x1][y1] = 0;
      return true;
    }
    return false;
  }

  private boolean compact(int dir) {
    boolean any = false;
    for (int k = 0; k < 4; k++) {
      boolean moved = true;
      while (moved) {
        moved = false;
        for (int m = 0; m < 3; m++) {
          int x1, y1, x2, y2;
          switch (dir) {
            case 0: x1 = k; y1 = m + 1; x2 = k; y2 = m; break;
            case 1: x1 = k; y1 = 2 - m; x2 = k; y2 = 3 - m; break;
            case 2: x1 = m + 1; y1 = k; x2 = m; y2 = k; break;
            default: x1 = 2 - m; y1 = k; x2 = 3 - m; y2 = k; break;
          }
          if (grid[x1][y1] != 0 && grid[x2][y2] == 0) {
            grid[x2][y2] = grid[x1][y1];
            grid[x1][y1] = 0;
            moved = true;
            any = true;
          }
        }
      }
    }
    return any;
  }
}
