package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Money and items: shops that buy and sell at their prices, the bag, the warehouse, equipment and
 * its upgrades, the helper's bag, cooking and crafting from recipes, quests, the calendar and the
 * daily reward, gifts, the market stall between players, and top-up (always unpaid).
 */
final class ItemOps {
  static final int STORAGE_RENT = 0;
  static final int UPGRADE_PRICE = 500;
  /** The client's character screen shows five worn items. */
  static final int EQUIP_SLOTS = 5;
  /**
   * A day of timed items (24 real minutes); clothes bought in a shop last 7 of them, and "Gia hạn"
   * adds as many for 10 Gold (both shorter by stub.growth).
   */
  static final long GAME_DAY = 24 * 60000L, TIME_LIMIT = 7 * GAME_DAY;

  private ItemOps() { }

  static boolean handle(Session s, Player p, Msg q) {
    int cmd = q.cmd;
    switch (cmd) {
      case -7: {
        int sub = q.rb();
        if (sub == 3) {
          Msg r = new Msg(cmd);
          nextStall(s, r, p);
          s.send(r);
        } else {
          int id = q.ri();
          Msg r = new Msg(cmd);
          if (sub == 11) {
            Player other = World.player(id);
            if (other == null || other == p) {
              Sec.message(r, "Không tìm thấy người chơi");
            } else if (World.online(other)) {
              Handlers.ask(other, Handlers.Q_TRADE, p.id, p.name + " muốn xem quầy hàng của bạn. Đồng ý?");
              Sec.message(r, "Đã gửi lời mời tới " + other.name);
            } else {
              openStall(s, r, p, id);
            }
          } else {
            openStall(s, r, p, id);
          }
          s.send(r);
        }
        return true;
      }
      case -10: {
        q.rb();
        int mode = q.ri(), index = q.ri(), qty = q.ri();
        Msg r = new Msg(cmd);
        // the warehouse's quantity box (the only sender): 0 takes warehouse cell index out, 1 puts bag cell index in
        if (mode == 0 && s.screen == 44) Social.familyWithdraw(r, p, index, qty);
        else if (mode == 0) withdraw(r, p, p.storageItem(index), qty);
        else if (s.screen == 44) Social.familyDeposit(r, p, p.bagItem(index), qty);
        else deposit(r, p, p.bagItem(index), qty);
        s.send(r);
        return true;
      }
      case -19: { // the calendar keeper: the daily reward
        q.rb();
        Msg r = new Msg(cmd);
        daily(r, p);
        calendar(r, p);
        s.screen = 10;
        s.send(r);
        return true;
      }
      case -22: {
        int v = q.rb();
        Msg r = new Msg(cmd);
        if (v == 2 || v == 4) { // "Đồng ý" at the market keeper (NPC 0), or AcceptAction: the own stall
          ownStall(s, r, p);
        } else if (v == 6) {
          int n = 0;
          for (Player.Offer o : p.stall) { p.give(o.item, o.count); n++; }
          p.stall.clear();
          Sec.message(r, n == 0 ? "Quầy hàng đang trống" : "Đã dọn quầy, hàng đã về túi");
          ownStallCells(r, p, true);
          Sec.bag(r, p);
        } else {
          stallList(s, r);
        }
        s.send(r);
        return true;
      }
      case -25: {
        q.rb();
        Msg r = new Msg(cmd);
        if (s.pendingRecipe >= 0) {
          cook(r, p, s.pendingRecipe, s.pendingQty);
          s.pendingRecipe = -1;
          s.pendingQty = 1;
        }
        recipeList(r, p);
        s.screen = 21;
        s.send(r);
        return true;
      }
      case -26: {
        int v = q.rb();
        Msg r = new Msg(cmd);
        if (v == 3) { // NPC 206's "Mua đá linh hồn": one wind soul stone for its price
          buySoulStone(r, p);
          s.send(r);
          return true;
        }
        if (v == 4) { questList(r, p); s.screen = 16; }
        else if (v == 5) questHints(r, p);
        else if (v == 9) { giftBox(r, p); s.screen = 15; }
        else { warehouse(r, p); s.screen = 8; }
        s.send(r);
        return true;
      }
      case -37: { // deposit the stack with this item key into the warehouse
        int key = q.ri();
        Msg r = new Msg(cmd);
        int item = Catalog.item(key) != null ? key : p.bagItem(key);
        if (s.screen == 44) Social.familyDeposit(r, p, item, p.count(item)); else deposit(r, p, item, p.count(item));
        s.send(r);
        return true;
      }
      case -42: {
        int n = q.rb();
        if (n == 0) { q.rewind(); return false; } // the family warehouse (Social)
        Msg r = new Msg(cmd);
        expandCells(r, p, n);
        s.send(r);
        return true;
      }
      case -44: {
        int shop = q.rb();
        Msg r = new Msg(cmd);
        openShop(s, r, p, shop);
        s.send(r);
        return true;
      }
      case -45: {
        int op = q.rb(), value = q.ri(), qty = q.ri();
        Msg r = new Msg(cmd);
        if (op == 2 && s.screen == 44) Social.familyDeposit(r, p, p.bagItem(value), qty);
        else if (op == 2) sell(s, r, p, p.bagItem(value), qty);
        else if (s.screen == 44) Social.familyWithdraw(r, p, value, qty);
        else withdraw(r, p, p.storage.containsKey(value) ? value : p.storageItem(value), qty);
        s.send(r);
        return true;
      }
      case -46: {
        int index = q.ri(), qty = q.ri();
        Msg r = new Msg(cmd);
        if (s.screen == 44) Social.familyDeposit(r, p, p.bagItem(index), qty); else deposit(r, p, p.bagItem(index), qty);
        s.send(r);
        return true;
      }
      case -47: {
        int index = q.ri(), qty = q.ri();
        Msg r = new Msg(cmd);
        if (s.screen == 8) deposit(r, p, p.bagItem(index), qty);
        else if (s.screen == 44) Social.familyDeposit(r, p, p.bagItem(index), qty);
        else sell(s, r, p, p.bagItem(index), qty);
        s.send(r);
        return true;
      }
      case -48: {
        q.ri();
        int index = q.rb(), qty = q.rb();
        Msg r = new Msg(cmd);
        toHelper(r, p, p.bagItem(index), qty);
        s.send(r);
        return true;
      }
      case -49: { // buy goods by their item id (the cell's id or icon); kind 4 goods are used at once
        int item = q.ri();
        int kind = q.ri();
        int qty = q.ri();
        Msg r = new Msg(cmd);
        if (buy(s, r, p, indexOfGoods(s, item), qty) && kind == 4) {
          for (int k = 0; k < qty; k++) use(r, p, item, false);
          Sec.state(r, p);
          Sec.bag(r, p);
        }
        s.send(r);
        return true;
      }
      case -51: {
        q.ri();
        int index = q.ri(), qty = q.ri();
        Msg r = new Msg(cmd);
        fromHelper(r, p, nth(p.farm.helperBag, index), qty);
        s.send(r);
        return true;
      }
      case -52: {
        int index = q.ri(), qty = q.ri(), price = q.ri();
        Msg r = new Msg(cmd);
        sellOrder(r, p, p.bagItem(index), qty, price);
        s.send(r);
        return true;
      }
      case -53: case -57: {
        int index = q.ri();
        Msg r = new Msg(cmd);
        if (s.screen == 13 && s.stallOwner >= 0) buyOffer(s, r, p, index);
        else buy(s, r, p, index, 1);
        s.send(r);
        return true;
      }
      case -54: case -55: { // buy one of the item with this id (a shop cell's icon / id)
        q.rb();
        int id = q.ri();
        Msg r = new Msg(cmd);
        if (s.screen == 13 && s.stallOwner >= 0) {
          Player o = World.player(s.stallOwner);
          int index = -1;
          for (int k = 0; o != null && k < o.stall.size() && index < 0; k++) if (o.stall.get(k).item == id) index = k;
          buyOffer(s, r, p, index);
        } else {
          buy(s, r, p, indexOfGoods(s, id), 1);
        }
        s.send(r);
        return true;
      }
      case -56: {
        int index = q.ri();
        Msg r = new Msg(cmd);
        int item = p.bagItem(index);
        sell(s, r, p, item, p.count(item));
        s.send(r);
        return true;
      }
      case -58: {
        int type = q.rb(), value = q.ri();
        Msg r = new Msg(cmd);
        if (type == 2) recipeBook(s, r, p, s.bookPage + (value == 0 ? -1 : 1)); else upgradeItem(r, p, value);
        s.send(r);
        return true;
      }
      case -60: {
        int op = q.rb(), index = q.ri();
        Msg r = new Msg(cmd);
        List<Integer> list = ingredients(p);
        if (op == 1 && s.screen == 23) socket(r, p, p.bagItem(index));
        else if (op == 1) itemInfo(r, p.bagItem(index));
        else if (op == 11) use(r, p, index >= 0 && index < list.size() ? list.get(index) : -1, true);
        else use(r, p, p.bagItem(index), true);
        if (op == 11 && s.screen == 24) ingredientList(s, r, p, index);
        s.send(r);
        return true;
      }
      case -61: {
        q.rz();
        Msg r = new Msg(cmd);
        nextStall(s, r, p);
        s.send(r);
        return true;
      }
      case -65: {
        int index = q.ri();
        Msg r = new Msg(cmd);
        if (index >= 0 && index < p.stall.size()) {
          Player.Offer o = p.stall.remove(index);
          p.give(o.item, o.count);
          Sec.message(r, "Đã cất " + o.count + " " + Catalog.name(o.item) + " về túi");
        } else {
          Sec.message(r, "Ô này trống");
        }
        ownStallCells(r, p, true);
        Sec.bag(r, p);
        s.send(r);
        return true;
      }
      case -66: case -67: case -68: {
        int index = q.ri();
        Msg r = new Msg(cmd);
        delete(s, r, p, cmd, index);
        s.send(r);
        return true;
      }
      case -69: case -70: case -71: {
        int kind = q.rb(), index = q.ri();
        Msg r = new Msg(cmd);
        int item = kind == 1 && cmd == -69 ? p.storageItem(index) : p.bagItem(index);
        Long until = p.expiry.get(item);
        if (item < 0) {
          Sec.message(r, "Ô này trống");
        } else if (until == null) {
          Sec.message(r, Catalog.name(item) + " không có hạn sử dụng");
        } else if (p.gold < 10) {
          Sec.message(r, "Cần 10 vàng để gia hạn");
        } else {
          p.gold -= 10;
          p.expiry.put(item, Math.max(until, System.currentTimeMillis()) + TIME_LIMIT / Farm.growth());
          Sec.state(r, p);
          if (cmd == -69 && kind == 1) Sec.storage(r, p); else Sec.bag(r, p);
          Sec.message(r, "Đã gia hạn " + Catalog.name(item) + " thêm 7 ngày");
        }
        s.send(r);
        return true;
      }
      case -72: {
        q.ru();
        int index = q.rb();
        q.rb();
        Msg r = new Msg(cmd);
        if (index >= 0) toHelper(r, p, p.bagItem(index), p.count(p.bagItem(index)));
        else {
          int item = nth(p.farm.helperBag, -index - 1);
          fromHelper(r, p, item, item < 0 ? 0 : p.farm.helperBag.get(item));
        }
        s.send(r);
        return true;
      }
      case -73: {
        q.rb();
        int index = q.ri();
        q.ru();
        Msg r = new Msg(cmd);
        int item = nth(p.farm.helperBag, index);
        if (item >= 0 && take(p.farm.helperBag, item, 1)) {
          p.give(item, 1);
          use(r, p, item, true);
        } else {
          Sec.message(r, "Ô này trống");
        }
        helperCells(r, p);
        Sec.bag(r, p); // the item stays in the bag where it could not be used
        s.send(r);
        return true;
      }
      case -74: {
        int index = q.ri();
        Msg r = new Msg(cmd);
        use(r, p, p.bagItem(index), true);
        s.send(r);
        return true;
      }
      case -75: {
        int slot = q.rb();
        Msg r = new Msg(cmd);
        unequip(r, p, slot);
        s.send(r);
        return true;
      }
      case -76: {
        int op = q.rb(), value = q.ri();
        if (op == 1 || (op == 2 && value < 0)) { q.rewind(); return false; } // friends (Social)
        Msg r = new Msg(cmd);
        if (op == 3) cook(r, p, value, 1);
        else equipInfo(r, p, value);
        s.send(r);
        return true;
      }
      case -77: {
        int op = q.rb(), key = q.ri();
        Msg r = new Msg(cmd);
        if (op == 3) {
          Catalog.Item it = Catalog.item(key);
          unequip(r, p, it == null ? -1 : it.slot);
        } else {
          use(r, p, key, true);
        }
        s.send(r);
        return true;
      }
      case -78: {
        q.ri();
        int op = q.rb();
        Msg r = new Msg(cmd);
        helperMenu(r, p, op);
        s.send(r);
        return true;
      }
      case -79: {
        q.rb();
        int key = q.ri();
        Msg r = new Msg(cmd);
        if (s.screen == 23) unsocket(r, p, key);
        else if (s.screen == 25) { // the right key of the worn items closes them
          s.screen = -1;
          List<String> worn = new ArrayList<String>();
          for (int item : p.equip) if (item >= 0) worn.add(Catalog.name(item));
          Sec.message(r, worn.isEmpty() ? "Bạn chưa mặc gì" : "Bạn đang mặc: " + String.join(", ", worn), 3);
        } else itemInfo(r, key);
        s.send(r);
        return true;
      }
      case -80: {
        q.rb();
        int key = q.ri();
        Msg r = new Msg(cmd);
        Catalog.Recipe rc = recipe(key);
        if (rc == null) {
          Sec.message(r, "Không có công thức này");
        } else {
          s.pendingRecipe = rc.id;
          s.pendingQty = 1;
          Sec.message(r, "Nấu " + rc.name + ": bạn có đủ nguyên liệu cho " + canCook(p, rc) + " phần. Nhập số lượng", 5);
        }
        s.send(r);
        return true;
      }
      case -81: {
        q.rb();
        int index = q.ri();
        Msg r = new Msg(cmd);
        use(r, p, p.bagItem(index), true);
        s.send(r);
        return true;
      }
      case -84: {
        q.rb();
        int slot = q.ri();
        Msg r = new Msg(cmd);
        upgrade(r, p, slot);
        if (s.screen == 19) upgradeList(r, p);
        s.send(r);
        return true;
      }
      case -85: case -86: { // the gift list (37): refuse (-85, b op first) or take (-86) gift index
        if (cmd == -85) q.rb();
        int index = q.ri();
        Msg r = new Msg(cmd);
        String said = "Không có quà này";
        if (index >= 0 && index < p.gifts.size()) {
          int[] g = p.gifts.remove(index);
          if (cmd == -86) p.give(g[0], g[1]);
          said = (cmd == -86 ? "Đã nhận " : "Đã bỏ ") + g[1] + " " + Catalog.name(g[0]);
        }
        giftList(r, p, said);
        s.send(r);
        return true;
      }
      case -87: { // op 1 puts bag cell value on, op 0 takes the item value off
        int op = q.rb();
        int item = q.ri();
        Msg r = new Msg(cmd);
        Catalog.Item it = Catalog.item(op == 1 ? p.bagItem(item) : item);
        if (op == 1) use(r, p, it == null ? -1 : it.id, true);
        else unequip(r, p, it == null ? -1 : it.slot);
        if (s.screen == 25) wornSlots(r, p);
        s.send(r);
        return true;
      }
      case -89: {
        q.rb();
        Msg r = new Msg(cmd);
        press(r, p);
        s.send(r);
        return true;
      }
      case -92: {
        q.rb();
        q.rb();
        Msg r = new Msg(cmd);
        daily(r, p);
        s.send(r);
        return true;
      }
      case -93: {
        q.rb();
        int qty = q.ri();
        s.pendingQty = Math.max(1, Math.min(127, qty));
        return true;
      }
      case -94: {
        int a = q.rs(), b = q.rs(), c = q.rs();
        Msg r = new Msg(cmd);
        craft(r, p, a, b, c);
        s.send(r);
        return true;
      }
      case -95: {
        int op = q.rb(), kind = q.rb();
        Msg r = new Msg(cmd);
        if (op == 1) claimGift(r, p, kind); else quest(r, p, op, kind);
        s.send(r);
        return true;
      }
      case -99: { // the partner listing form (screen 48), its only caller
        int amount = q.ri();
        Msg r = new Msg(cmd);
        Social.listing(s, r, p, amount, q.ru());
        s.send(r);
        return true;
      }
      case -97: { // top-up: a card; the stand-in never credits anything
        q.ru(); q.ru(); q.ru();
        Msg r = new Msg(cmd);
        Sec.message(r, "Giao dịch chưa được thanh toán. Máy chủ thử nghiệm không nhận nạp tiền.");
        s.send(r);
        return true;
      }
      default:
        return false;
    }
  }

