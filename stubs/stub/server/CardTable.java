package stub.server;

import java.util.List;

/**
 * The card game of one room: deals 13 cards to each seat, keeps the turn, checks each play against
 * the last one with the rules of Cards, and settles the money when a hand is empty. Simple
 * opponents fill the table when fewer than two players sit at it.
 */
final class CardTable {
  private final Room room;
  boolean playing;
  private int turn = -1;
  private byte[] last;
  private int lastSeat = -1;
  /** The card the first play of the game must hold (the lowest card dealt), or -1. */
  private int must = -1;
  private int plays;
  private int games;
  private int winner = -1;
  /** Changes whenever the turn moves, so that a stale timer does nothing. */
  private int token;
  private boolean dealPending;

  CardTable(Room room) {
    this.room = room;
  }

  void reset() {
    playing = false;
    games = 0;
    winner = -1;
    token++;
  }

  /** Someone sat down: start a game soon when none is running. */
  void seated() {
    if (playing || dealPending) return;
    dealPending = true;
    final int t = ++token;
    World.later(3000, new Runnable() {
      public void run() {
        dealPending = false;
        if (t == token && !playing) deal();
      }
    });
  }

  private void deal() {
    if (room.humans() == 0) return;
    if (room.occupied() < 2) room.seatBot();
    List<Byte> deck = Cards.deck();
    int lowest = 99, lowSeat = -1;
    int d = 0;
    for (int k = 0; k < room.seats.length; k++) {
      Room.Seat s = room.seats[k];
      if (s == null) continue;
      s.hand.clear();
      s.passed = false;
      s.games++;
      for (int c = 0; c < 13; c++) {
        byte card = deck.get(d++);
        s.hand.add(card);
        if (card < lowest) { lowest = card; lowSeat = k; }
      }
    }
    playing = true;
    plays = 0;
    last = null;
    lastSeat = -1;
    if (games == 0 || winner < 0 || room.seats[winner] == null) {
      turn = lowSeat;
      must = lowest;
    } else {
      turn = winner;
      must = -1;
    }
    games++;
    int firstId = room.seats[turn].id;
    for (Room.Seat s : room.seats) {
      if (s == null || s.bot()) continue;
      java.util.Collections.sort(s.hand);
      Msg m = new Msg(9).b(Room.TURN_SECONDS);
      for (Byte c : s.hand) m.b(c);
      m.i(firstId);
      s.session.send(m);
    }
    // the first 17 of a game starts the table on the clients (no money moves at the deal)
    room.toAll(new Msg(17).i(firstId).b(13).i(0).i(room.seats[turn].money()));
    armTurn();
  }

  /** Starts the timer of the seat whose turn it is: a simple opponent plays, a player times out. */
  private void armTurn() {
    final int t = ++token;
    Room.Seat s = room.seats[turn];
    long wait = s.bot() ? 1500 : (Room.TURN_SECONDS + 5) * 1000L;
    World.later(wait, new Runnable() {
      public void run() {
        if (t != token || !playing) return;
        Room.Seat seat = room.seats[turn];
        if (seat == null) return;
        if (seat.bot()) {
          byte[] c = Cards.choose(seat.hand, last, plays == 0 ? must : -1);
          if (c == null) pass(turn); else play(turn, c);
        } else {
          timeout(turn);
        }
      }
    });
  }

  /** A play by seat k; false (and nothing changes) when it breaks a rule. */
  boolean play(int k, byte[] cardsPlayed) {
    if (!playing || k != turn) return false;
    Room.Seat s = room.seats[k];
    for (byte c : cardsPlayed) if (!s.hand.contains(c)) return false;
    int type = Cards.comboType(cardsPlayed);
    if (type < 0) return false;
    if (plays == 0 && must >= 0) {
      boolean has = false;
      for (byte c : cardsPlayed) if (c == must) has = true;
      if (!has) return false;
    }
    if (last != null && !Cards.beats(cardsPlayed, type, last, Cards.comboType(last))) return false;
    for (byte c : cardsPlayed) s.hand.remove(Byte.valueOf(c));
    last = cardsPlayed.clone();
    lastSeat = k;
    plays++;
    if (s.hand.isEmpty()) {
      room.toAll(new Msg(15).i(s.id).bytes(cardsPlayed).i(s.id).b(0));
      finish(k, false);
      return true;
    }
    int next = nextSeat(k);
    if (next < 0) next = k;
    turn = next;
    room.toAll(new Msg(15).i(s.id).bytes(cardsPlayed).i(room.seats[next].id).b(s.hand.size()));
    if (next == k) newRound();
    armTurn();
    return true;
  }

