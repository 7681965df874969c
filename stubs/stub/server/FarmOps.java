package stub.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * The farm: plots (till, water, sow, fertilize, harvest, uproot), crops growing on their timers,
 * rocks and stumps, expansion, animals and buildings, the pond, fishing, the hired helper, and
 * helping on a friend's farm.
 */
final class FarmOps {
  static final int PLOT_ENERGY = 1;
  /** A young fish grows in ten minutes. */
  static final long FISH_GROWS = 10 * 60000L;

  /** How long a fish has been growing, in ms (faster by the setting stub.growth, as crops). */
  static long fishAge(Farm.Animal f) {
    return (System.currentTimeMillis() - f.bornAt) * Farm.growth();
  }

  private FarmOps() { }

  static {
    World.every(1000, new Runnable() {
      public void run() {
        announceRipe();
      }
    });
  }

  /**
   * The client counts crop times down in 15-second ticks (GameScreen.tickGameTimers' unit), so
   * plot and crop times go out in ticks, rounded up.
   */
  static int ticks(long seconds) {
    return (int) Math.min(Short.MAX_VALUE, (seconds + 14) / 15);
  }

  /** Shows a crop that has just ripened to the players on its farm, whose own timers may lag. */
  static void announceRipe() {
    for (Player o : World.players.values()) {
      for (int k = 0; k < o.farm.plots.size(); k++) {
        Farm.Plot pl = o.farm.plots.get(k);
        if (pl.crop >= 0 && pl.announced != pl.sown && pl.ripe()) {
          pl.announced = pl.sown;
          Msg m = new Msg(Sec.UPDATE);
          Sec.plotChanged(m, k, pl);
          for (Session s : World.inGame()) {
            if (s.player().place.equals("farm:" + o.id)) s.send(m);
          }
        }
      }
    }
  }

  static boolean handle(Session s, Player p, Msg q) {
    switch (q.cmd) {
      case -18: plotAction(s, p, q.rb(), q.rb(), q.ri()); return true;
      case -27: cropInfo(s, q.rb(), q.rb()); return true;
      case -30: till(s, p, q.rb(), -30); return true;
      case -31: toolUse(s, p, q.ri()); return true;
      case -33: {
        // the answer to "destroy this crop?" (tool 0: a crop just sown, 5: a crop, 6: a tree)
        int plot = q.rb();
        q.rb();
        q.ri();
        plotAction(s, p, plot, 0, -1, -33);
        return true;
      }
      case -34: removeSlot(s, p, q.rb()); return true;
      case -35: q.rb(); pondCollect(s, p, q.ri(), -35); return true;
      case -38: {
        int op = q.rb(), type = q.rb(), id = q.ri();
        Player owner = farmOwner(p);
        actor(s, p, op, type, id, owner == p, -38);
        return true;
      }
      case -39: {
        int op = q.rb(), id = q.ri();
        q.rb();
        actor(s, p, op, 0, id, false, -39);
        return true;
      }
      case -41: {
        int id = q.ri();
        q.rb();
        sellAnimal(s, p, id);
        return true;
      }
      case -43: q.rb(); stockFish(s, p, q.ri()); return true;
      case -105: {
        q.rb();
        int owner = q.ri();
        Handlers.goFarm(s, p, owner, -105);
        return true;
      }
      case -28: {
        int v = q.rb();
        Msg r = new Msg(-28);
        if (v == 2) {
          Farm f = p.farm;
          Sec.talk(r, "Nông trại của " + p.name + ": " + f.open() + " ô đất, " + f.animals.size() + " con vật, "
              + f.fish.size() + " con cá.", f.open() < Farm.MAX_PLOTS
              ? "Mở rộng thêm 6 ô đất giá " + expandPrice(p) + " xu." : "Nông trại đã rộng tối đa.");
        } else {
          s.questions.put(Handlers.Q_EXPAND, p.id);
          Sec.yesNo(r, Handlers.Q_EXPAND, "Mở rộng nông trại thêm 6 ô đất với giá " + expandPrice(p) + " xu?");
        }
        s.send(r);
        return true;
      }
      case -29: q.rb(); hatch(s, p); return true;
      case -32: {
        int v = q.rb();
        if (v == 0) {
          pondCollect(s, p, -1, -32);
        } else {
          Msg r = new Msg(-32);
          Player owner = farmOwner(p) == null ? p : farmOwner(p);
          Sec.message(r, "Ao cá có " + owner.farm.fish.size() + " con cá, " + readyFish(owner) + " con đã lớn.");
          pond(r, owner);
          Sec.open(r, 30);
          s.screen = 30;
          s.send(r);
        }
        return true;
      }
      case -40: { // the maid agency
        q.rb();
        Msg r = new Msg(-40);
        Farm f = p.farm;
        if (f.helper != null) {
          Sec.message(r, "Osin " + f.helper + " đang làm việc cho bạn thêm "
              + Math.max(0, (f.helperUntil - System.currentTimeMillis()) / 60000) + " phút");
          ItemOps.helperCells(r, p);
          Sec.cellsHeader(r, 14, 2);
          for (int k = 0; k < 2; k++) Sec.emptyCell(r, k);
          Sec.open(r, 55);
          s.screen = 55;
        } else {
          Sec.list(r, 9, Sec.E_OSIN, OSIN_NAMES.length);
          for (int k = 0; k < OSIN_NAMES.length; k++) {
            osin(r, k, OSIN_NAMES[k], 0, 0, 0, OSIN_NAMES[k], 1, 1, 1, OSIN_CHORES[k], OSIN_PRICES[k]);
          }
          Sec.open(r, 53);
          s.screen = 53;
        }
        s.send(r);
        return true;
      }
      case -98: hireHelper(s, p, q.ru(), q.rb(), q.rb()); return true;
      case -96: {
        String name = q.ru();
        byte[] tasks = q.rbytes();
        chores(s, p, name, tasks);
        return true;
      }
      case -118: { // dismiss the helper
        q.ri();
        q.rb();
        Msg r = new Msg(-118);
        if (p.farm.helper == null) {
          Sec.message(r, "Bạn chưa thuê Osin");
        } else {
          Sec.message(r, "Osin " + p.farm.helper + " đã nghỉ việc", 3); // its OK closes the panel
          p.farm.helper = null;
        }
        s.send(r);
        return true;
      }
      default:
        return false;
    }
  }

