package stub.server;

import java.util.List;

/**
 * Writers of the sections that make up a main-game message (each section is a tag byte and its
 * fields; see the wire table in StandInServer).
 */
final class Sec {
  static final int SELF = 1, STATE = 2, NEW_CHARACTER = 3, ERROR = 4, MESSAGE = 5, CHOICE = 6,
      INPUT = 7, YESNO = 8, SAVE = 9, TALK = 10, MAP = 11, PLOT = 12, CROP = 13, HARVEST = 14,
      CROP_INFO = 15, PLAYERS = 16, PLAYER_MOVE = 17, PLAYER_LEAVE = 18, CHAT = 19, CHAT_OPEN = 20,
      LIST = 21, CELLS = 22, OPEN = 23, GAME = 24, WEDDING = 25, STRINGS = 26, NUMBERS = 27,
      VALUE = 28, TEXT = 29, ACTORS = 30, POND = 31, OBSTACLES = 32;
  static final int NPCS = 36, RACE = 37;
  /** Every server-initiated main-game message uses id -128 (it ends no waiting box). */
  static final int MAP_UPDATE = -128, CHAT_LINE = -128, NOTICE = -128, UPDATE = -128;
  /** Element types of LIST. */
  static final int E_STRING = 1, E_ITEM_VALUE = 2, E_ITEM = 3, E_RANK = 4, E_TEXT = 5,
      E_PLAYER_ENTRY = 6, E_TASK = 7, E_CELL = 8, E_PLAYER = 9, E_RECIPE = 10, E_CRAFT = 11,
      E_ENTRY = 12, E_PRICE = 13, E_TEXTS = 14, E_OSIN = 15, E_CANDIDATE = 16;
  /** Cell classes. */
  static final int C_ITEM = 0, C_SEED = 1, C_FERTILIZER = 2, C_CROP = 3, C_FEED = 4, C_PET = 5;

  private Sec() { }

  static void self(Msg m, Player p) {
    m.b(SELF).i(p.id).u(p.name).s(p.level).b(Social.familyRole(p)).b(p.gender);
    m.s(0).s(0).s(0).s(-1);
    // Player.accountType: the FAM warehouse (screen 44) reads the FAM role under this name
    value(m, 9, Social.familyRole(p));
  }

  static void state(Msg m, Player p) {
    p.regain();
    Clock c = Clock.now();
    m.b(STATE).i(p.money).i(p.gold).i(p.coin).i(p.exp).i(p.expNeeded()).i(p.energy).i(p.energyMax);
    m.b(c.hour).b(c.minute).b(c.weekday).b(Math.min(127, p.unread())).b(c.dayOfSeason + 1).b(c.season);
    m.b(Clock.SEASON_DAYS).b(c.dayOfSeason);
    value(m, 7, c.season);
    value(m, 8, Math.min(4, (p.level - 1) / 5));
  }

  static void message(Msg m, String text, int then) {
    m.b(MESSAGE).u(text).b(then);
  }

  static void message(Msg m, String text) {
    message(m, text, 0);
  }

  static void error(Msg m, String text) {
    m.b(ERROR).u(text);
  }

  /** A popup menu; values[i] answers with -24 (value, text). */
  static void choice(Msg m, String title, int[] values, String[] texts) {
    m.b(CHOICE).u(title).b(values.length);
    for (int k = 0; k < values.length; k++) m.i(values[k]).u(texts[k]);
  }

  static void input(Msg m, int type, String title) {
    m.b(INPUT).b(type).u(title);
  }

  static void yesNo(Msg m, int type, String text) {
    m.b(YESNO).b(type).u(text);
  }

  static void talk(Msg m, String... pages) {
    m.b(TALK).b(pages.length);
    for (String p : pages) m.u(p);
  }