  // ---------------------------------------------------------------- helpers

  static int nth(Map<Integer, Integer> m, int index) {
    int k = 0;
    for (Integer id : m.keySet()) if (k++ == index) return id;
    return -1;
  }

  static boolean take(Map<Integer, Integer> m, int item, int n) {
    Integer have = m.get(item);
    if (have == null || have < n || n <= 0) return false;
    if (have == n) m.remove(item); else m.put(item, have - n);
    return true;
  }

  static void put(Map<Integer, Integer> m, int item, int n) {
    Integer have = m.get(item);
    m.put(item, (have == null ? 0 : have) + n);
  }

  /** The item id of the goods at index in the open shop, or -1. */
  static int goods(Session s, int index) {
    int[] g = Catalog.shops.get(s.shop);
    return g == null || index < 0 || index >= g.length ? -1 : g[index];
  }

  static int indexOfGoods(Session s, int item) {
    int[] g = Catalog.shops.get(s.shop);
    if (g != null) for (int k = 0; k < g.length; k++) if (g[k] == item) return k;
    return -1;
  }

  // ---------------------------------------------------------------- shops

  static void openShop(Session s, Msg r, Player p, int shop) {
    int[] g = Catalog.shops.get(shop);
    if (g == null) {
      Sec.message(r, "Cửa hàng đang đóng cửa");
      return;
    }
    s.shop = shop;
    s.screen = 2;
    shopCells(r, shop);
    Sec.bag(r, p);
    Sec.text(r, 1, Catalog.shopNames.get(shop));
    Sec.open(r, 2);
  }

