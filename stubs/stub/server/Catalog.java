package stub.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/** The stand-in's fixed game data: items and their prices, crops, shops, recipes, quests. */
final class Catalog {
  static final int SEED = 0, PRODUCE = 1, FERTILIZER = 2, TOOL = 3, FOOD = 4, DECOR = 5,
      EQUIP = 6, MATERIAL = 7, FEED = 8, ANIMAL = 9, FISH = 10;
  /**
   * Items whose ids the client's lists pick by icon (icon = id): eggs are icons 111..119 (the
   * incubator's list), animal feed 63, 64, 65 (the feeder's list, NPC 215).
   */
  static final int EGG = 111, CHICKEN_FEED = 63, HAY = 64, FISH_FEED = 65;

  /** One kind of item. */
  static final class Item {
    final int id;
    final String name;
    final int kind;
    /** Shop price (coins) and what a shop pays back. */
    final int price, sell;
    /** Seeds: the crop; produce and food: energy restored; equipment: slot; animals: product. */
    int crop = -1, energy, slot = -1, product = -1;
    String text = "";

    Item(int id, String name, int kind, int price, int sell) {
      this.id = id;
      this.name = name;
      this.kind = kind;
      this.price = price;
      this.sell = sell;
    }
  }

  /** A crop: seconds of each growth stage (0 sprout, 1 young, 2 grown), harvest, exp. */
  static final class Crop {
    final int id;
    final String name;
    final int[] times;
    final int produce;
    final int yield;
    final int exp;
    /** 1 = a tree (starts grown and bears again after harvest). */
    final int level;

    Crop(int id, String name, int[] times, int produce, int yield, int exp, int level) {
      this.id = id;
      this.name = name;
      this.times = times;
      this.produce = produce;
      this.yield = yield;
      this.exp = exp;
      this.level = level;
    }

    int total() { return times[0] + times[1] + times[2]; }
  }

  static final class Recipe {
    final int id;
    final String name;
    final int[] needs; // item, count, item, count ...
    final int result;
    final int energy;

    Recipe(int id, String name, int[] needs, int result, int energy) {
      this.id = id;
      this.name = name;
      this.needs = needs;
      this.result = result;
      this.energy = energy;
    }
  }

  static final class Quest {
    final int id;
    final String title;
    final int item, count, money, exp;

    Quest(int id, String title, int item, int count, int money, int exp) {
      this.id = id;
      this.title = title;
      this.item = item;
      this.count = count;
      this.money = money;
      this.exp = exp;
    }
  }

  static final Map<Integer, Item> items = new LinkedHashMap<Integer, Item>();
  static final Map<Integer, Crop> crops = new LinkedHashMap<Integer, Crop>();
  static final Map<Integer, int[]> shops = new LinkedHashMap<Integer, int[]>();
  static final Map<Integer, String> shopNames = new LinkedHashMap<Integer, String>();
  static final List<Recipe> recipes = new ArrayList<Recipe>();
  static final List<Quest> quests = new ArrayList<Quest>();

  private Catalog() { }

  private static Item add(int id, String name, int kind, int price, int sell) {
    Item it = new Item(id, name, kind, price, sell);
    items.put(id, it);
    return it;
  }

  static Item item(int id) { return items.get(id); }

  static Crop crop(int id) { return crops.get(id); }

  static String name(int id) {
    Item it = items.get(id);
    return it == null ? "?" : it.name;
  }