  static void plot(Msg m, Farm.Plot p) {
    int stage = p.stage();
    m.b(p.locked ? 3 : p.tilled ? 1 : 0);
    m.z(p.tilled && !p.watered);
    m.b(p.crop).b(stage < 0 ? 1 : stage);
    m.s(FarmOps.ticks(p.secondsLeft()));
    // fertilized, tended: the client keeps one flag (its "tend" button is the fertilizer)
    m.b(p.rank).z(p.fertilizer > 0).z(false).u(p.crop >= 0 ? Catalog.crop(p.crop).name : "");
  }

  static void plotChanged(Msg m, int index, Farm.Plot p) {
    m.b(PLOT).b(index);
    plot(m, p);
  }

  static void player(Msg m, Player p) {
    m.i(p.id).u(p.name).s(p.x).s(p.y).b(p.dir).b(p.state).s(p.level);
    m.s(0).s(0).s(0).s(-1).u(p.spouseId >= 0 && World.player(p.spouseId) != null ? "♥ " + World.player(p.spouseId).name : "");
  }

  static void players(Msg m, List<Player> list) {
    m.b(PLAYERS).b(Math.min(127, list.size()));
    for (int k = 0; k < list.size() && k < 127; k++) player(m, list.get(k));
  }

  static void chat(Msg m, int channel, int fromId, String name, String text) {
    m.b(CHAT).b(channel).i(fromId).u(name).u(text);
  }

  /** LIST header; the caller writes n elements of the type. */
  static void list(Msg m, int container, int type, int n) {
    m.b(LIST).b(container).b(type).s(n);
  }

  static void cellsHeader(Msg m, int array, int n) {
    m.b(CELLS).b(array).s(n);
  }

  /** One CELL record. */
  static void cell(Msg m, int cls, int kindId, int icon, String title, int level, int rank, int progress,
      int quality, int id, int itemId, int qty, int maxQty, int price, int subType, int stage, int cropId,
      int growTime, int season, int reqLevel, int slot) {
    m.b(cls).b(kindId).s(icon).u(title).b(level).b(rank).i(progress).b(quality).i(id).i(itemId);
    m.i(qty).i(maxQty).i(price).b(subType).b(stage).b(cropId).s(growTime).b(season).s(reqLevel).i(slot);
  }

  /**
   * A cell showing count of an item (slot = its index in the array it belongs to). The client
   * tells items apart by class and kindId: 1 a seed (Seed), 0 equipment (ItemSlot), 2 and 3 items
   * used from the bag (objects for the farm, tools; food), 6 a young fish (FeedEntry), 4 the
   * "Crop" items whose subType says what they are (0 fertilizer, 4 produce and eggs, 9 animal
   * feed, 8 materials; stage 5 the wind soul stone).
   */
  static void itemCell(Msg m, int itemId, int count, int price, int slot) {
    itemCell(m, itemId, count, price, slot, 0, -1);
  }

  /** The same with a unit price and its currency (0 Gold, 1 Dina) in progress and quality, as goods for sale carry. */
  static void itemCell(Msg m, int itemId, int count, int price, int slot, int progress, int quality) {
    itemCell(m, itemId, count, price, slot, progress, quality, null);
  }