  static void shopCells(Msg r, int shop) {
    int[] g = Catalog.shops.get(shop);
    Sec.cellsHeader(r, 1, g.length);
    for (int k = 0; k < g.length; k++) Sec.itemCell(r, g[k], 1, Catalog.item(g[k]).price, k, Catalog.item(g[k]).price, 0);
  }

  /**
   * Buys qty of the goods at index of the open shop; false when refused. Shops and stalls trade in
   * Gold, the first of the two balances their screens show (and the currency their cells name).
   */
  static boolean buy(Session s, Msg r, Player p, int index, int qty) {
    int item = goods(s, index);
    Catalog.Item it = Catalog.item(item);
    if (it == null) {
      Sec.message(r, "Hãy chọn món hàng");
      return false;
    }
    if (qty < 1) qty = 1;
    int total = it.price * qty;
    if (p.gold < total) {
      Sec.message(r, "Bạn không đủ tiền: cần " + total + " vàng");
      return false;
    }
    if (p.bagFull(item)) {
      Sec.message(r, "Túi đồ đã đầy");
      return false;
    }
    p.gold -= total;
    String said;
    if (it.kind == Catalog.ANIMAL) {
      for (int k = 0; k < qty; k++) p.farm.animals.add(new Farm.Animal(item));
      said = "Đã mua " + qty + " " + it.name + " về nông trại";
    } else if (it.kind == Catalog.DECOR) {
      // right of the farm's sign, clear of the animals
      for (int k = 0; k < qty; k++) p.farm.buildings.add(new Farm.Building(item, 660, 216));
      said = "Đã đặt " + qty + " " + it.name + " trong nông trại";
    } else {
      p.give(item, qty);
      if (it.kind == Catalog.EQUIP) p.expiry.put(item, System.currentTimeMillis() + TIME_LIMIT / Farm.growth());
      said = "Đã mua " + qty + " " + it.name + " với giá " + total + " vàng";
    }
    Sec.state(r, p);
    Sec.bag(r, p);
    // what was brought to the own farm shows at once (the map closes the shop, then the message)
    if ((it.kind == Catalog.ANIMAL || it.kind == Catalog.DECOR) && FarmOps.farmOwner(p) == p) Handlers.map(r, p);
    Sec.message(r, said);
    return true;
  }

  /** Sells qty of an item from the bag at its shop price. */
  static void sell(Session s, Msg r, Player p, int item, int qty) {
    Catalog.Item it = Catalog.item(item);
    if (it == null || p.count(item) == 0) {
      Sec.message(r, "Bạn không có món này");
      return;
    }
    if (qty < 1) qty = 1;
    qty = Math.min(qty, p.count(item));
    p.give(item, -qty);
    p.gold += it.sell * qty;
    Sec.state(r, p);
    Sec.bag(r, p);
    Sec.message(r, "Đã bán " + qty + " " + it.name + " được " + it.sell * qty + " vàng");
  }

  // ---------------------------------------------------------------- bag, warehouse, equipment

  /** Uses an item: food restores energy, equipment is put on, tools and the rest are shown. */
  static void use(Msg r, Player p, int item, boolean report) {
    Catalog.Item it = Catalog.item(item);
    if (it == null || p.count(item) == 0) {
      if (report) Sec.message(r, "Bạn không có món này");
      return;
    }
    if (item == Catalog.EGG) {
      p.give(item, -1);
      p.farm.animals.add(new Farm.Animal(801));
      if (report) {
        Sec.bag(r, p);
        if (FarmOps.farmOwner(p) == p) Handlers.map(r, p); // the chick shows on the farm
        Sec.message(r, "Trứng đã nở thành một chú gà. Nông trại có " + p.farm.animals.size() + " con vật.");
      }
    } else if (it.kind == Catalog.FEED) {
      Farm.Animal hungry = null;
      for (Farm.Animal a : p.farm.animals) if (!a.fed && Farm.feedFor(a.item) == item && hungry == null) hungry = a;
      if (hungry == null) {
        if (report) Sec.message(r, "Không có con vật nào cần " + it.name);
        return;
      }
      p.give(item, -1);
      hungry.fed = true;
      hungry.fedAt = System.currentTimeMillis();
      p.farm.feeder = item;
      Sec.feeder(r, p);
      p.addExp(2);
      if (report) {
        Sec.bag(r, p);
        if (FarmOps.farmOwner(p) == p) Handlers.map(r, p); // its ACTORS: the fed animal counts to its product
        Sec.message(r, "Đã cho " + Catalog.name(hungry.item) + " ăn");
      }
    } else if (it.kind == Catalog.FOOD || (it.kind == Catalog.PRODUCE && it.energy > 0)) {
      p.regain();
      if (p.energy >= p.energyMax) {
        if (report) Sec.message(r, "Bạn đang no, sức đầy " + p.energy + "/" + p.energyMax);
        return;
      }
      p.give(item, -1);
      p.energy = Math.min(p.energyMax, p.energy + it.energy);
      if (report) {
        Sec.state(r, p);
        Sec.bag(r, p);
        Sec.message(r, "Đã ăn " + it.name + ", sức " + p.energy + "/" + p.energyMax);
      }
    } else if (it.kind == Catalog.EQUIP) {
      int old = p.equip[it.slot];
      p.give(item, -1);
      if (old >= 0) p.give(old, 1);
      p.equip[it.slot] = item;
      if (report) {
        equipCells(r, p);
        Sec.bag(r, p);
        Sec.message(r, "Đã mặc " + it.name);
      }
    } else if (it.kind == Catalog.ANIMAL || it.kind == Catalog.DECOR) {
      p.give(item, -1);
      if (it.kind == Catalog.ANIMAL) p.farm.animals.add(new Farm.Animal(item));
      else p.farm.buildings.add(new Farm.Building(item, 150, 150));
      if (report) {
        Sec.bag(r, p);
        Sec.message(r, "Đã đưa " + it.name + " về nông trại");
      }
    } else if (item == 216 && FarmOps.atPond(p)) {
      // the rod by the pond: the pond becomes the player's target (Fire casts and pulls, Left stops)
      Sec.value(r, 34, 214);
      Sec.message(r, "Bấm phím giữa để thả câu, bấm lần nữa để kéo cần; phím trái để thôi câu", 3);
    } else if (report) {
      itemInfo(r, item);
    }
  }