  /** Seat k passes; when everyone else has passed, the last player to play leads a new round. */
  boolean pass(int k) {
    if (!playing || k != turn || last == null) return false;
    Room.Seat s = room.seats[k];
    s.passed = true;
    int next = nextSeat(k);
    boolean fresh = next < 0 || next == lastSeat;
    if (fresh) {
      next = room.seats[lastSeat] != null && !room.seats[lastSeat].hand.isEmpty() ? lastSeat : nextSeat(lastSeat);
      if (next < 0) next = k;
      newRound();
    }
    turn = next;
    room.toAll(new Msg(19).i(s.id).i(room.seats[next].id).z(fresh));
    armTurn();
    return true;
  }

  private void newRound() {
    last = null;
    lastSeat = -1;
    for (Room.Seat s : room.seats) if (s != null) s.passed = false;
  }

  /** The turn ran out: a leader plays its lowest card, anybody else passes. */
  void timeout(int k) {
    if (!playing || k != turn) return;
    Room.Seat s = room.seats[k];
    if (last == null) {
      int low = plays == 0 && must >= 0 ? must : 99;
      if (low == 99) for (Byte c : s.hand) if (c < low) low = c;
      play(k, new byte[] {(byte) low});
    } else {
      pass(k);
    }
  }

  /** The next seat after k that still holds cards and has not passed, or -1. */
  private int nextSeat(int k) {
    int n = room.seats.length;
    for (int d = 1; d < n; d++) {
      int j = (k + d) % n;
      Room.Seat s = room.seats[j];
      if (s != null && !s.hand.isEmpty() && !s.passed) return j;
    }
    return -1;
  }

  /** The player asks for an instant win at the deal; granted only when the hand holds one. */
  boolean instantWin(int k) {
    if (!playing || plays > 0) return false;
    Room.Seat s = room.seats[k];
    byte[] h = new byte[s.hand.size()];
    for (int j = 0; j < h.length; j++) h[j] = s.hand.get(j);
    if (h.length != 13 || !Cards.instantWin(h, s.games == 1)) return false;
    room.toAll(new Msg(18).i(s.id));
    finish(k, true);
    return true;
  }

  /**
   * Seat w emptied its hand (or won at the deal): every other seat pays the bet, twice when it
   * never played a card (or on an instant win); 17 carries each change, 16 ends the game.
   */
  private void finish(int w, boolean instant) {
    playing = false;
    token++;
    winner = w;
    Room.Seat ws = room.seats[w];
    int won = 0;
    for (int k = 0; k < room.seats.length; k++) {
      Room.Seat s = room.seats[k];
      if (s == null || k == w || s.hand.isEmpty()) continue; // not dealt in: sat down during the game
      int times = instant || s.hand.size() == 13 ? 2 : 1;
      int paid = -s.addMoney(-room.bet * times);
      won += paid;
      room.toAll(new Msg(17).i(s.id).b(s.hand.size()).i(-paid).i(s.money()));
    }
    ws.addMoney(won);
    room.toAll(new Msg(17).i(ws.id).b(0).i(won).i(ws.money()));
    if (!ws.bot()) ws.session.player().cardWins++;
    for (Room.Seat s : room.seats) if (s != null && !s.bot()) Handlers.moneyChanged(s.session.player());
    if (instant) {
      room.toAll(new Msg(16));
    } else {
      room.toAll(new Msg(16).i(ws.id).bytes(new byte[0]).u(ws.name + " thắng, được " + won));
    }
    final int t = token;
    World.later(8000, new Runnable() {
      public void run() {
        if (t == token && !playing && room.humans() > 0) deal();
      }
    });
  }

  /** Seat k leaves: during a game it loses and pays the bet to each other seat. */
  void leaving(int k) {
    if (!playing) return;
    Room.Seat s = room.seats[k];
    int left = 0;
    for (Room.Seat o : room.seats) if (o != null && o != s) left++;
    for (Room.Seat o : room.seats) {
      if (o == null || o == s || o.hand.isEmpty()) continue;
      int paid = -s.addMoney(-room.bet);
      o.addMoney(paid);
      toRest(s, new Msg(17).i(o.id).b(o.hand.size()).i(paid).i(o.money()));
      if (!o.bot()) Handlers.moneyChanged(o.session.player());
    }
    if (!s.bot()) Handlers.moneyChanged(s.session.player());
    playing = false;
    token++;
    if (left > 0) toRest(s, new Msg(16));
    s.hand.clear();
    final int t = token;
    World.later(8000, new Runnable() {
      public void run() {
        if (t == token && !playing && room.humans() > 0) deal();
      }
    });
  }

  private void toRest(Room.Seat not, Msg m) {
    for (Room.Seat o : room.seats) if (o != null && o != not && !o.bot()) o.session.send(m);
  }
}