  /**
   * The same for an item of the player's bag or warehouse that may have a time limit (until, ms;
   * null none): its title tells the game days left, and once run out its quantity is 0, as the
   * client reads an expired item (no longer worn nor sold; the warehouse and the Osin's screens
   * offer "Gia hạn").
   */
  static void itemCell(Msg m, int itemId, int count, int price, int slot, int progress, int quality, Long until) {
    Catalog.Item it = Catalog.item(itemId);
    if (it == null) {
      emptyCell(m, slot);
      return;
    }
    int level = Math.min(127, count);
    int cls = C_ITEM, sub = 0, stage = 0, crop = -1, grow = 0;
    switch (it.kind) {
      case Catalog.SEED: {
        cls = C_SEED;
        Catalog.Crop c = Catalog.crop(it.crop);
        crop = it.crop;
        grow = c == null ? 0 : Math.min(Short.MAX_VALUE, c.level == 1 ? c.times[2] : c.total());
        break;
      }
      case Catalog.FERTILIZER: cls = C_CROP; sub = 0; break;
      case Catalog.PRODUCE: cls = C_CROP; sub = 4; stage = 4; break;
      case Catalog.FEED: cls = C_CROP; sub = 9; break;
      case Catalog.MATERIAL: cls = C_CROP; sub = 8; stage = itemId == 603 ? 5 : 0; break;
      case Catalog.FISH: cls = C_FEED; break;
      default: break;
    }
    if (count == 0) {
      // a used-up stack of the bag: an empty cell that keeps the class of what it held (kind -1,
      // as the client's own Widget.reset leaves a cell it used up)
      cell(m, cls, -1, -1, "", 0, 1, 0, -1, -1, -1, 0, 0, 0, sub, stage, -1, 0, 4, 0, slot);
      return;
    }
    long left = until == null ? 1 : (until - System.currentTimeMillis()) * Farm.growth();
    String title = until == null ? it.name
        : it.name + (left > 0 ? " (còn " + (left + ItemOps.GAME_DAY - 1) / ItemOps.GAME_DAY + " ngày)" : " (hết hạn)");
    cell(m, cls, kindId(it), icon(it), title, level, 1, progress, quality, itemId, itemId, left > 0 ? count : 0, 999, price, sub, stage,
        crop, grow, 4, 1, slot);
  }

  static void emptyCell(Msg m, int slot) {
    cell(m, C_ITEM, -1, -1, "", 0, 1, 0, -1, -1, -1, 0, 0, 0, 0, 0, -1, 0, 4, 0, slot);
  }

  /** The kind id a client cell carries for an item kind. */
  static int kindId(Catalog.Item it) {
    switch (it.kind) {
      case Catalog.SEED: return 1;
      case Catalog.EQUIP: return 0;
      case Catalog.FOOD: return 3;
      case Catalog.FISH: return 6;
      case Catalog.TOOL: case Catalog.DECOR: case Catalog.ANIMAL: return 2;
      default: return 4;
    }
  }

  /** The icon of an item is its id (the client keeps a cell's item id in its icon index). */
  static int icon(Catalog.Item it) {
    return it.id;
  }

  /**
   * ACTORS: the animals (type 0; type 3 once improved to the top, level 3: its own action sells
   * it) and buildings (type 1; upgradeFlag 1 while the owner has the materials for the next
   * level) of a farm; sent right after its MAP.
   */
  static void actors(Msg m, Player owner) {
    Farm f = owner.farm;
    m.b(ACTORS).b(Math.min(127, f.animals.size() + f.buildings.size()));
    int n = 0;
    for (Farm.Animal a : f.animals) {
      if (n++ == 127) break;
      int left = a.secondsLeft();
      m.i(a.id).b(a.level >= 3 ? 3 : 0).i(a.item - 801).s(a.x).s(a.y).z(a.ready()).b(0).b(a.fed ? 1 : 0).b(0).i(a.item).b(0);
      // the client counts the time left in 15 s ticks
      m.i(a.level).i(3).i((left + 14) / 15);
    }
    for (Farm.Building b : f.buildings) {
      if (n++ == 127) break;
      m.i(b.id).b(1).i(3 + b.item - 401).s(b.x).s(b.y).z(false).b(f.canUpgrade(owner, b) ? 1 : 0).b(0).b(0).i(b.item).b(1);
      m.i(b.level).i(5).i(0);
    }
  }

  /** OBSTACLES: the rocks and stumps of a farm (id, picture frame, x, y, stump); sent after ACTORS. */
  static void obstacles(Msg m, Player owner) {
    m.b(OBSTACLES).b(owner.farm.obstacles.size());
    for (java.util.Map.Entry<Integer, Integer> e : owner.farm.obstacles.entrySet()) {
      m.i(e.getKey()).s(0).s(Farm.obstacleX(e.getKey())).s(Farm.OBSTACLE_Y).z(e.getValue() == 3);
    }
  }