  static {
    String[] cropNames = {"Cà rốt", "Cà chua", "Bắp cải", "Ngô", "Khoai tây", "Dâu tây", "Bí ngô", "Dưa hấu", "Lúa", "Hoa hồng"};
    int[][] cropTimes = {{60, 60, 60}, {90, 90, 120}, {120, 120, 120}, {120, 180, 180}, {180, 180, 240},
      {240, 240, 240}, {300, 300, 300}, {300, 420, 480}, {600, 600, 600}, {900, 900, 900}};
    for (int c = 0; c < cropNames.length; c++) {
      int seed = 1 + c, produce = 101 + c;
      int seedPrice = 10 + c * 10;
      Item s = add(seed, "Hạt giống " + cropNames[c], SEED, seedPrice, seedPrice / 2);
      s.crop = c;
      Item p = add(produce, cropNames[c], PRODUCE, 0, seedPrice / 2 + 8 + c * 6);
      p.energy = 2 + c;
      crops.put(c, new Crop(c, cropNames[c], cropTimes[c], produce, 2 + c % 3, 5 + c * 3, 0));
    }
    // trees: planted grown, they bear fruit again and again
    Item apple = add(11, "Hạt giống Cây táo", SEED, 400, 200);
    apple.crop = 31;
    add(121, "Táo", PRODUCE, 0, 30).energy = 5;
    crops.put(31, new Crop(31, "Cây táo", new int[] {0, 0, 1800}, 121, 5, 20, 1));
    Item cam = add(12, "Hạt giống Cây cam", SEED, 500, 250);
    cam.crop = 32;
    add(122, "Cam", PRODUCE, 0, 35).energy = 5;
    crops.put(32, new Crop(32, "Cây cam", new int[] {0, 0, 2400}, 122, 5, 25, 1));

    add(201, "Phân bón", FERTILIZER, 30, 10).text = "Cây lớn nhanh hơn";
    add(202, "Phân bón tốt", FERTILIZER, 80, 30).text = "Cây lớn rất nhanh";
    add(211, "Cuốc", TOOL, 100, 30).text = "Cuốc đất";
    add(212, "Bình tưới", TOOL, 100, 30).text = "Tưới cây";
    add(213, "Liềm", TOOL, 150, 50).text = "Cắt cỏ, thu hoạch";
    add(214, "Búa", TOOL, 200, 60).text = "Đập đá";
    add(215, "Rìu", TOOL, 200, 60).text = "Chặt gỗ";
    add(216, "Cần câu", TOOL, 250, 80).text = "Câu cá";
    add(217, "Xe đạp", TOOL, 300, 100).text = "Đi nhanh hơn (menu: Phương tiện)";

    String[] foods = {"Bánh mì", "Cơm nắm", "Canh rau", "Súp bí ngô", "Salad", "Nước ép dâu", "Bánh táo", "Cơm chiên"};
    int[] foodEnergy = {10, 15, 20, 30, 25, 20, 35, 40};
    for (int f = 0; f < foods.length; f++) {
      Item it = add(301 + f, foods[f], FOOD, f < 2 ? 20 + f * 10 : 0, 10 + f * 8);
      it.energy = foodEnergy[f];
      it.text = "Hồi " + foodEnergy[f] + " sức";
    }
    String[] decor = {"Hàng rào", "Cây thông", "Ghế đá", "Đèn lồng", "Bù nhìn"};
    for (int d = 0; d < decor.length; d++) add(401 + d, decor[d], DECOR, 150 + d * 100, 50 + d * 30);
    String[] equips = {"Mũ rơm", "Áo vải", "Quần vải", "Giày vải", "Găng tay", "Cuốc sắt"};
    for (int e = 0; e < equips.length; e++) {
      Item it = add(501 + e, equips[e], EQUIP, 300 + e * 100, 100 + e * 30);
      it.slot = Math.min(e, ItemOps.EQUIP_SLOTS - 1);
    }
    add(601, "Gỗ", MATERIAL, 0, 5);
    add(602, "Đá", MATERIAL, 0, 5);
    add(603, "Đá linh hồn gió", MATERIAL, 500, 100).text = "Dùng để nâng cấp đồ";
    add(CHICKEN_FEED, "Thức ăn gà", FEED, 10, 3);
    add(HAY, "Cỏ khô", FEED, 15, 5);
    add(FISH_FEED, "Thức ăn cá", FEED, 10, 3);
    add(EGG, "Trứng", PRODUCE, 0, 25).energy = 5;
    add(752, "Sữa", PRODUCE, 0, 40).energy = 8;
    add(753, "Len", PRODUCE, 0, 60);
    add(754, "Cá", PRODUCE, 0, 50).energy = 10;
    add(801, "Gà", ANIMAL, 300, 100).product = EGG;
    add(802, "Bò", ANIMAL, 1200, 400).product = 752;
    add(803, "Cừu", ANIMAL, 1000, 350).product = 753;
    add(804, "Cá giống", FISH, 50, 10).product = 754;

    shops.put(0, new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12});
    shopNames.put(0, "Cửa hàng hạt giống");
    shops.put(1, new int[] {201, 202, 211, 212, 213, 214, 215, 216, 217});
    shopNames.put(1, "Cửa hàng dụng cụ");
    shops.put(2, new int[] {301, 302});
    shopNames.put(2, "Quán ăn");
    shops.put(3, new int[] {801, 802, 803, 804, CHICKEN_FEED, HAY, FISH_FEED});
    shopNames.put(3, "Trại gia súc");
    shops.put(4, new int[] {501, 502, 503, 504, 505, 506, 603});
    shopNames.put(4, "Tiệm trang phục");
    shops.put(5, new int[] {401, 402, 403, 404, 405});
    shopNames.put(5, "Cửa hàng trang trí");