  /** The farm the player stands on, or null on a village map. */
  static Player farmOwner(Player p) {
    return p.place.startsWith("farm:") ? World.player(p.visiting) : null;
  }

  private static void plotAction(Session s, Player p, int plot, int action, int slot) {
    plotAction(s, p, plot, action, slot, -18);
  }

  private static void plotAction(Session s, Player p, int plot, int action, int slot, int cmd) {
    Msg r = new Msg(cmd);
    Player owner = farmOwner(p);
    Farm.Plot pl = owner == null ? null : owner.farm.plot(plot);
    if (pl == null) {
      Sec.message(r, "Không có ô đất này");
      s.send(r);
      return;
    }
    boolean own = owner == p;
    // on a friend's farm the client offers watering and tending (the fertilizer) only
    if (!own && action != 1 && action != 3 || pl.locked) {
      Sec.message(r, pl.locked ? "Ô đất này chưa mở, hãy mở rộng nông trại" : "Bạn chỉ có thể tưới nước và bón phân giúp bạn bè");
      Sec.plotChanged(r, plot, pl);
      Sec.bag(r, p); // the client took the seed or the fertilizer out of its bag already
      s.send(r);
      return;
    }
    if (!p.spend(PLOT_ENERGY)) {
      Sec.message(r, "Bạn đã hết sức, hãy ăn gì đó hoặc nghỉ ngơi");
      Sec.plotChanged(r, plot, pl);
      Sec.state(r, p);
      s.send(r);
      return;
    }
    String said = null;
    boolean bag = false;
    switch (action) {
      case 0: // uproot
        if (pl.crop < 0) said = "Ô đất trống";
        else pl.clear();
        break;
      case 1: // water
        if (!pl.tilled) {
          said = "Hãy cuốc đất trước";
        } else if (pl.watered) {
          said = "Ô đất đã được tưới";
        } else {
          pl.watered = true;
          if (pl.crop >= 0) pl.boost += 30000;
          if (!own) {
            p.addExp(2);
            said = "Bạn đã tưới giúp " + owner.name + " (+2 kinh nghiệm)";
            Social.notify(owner, p.name + " đã tưới cây giúp bạn");
          }
        }
        break;
      case 2: { // sow the seed at bag index slot
        int item = p.bagItem(slot);
        Catalog.Item it = Catalog.item(item);
        if (it == null || it.kind != Catalog.SEED || p.count(item) == 0) {
          said = "Bạn không có hạt giống này";
        } else if (!pl.tilled || pl.crop >= 0) {
          said = "Ô đất chưa cuốc hoặc đã có cây";
        } else if (p.money < it.sell) {
          said = "Bạn không đủ tiền để gieo hạt";
          bag = true;
        } else {
          // sowing costs the price the seed's cell carries, as the client takes it off
          p.money -= it.sell;
          p.give(item, -1);
          pl.crop = it.crop;
          cropInfo(r, pl.crop);
          pl.sown = System.currentTimeMillis();
          pl.boost = pl.watered ? 30000 : 0;
          pl.rank = 1;
          pl.fertilizer = 0;
          p.addExp(1);
          bag = true;
        }
        break;
      }
      case 3: { // fertilize with the item at bag index slot
        int item = p.bagItem(slot);
        Catalog.Item it = Catalog.item(item);
        if (it == null || it.kind != Catalog.FERTILIZER || p.count(item) == 0) {
          said = "Bạn không có phân bón này";
        } else if (pl.crop < 0 || pl.ripe()) {
          said = "Không có cây đang lớn để bón phân";
        } else {
          p.give(item, -1);
          pl.fertilizer++;
          Catalog.Crop c = Catalog.crop(pl.crop);
          pl.boost += (item == 202 ? 500L : 250L) * (c.level == 1 ? c.times[2] : c.total());
          if (pl.rank < 3) pl.rank++;
          bag = true;
        }
        break;
      }
      default: { // sickle: harvest a ripe crop, cut weeds or a withered crop
        if (pl.crop >= 0 && pl.ripe()) {
          int produce = Catalog.crop(pl.crop).produce;
          int n = harvestInto(p, pl);
          said = "Thu hoạch được " + n + " " + Catalog.name(produce);
          r.b(Sec.HARVEST).b(plot);
          bag = true;
        } else {
          said = pl.crop < 0 ? "Không có gì để cắt" : "Cây chưa chín";
        }
        break;
      }
    }
    Sec.plotChanged(r, plot, pl);
    Sec.state(r, p);
    if (bag) Sec.bag(r, p);
    if (said != null) Sec.message(r, said);
    s.send(r);
    if (!own || plotWatchers(owner, p)) broadcastPlot(owner, p, plot, pl);
  }