  /** Screen 17: the bag to use an item from (category 0); its centre key sends -81 (0, cell). */
  static void usePanel(Msg r, Player p) {
    Sec.bag(r, p);
    Sec.text(r, 1, "Dùng vật phẩm");
    Sec.open(r, 17);
    r.b(0);
  }

  static void itemInfo(Msg r, int item) {
    Catalog.Item it = Catalog.item(item);
    if (it == null) {
      Sec.message(r, "Ô này trống");
      return;
    }
    Sec.talk(r, it.name + (it.text.length() > 0 ? ": " + it.text : ""),
        "Giá mua " + it.price + " xu, giá bán " + it.sell + " xu");
  }

  /** CELLS 10: the character screen's worn items; slots 0..3 are item cells, slot 4 (the tool) its main cell. */
  static void equipCells(Msg r, Player p) {
    equipCells(r, p, 10);
  }

  /** The worn items of p as CELLS array (10 the own character screen, 13 another player's profile). */
  static void equipCells(Msg r, Player p, int array) {
    Sec.cellsHeader(r, array, EQUIP_SLOTS);
    for (int k = 0; k < EQUIP_SLOTS; k++) {
      int cls = k == 4 ? Sec.C_CROP : Sec.C_ITEM;
      if (p.equip[k] < 0) {
        Sec.cell(r, cls, -1, -1, "", 0, 1, 0, -1, -1, -1, 0, 0, 0, 0, 0, -1, 0, 4, 0, k);
      } else {
        Catalog.Item it = Catalog.item(p.equip[k]);
        Sec.cell(r, cls, 0, Sec.icon(it), it.name, p.equipLevel[k], 1, 0, -1, it.id, it.id, 1, 1,
            it.sell, 0, 0, -1, 0, 4, 1, k);
      }
    }
  }

  static void unequip(Msg r, Player p, int slot) {
    if (slot < 0 || slot >= p.equip.length || p.equip[slot] < 0) {
      Sec.message(r, "Ô trang bị trống");
      return;
    }
    p.give(p.equip[slot], 1);
    Sec.message(r, "Đã cởi " + Catalog.name(p.equip[slot]));
    p.equip[slot] = -1;
    p.equipLevel[slot] = 0;
    equipCells(r, p);
    Sec.bag(r, p);
  }

  /**
   * Screen 25: the worn items in equipSlots (CELLS 1) with one TextItem a slot (id = the item worn,
   * -1 none: what its centre key takes off), the bag below (left key: put on) with the item of
   * each place in itemCounts (NUMBERS 1, -1 for a free one: the right key sends one).
   */
  static void wornSlots(Msg r, Player p) {
    equipCells(r, p, 1);
    Sec.list(r, 1, Sec.E_TEXT, EQUIP_SLOTS);
    for (int k = 0; k < EQUIP_SLOTS; k++) r.i(p.equip[k]).u(p.equip[k] < 0 ? "" : Catalog.name(p.equip[k]));
    Sec.bag(r, p);
    List<Integer> keys = new ArrayList<Integer>(p.bag.keySet());
    while (keys.size() < Sec.BAG_MAX) keys.add(-1);
    Sec.numbers(r, 1, keys);
    Sec.text(r, 1, "Trang bị");
  }

  static void equipInfo(Msg r, Player p, int slot) {
    if (slot < 0 || slot >= p.equip.length || p.equip[slot] < 0) {
      Sec.message(r, "Ô trang bị trống");
    } else {
      Sec.message(r, Catalog.name(p.equip[slot]) + " cấp " + p.equipLevel[slot]);
    }
  }

  /** Raises the level of the equipment in a slot for money. */
  static void upgrade(Msg r, Player p, int slot) {
    if (slot < 0 || slot >= p.equip.length || p.equip[slot] < 0) {
      Sec.message(r, "Bạn không có đồ để nâng cấp. Vui lòng mua đồ tại cửa hàng");
      return;
    }
    int price = UPGRADE_PRICE * (p.equipLevel[slot] + 1);
    if (p.money < price) {
      Sec.message(r, "Cần " + price + " xu để nâng cấp");
      return;
    }
    p.money -= price;
    p.equipLevel[slot]++;
    p.expiry.remove(p.equip[slot]);
    Sec.state(r, p);
    equipCells(r, p);
    Sec.message(r, Catalog.name(p.equip[slot]) + " đã lên cấp " + p.equipLevel[slot]);
  }

  static final String[] SLOT_NAMES = {"Mũ", "Áo", "Quần", "Giày", "Tay"};

  /** Screen 19: one TextItem a worn slot (its index is what the centre key upgrades, -84). */
  static void upgradeList(Msg r, Player p) {
    Sec.list(r, 1, Sec.E_TEXT, EQUIP_SLOTS);
    for (int k = 0; k < EQUIP_SLOTS; k++) {
      // the first line is drawn bold and centred: the slot and the item alone fit in it
      r.i(k).u(p.equip[k] < 0 ? SLOT_NAMES[k] + ": trống" : SLOT_NAMES[k] + ": " + Catalog.name(p.equip[k]) + "\ncấp "
          + p.equipLevel[k] + ", nâng cấp " + UPGRADE_PRICE * (p.equipLevel[k] + 1) + " xu");
    }
  }

  /** Upgrades an item by id: the equipped one, or else one in the bag (put on first). */
  static void upgradeItem(Msg r, Player p, int item) {
    Catalog.Item it = Catalog.item(item);
    if (it == null || it.kind != Catalog.EQUIP) {
      Sec.message(r, "Bạn không có đồ để nâng cấp. Vui lòng mua đồ tại cửa hàng");
      return;
    }
    if (p.equip[it.slot] != item) {
      if (p.count(item) == 0) {
        Sec.message(r, "Bạn không có " + it.name);
        return;
      }
      use(r, p, item, false);
    }
    upgrade(r, p, it.slot);
    Sec.bag(r, p);
  }

  /** The wind soul stone: 60% that the best equipped item gains a level, else the stone is lost. */
  static void press(Msg r, Player p) {
    int slot = -1;
    for (int k = 0; k < p.equip.length; k++) if (p.equip[k] >= 0 && (slot < 0 || p.equipLevel[k] > p.equipLevel[slot])) slot = k;
    if (slot < 0) {
      Sec.message(r, "Bạn chưa mặc đồ nào để ép đá");
    } else if (!p.give(603, -1)) {
      Sec.message(r, "Bạn không có " + Catalog.name(603));
    } else if (World.rnd(10) < 6) {
      p.equipLevel[slot]++;
      Sec.message(r, "Ép đá thành công! " + Catalog.name(p.equip[slot]) + " lên cấp " + p.equipLevel[slot]);
    } else {
      Sec.message(r, "Ép đá thất bại, bạn mất 1 " + Catalog.name(603));
    }
    equipCells(r, p);
    Sec.bag(r, p);
  }