    recipes.add(new Recipe(0, "Canh rau", new int[] {103, 1, 101, 1}, 303, 2));
    recipes.add(new Recipe(1, "Súp bí ngô", new int[] {107, 1, 752, 1}, 304, 3));
    recipes.add(new Recipe(2, "Salad", new int[] {102, 2, 103, 1}, 305, 2));
    recipes.add(new Recipe(3, "Nước ép dâu", new int[] {106, 3}, 306, 1));
    recipes.add(new Recipe(4, "Bánh táo", new int[] {121, 2, EGG, 1, 109, 1}, 307, 3));
    recipes.add(new Recipe(5, "Cơm chiên", new int[] {109, 2, EGG, 1, 104, 1}, 308, 3));

    quests.add(new Quest(0, "Thu hoạch 5 cà rốt", 101, 5, 200, 30));
    quests.add(new Quest(1, "Giao 3 cà chua", 102, 3, 250, 40));
    quests.add(new Quest(2, "Giao 4 bắp cải", 103, 4, 300, 50));
    quests.add(new Quest(3, "Giao 2 trứng", EGG, 2, 250, 40));
    quests.add(new Quest(4, "Nấu 1 canh rau", 303, 1, 400, 60));
    quests.add(new Quest(5, "Giao 5 ngô", 104, 5, 500, 80));
    quests.add(new Quest(6, "Giao 2 bánh mì", 301, 2, 100, 20));
  }

  /**
   * The recipe the crafting grid's three slots name (-100 = empty): each slot a kind of ingredient
   * (category), and a recipe fits when the kinds named are the kinds of its ingredients. Of those
   * that fit, the first whose ingredients p's bag holds, else the first; null when none fits.
   */
  static Recipe recipeFor(Player p, int a, int b, int c) {
    Recipe fit = null;
    for (Recipe r : recipes) {
      Set<Integer> want = new TreeSet<Integer>();
      for (int k = 0; k < r.needs.length; k += 2) want.add(category(r.needs[k]));
      Set<Integer> have = new TreeSet<Integer>();
      for (int v : new int[] {a, b, c}) if (v != -100 && v >= 0) have.add(v);
      if (want.equals(have) && (fit == null || ItemOps.canCook(p, fit) < 1 && ItemOps.canCook(p, r) > 0)) fit = r;
    }
    return fit;
  }

  /** The kind of an ingredient on the crafting grid: 0 crop produce, 1 tree fruit, 2 animal produce. */
  static int category(int item) {
    for (Crop c : crops.values()) if (c.produce == item) return c.level;
    return 2;
  }
}
