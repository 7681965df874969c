package stub.server;

import java.util.ArrayList;
import java.util.List;

/** The horse race: tickets on a horse, a race every two minutes, four times the stake back. */
final class Race {
  static final String[] HORSES = {"Xích Thố", "Bạch Long", "Hắc Phong", "Hoàng Kim", "Thanh Vân"};
  static final int TICKET = 100;
  static final long EVERY = 2 * 60000L;

  /** Tickets of the coming race: {player id, horse}. */
  private static final List<int[]> tickets = new ArrayList<int[]>();
  private static long next = System.currentTimeMillis() + EVERY;
  private static int lastWinner = -1;

  static {
    World.every(EVERY, new Runnable() {
      public void run() {
        run_();
      }
    });
  }

  private Race() { }

  static int secondsToStart() {
    return (int) Math.max(0, (next - System.currentTimeMillis()) / 1000);
  }

  /** The ticket menu: a choice of horses, answered with -24 (value = horse). */
  static void tickets(Session s, Player p, Msg r) {
    int[] values = new int[HORSES.length];
    String[] texts = new String[HORSES.length];
    for (int k = 0; k < HORSES.length; k++) {
      int n = 0;
      for (int[] t : tickets) if (t[1] == k) n++;
      values[k] = k;
      texts[k] = HORSES[k] + " (" + n + " vé)";
    }
    Sec.strings(r, 2, HORSES);
    Sec.message(r, "Vé " + TICKET + " xu, thắng được gấp 4. Cuộc đua sau " + secondsToStart() + " giây"
        + (lastWinner >= 0 ? ". Lần trước " + HORSES[lastWinner] + " thắng" : ""));
    Sec.choice(r, "Đua ngựa", values, texts);
    s.choice = Handlers.CH_RACE;
  }

  static void bet(Session s, Player p, int horse) {
    Msg r = new Msg(-24);
    if (horse < 0 || horse >= HORSES.length) {
      Sec.message(r, "Không có ngựa này");
    } else if (p.money < TICKET) {
      Sec.message(r, "Bạn không đủ tiền mua vé");
    } else {
      p.money -= TICKET;
      tickets.add(new int[] {p.id, horse});
      Sec.state(r, p);
      Sec.message(r, "Đã mua vé ngựa " + HORSES[horse] + ". Cuộc đua sau " + secondsToStart() + " giây");
    }
    s.send(r);
  }

  /** -126: tickets bought on the ticket screen, counts[k] on horse k. */
  static void buy(Session s, Player p, int[] counts) {
    Msg r = new Msg(-126);
    int total = 0;
    for (int k = 0; k < counts.length && k < HORSES.length; k++) total += Math.max(0, counts[k]);
    if (total == 0) {
      Sec.message(r, "Thông tin chưa đầy đủ");
    } else if (p.money < total * TICKET) {
      Sec.message(r, "Bạn cần " + total * TICKET + " xu để mua " + total + " vé");
    } else {
      p.money -= total * TICKET;
      for (int k = 0; k < counts.length && k < HORSES.length; k++) {
        for (int n = 0; n < counts[k]; n++) tickets.add(new int[] {p.id, k});
      }
      Sec.state(r, p);
      Sec.message(r, "Đã mua " + total + " vé. Cuộc đua sau " + secondsToStart() + " giây");
    }
    s.send(r);
  }

  private static void run_() {
    next = System.currentTimeMillis() + EVERY;
    if (tickets.isEmpty()) return;
    int winner = World.rnd(HORSES.length);
    lastWinner = winner;
    List<int[]> held = new ArrayList<int[]>(tickets);
    tickets.clear();
    java.util.Map<Integer, Integer> won = new java.util.LinkedHashMap<Integer, Integer>();
    for (int[] t : held) {
      Integer w = won.get(t[0]);
      won.put(t[0], (w == null ? 0 : w) + (t[1] == winner ? TICKET * 4 : 0));
    }
    for (java.util.Map.Entry<Integer, Integer> e : won.entrySet()) {
      Player p = World.player(e.getKey());
      if (p == null) continue;
      p.money += e.getValue();
      Msg m = new Msg(Sec.NOTICE);
      Sec.state(m, p);
      Sec.message(m, "Ngựa " + HORSES[winner] + " về nhất! " + (e.getValue() > 0 ? "Bạn thắng " + e.getValue() + " xu" : "Vé của bạn không trúng"));
      World.send(p, m);
    }
  }
}