  /**
   * Screen 23: the five coloured sockets that hold soul stones (CELLS 1, Crop cells; NUMBERS 1 the
   * socket's own index where a stone is set, -1 none: the centre key on a socket takes out the stone
   * of the socket it sends) above the bag (the centre key on a wind soul stone sets it in the first
   * free socket).
   */
  static void sockets(Msg r, Player p) {
    Sec.cellsHeader(r, 1, p.sockets.length);
    List<Integer> keys = new ArrayList<Integer>();
    for (int k = 0; k < p.sockets.length; k++) {
      if (p.sockets[k] < 0) Sec.cell(r, Sec.C_CROP, -1, -1, "", 0, 1, 0, -1, -1, -1, 0, 0, 0, 8, 0, -1, 0, 4, 0, k);
      else Sec.itemCell(r, p.sockets[k], 1, 0, k);
      keys.add(p.sockets[k] < 0 ? -1 : k);
    }
    Sec.numbers(r, 1, keys);
    Sec.bag(r, p);
  }

  static void socket(Msg r, Player p, int item) {
    int k = 0;
    while (k < p.sockets.length && p.sockets[k] >= 0) k++;
    if (item != 603 || p.count(item) == 0) {
      Sec.message(r, "Chỉ khảm được " + Catalog.name(603));
    } else if (k == p.sockets.length) {
      Sec.message(r, "Các ô khảm đã đầy");
    } else {
      p.give(item, -1);
      p.sockets[k] = item;
      Sec.message(r, "Đã khảm " + Catalog.name(item) + " vào ô " + (k + 1));
    }
    sockets(r, p);
  }

  static void unsocket(Msg r, Player p, int k) {
    int item = k < 0 || k >= p.sockets.length ? -1 : p.sockets[k];
    if (item < 0) {
      Sec.message(r, "Ô khảm này trống");
    } else if (p.bagFull(item)) {
      Sec.message(r, "Túi đồ đã đầy");
    } else {
      p.sockets[k] = -1;
      p.give(item, 1);
      Sec.message(r, "Đã lấy " + Catalog.name(item) + " ra khỏi ô " + (k + 1));
    }
    sockets(r, p);
  }

  static void buySoulStone(Msg r, Player p) {
    Catalog.Item it = Catalog.item(603);
    if (p.gold < it.price) {
      Sec.message(r, "Bạn không đủ tiền: cần " + it.price + " vàng");
    } else if (p.bagFull(603)) {
      Sec.message(r, "Túi đồ đã đầy");
    } else {
      p.gold -= it.price;
      p.give(603, 1);
      Sec.state(r, p);
      Sec.bag(r, p);
      Sec.message(r, "Đã mua 1 " + it.name + " với giá " + it.price + " vàng");
    }
  }

  /** One more cell for gold: 1 the bag, 2 the warehouse, 3 the helper's bag, 4 the stall. */
  static void expandCells(Msg r, Player p, int which) {
    int price = 20;
    if (p.gold < price) {
      Sec.message(r, "Cần " + price + " vàng để mở thêm ô");
      return;
    }
    p.gold -= price;
    if (which == 1) { p.bagSize++; Sec.bag(r, p); }
    else if (which == 2) { p.storageSize++; Sec.storage(r, p); }
    else if (which == 3) { p.farm.helperSize++; helperCells(r, p); }
    else { p.stallSize++; ownStallCells(r, p, true); }
    Sec.state(r, p);
    Sec.message(r, "Đã mở thêm 1 ô");
  }

  static void warehouse(Msg r, Player p) {
    Sec.storage(r, p);
    Sec.bag(r, p);
    Sec.bagKeys(r, p);
    Sec.text(r, 1, "Kho");
    Sec.open(r, 8);
  }

  /** Screen 45: swaps places a and b of the bag (counted from 1). */
  static void swapBag(Msg r, Player p, int a, int b) {
    List<Integer> items = new ArrayList<Integer>(p.bag.keySet());
    if (a < 1 || b < 1 || a > items.size() || b > items.size() || a == b) {
      Sec.message(r, "Hãy nhập hai ô khác nhau, từ 1 đến " + items.size());
      return;
    }
    java.util.Collections.swap(items, a - 1, b - 1);
    Map<Integer, Integer> counts = new java.util.HashMap<Integer, Integer>(p.bag);
    p.bag.clear();
    for (int item : items) p.bag.put(item, counts.get(item));
    Sec.bag(r, p);
    Sec.message(r, "Đã đổi chỗ " + Catalog.name(items.get(b - 1)) + " (ô " + a + ") và " + Catalog.name(items.get(a - 1)) + " (ô " + b + ")");
  }

  static void deposit(Msg r, Player p, int item, int qty) {
    if (item < 0 || p.count(item) == 0) {
      Sec.message(r, "Bạn không có món này");
      return;
    }
    qty = Math.max(1, Math.min(qty, p.count(item)));
    if (!p.storage.containsKey(item) && p.storage.size() >= p.storageSize) {
      Sec.message(r, "Kho đã đầy");
      return;
    }
    p.give(item, -qty);
    put(p.storage, item, qty);
    Sec.storage(r, p);
    Sec.bag(r, p);
    Sec.bagKeys(r, p);
    Sec.message(r, "Đã cất " + qty + " " + Catalog.name(item) + " vào kho");
  }

  static void withdraw(Msg r, Player p, int item, int qty) {
    Integer have = item < 0 ? null : p.storage.get(item);
    if (have == null) {
      Sec.message(r, "Kho không có món này");
      return;
    }
    qty = Math.max(1, Math.min(qty, have));
    if (p.bagFull(item)) {
      Sec.message(r, "Túi đồ đã đầy");
      return;
    }
    take(p.storage, item, qty);
    p.give(item, qty);
    Sec.storage(r, p);
    Sec.bag(r, p);
    Sec.bagKeys(r, p);
    Sec.message(r, "Đã lấy " + qty + " " + Catalog.name(item) + " khỏi kho");
  }

  /** A delete request, read by the screen it came from. */
  static void delete(Session s, Msg r, Player p, int cmd, int index) {
    if (s.screen == 44 && cmd == -66) {
      Social.familyWithdraw(r, p, index, 1);
    } else if (s.screen == 8 && cmd == -66) { // "Xóa" on a warehouse cell: the stack is thrown away
      int item = p.storageItem(index);
      if (item < 0) {
        Sec.message(r, "Ô này trống");
      } else {
        Sec.message(r, "Đã bỏ " + p.storage.remove(item) + " " + Catalog.name(item) + " khỏi kho");
      }
      Sec.storage(r, p);
    } else if (s.screen == 16 && cmd == -66) {
      // the quest list's right key ("are you sure?"): gives up the selected quest if taken and
      // closes the list (the OK of message 3 closes the screen)
      List<Catalog.Quest> open = openQuests(p);
      Catalog.Quest qu = index >= 0 && index < open.size() ? open.get(index) : null;
      s.screen = -1;
      if (qu != null && p.quests.remove(qu.id) != null) Sec.message(r, "Đã hủy nhiệm vụ: " + qu.title, 3);
      else Sec.message(r, "Đã đóng bảng nhiệm vụ", 3);
    } else if (s.screen == 27 && cmd == -67) {
      Social.deleteMail(r, p, index);
    } else {
      int item = p.bagItem(index);
      if (item < 0) {
        Sec.message(r, "Ô này trống");
      } else {
        Sec.message(r, "Đã bỏ " + p.count(item) + " " + Catalog.name(item));
        p.give(item, -p.count(item));
      }
      Sec.bag(r, p);
    }
  }

  // ---------------------------------------------------------------- the helper's bag

  /**
   * The Osin's bag, one cell per place (helperSize, the free ones empty): CELLS 3 for its bag
   * screen (56) and CELLS 11 for the item cells of its panel (55, plain item cells), after the
   * Osin (LIST 9) whose places used the panel counts.
   */
  static void helperCells(Msg r, Player p) {
    FarmOps.hired(r, p);
    Map<Integer, Integer> bag = p.farm.helperBag;
    int n = Math.max(bag.size(), p.farm.helperSize);
    for (int array : new int[] {3, 11}) {
      Sec.cellsHeader(r, array, n);
      int k = 0;
      for (Map.Entry<Integer, Integer> e : bag.entrySet()) {
        Catalog.Item it = Catalog.item(e.getKey());
        if (array == 3) {
          Sec.itemCell(r, e.getKey(), e.getValue(), it.sell, k++);
        } else {
          Sec.cell(r, Sec.C_ITEM, Sec.kindId(it), Sec.icon(it), it.name, Math.min(127, e.getValue()), 1, 0, -1, it.id,
              it.id, e.getValue(), 999, it.sell, 0, 0, -1, 0, 4, 1, k++);
        }
      }
      while (k < n) Sec.emptyCell(r, k++);
    }
  }

