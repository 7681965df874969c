package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** All the stand-in's state, in memory. Every request and every timer runs under LOCK. */
final class World {
  static final Object LOCK = new Object();
  static boolean verbose;
  static final Random RND = new Random();

  /** Accounts by lower-case name. */
  static final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
  /** Characters by id. */
  static final Map<Integer, Player> players = new LinkedHashMap<Integer, Player>();
  static final List<Session> sessions = new ArrayList<Session>();
  static int nextPlayerId = 1001;

  private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

  private World() { }

  /** Runs task after ms milliseconds, under the lock. */
  static void later(long ms, final Runnable task) {
    timer.schedule(new Runnable() {
      public void run() {
        synchronized (LOCK) {
          try {
            task.run();
          } catch (RuntimeException e) {
            e.printStackTrace();
          }
        }
      }
    }, ms, TimeUnit.MILLISECONDS);
  }

  /** Runs task every ms milliseconds, under the lock. */
  static void every(long ms, final Runnable task) {
    timer.scheduleAtFixedRate(new Runnable() {
      public void run() {
        synchronized (LOCK) {
          try {
            task.run();
          } catch (RuntimeException e) {
            e.printStackTrace();
          }
        }
      }
    }, ms, ms, TimeUnit.MILLISECONDS);
  }

  static int rnd(int n) { return RND.nextInt(n); }

  static Account account(String name) {
    return name == null ? null : accounts.get(name.trim().toLowerCase());
  }

  static Player player(int id) { return players.get(id); }

  static Player playerByName(String name) {
    for (Player p : players.values()) {
      if (p.name.equalsIgnoreCase(name)) return p;
    }
    return null;
  }

  /** The session the player is logged in with, or null when offline. */
  static Session sessionOf(Player p) {
    if (p == null) return null;
    for (Session s : sessions) {
      if (s.player() == p && !s.closed) return s;
    }
    return null;
  }

  static boolean online(Player p) { return sessionOf(p) != null; }

  static List<Session> inGame() {
    List<Session> r = new ArrayList<Session>();
    for (Session s : sessions) {
      if (s.player() != null && !s.closed) r.add(s);
    }
    return r;
  }

  static void send(Player p, Msg m) {
    Session s = sessionOf(p);
    if (s != null) s.send(m);
  }

  static void connected(Session s) {
    sessions.add(s);
  }

  static void disconnected(Session s) {
    if (s.room != null) s.room.leave(s);
    sessions.remove(s);
    Player p = s.player();
    if (p != null && !online(p)) Handlers.leftWorld(p);
  }
}