  private static boolean plotWatchers(Player owner, Player p) {
    return !Handlers.others(p).isEmpty();
  }

  /** Shows a changed plot to the others standing on that farm. */
  private static void broadcastPlot(Player owner, Player p, int index, Farm.Plot pl) {
    Msg m = new Msg(Sec.UPDATE);
    if (pl.crop >= 0) cropInfo(m, pl.crop);
    Sec.plotChanged(m, index, pl);
    Handlers.toPlace(p, m);
  }

  /** Puts the harvest of a ripe plot into the owner's bag; returns the amount. */
  static int harvestInto(Player owner, Farm.Plot pl) {
    Catalog.Crop c = Catalog.crop(pl.crop);
    int n = c.yield + pl.rank - 1;
    owner.give(c.produce, n);
    owner.addExp(c.exp);
    owner.harvests += n;
    ItemOps.progress(owner, c.produce, n);
    if (c.level == 1) {
      // a tree bears again
      pl.sown = System.currentTimeMillis();
      pl.boost = 0;
      pl.rank = 1;
    } else {
      pl.clear();
    }
    return n;
  }

  private static void till(Session s, Player p, int plot, int cmd) {
    Msg r = new Msg(cmd);
    Player owner = farmOwner(p);
    Farm.Plot pl = owner == p ? p.farm.plot(plot) : null;
    if (pl == null) {
      Sec.message(r, "Bạn chỉ cuốc được đất trong nông trại của mình");
    } else if (pl.locked) {
      Sec.message(r, "Ô đất này chưa mở, hãy mở rộng nông trại");
      Sec.plotChanged(r, plot, pl);
    } else if (pl.tilled) {
      Sec.message(r, "Ô đất đã được cuốc");
      Sec.plotChanged(r, plot, pl);
    } else if (!p.spend(PLOT_ENERGY)) {
      Sec.message(r, "Bạn đã hết sức, hãy ăn gì đó hoặc nghỉ ngơi");
      Sec.plotChanged(r, plot, pl);
    } else {
      pl.tilled = true;
      pl.watered = false;
      p.addExp(1);
      Sec.plotChanged(r, plot, pl);
      Sec.state(r, p);
    }
    s.send(r);
  }