  static void toHelper(Msg r, Player p, int item, int qty) {
    if (p.farm.helper == null) {
      Sec.message(r, "Bạn chưa thuê Osin");
      return;
    }
    if (!p.farm.helperBag.containsKey(item) && p.farm.helperBag.size() >= p.farm.helperSize) {
      Sec.message(r, "Túi đồ osin đã đầy");
      return;
    }
    if (item < 0 || p.count(item) == 0) {
      Sec.message(r, "Bạn không có món này");
      return;
    }
    qty = Math.max(1, Math.min(qty, p.count(item)));
    p.give(item, -qty);
    put(p.farm.helperBag, item, qty);
    helperCells(r, p);
    Sec.bag(r, p);
  }

  static void fromHelper(Msg r, Player p, int item, int qty) {
    Integer have = item < 0 ? null : p.farm.helperBag.get(item);
    if (have == null) {
      Sec.message(r, "Ô này trống");
      return;
    }
    qty = Math.max(1, Math.min(qty, have));
    take(p.farm.helperBag, item, qty);
    p.give(item, qty);
    helperCells(r, p);
    Sec.bag(r, p);
  }

  static void helperMenu(Msg r, Player p, int op) {
    Farm f = p.farm;
    if (f.helper == null) {
      Sec.message(r, "Bạn chưa thuê Osin");
    } else if (op == 10) {
      if (p.money < 200) {
        Sec.message(r, "Cần 200 xu để gia hạn Osin");
      } else {
        p.money -= 200;
        f.helperUntil = Math.max(f.helperUntil, System.currentTimeMillis()) + 30 * 60000L;
        Sec.state(r, p);
        Sec.message(r, "Osin " + f.helper + " làm thêm 30 phút");
      }
    } else if (op == 5) {
      f.helperWork(p);
      Sec.bag(r, p);
      Sec.message(r, "Osin " + f.helper + " đã làm xong việc");
    } else {
      Sec.message(r, "Osin " + f.helper + " còn làm " + Math.max(0, (f.helperUntil - System.currentTimeMillis()) / 60000)
          + " phút, túi có " + f.helperBag.size() + " món");
    }
  }

  // ---------------------------------------------------------------- cooking and crafting

  static Catalog.Recipe recipe(int id) {
    for (Catalog.Recipe rc : Catalog.recipes) if (rc.id == id) return rc;
    return null;
  }

  static int canCook(Player p, Catalog.Recipe rc) {
    int n = 127;
    for (int k = 0; k < rc.needs.length; k += 2) n = Math.min(n, p.count(rc.needs[k]) / rc.needs[k + 1]);
    return n;
  }

  /**
   * The recipe list of the cook (entries: one line per recipe with the portions the bag allows,
   * as the screen draws each entry's text; itemCounts: the recipe ids its keys send back).
   */
  static void recipeList(Msg r, Player p) {
    List<Integer> ids = new ArrayList<Integer>();
    Sec.list(r, 1, Sec.E_STRING, Catalog.recipes.size());
    for (Catalog.Recipe rc : Catalog.recipes) {
      r.u(rc.name + " (" + canCook(p, rc) + ")");
      ids.add(rc.id);
    }
    Sec.numbers(r, 1, ids);
    Sec.text(r, 1, "Công thức món ăn");
    Sec.open(r, 21);
  }

  static void cook(Msg r, Player p, int recipeId, int qty) {
    Catalog.Recipe rc = recipe(recipeId);
    if (rc == null) {
      Sec.message(r, "Không có công thức này");
      return;
    }
    qty = Math.min(qty, canCook(p, rc));
    if (qty <= 0) {
      Sec.message(r, "Không đủ nguyên liệu để nấu " + rc.name);
      return;
    }
    if (!p.spend(rc.energy * qty)) {
      Sec.message(r, "Bạn không đủ sức để nấu");
      return;
    }
    for (int k = 0; k < rc.needs.length; k += 2) p.give(rc.needs[k], -rc.needs[k + 1] * qty);
    p.give(rc.result, qty);
    p.recipes.add(rc.id);
    p.addExp(3 * qty);
    progress(p, rc.result, qty);
    Sec.state(r, p);
    Sec.bag(r, p);
    Sec.message(r, "Đã nấu xong " + qty + " " + rc.name);
  }

  static final int BOOK_RECIPES = 4;

  /**
   * The recipe book (screen 34): four recipes a page (a name line and an ingredients line), an
   * entry of no lines, then the page line, under which the pager offers STRINGS 3 (0 back, 1 on;
   * answered by -58 type 2): the client draws the pager below the sixth entry, and eight lines
   * before it keep the pager on the panel.
   */
  static void recipeBook(Session s, Msg r, Player p, int page) {
    int pages = (Catalog.recipes.size() + BOOK_RECIPES - 1) / BOOK_RECIPES;
    s.bookPage = page = Math.max(0, Math.min(pages - 1, page));
    Sec.list(r, 1, Sec.E_TEXTS, BOOK_RECIPES + 2);
    for (int k = page * BOOK_RECIPES; k < (page + 1) * BOOK_RECIPES; k++) {
      if (k >= Catalog.recipes.size()) {
        texts(r, "");
        continue;
      }
      Catalog.Recipe rc = Catalog.recipes.get(k);
      StringBuilder b = new StringBuilder();
      for (int j = 0; j < rc.needs.length; j += 2) {
        b.append(j > 0 ? ", " : "  ").append(rc.needs[j + 1]).append(" ").append(Catalog.name(rc.needs[j]));
      }
      texts(r, rc.name + ":", b.toString());
    }
    texts(r);
    texts(r, "Trang " + (page + 1) + "/" + pages);
    Sec.strings(r, 3, "Trang trước", "Trang sau");
    Sec.open(r, 34);
    s.screen = 34;
  }

  /** The three-slot combiner: the kinds of ingredient (-100 = empty slot) must name a recipe. */
  static void craft(Msg r, Player p, int a, int b, int c) {
    Catalog.Recipe rc = Catalog.recipeFor(p, a, b, c);
    if (rc == null) {
      Sec.message(r, "Không hợp lệ", 2);
      return;
    }
    if (canCook(p, rc) < 1) {
      Sec.message(r, "Không đủ nguyên liệu cho " + rc.name, 2);
      return;
    }
    cook(r, p, rc.id, 1);
  }

  /** The bag's ingredients (the items some recipe needs), in bag order, used-up stacks too. */
  static List<Integer> ingredients(Player p) {
    List<Integer> all = new ArrayList<Integer>();
    for (Catalog.Recipe rc : Catalog.recipes) for (int k = 0; k < rc.needs.length; k += 2) all.add(rc.needs[k]);
    List<Integer> have = new ArrayList<Integer>(p.bag.keySet());
    have.retainAll(all);
    return have;
  }

  /**
   * The ingredient list (screen 24): one line per ingredient of the bag with its count (drawn bold
   * while the bag holds some: NUMBERS 1), opened (OPEN 24) on the line given (VALUE 5) and turned to
   * its use mode (OPEN 69), whose centre key uses the line's item (-60 op 11). After a use it opens
   * again, since an egg hatched on the own farm sends the farm's MAP, which closes it.
   */
  static void ingredientList(Session s, Msg r, Player p, int line) {
    List<Integer> items = ingredients(p), counts = new ArrayList<Integer>();
    if (items.isEmpty()) {
      Sec.message(r, "Túi đồ không có nguyên liệu");
      return;
    }
    Sec.list(r, 1, Sec.E_STRING, items.size());
    for (int item : items) {
      r.u(Catalog.name(item) + " (" + p.count(item) + ")");
      counts.add(p.count(item));
    }
    Sec.numbers(r, 1, counts);
    Sec.open(r, 24);
    Sec.value(r, 5, line);
    Sec.open(r, 69);
    s.screen = 24;
  }

