package stub.server;

import java.util.ArrayList;
import java.util.List;

/**
 * A game-centre room: seats for players and simple opponents, and the game played there
 * (1 the card game, 2 the crab trap, 3 the sliding board).
 */
final class Room {
  static final int CARDS = 1, CRAB = 2, SLIDE = 3;
  static final int TURN_SECONDS = 20;
  static final List<Room> rooms = new ArrayList<Room>();
  private static int nextNo = 1;
  private static int nextBotId = 900001;
  private static final String[] BOT_NAMES = {"Bác Ba", "Cô Tư", "Chú Năm", "Anh Sáu"};

  final int no;
  final int type;
  final int bet;
  final Seat[] seats;
  CardTable cards;
  CrabGame crab;
  SlideGame slide;

  /** A seat: a connected player, or a simple opponent (session null). */
  static final class Seat {
    final Session session;
    final int id;
    final String name;
    private int botMoney;
    final List<Byte> hand = new ArrayList<Byte>();
    boolean passed;
    /** Games dealt to this seat since it sat down. */
    int games;

    Seat(Session s) {
      session = s;
      id = s.player().id;
      name = s.player().name;
    }

    Seat(String botName) {
      session = null;
      id = nextBotId++;
      name = botName;
      botMoney = 50000;
    }

    boolean bot() { return session == null; }

    int money() { return bot() ? botMoney : session.player().gold; }

    /** Adds d (may be negative, never below zero); returns the change actually made. */
    int addMoney(int d) {
      if (money() + d < 0) d = -money();
      if (bot()) botMoney += d; else session.player().gold += d;
      return d;
    }

    int level() { return bot() ? 5 : session.player().level; }

    int look() { return bot() ? 0 : session.player().gender; }
  }

  Room(int type, int bet, int nSeats) {
    this.no = nextNo++;
    this.type = type;
    this.bet = bet;
    this.seats = new Seat[nSeats];
    if (type == CARDS) cards = new CardTable(this);
    if (type == CRAB) crab = new CrabGame(this);
    if (type == SLIDE) slide = new SlideGame(this);
    rooms.add(this);
  }

  static {
    int[] bets = {100, 100, 500, 500, 1000, 5000};
    for (int b : bets) new Room(CARDS, b, 4);
  }

  static Room byNo(int no) {
    for (Room r : rooms) if (r.no == no) return r;
    return null;
  }

  static List<Room> ofType(int type) {
    List<Room> r = new ArrayList<Room>();
    for (Room room : rooms) if (room.type == type) r.add(room);
    return r;
  }

  int humans() {
    int n = 0;
    for (Seat s : seats) if (s != null && !s.bot()) n++;
    return n;
  }

  int occupied() {
    int n = 0;
    for (Seat s : seats) if (s != null) n++;
    return n;
  }

  boolean full() { return occupied() == seats.length; }

  int seatOf(Session s) {
    for (int k = 0; k < seats.length; k++) if (seats[k] != null && seats[k].session == s) return k;
    return -1;
  }

  int seatOfId(int id) {
    for (int k = 0; k < seats.length; k++) if (seats[k] != null && seats[k].id == id) return k;
    return -1;
  }

  /** The player record of the game-centre messages 5 and 13. */
  static void writeSeat(Msg m, Seat s) {
    m.i(s.id).u(s.name).u("");
    m.i(s.money()).i(s.level()).b(s.look()).b(-1).b(-1);
  }

  /**
   * Message 5: the number the screen shows (the card table's bet, the crab trap's stone price),
   * then one record per seat (-1 for an empty one).
   */
  Msg snapshot() {
    Msg m = new Msg(5).i(crab != null ? CrabGame.STONE_PRICE : bet);
    for (Seat s : seats) {
      if (s == null) m.i(-1); else writeSeat(m, s);
    }
    return m;
  }

  void toAll(Msg m) {
    for (Seat s : seats) if (s != null && !s.bot()) s.session.send(m);
  }

  void toOthers(Session not, Msg m) {
    for (Seat s : seats) if (s != null && !s.bot() && s.session != not) s.session.send(m);
  }

  /** Seats the player (who must not sit elsewhere) and answers with 5; the others get 13. */
  boolean join(Session s) {
    if (s.room != null) s.room.leave(s);
    int free = -1;
    for (int k = 0; k < seats.length && free < 0; k++) if (seats[k] == null) free = k;
    if (free < 0) {
      // a simple opponent gives its seat to a player
      for (int k = 0; k < seats.length && free < 0; k++) if (seats[k].bot() && !(cards != null && cards.playing)) free = k;
      if (free < 0) return false;
      toAll(new Msg(6).i(seats[free].id));
    }
    seats[free] = new Seat(s);
    s.room = this;
    Handlers.enteringRoom(s, type);
    s.send(snapshot());
    Msg m = new Msg(13).b(free);
    writeSeat(m, seats[free]);
    toOthers(s, m);
    if (cards != null) cards.seated();
    return true;
  }

  void leave(Session s) {
    int k = seatOf(s);
    if (k < 0) return;
    if (cards != null) cards.leaving(k);
    seats[k] = null;
    s.room = null;
    toAll(new Msg(6).i(s.player().id));
    if (humans() == 0) {
      // nobody is left to play against the simple opponents
      for (int j = 0; j < seats.length; j++) seats[j] = null;
      if (cards != null) cards.reset();
      if (type != CARDS) rooms.remove(this);
    }
  }

  void chat(Session s, String text) {
    toOthers(s, new Msg(11).i(s.player().id).u(text));
  }

  /** Message 22: a money change shown over a seat. */
  void notice(Seat s, int amount, String label) {
    toAll(new Msg(22).i(s.id).i(amount).u(label));
  }

  /** Seats a simple opponent in the first free seat. */
  Seat seatBot() {
    for (int k = 0; k < seats.length; k++) {
      if (seats[k] == null) {
        Seat b = new Seat(BOT_NAMES[k % BOT_NAMES.length]);
        seats[k] = b;
        Msg m = new Msg(13).b(k);
        writeSeat(m, b);
        toAll(m);
        return b;
      }
    }
    return null;
  }

  /** A one-seat room of its own for the crab trap or the sliding board. */
  static Room solo(Session s, int type) {
    Room r = new Room(type, 0, 1);
    r.join(s);
    return r;
  }
}