  /** Hammer (rock) or axe (stump) on a farm object. */
  private static void toolUse(Session s, Player p, int id) {
    Msg r = new Msg(-31);
    Integer kind = farmOwner(p) == p ? p.farm.obstacles.get(id) : null;
    if (kind == null) {
      Sec.message(r, "Không có gì ở đây");
    } else {
      int tool = kind == 2 ? 214 : 215;
      if (p.count(tool) == 0) {
        Sec.message(r, "Bạn chưa có " + Catalog.name(tool));
      } else if (!p.spend(2)) {
        Sec.message(r, "Bạn đã hết sức");
      } else {
        p.farm.obstacles.remove(id);
        int got = kind == 2 ? 602 : 601;
        int n = 2 + World.rnd(3);
        p.give(got, n);
        p.addExp(3);
        Sec.state(r, p);
        Sec.bag(r, p);
        Handlers.map(r, p);
        Sec.message(r, "Bạn nhận được " + n + " " + Catalog.name(got));
      }
    }
    s.send(r);
  }

  /** A tree reached its ripening stage: the time left until its fruit is ripe. */
  private static void removeSlot(Session s, Player p, int plot) {
    Msg r = new Msg(-34);
    Player owner = farmOwner(p);
    Farm.Plot pl = owner == null ? null : owner.farm.plot(plot);
    if (pl != null) {
      r.b(Sec.CROP).b(plot).s(pl.crop < 0 ? -1 : Math.max(1, ticks(pl.secondsToRipe()))).b(pl.rank);
    }
    s.send(r);
  }

  /** -27: the growth times and the pictures of a crop. */
  private static void cropInfo(Session s, int cropId, int plot) {
    Msg r = new Msg(-27);
    cropInfo(r, cropId);
    s.send(r);
  }

  /**
   * The CROP_INFO section of a crop. A plot record with a crop is only readable by a client that
   * knows the crop's stage times, so the sow reply and MAP carry it before their plots.
   */
  static void cropInfo(Msg r, int cropId) {
    Catalog.Crop c = Catalog.crop(cropId);
    if (c == null) {
      return;
    }
    r.b(Sec.CROP_INFO).b(cropId).b(c.level).b(3);
    if (c.level == 1) r.s(0).s(0).s(ticks(c.times[2]));
    else r.s(0).s(ticks(c.times[0] + c.times[1])).s(ticks(c.times[2]));
    r.b(3);
    for (int k = 0; k < 3; k++) {
      byte[] png = cropPicture(cropId, k);
      r.i(png.length);
      for (byte b : png) r.b(b);
    }
  }