  // ---------------------------------------------------------------- quests, calendar, gifts

  /** The quests still open to the player (not handed in yet), in catalog order. */
  static List<Catalog.Quest> openQuests(Player p) {
    List<Catalog.Quest> open = new ArrayList<Catalog.Quest>();
    for (Catalog.Quest qu : Catalog.quests) if (!p.questsDone.contains(qu.id)) open.add(qu);
    return open;
  }

  /**
   * Quest list (screen 16): each open quest as a Task of group -1 (the client counts a group of 0
   * or more down as a timer; the stand-in has no timed quests), kind = quest id, the Gold and Exp
   * rewards, done when taken and the bag holds what it asks, and one slot for what it asks.
   */
  static void questList(Msg r, Player p) {
    List<Catalog.Quest> open = openQuests(p);
    Sec.list(r, 1, Sec.E_TASK, open.size());
    for (Catalog.Quest qu : open) {
      boolean taken = p.quests.containsKey(qu.id);
      int have = Math.min(p.count(qu.item), qu.count);
      r.b(-1).b(qu.id).i(qu.money).i(qu.exp).z(taken && have >= qu.count);
      r.b(1).s(qu.item).u(have + "/" + qu.count).z(have >= qu.count);
      r.b(2).u(qu.title).u(taken ? "Đang làm" : "Chưa nhận");
    }
    Sec.text(r, 1, "Nhiệm vụ");
    Sec.open(r, 16);
  }

  /** op 5 takes a quest, op 2 hands it in (the reward is in Gold, as the quest screen shows). */
  static void quest(Msg r, Player p, int op, int id) {
    Catalog.Quest qu = null;
    for (Catalog.Quest x : Catalog.quests) if (x.id == id) qu = x;
    if (qu == null) {
      Sec.message(r, "Không có nhiệm vụ này");
    } else if (op == 5) {
      if (p.questsDone.contains(id) || p.quests.containsKey(id)) {
        Sec.message(r, "Bạn đã nhận nhiệm vụ này");
      } else {
        p.quests.put(id, 0);
        Sec.message(r, "Đã nhận nhiệm vụ: " + qu.title);
      }
    } else if (!p.quests.containsKey(id)) {
      Sec.message(r, "Bạn chưa nhận nhiệm vụ này");
    } else if (p.count(qu.item) < qu.count) {
      Sec.message(r, "Bạn cần " + qu.count + " " + Catalog.name(qu.item) + " (có " + p.count(qu.item) + ")");
    } else {
      p.give(qu.item, -qu.count);
      p.quests.remove(id);
      p.questsDone.add(id);
      p.gold += qu.money;
      p.addExp(qu.exp);
      Sec.state(r, p);
      Sec.bag(r, p);
      Sec.message(r, "Hoàn thành nhiệm vụ! Thưởng " + qu.money + " Gold và " + qu.exp + " kinh nghiệm");
    }
    questList(r, p);
  }

  /** Counts items gained towards the quests taken. */
  static void progress(Player p, int item, int n) {
    for (Catalog.Quest qu : Catalog.quests) {
      if (qu.item == item && p.quests.containsKey(qu.id)) p.quests.put(qu.id, p.quests.get(qu.id) + n);
    }
  }

  /**
   * The calendar (screen 10): the game month (30 game days; day 1 placed in its weekday column, 0 =
   * CN, through the two numbers the client reads), the days whose daily reward was taken marked,
   * and the start of the next month as the event of the legend.
   */
  static void calendar(Msg r, Player p) {
    Clock c = Clock.now();
    int first = c.day - c.dayOfSeason, today = c.dayOfSeason + 1, month = c.day / Clock.SEASON_DAYS % 12;
    int firstWeekday = (first % 7 + 1 + today % 7) % 7;
    Sec.value(r, 19, month);
    Sec.value(r, 20, firstWeekday == 0 ? 7 : firstWeekday);
    Sec.value(r, 21, today);
    Sec.value(r, 22, 1);
    Sec.value(r, 23, (month + 1) % 12);
    Sec.value(r, 24, -1);
    Sec.value(r, 25, 0);
    Sec.list(r, 2, Sec.E_ITEM, 31);
    for (int k = 0; k < 31; k++) {
      boolean taken = k < Clock.SEASON_DAYS && p.rewards.containsKey(first + k);
      r.b(0).i(taken ? 1 : 0).u(taken ? "Đã nhận quà ngày " + (k + 1) : "");
    }
    Sec.open(r, 10);
  }

  /** The text of a calendar day (STRINGS 1): what its daily reward gave. */
  static void calendarDay(Msg r, Player p, int index) {
    Clock c = Clock.now();
    Integer gold = p.rewards.get(c.day - c.dayOfSeason + index);
    Sec.strings(r, 1, gold == null ? new String[] {"Ngày " + (index + 1) + ": chưa nhận quà"}
        : new String[] {"Ngày " + (index + 1) + " mùa " + Clock.SEASONS[c.season] + ":", "Quà hằng ngày " + gold + " Gold và 5 Dina"});
  }

  /** The daily reward, once per game day: Gold grows with the level. */
  static void daily(Msg r, Player p) {
    Clock c = Clock.now();
    if (p.rewards.containsKey(c.day)) {
      Sec.message(r, "Hôm nay bạn đã nhận quà rồi, hãy quay lại ngày mai");
      return;
    }
    int coins = 100 + 10 * p.level;
    p.rewards.put(c.day, coins);
    p.gold += coins;
    p.coin += 5;
    Sec.state(r, p);
    Sec.message(r, "Quà ngày " + (c.dayOfSeason + 1) + " mùa " + Clock.SEASONS[c.season] + ": " + coins + " Gold và 5 Dina");
  }

  /** The gift box (screen 15): the gifts in equipSlots (CELLS 1), the bag below. */
  static void giftBox(Msg r, Player p) {
    giftCells(r, p);
    Sec.bag(r, p);
    Sec.text(r, 1, "Quà tặng");
    Sec.open(r, 15);
  }

  static void giftCells(Msg r, Player p) {
    Sec.cellsHeader(r, 1, p.gifts.size());
    for (int k = 0; k < p.gifts.size(); k++) {
      int[] g = p.gifts.get(k);
      Sec.itemCell(r, g[0], g[1], 0, k);
    }
  }

  /** A pick in the gift box: value >= 0 takes gift value out, value < 0 puts bag cell -(value+1) in. */
  static void giftChoice(Msg r, Player p, int value) {
    if (value >= 0) {
      if (value < p.gifts.size()) {
        int[] g = p.gifts.remove(value);
        p.give(g[0], g[1]);
        Sec.message(r, "Đã nhận " + g[1] + " " + Catalog.name(g[0]));
      } else {
        Sec.message(r, "Không có quà này");
      }
    } else {
      int item = p.bagItem(-value - 1);
      if (item < 0) {
        Sec.message(r, "Ô này trống");
      } else {
        int n = p.count(item);
        p.give(item, -p.count(item));
        p.gifts.add(new int[] {item, n});
        Sec.message(r, "Đã cất " + n + " " + Catalog.name(item) + " vào hộp quà");
      }
    }
    giftCells(r, p);
    Sec.bag(r, p);
  }

  static void questHints(Msg r, Player p) {
    List<String> pages = new ArrayList<String>();
    for (Catalog.Quest qu : Catalog.quests) {
      if (p.questsDone.contains(qu.id)) continue;
      pages.add(qu.title + ": thưởng " + qu.money + " xu, " + qu.exp + " kinh nghiệm");
      if (pages.size() == 3) break;
    }
    if (pages.isEmpty()) pages.add("Bạn đã làm xong mọi nhiệm vụ!");
    Sec.talk(r, pages.toArray(new String[0]));
  }

