package stub.server;

import java.util.ArrayList;
import java.util.List;

/** A farm: plots with crops that grow on a timer, animals, buildings, a pond and a helper. */
final class Farm {
  /** The farm map has 24 plots (a row of twelve, two rows of six); the first 12 are open, expansion opens 6 more. */
  static final int START_PLOTS = 12, MAX_PLOTS = 24;
  static final int EXPAND_PRICE = 1000;

  /** One plot of land. */
  static final class Plot {
    boolean tilled;
    boolean watered;
    /** Crop id, -1 when empty. */
    int crop = -1;
    /** When the crop was sown (ms), and growth time saved by fertilizer and water. */
    long sown;
    long boost;
    int fertilizer;
    /** Not yet opened by an expansion of the farm. */
    boolean locked;
    int rank = 1;
    /** Harvests left on a tree. */
    int bears;

    /** The sowing time of the crop last announced ripe (FarmOps.announceRipe). */
    long announced = -1;

    /** Seconds since sowing, with the time fertilizer and water saved. */
    long elapsed() {
      return (System.currentTimeMillis() - sown + boost) * growth() / 1000;
    }

    boolean ripe() {
      if (crop < 0) return false;
      Catalog.Crop c = Catalog.crop(crop);
      return elapsed() >= (c.level == 1 ? c.times[2] : c.total());
    }

    /**
     * The stage as the client counts it: 1 young (sprout and young), 2 growing, 3 ripening (trees),
     * 4 ripe.
     */
    int stage() {
      if (crop < 0) return -1;
      Catalog.Crop c = Catalog.crop(crop);
      if (ripe()) return 4;
      if (c.level == 1) return 3;
      return elapsed() < c.times[0] + c.times[1] ? 1 : 2;
    }

    /** Seconds left in the current client stage (0 when ripe or empty). */
    int secondsLeft() {
      if (crop < 0 || ripe()) return 0;
      Catalog.Crop c = Catalog.crop(crop);
      long end = stage() == 1 ? c.times[0] + c.times[1] : c.level == 1 ? c.times[2] : c.total();
      return (int) Math.max(1, end - elapsed());
    }

    /** Seconds until ripe. */
    int secondsToRipe() {
      if (crop < 0) return 0;
      Catalog.Crop c = Catalog.crop(crop);
      return (int) Math.max(0, (c.level == 1 ? c.times[2] : c.total()) - elapsed());
    }

    void clear() {
      crop = -1;
      watered = false;
      fertilizer = 0;
      boost = 0;
      rank = 1;
      tilled = false;
    }
  }

  /** An animal or a fish in the pond. */
  static final class Animal {
    private static int nextId = 1;
    final int id = nextId++;
    final int item;
    long fedAt;
    long bornAt = System.currentTimeMillis();
    boolean fed;
    /** Improved up to 3: more product each time. */
    int level = 1;
    int x = 80 + World.rnd(240), y = 80 + World.rnd(160);

    Animal(int item) {
      this.item = item;
    }

    /** Ready to give its product: fed at least five minutes ago. */
    boolean ready() {
      return fed && (System.currentTimeMillis() - fedAt) * growth() >= 5 * 60000L;
    }

    /** Seconds until the product is ready, rounded up (0 when ready or hungry). */
    int secondsLeft() {
      return fed ? (int) Math.max(0, (fedAt + 5 * 60000L / growth() - System.currentTimeMillis() + 999) / 1000) : 0;
    }
  }

  /** A building or decoration placed on the farm. */
  static final class Building {
    private static int nextId = 10001;
    final int id = nextId++;
    final int item;
    int level = 1;
    int x, y;

    Building(int item, int x, int y) {
      this.item = item;
      this.x = x;
      this.y = y;
    }
  }

  /**
   * How many times faster crops grow and animals give their product: the setting stub.growth,
   * read each time (default 1), lets tests see a harvest without waiting.
   */
  static long growth() {
    return Long.getLong("stub.growth", 1L);
  }

  final List<Plot> plots = new ArrayList<Plot>();
  final List<Animal> animals = new ArrayList<Animal>();
  final List<Animal> fish = new ArrayList<Animal>();
  final List<Building> buildings = new ArrayList<Building>();
  /** The hired helper: name (null when none) and up to three chores (-1 unused). */
  String helper;
  final byte[] chores = {-1, -1, -1};
  long helperUntil;
  /** Which of the agency's two Osin was hired (FarmOps.OSIN_NAMES): how many chores it takes. */
  int helperKind;
  /** The helper's bag: item id -> count. */
  final java.util.Map<Integer, Integer> helperBag = new java.util.LinkedHashMap<Integer, Integer>();
  int helperSize = 4;
  /** The feed last put in the feeder by the pond (NPC 215), -1 none: CELLS 12, the feeder's cell. */
  int feeder = -1;
  /** Who helped on this farm today (player ids), and help given by its owner. */
  final List<Integer> helpers = new ArrayList<Integer>();

  /**
   * Rocks (2) and stumps (3) lying on the farm, by object id, that a hammer or an axe clears. They
   * lie in a row below the plots, six tiles apart: object k at column 6k + 4 of row 18.
   */
  final java.util.Map<Integer, Integer> obstacles = new java.util.LinkedHashMap<Integer, Integer>();

  static int obstacleX(int id) {
    return (6 * id + 4) * 24 + 12;
  }

  static final int OBSTACLE_Y = 19 * 24;

  Farm() {
    for (int k = 0; k < MAX_PLOTS; k++) {
      Plot p = new Plot();
      p.locked = k >= START_PLOTS;
      plots.add(p);
    }
    obstacles.put(1, 2);
    obstacles.put(2, 3);
    obstacles.put(3, 2);
  }

  int open() {
    int n = 0;
    for (Plot p : plots) if (!p.locked) n++;
    return n;
  }

  Plot plot(int k) {
    return k >= 0 && k < plots.size() ? plots.get(k) : null;
  }

  Animal animal(int id) {
    for (Animal a : animals) if (a.id == id) return a;
    for (Animal a : fish) if (a.id == id) return a;
    return null;
  }

  /** Gỗ and Đá, level times two of each, upgrade a building to its next level. */
  static final int WOOD = 601, STONE = 602;

  boolean canUpgrade(Player owner, Building b) {
    return owner.count(WOOD) >= 2 * b.level && owner.count(STONE) >= 2 * b.level;
  }

  Building building(int id) {
    for (Building b : buildings) if (b.id == id) return b;
    return null;
  }

  /** The helper's chores, done on the owner's behalf (water, harvest, feed). */
  void helperWork(Player owner) {
    if (helper == null) return;
    if (System.currentTimeMillis() > helperUntil) {
      helper = null;
      return;
    }
    for (byte c : chores) {
      // chores by the client's list (FarmOps.CHORES): 0 water, 3 harvest, 5 feed the chickens
      if (c == 0) for (Plot p : plots) if (p.crop >= 0 && !p.watered) { p.watered = true; p.boost += 30000; }
      if (c == 3) {
        for (Plot p : plots) {
          if (p.crop >= 0 && p.stage() == 4) Handlers.harvest(owner, p);
        }
      }
      if (c == 5) for (Animal a : animals) if (!a.fed && owner.give(feedFor(a.item), -1)) { a.fed = true; a.fedAt = System.currentTimeMillis(); }
    }
  }

  static int feedFor(int animalItem) {
    if (animalItem == 801) return Catalog.CHICKEN_FEED;
    if (animalItem == 804) return Catalog.FISH_FEED;
    return Catalog.HAY;
  }
}