  /** A plain picture of a crop at growth step k (0..2): a stem and leaves that grow. */
  static byte[] cropPicture(int cropId, int k) {
    BufferedImage img = new BufferedImage(24, 24, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = img.createGraphics();
    int h = 8 + k * 7;
    g.setColor(new Color(0x2E8B30));
    g.fillRect(11, 24 - h, 2, h);
    g.fillOval(5, 24 - h, 6, 4);
    g.fillOval(13, 24 - h + 2, 6, 4);
    if (k == 2) {
      g.setColor(Color.getHSBColor((cropId * 37 % 100) / 100f, 0.8f, 0.9f));
      g.fillOval(8, 24 - h - 6, 8, 8);
    }
    g.dispose();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      ImageIO.write(img, "png", out);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    return out.toByteArray();
  }

  static int expandPrice(Player p) {
    return Farm.EXPAND_PRICE * (1 + (p.farm.open() - Farm.START_PLOTS) / 6);
  }

  /** Adds six plots (the yes of the expansion question). */
  static void expand(Msg r, Player p) {
    int price = expandPrice(p);
    if (p.farm.open() >= Farm.MAX_PLOTS) {
      Sec.message(r, "Nông trại đã rộng tối đa");
    } else if (p.money < price) {
      Sec.message(r, "Bạn cần " + price + " xu để mở rộng");
    } else {
      p.money -= price;
      int n = 0;
      for (Farm.Plot pl : p.farm.plots) if (pl.locked && n < 6) { pl.locked = false; n++; }
      Sec.state(r, p);
      if (farmOwner(p) == p) Handlers.map(r, p);
      Sec.message(r, "Nông trại đã có " + p.farm.open() + " ô đất");
    }
  }

  /** The incubator: an egg becomes a chicken. */
  private static void hatch(Session s, Player p) {
    Msg r = new Msg(-29);
    if (!p.give(Catalog.EGG, -1)) {
      Sec.message(r, "Bạn không có trứng để ấp");
    } else {
      p.farm.animals.add(new Farm.Animal(801));
      Sec.bag(r, p);
      if (farmOwner(p) == p) Handlers.map(r, p); // the chick shows on the farm
      Sec.message(r, "Trứng đã nở thành một chú gà. Nông trại có " + p.farm.animals.size() + " con vật.");
    }
    s.send(r);
  }

  /**
   * An action on an animal or a building (the farm's actors). On the own farm: 10 collects the
   * product, 11 upgrades, 12 shows it, 13 feeds a hungry animal (or looks at a busy one), 14 puts a
   * building back into the bag, 15 improves it. On a friend's farm (own false) 10 collects for the
   * owner and 13 feeds for the owner, which earns exp. The answer carries the farm again (MAP and
   * ACTORS) when something changed.
   */
  private static void actor(Session s, Player p, int op, int type, int id, boolean own, int cmd) {
    Msg r = new Msg(cmd);
    Player owner = own ? p : farmOwner(p);
    Farm.Animal a = owner == null ? null : owner.farm.animal(id);
    Farm.Building b = owner == null ? null : owner.farm.building(id);
    if (a == null && b == null) {
      Sec.message(r, "Không tìm thấy");
      s.send(r);
      return;
    }
    boolean changed = false;
    String said;
    if (b != null) {
      String name = Catalog.name(b.item);
      if (op == 15 && own) {
        int price = 300 * b.level;
        if (p.money < price) {
          said = ("Cần " + price + " xu để nâng cấp " + name);
        } else {
          p.money -= price;
          b.level++;
          changed = true;
          Sec.state(r, p);
          said = (name + " đã lên cấp " + b.level);
        }
      } else if (op == 11 && own) {
        if (!p.farm.canUpgrade(p, b)) {
          said = ("Cần " + 2 * b.level + " " + Catalog.name(Farm.WOOD) + " và " + 2 * b.level + " "
              + Catalog.name(Farm.STONE) + " để nâng cấp " + name);
        } else {
          p.give(Farm.WOOD, -2 * b.level);
          p.give(Farm.STONE, -2 * b.level);
          b.level++;
          changed = true;
          Sec.bag(r, p);
          said = (name + " đã lên cấp " + b.level);
        }
      } else if (op == 14 && own) {
        owner.farm.buildings.remove(b);
        p.give(b.item, 1);
        changed = true;
        Sec.bag(r, p);
        said = ("Đã cất " + name + " vào túi");
      } else if (op == 13) {
        p.addExp(1);
        Sec.state(r, p);
        said = (name + " thật đẹp!");
      } else {
        said = (name + " cấp " + b.level);
      }
    } else {
      String name = Catalog.name(a.item);
      Catalog.Item it = Catalog.item(a.item);
      switch (op) {
        case 10:
          if (!a.ready()) {
            said = (a.fed ? name + " chưa có sản phẩm, còn " + a.secondsLeft() + " giây" : name + " đang đói");
          } else {
            owner.give(it.product, a.level);
            ItemOps.progress(owner, it.product, a.level);
            a.fed = false;
            owner.addExp(5);
            changed = true;
            if (own) {
              Sec.bag(r, p);
              Sec.state(r, p);
              said = ("Bạn nhận được " + a.level + " " + Catalog.name(it.product));
            } else {
              p.addExp(2);
              Sec.state(r, p);
              said = ("Bạn đã thu " + Catalog.name(it.product) + " giúp " + owner.name + " (+2 kinh nghiệm)");
              Social.notify(owner, p.name + " đã thu " + Catalog.name(it.product) + " giúp bạn");
            }
          }
          break;
        case 13: {
          int feed = Farm.feedFor(a.item);
          if (a.fed) {
            said = (name + " đã ăn no, còn " + a.secondsLeft() + " giây nữa có sản phẩm");
          } else if (!p.give(feed, -1)) {
            said = ("Bạn cần " + Catalog.name(feed));
          } else {
            a.fed = true;
            a.fedAt = System.currentTimeMillis();
            p.addExp(2);
            changed = true;
            Sec.bag(r, p);
            Sec.state(r, p);
            said = (own ? "Đã cho " + name + " ăn" : "Bạn đã cho " + name + " của " + owner.name + " ăn");
            if (!own) Social.notify(owner, p.name + " đã cho " + name + " của bạn ăn");
          }
          break;
        }
        case 15:
          if (!own) {
            said = ("Bạn không thể làm việc này");
          } else if (a.level >= 3) {
            said = (name + " đã tốt nhất");
          } else if (p.money < 200 * a.level) {
            said = ("Cần " + 200 * a.level + " xu để chăm " + name);
          } else {
            p.money -= 200 * a.level;
            a.level++;
            changed = true;
            Sec.state(r, p);
            said = (name + " đã lên cấp " + a.level + ", cho thêm sản phẩm");
          }
          break;
        case 11:
          said = (name + " chưa thể nâng cấp");
          break;
        default:
          said = (name + " cấp " + a.level + (a.fed ? ", đã ăn no" : ", đang đói") + (a.ready() ? ", có sản phẩm" : ""));
          break;
      }
    }
    // the map goes first: it closes the boxes that are open
    if (changed) Handlers.map(r, p);
    Sec.message(r, said);
    s.send(r);
  }

  private static void sellAnimal(Session s, Player p, int id) {
    Msg r = new Msg(-41);
    Farm.Animal a = p.farm.animal(id);
    if (a == null) {
      Sec.message(r, "Không tìm thấy");
    } else {
      int price = Catalog.item(a.item).sell;
      p.farm.animals.remove(a);
      p.farm.fish.remove(a);
      p.money += price;
      Sec.state(r, p);
      if (farmOwner(p) == p) Handlers.map(r, p);
      Sec.message(r, "Đã bán " + Catalog.name(a.item) + " được " + price + " xu");
    }
    s.send(r);
  }

  /**
   * Screen 26: a card for each kind of animal on the farm (CraftEntry: its picture, what it sells
   * for, its name, how many, the share of them fed, and its item key, by which the card shows the
   * level of the first one among the farm's ACTORS).
   */
  static void animalCards(Msg r, Player p) {
    java.util.Map<Integer, int[]> kinds = new java.util.LinkedHashMap<Integer, int[]>();
    for (Farm.Animal a : p.farm.animals) {
      int[] k = kinds.get(a.item);
      if (k == null) kinds.put(a.item, k = new int[2]);
      k[0]++;
      if (a.fed) k[1]++;
    }
    Sec.list(r, 2, Sec.E_CRAFT, kinds.size());
    for (java.util.Map.Entry<Integer, int[]> e : kinds.entrySet()) {
      Catalog.Item it = Catalog.item(e.getKey());
      r.s(it.id).u(it.sell + " xu").u(it.name).i(e.getValue()[0]).b(e.getValue()[1] * 100 / e.getValue()[0]).i(it.id);
    }
    Sec.open(r, 26);
  }

  private static int readyFish(Player p) {
    int n = 0;
    for (Farm.Animal f : p.farm.fish) if (fishAge(f) >= FISH_GROWS) n++;
    return n;
  }

  /** POND: the owner, one picture (three frames), then each fish: name, index, size 1..3, seconds until grown. */
  static void pond(Msg r, Player owner) {
    r.b(Sec.POND).i(owner.id);
    byte[] png = fishPicture();
    r.i(png.length);
    for (byte b : png) r.b(b);
    java.util.List<Farm.Animal> fish = owner.farm.fish;
    r.b(Math.min(127, fish.size()));
    for (int k = 0; k < fish.size() && k < 127; k++) {
      long age = fishAge(fish.get(k));
      int left = (int) Math.max(0, (FISH_GROWS - age) / Farm.growth() / 1000);
      r.u(Catalog.name(fish.get(k).item)).b(k).b(1 + (int) Math.min(2, 3 * age / FISH_GROWS)).s(left);
    }
  }

  /** A plain fish, three frames of 16 pixels (the tail moves). */
  static byte[] fishPicture() {
    BufferedImage img = new BufferedImage(24, 48, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = img.createGraphics();
    g.setColor(new Color(0xF08030));
    for (int k = 0; k < 3; k++) {
      g.fillOval(4, k * 16 + 4, 14, 8);
      g.fillPolygon(new int[] {18, 23, 23}, new int[] {k * 16 + 8, k * 16 + 3 + k, k * 16 + 13 - k}, 3);
    }
    g.dispose();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try {
      ImageIO.write(img, "png", out);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
    return out.toByteArray();
  }

  /** Puts a young fish (item id, or bag index) into the pond. */
  private static void stockFish(Session s, Player p, int id) {
    Msg r = new Msg(-43);
    int item = Catalog.item(id) != null ? id : p.bagItem(id);
    Catalog.Item it = Catalog.item(item);
    if (it == null || it.kind != Catalog.FISH || !p.give(item, -1)) {
      Sec.message(r, "Vui lòng chọn cá");
    } else {
      p.farm.fish.add(new Farm.Animal(item));
      Sec.bag(r, p);
      Sec.message(r, "Đã thả " + it.name + " xuống ao. Ao có " + p.farm.fish.size() + " con cá.");
    }
    s.send(r);
  }

  /** Takes the grown fish out of the pond (index -1: all of them). */
  private static void pondCollect(Session s, Player p, int index, int cmd) {
    Msg r = new Msg(cmd);
    int n = 0;
    for (int k = p.farm.fish.size() - 1; k >= 0; k--) {
      Farm.Animal f = p.farm.fish.get(k);
      if ((index < 0 || index == k) && fishAge(f) >= FISH_GROWS) {
        p.farm.fish.remove(k);
        p.give(754, 1);
        n++;
      }
    }
    if (n == 0) {
      Sec.message(r, "Chưa có cá nào lớn");
    } else {
      p.addExp(5 * n);
      ItemOps.progress(p, 754, n);
      Sec.bag(r, p);
      Sec.state(r, p);
      Sec.message(r, "Bạn đã bắt được " + n + " con cá");
      pond(r, p);
    }
    s.send(r);
  }

  /** The pond of the farm map (npc 214 of map/map.txt: column 29, row 22), in pixels. */
  static final int POND_X = 29 * 24 + 12, POND_Y = 23 * 24;

  /** On a farm, as near the pond as the client's targets are (within 100 px on each axis). */
  static boolean atPond(Player p) {
    return p.place.startsWith("farm:") && Math.abs(p.x - POND_X) < 100 && Math.abs(p.y - POND_Y) < 100;
  }

  /**
   * Fishing with the rod: 1 casts (1 energy), 2 pulls, 4 stops. The client pulls only while its
   * cast is shown (12 frames), so a pull after a cast lands the fish.
   */
  static void fishing(Session s, Player p, Msg q) {
    int act = q.rb();
    q.ri();
    if (act == 1) {
      if (p.count(216) == 0 || !p.spend(1)) {
        Msg r = new Msg(-4);
        Sec.message(r, p.count(216) == 0 ? "Bạn cần " + Catalog.name(216) : "Bạn đã hết sức");
        Sec.state(r, p);
        s.send(r);
        return;
      }
      s.castAt = System.currentTimeMillis();
      Msg r = new Msg(-4);
      Sec.state(r, p);
      s.send(r);
    } else if (act == 2) {
      Msg r = new Msg(-4);
      if (s.castAt == 0) {
        Sec.message(r, "Bạn chưa thả câu");
      } else {
        p.give(754, 1);
        p.addExp(3);
        ItemOps.progress(p, 754, 1);
        Sec.bag(r, p);
        Sec.state(r, p);
        Sec.message(r, "Bạn câu được 1 " + Catalog.name(754));
      }
      s.castAt = 0;
      s.send(r);
    } else {
      s.castAt = 0;
      Handlers.arrived(p);
    }
  }

  /** The agency's two Osin (the hire screen's candidates): price and how many chores each takes. */
  static final String[] OSIN_NAMES = {"Osin tập sự", "Osin lành nghề"};
  static final int[] OSIN_PRICES = {200, 500}, OSIN_CHORES = {2, 3};
  /** The chores, as the client's checklist (screen 54) names them. */
  static final String[] CHORES = {"tưới cây", "bón phân", "bắt sâu", "thu hoạch", "gieo hạt", "cho gà ăn",
    "cho cá ăn", "nhặt trứng", "dọn dẹp", "nấu ăn"};

  /**
   * One LIST 9 (gridItems) entry: id, itemIndex, screenId, title, used, capacity, kindIndex (the
   * panel's kind), then the hire screen's row: label, amount, total (days), range, value (price).
   */
  static void osin(Msg r, int id, String title, int used, int capacity, int kind, String label, int amount,
      int total, int low, int high, int value) {
    r.i(id).i(id).i(0).u(title).i(used).i(capacity).i(kind).u(label).i(amount).i(total).i(low).i(high).i(value);
  }

  /** LIST 9 with the hired Osin, whose panel (55) the client shows (screenId 0). */
  static void hired(Msg r, Player p) {
    Farm f = p.farm;
    boolean animals = false;
    for (byte c : f.chores) animals |= c == 5 || c == 6 || c == 7;
    Sec.list(r, 9, Sec.E_OSIN, 1);
    osin(r, 0, f.helper, f.helperBag.size(), f.helperSize, animals ? 1 : 0, OSIN_NAMES[f.helperKind], 1, 1, 1,
        OSIN_CHORES[f.helperKind], OSIN_PRICES[f.helperKind]);
  }

  /** Hires the Osin the hire screen shows (cursor) under a name; tab is its type (Nam/Nữ). */
  private static void hireHelper(Session s, Player p, String name, int tab, int cursor) {
    Msg r = new Msg(-98);
    int kind = cursor == 1 ? 1 : 0;
    int price = OSIN_PRICES[kind];
    name = name.trim();
    if (name.length() == 0 || name.length() > 12) {
      Sec.message(r, "Tên Osin từ 1 đến 12 ký tự");
    } else if (p.money < price) {
      Sec.message(r, "Bạn cần " + price + " xu để thuê Osin");
    } else {
      p.money -= price;
      p.farm.helper = name;
      p.farm.helperKind = kind;
      p.farm.helperUntil = System.currentTimeMillis() + 30 * 60000L;
      Sec.state(r, p);
      Sec.message(r, "Đã thuê " + OSIN_NAMES[kind] + " " + name + " trong 30 phút. Hãy giao việc cho Osin.");
      hired(r, p);
      // the chore checklist (54): recipe 0 with a flag per chore and one id per chore it takes
      Sec.list(r, 7, Sec.E_RECIPE, 1);
      r.i(0).b(CHORES.length);
      for (int k = 0; k < CHORES.length; k++) r.z(false);
      r.b(OSIN_CHORES[kind]);
      for (int k = 0; k < OSIN_CHORES[kind]; k++) r.s(k);
      r.z(true);
      Sec.open(r, 54);
      s.screen = 54;
    }
    s.send(r);
  }

  private static void chores(Session s, Player p, String name, byte[] tasks) {
    Msg r = new Msg(-96);
    if (p.farm.helper == null) {
      Sec.message(r, "Bạn chưa thuê Osin");
    } else {
      StringBuilder b = new StringBuilder();
      for (int k = 0; k < 3; k++) {
        p.farm.chores[k] = k < tasks.length && k < OSIN_CHORES[p.farm.helperKind] ? tasks[k] : -1;
        int c = p.farm.chores[k];
        if (c >= 0 && c < CHORES.length) b.append(b.length() > 0 ? ", " : "").append(CHORES[c]);
      }
      p.farm.helperWork(p);
      if (farmOwner(p) == p) Handlers.map(r, p);
      Sec.bag(r, p);
      Sec.message(r, b.length() == 0 ? "Bạn chưa giao việc cho Osin" : "Osin " + p.farm.helper + " sẽ " + b);
    }
    s.send(r);
  }
}