  /** Dina (the coin) to Gold. */
  static void exchange(Msg r, Player p, int n) {
    if (n <= 0 || p.coin < n) {
      Sec.message(r, "Bạn không đủ Dina (có " + p.coin + ")");
      return;
    }
    p.coin -= n;
    p.gold += n * Handlers.EXCHANGE_RATE;
    Sec.state(r, p);
    Sec.message(r, "Đã đổi " + n + " Dina được " + n * Handlers.EXCHANGE_RATE + " Gold");
  }

  /**
   * The gift list (37): the gifts waiting as the cells of menuItems (CELLS 4, the bag's cells), with
   * what was said; said null: a message whose OK shows the list. None left: the bag comes back and
   * the OK of what was said closes the list.
   */
  static void giftList(Msg r, Player p, String said) {
    if (p.gifts.isEmpty()) {
      Sec.bag(r, p);
      Sec.message(r, said, 3);
      return;
    }
    Sec.cellsHeader(r, 4, p.gifts.size());
    for (int k = 0; k < p.gifts.size(); k++) Sec.itemCell(r, p.gifts.get(k)[0], p.gifts.get(k)[1], 0, k);
    if (said == null) {
      Sec.message(r, "Bạn có " + p.gifts.size() + " món quà đang chờ", 1);
    } else {
      Sec.message(r, said);
      Sec.open(r, 37);
    }
  }

  static void claimGift(Msg r, Player p, int index) {
    if (index < 0 || index >= p.gifts.size()) {
      Sec.message(r, "Không có quà này");
    } else {
      int[] g = p.gifts.remove(index);
      p.give(g[0], g[1]);
      Sec.bag(r, p);
      Sec.message(r, "Đã nhận " + g[1] + " " + Catalog.name(g[0]));
    }
    giftCells(r, p);
  }

  /**
   * The top-up screen (36): one method, a phone card, whose providers the client lists; the form
   * it sends (-97) is answered unpaid. No SMS method is offered: that would text a number.
   */
  static void topUpList(Msg r) {
    Sec.list(r, 1, Sec.E_TEXTS, 1);
    texts(r, "Thẻ cào", "card", "", "Nạp bằng thẻ cào điện thoại");
    String[][] cards = {{"Viettel", "VTT"}, {"Mobifone", "VMS"}, {"Vinaphone", "VNP"}};
    Sec.list(r, 2, Sec.E_TEXTS, cards.length);
    for (String[] c : cards) texts(r, c);
    Sec.text(r, 1, "Máy chủ thử nghiệm không nhận nạp tiền");
    Sec.open(r, 36);
    r.i(0);
  }

  static void texts(Msg r, String... t) {
    r.b(t.length);
    for (String x : t) r.u(x);
  }

  // ---------------------------------------------------------------- the market stall

  static List<Player> stalls() {
    List<Player> r = new ArrayList<Player>();
    for (Player x : World.players.values()) if (!x.stall.isEmpty()) r.add(x);
    return r;
  }

  /**
   * A stall's goods (CELLS 1). The own stall (screen 12, own = true) also has its free cells
   * (icon -1, where goods can go), a locked cell (icon -100) that -42/4 opens, and the coins left.
   */
  static void ownStallCells(Msg r, Player p, boolean own) {
    int n = own ? p.stallSize + (p.stallSize < MAX_STALL ? 1 : 0) : p.stall.size();
    Sec.cellsHeader(r, 1, n);
    for (int k = 0; k < n; k++) {
      if (k < p.stall.size()) {
        Player.Offer o = p.stall.get(k);
        Sec.itemCell(r, o.item, o.count, o.price, k, o.price, 0);
      } else if (k < p.stallSize) {
        Sec.emptyCell(r, k);
      } else {
        Sec.cell(r, Sec.C_ITEM, -1, -100, "", 0, 1, 0, -1, -1, -1, 0, 0, 0, 0, 0, -1, 0, 4, 0, k);
      }
    }
    if (own) Sec.value(r, 30, p.stallCoins);
  }

  static final int MAX_STALL = 14;

  /** The stalls with goods (screen 41); picking one (-125 41, the owner's id) opens it. */
  static void stallList(Session s, Msg r) {
    List<Player> all = stalls();
    Sec.list(r, 2, Sec.E_ITEM_VALUE, all.size());
    for (Player o : all) r.b(0).i(o.id).u("Quầy của " + o.name).i(o.stall.size());
    Sec.text(r, 1, "Chợ phiên");
    Sec.open(r, 41);
    s.screen = 41;
    if (all.isEmpty()) Sec.message(r, "Chưa có ai bày hàng");
  }

  static void ownStall(Session s, Msg r, Player p) {
    ownStallCells(r, p, true);
    Sec.bag(r, p);
    Sec.text(r, 1, "Quầy hàng của bạn");
    Sec.open(r, 12);
    s.screen = 12;
  }

  static void sellOrder(Msg r, Player p, int item, int qty, int price) {
    if (item < 0 || p.count(item) < qty || qty <= 0) {
      Sec.message(r, "Số lượng lớn hơn số lượng thực tế");
    } else if (price <= 0) {
      Sec.message(r, "Giá bán phải >0");
    } else if (p.stall.size() >= p.stallSize) {
      Sec.message(r, "Quầy hàng đã đầy");
    } else if (p.stallCoins <= 0) {
      Sec.message(r, "Bạn đã hết xu bày hàng.");
    } else {
      p.stallCoins--;
      p.give(item, -qty);
      p.stall.add(new Player.Offer(item, qty, price));
      Sec.message(r, "Đã bày " + qty + " " + Catalog.name(item) + " giá " + price + " vàng");
    }
    ownStallCells(r, p, true);
    Sec.bag(r, p);
  }

  /** Shows another player's stall (screen 13). */
  static void openStall(Session s, Msg r, Player p, int ownerId) {
    Player o = World.player(ownerId);
    if (o == null) {
      Sec.message(r, "Không tìm thấy quầy hàng");
      return;
    }
    s.stallOwner = o.id;
    s.screen = 13;
    ownStallCells(r, o, false);
    Sec.bag(r, p);
    Sec.value(r, 1, Math.min(127, o.stall.size()));
    Sec.text(r, 1, "Quầy hàng của " + o.name);
    Sec.open(r, 13);
    Sec.message(r, "Quầy hàng của " + o.name + ": " + o.stall.size() + " món");
  }

  /** The next stall with goods (other than the player's own), in turn. */
  static void nextStall(Session s, Msg r, Player p) {
    List<Player> all = stalls();
    all.remove(p);
    if (all.isEmpty()) {
      Sec.message(r, "Chưa có ai bày hàng");
      return;
    }
    int at = 0;
    for (int k = 0; k < all.size(); k++) if (all.get(k).id == s.stallOwner) at = k + 1;
    openStall(s, r, p, all.get(at % all.size()).id);
  }

  static void buyOffer(Session s, Msg r, Player p, int index) {
    Player o = World.player(s.stallOwner);
    if (o == null || index < 0 || index >= o.stall.size()) {
      Sec.message(r, "Món hàng đã được bán");
      return;
    }
    if (o == p) {
      Sec.message(r, "Đây là quầy của bạn");
      return;
    }
    Player.Offer of = o.stall.get(index);
    if (p.gold < of.price) {
      Sec.message(r, "Bạn không đủ tiền: cần " + of.price + " vàng");
      return;
    }
    p.gold -= of.price;
    o.gold += of.price;
    p.give(of.item, 1);
    if (--of.count == 0) o.stall.remove(index);
    Social.notify(o, p.name + " đã mua 1 " + Catalog.name(of.item) + " ở quầy của bạn (+" + of.price + " vàng)");
    Handlers.moneyChanged(o);
    Sec.state(r, p);
    ownStallCells(r, o, false);
    Sec.bag(r, p);
    Sec.message(r, "Đã mua 1 " + Catalog.name(of.item) + " giá " + of.price + " vàng");
  }
}