  /** The most places the bag and the warehouse can be opened to (the client's grids show 7 a row). */
  static final int BAG_MAX = 35, STORAGE_MAX = 56;

  /**
   * The bag as cells, into menuItems (4) and ownedItems (5). The bag grid (4) has a cell for each
   * place of the bag, the free ones empty, so it keeps its size when a stack is sold or used up.
   */
  static void bag(Msg m, Player p) {
    value(m, 26, BAG_MAX);
    for (int array : new int[] {4, 5}) {
      // below its largest size the grid ends with one more empty cell, the one that opens a place
      int n = array == 4 ? Math.max(p.bag.size(), p.bagSize) + (p.bagSize < BAG_MAX ? 1 : 0) : p.bag.size();
      cellsHeader(m, array, n);
      int k = 0;
      for (java.util.Map.Entry<Integer, Integer> e : p.bag.entrySet()) {
        Catalog.Item it = Catalog.item(e.getKey());
        itemCell(m, e.getKey(), e.getValue(), it == null ? 0 : it.sell, k++, 0, -1, p.expiry.get(e.getKey()));
      }
      while (k < n) emptyCell(m, k++);
    }
    // NUMBERS 5: the tools the player has, -1 where none: axe, hammer, and feed for icons 10 and 11
    int feed = p.count(Catalog.CHICKEN_FEED) + p.count(Catalog.HAY) + p.count(Catalog.FISH_FEED) > 0 ? 1 : -1;
    numbers(m, 5, java.util.Arrays.asList(p.count(215) > 0 ? 1 : -1, p.count(214) > 0 ? 1 : -1, feed, feed));
  }

  /** CELLS 12: the feeder's cell (FarmGrid.activeItem), the feed last put in or an empty cell. */
  static void feeder(Msg m, Player owner) {
    cellsHeader(m, 12, 1);
    if (owner.farm.feeder < 0) cell(m, C_CROP, 4, -1, "", 0, 1, 0, -1, -1, -1, 0, 0, 0, 9, 0, -1, 0, 4, 0, 0);
    else itemCell(m, owner.farm.feeder, 1, 0, 0);
  }

  /** NUMBERS 1: itemCounts = the item id of each bag cell (the key the warehouse sends back). */
  static void bagKeys(Msg m, Player p) {
    numbers(m, 1, new java.util.ArrayList<Integer>(p.bag.keySet()));
  }

  /** The warehouse grid: a cell for each of its places, the free ones empty. */
  static void storage(Msg m, Player p) {
    value(m, 27, STORAGE_MAX);
    int n = Math.max(p.storage.size(), p.storageSize) + (p.storageSize < STORAGE_MAX ? 1 : 0);
    cellsHeader(m, 2, n);
    int k = 0;
    for (java.util.Map.Entry<Integer, Integer> e : p.storage.entrySet()) {
      Catalog.Item it = Catalog.item(e.getKey());
      itemCell(m, e.getKey(), e.getValue(), it == null ? 0 : it.sell, k++, 0, -1, p.expiry.get(e.getKey()));
    }
    while (k < n) emptyCell(m, k++);
  }

  static void open(Msg m, int code) {
    m.b(OPEN).b(code);
  }

  static void game(Msg m, int type) {
    m.b(GAME).b(type);
  }

  static void strings(Msg m, int target, String... texts) {
    m.b(STRINGS).b(target).b(texts.length);
    for (String t : texts) m.u(t);
  }

  static void numbers(Msg m, int target, List<Integer> values) {
    int n = Math.min(127, values.size());
    m.b(NUMBERS).b(target).b(n);
    for (int k = 0; k < n; k++) m.i(values.get(k));
  }

  /** TEXT: 1 the title of a list screen, 2 the pair screen's title, 3 the owner name. */
  static void text(Msg m, int target, String text) {
    m.b(TEXT).b(target).u(text);
  }

  static void value(Msg m, int target, int v) {
    m.b(VALUE).b(target).i(v);
  }
}
