package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The horse race on the race track (village map 10): a round starts when someone opens the ticket
 * screen, its six horses have odds drawn for the round, and two minutes later (sooner by the
 * setting stub.growth) the horses run with speeds that bring the drawn winner in first; a ticket
 * on the winner pays the price times its odds. Tickets are bought and paid in Dina, the currency
 * the ticket screen names (the third balance of STATE).
 */
final class Race {
  static final String[] HORSES = {"Xích Thố", "Bạch Long", "Hắc Phong", "Hoàng Kim", "Thanh Vân", "Tử Vân"};
  static final int TICKET = 100;
  static final long EVERY = 2 * 60000L;
  static final int TRACK = 10;
  /** Where the runners start, the x each stretch ends at (the last one is the finish line). */
  static final int START = 62;
  static final int[] STRETCHES = {250, 450, 650, 880};

  /** Tickets of the coming race: {player id, horse}. */
  private static final List<int[]> tickets = new ArrayList<int[]>();
  /** The players who opened the ticket screen of the coming race. */
  private static final Set<Integer> watchers = new LinkedHashSet<Integer>();
  private static int[] odds = newOdds();
  /** When the coming race runs; 0 while no round is on. */
  private static long next;

  private Race() { }

  static int secondsToStart() {
    return (int) Math.max(0, (next - System.currentTimeMillis()) / 1000);
  }

  private static int[] newOdds() {
    int[] o = new int[HORSES.length];
    for (int k = 0; k < o.length; k++) o[k] = 2 + World.rnd(5);
    return o;
  }

  /** The option "Đua ngựa": to the race track, whose crowd and ticket screen OPEN 66 shows. */
  static void tickets(Session s, Player p, Msg r) {
    watchers.add(p.id);
    Handlers.goVillage(s, p, TRACK, p.zone, -24);
    Sec.state(r, p);
    ticketScreen(r, p);
    Sec.open(r, 66);
  }

  /**
   * What the ticket screen shows: the horses, the tickets held on each, the price and the runners
   * at the start with their odds and the countdown (starting a round if none is on).
   */
  private static void ticketScreen(Msg r, Player p) {
    if (next == 0) {
      long wait = EVERY / Farm.growth();
      next = System.currentTimeMillis() + wait;
      World.later(wait, new Runnable() {
        public void run() {
          run_();
        }
      });
    }
    String[] held = new String[HORSES.length + 1];
    for (int k = 0; k < HORSES.length; k++) {
      int n = 0;
      for (int[] t : tickets) if (t[0] == p.id && t[1] == k) n++;
      held[k] = n + " vé";
    }
    held[HORSES.length] = "";
    Sec.strings(r, 2, HORSES);
    Sec.strings(r, 1, held);
    Sec.value(r, 31, TICKET);
    race(r, (secondsToStart() + 14) / 15, null);
  }

  /** RACE: the countdown in 15 s ticks, the finish line, each runner and its stretches. */
  private static void race(Msg r, int ticks, int[][] speeds) {
    r.b(Sec.RACE).i(Math.max(ticks, speeds == null ? 1 : 0)).s(STRETCHES[STRETCHES.length - 1]).b(HORSES.length);
    for (int k = 0; k < HORSES.length; k++) {
      r.u(HORSES[k]).b(k % 4).s(START).s(170 + k * 23).i(odds[k]).b(STRETCHES.length);
      for (int w = 0; w < STRETCHES.length; w++) r.s(STRETCHES[w]).b(speeds == null ? 0 : speeds[k][w]);
    }
  }

  /** -126: tickets bought on the ticket screen, counts[k] on horse k. */
  static void buy(Session s, Player p, int[] counts) {
    Msg r = new Msg(-126);
    int total = 0;
    for (int k = 0; k < counts.length && k < HORSES.length; k++) total += Math.max(0, counts[k]);
    String text;
    if (total == 0) {
      text = "Thông tin chưa đầy đủ";
    } else if (p.coin < total * TICKET) {
      text = "Bạn cần " + total * TICKET + " Dina để mua " + total + " vé";
    } else {
      p.coin -= total * TICKET;
      for (int k = 0; k < counts.length && k < HORSES.length; k++) {
        for (int n = 0; n < counts[k]; n++) tickets.add(new int[] {p.id, k});
      }
      text = "Đã mua " + total + " vé. Cuộc đua sau " + secondsToStart() + " giây";
    }
    watchers.add(p.id);
    // STATE first: the odds the ticket screen reads come after it
    Sec.state(r, p);
    ticketScreen(r, p);
    Sec.open(r, 46);
    Sec.message(r, text);
    s.send(r);
  }

  /** The frames a runner takes to the finish, stepping as the client's WalkingSprite does. */
  static int frames(int[] speeds) {
    int x = START, step = 0, f = 0;
    while (x < STRETCHES[STRETCHES.length - 1]) {
      x += speeds[step];
      if (step < STRETCHES.length - 1 && x >= STRETCHES[step]) step++;
      f++;
    }
    return f;
  }

  /** Speeds drawn at random for each stretch, the winner's raised until it finishes first. */
  static int[][] speeds(int winner) {
    int[][] sp = new int[HORSES.length][STRETCHES.length];
    for (int[] row : sp) for (int w = 0; w < row.length; w++) row[w] = 4 + World.rnd(5);
    for (int k = 0; k < sp.length; k++) {
      while (k != winner && frames(sp[k]) <= frames(sp[winner])) {
        for (int w = 0; w < STRETCHES.length; w++) sp[winner][w]++;
      }
    }
    return sp;
  }

  private static void run_() {
    next = 0;
    int winner = World.rnd(HORSES.length);
    int[][] speeds = speeds(winner);
    // the places: horses by the frames they take
    Integer[] order = new Integer[HORSES.length];
    for (int k = 0; k < order.length; k++) order[k] = k;
    final int[] f = new int[HORSES.length];
    for (int k = 0; k < f.length; k++) f[k] = frames(speeds[k]);
    java.util.Arrays.sort(order, new java.util.Comparator<Integer>() {
      public int compare(Integer a, Integer b) {
        return f[a] - f[b];
      }
    });
    Set<Integer> told = new LinkedHashSet<Integer>(watchers);
    for (int[] t : tickets) told.add(t[0]);
    for (int id : told) {
      Player p = World.player(id);
      if (p == null) continue;
      int held = 0, won = 0;
      for (int[] t : tickets) {
        if (t[0] != id) continue;
        held++;
        if (t[1] == winner) won += TICKET * odds[winner];
      }
      p.coin += won;
      String result = held == 0 ? "Bạn không có vé" : won > 0 ? "Bạn thắng " + won + " Dina" : "Vé của bạn không trúng";
      Msg m = new Msg(Sec.NOTICE);
      if (p.place.equals("map:" + TRACK + ":" + p.zone)) {
        // the race view: the runners, the results it shows at the finish, then the balances
        race(m, 0, speeds);
        String[] lines = new String[HORSES.length + 1];
        for (int k = 0; k < 4; k++) lines[k] = (k + 1) + ". " + HORSES[order[k]];
        lines[4] = result;
        lines[5] = "Ngựa " + HORSES[winner] + " trả gấp " + odds[winner];
        lines[6] = "";
        Sec.strings(m, 1, lines);
        Sec.state(m, p);
        Sec.open(m, 47);
        m.b(2);
      } else {
        Sec.state(m, p);
        Sec.message(m, "Ngựa " + HORSES[winner] + " về nhất! " + result);
      }
      World.send(p, m);
    }
    tickets.clear();
    watchers.clear();
    odds = newOdds();
  }
}
