package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A character and everything it owns. */
final class Player {
  final int id;
  final String name;
  int gender;
  int birthDay;
  int option;

  int level = 1;
  int exp;
  /** Coins (the first currency) and gold (the second). */
  int money = 2000;
  int gold = 1000;
  int coin = 200;
  int energy = 100;
  int energyMax = 100;
  int hp = 0;
  long energyAt = System.currentTimeMillis();

  // where it stands
  int map = 0;
  int zone = 0;
  int x = 204, y = 204, dir = 0, state = 0;
  /** How it goes about (-17): 1 on foot, 2 by bicycle. */
  int mode = 1;
  /** Where it is: "farm:OWNER" or "map:MAP:ZONE"; players at the same place see each other. */
  String place = "";
  /** The farm it looks at: its own, or a friend's while visiting. */
  int visiting = -1;
  int tutorial = 0;

  /** Bag and warehouse: item id -> count, in the order the items came. */
  final Map<Integer, Integer> bag = new LinkedHashMap<Integer, Integer>();
  final Map<Integer, Integer> storage = new LinkedHashMap<Integer, Integer>();
  int bagSize = 24;
  int storageSize = 40;
  int stallSize = 8;
  /** Stall coins: placing goods on the stall takes one. */
  int stallCoins = 5;
  /** Equipment: slot -> item id (-1 empty), with the upgrade level of each slot. */
  final int[] equip = {-1, -1, -1, -1, -1, -1};
  final int[] equipLevel = new int[6];
  /** The soul stones set in the five coloured sockets (screen 23), -1 where none. */
  final int[] sockets = {-1, -1, -1, -1, -1};
  /** Expiry (ms) of timed items in the bag or the warehouse, by item id. */
  final Map<Integer, Long> expiry = new LinkedHashMap<Integer, Long>();

  final Farm farm = new Farm();
  /** The market stall: what is offered to other players. */
  final List<Offer> stall = new ArrayList<Offer>();
  /** Gifts received and not yet taken (item id, count). */
  final List<int[]> gifts = new ArrayList<int[]>();
  /** Quests taken: quest id -> progress. */
  final Map<Integer, Integer> quests = new LinkedHashMap<Integer, Integer>();
  final Set<Integer> questsDone = new LinkedHashSet<Integer>();
  /** Recipes known. */
  final Set<Integer> recipes = new LinkedHashSet<Integer>();
  /** Daily rewards taken: game day -> the Gold it gave (the calendar marks these days). */
  final Map<Integer, Integer> rewards = new LinkedHashMap<Integer, Integer>();

  final Set<Integer> friends = new LinkedHashSet<Integer>();
  final Set<Integer> friendRequests = new LinkedHashSet<Integer>();
  final List<Mail> mail = new ArrayList<Mail>();
  /** Letters sent (from holds the addressee). */
  final List<Mail> sent = new ArrayList<Mail>();
  int familyId = -1;
  int spouseId = -1;
  /** A match-making listing (null when none). */
  String listing;
  int listingAge;
  final Set<Integer> proposals = new LinkedHashSet<Integer>();

  // stats the rankings are computed from
  int harvests;
  int cardWins;
  int crabWins;
  int slideBest;
  int giftsSent;

  Player(int id, String name) {
    this.id = id;
    this.name = name;
  }

  int count(int item) {
    Integer n = bag.get(item);
    return n == null ? 0 : n;
  }

  /**
   * Adds n (may be negative) of an item to the bag; false when there are not enough. A used-up
   * stack keeps its place (count 0) until a new item takes the first such place: the client's bag
   * cells keep their places while a screen that copied them is open.
   */
  boolean give(int item, int n) {
    int have = count(item);
    if (have + n < 0) return false;
    if (n == 0) return true;
    if (!bag.containsKey(item) && bag.containsValue(0)) {
      Map<Integer, Integer> old = new LinkedHashMap<Integer, Integer>(bag);
      bag.clear();
      boolean placed = false;
      for (Map.Entry<Integer, Integer> e : old.entrySet()) {
        if (!placed && e.getValue() == 0) {
          bag.put(item, n);
          placed = true;
        } else {
          bag.put(e.getKey(), e.getValue());
        }
      }
      return true;
    }
    bag.put(item, have + n);
    return true;
  }

  /** Whether a stack of a new item finds no place in the bag. */
  boolean bagFull(int item) {
    return !bag.containsKey(item) && !bag.containsValue(0) && bag.size() >= bagSize;
  }

  /** The n-th item id of the bag (in bag order), or -1. */
  int bagItem(int index) {
    int k = 0;
    for (Integer id : bag.keySet()) {
      if (k++ == index) return id;
    }
    return -1;
  }

  int storageItem(int index) {
    int k = 0;
    for (Integer id : storage.keySet()) {
      if (k++ == index) return id;
    }
    return -1;
  }

  /** Exp needed to reach the next level. */
  int expNeeded() { return level * 100; }

  /** Adds exp; returns true on a level up. */
  boolean addExp(int n) {
    exp += n;
    boolean up = false;
    while (exp >= expNeeded()) {
      exp -= expNeeded();
      level++;
      energyMax += 10;
      energy = energyMax;
      up = true;
    }
    return up;
  }

  /** Regains one energy point per minute. */
  void regain() {
    long now = System.currentTimeMillis();
    int points = (int) ((now - energyAt) / 60000);
    if (points > 0) {
      energy = Math.min(energyMax, energy + points);
      energyAt += points * 60000L;
    }
    if (energy >= energyMax) energyAt = now;
  }

  /** Spends energy; false when there is not enough. */
  boolean spend(int e) {
    regain();
    if (energy < e) return false;
    energy -= e;
    return true;
  }

  int unread() {
    int n = 0;
    for (Mail m : mail) if (!m.read) n++;
    return n;
  }

  /** One offer of the market stall. */
  static final class Offer {
    final int item;
    int count;
    final int price;

    Offer(int item, int count, int price) {
      this.item = item;
      this.count = count;
      this.price = price;
    }
  }

  /** A letter or a notice in the mailbox. */
  static final class Mail {
    private static int nextId = 1;
    final int id = nextId++;
    final int fromId;
    final String from;
    final String text;
    /** 0 a letter, 1 a friend request, 2 a gift, 3 a system notice. */
    final int kind;
    final long time = System.currentTimeMillis();
    boolean read;
    int item = -1, count;

    Mail(int fromId, String from, int kind, String text) {
      this.fromId = fromId;
      this.from = from;
      this.kind = kind;
      this.text = text;
    }
  }
}
