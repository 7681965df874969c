package stub.server;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads each request and answers it from the state: accounts, the world (maps, zones, positions,
 * chat), the option menu, and the game centre. Farm, item and social requests go to FarmOps,
 * ItemOps and Social.
 */
final class Handlers {
  /** What a CHOICE menu was about (Session.choice). */
  static final int CH_OPTIONS = 1, CH_SEND_MAIL = 3, CH_FAMILY = 4, CH_ZONE = 5;
  /** Types of the INPUT dialogs. */
  static final int IN_MAIL_TO = 1, IN_MAIL_TEXT = 2, IN_FAMILY_NAME = 3, IN_FAMILY_NOTICE = 4,
      IN_FIND_FRIEND = 6, IN_FIND_STALL = 7, IN_FAMILY_INVITE = 8, IN_EXCHANGE = 9,
      IN_FAMILY_APPLY = 10;
  /** Types of the yes/no questions. */
  static final int Q_FRIEND = 1, Q_PROPOSAL = 2, Q_EXPAND = 3, Q_FAMILY_INVITE = 4, Q_TRADE = 5;

  static final int VILLAGE_MAPS = 17, ZONES = 6, ZONE_CAPACITY = 20;
  static final int EXCHANGE_RATE = 10;
  static final String[] MAP_NAMES = {"Làng Gió", "Chợ", "Bến cá", "Đồi cỏ", "Rừng thông", "Hồ sen",
    "Quảng trường", "Trường học", "Nhà thờ", "Khu trò chơi", "Trường đua", "Bờ biển", "Núi đá",
    "Thác nước", "Cánh đồng", "Vườn hoa", "Cầu gỗ"};

  private Handlers() { }

  static void handle(Session s, Msg q) {
    int cmd = q.cmd;
    if (cmd == -1) { login(s, q); return; }
    if (cmd == -2) { account(s, q); return; }
    Player p = s.player();
    if (p == null) {
      // nothing but the account requests before a login
      if (cmd == -119) { profile(s, q); return; }
      if (cmd < 0) s.send(errorReply(cmd, "Bạn chưa đăng nhập"));
      return;
    }
    if (cmd > 0) { centre(s, p, q); return; }
    switch (cmd) {
      case -119: profile(s, q); return;
      case -3: position(s, p, q); return;
      case -4: FarmOps.fishing(s, p, q); return;
      case -17: { // the ride icons (OPEN 63): op 0, the mode picked
        q.rb();
        p.mode = q.rb() == 2 ? 2 : 1;
        Msg r = new Msg(cmd);
        Sec.message(r, p.mode == 2 ? "Bạn đang đi " + Catalog.name(217) : "Bạn đang đi bộ");
        s.send(r);
        return;
      }
      case -5: tutorial(s, p, q); return;
      case -8: q.rb(); goFarm(s, p, p.id, -8); return;
      case -9: q.rb(); goVillage(s, p, 0, p.zone, -9); return;
      case -12: goVillage(s, p, Math.abs(q.ri()) % VILLAGE_MAPS, p.zone, -12); return;
      case -13: zone(s, p, q.rb()); return;
      case -100: chat(s, p, 0, q.ru()); return;
      case -120: {
        int mode = q.rb();
        chat(s, p, mode, q.ru());
        return;
      }
      case -124: {
        int to = q.ri();
        privateChat(s, p, World.player(to), q.ru());
        return;
      }
      case -125: screenChoice(s, p, q, q.rb(), q.ri()); return;
      case -126: {
        int n = q.rb();
        int[] counts = new int[Math.max(0, n)];
        for (int k = 0; k < counts.length; k++) counts[k] = q.ri();
        Race.buy(s, p, counts);
        return;
      }
      case -121: {
        String name = q.ru().trim(), slogan = q.ru().trim();
        int badge = q.rb();
        Msg r = new Msg(cmd);
        Social.createFamily(r, p, name, slogan);
        Social.Family f = Social.families.get(p.familyId);
        if (f != null && f.members.get(0) == p.id) {
          f.badge = badge;
          Sec.value(r, 2, badge);
        }
        s.send(r);
        return;
      }
      case -122: {
        Msg r = new Msg(cmd);
        Sec.input(r, IN_EXCHANGE, "Đổi Dina sang Gold: 1 Dina = " + EXCHANGE_RATE + " Gold. Bạn có " + p.coin + " Dina. Nhập số Dina");
        s.send(r);
        return;
      }
      case -123: { // the top-up methods; what they send (-97, -99) is answered unpaid
        Msg r = new Msg(cmd);
        ItemOps.topUpList(r);
        s.screen = 36;
        s.send(r);
        return;
      }
      case -24: choiceAnswer(s, p, q.rb(), q.ru()); return;
      case -14: inputAnswer(s, p, q.rb(), q.ru()); return;
      case -83: yesAnswer(s, p, q.rb(), q.rz()); return;
      case -64: case -114: {
        if (cmd == -114) q.ri();
        Msg r = new Msg(cmd);
        Sec.self(r, p);
        Sec.state(r, p);
        Sec.bag(r, p);
        s.send(r);
        return;
      }
      case -117: q.ri(); q.rb(); s.screen = -1; s.send(new Msg(cmd)); return;
      default:
        break;
    }
    if (FarmOps.handle(s, p, q)) return;
    if (ItemOps.handle(s, p, q)) return;
    if (Social.handle(s, p, q)) return;
    generic(s, p, q);
  }

  /** The generic (command, value) requests that no other area took. */
  private static void generic(Session s, Player p, Msg q) {
    int cmd = q.cmd;
    int v = q.rb();
    Msg r = new Msg(cmd);
    switch (cmd) {
      case -6: // the NPC talk text was closed
        return;
      case -11:
        if (v == 0) {
          Sec.message(r, "Bạn không đủ tiền (còn " + p.money + " xu)");
        } else if (v == 7) {
          Sec.talk(r, MAP_NAMES[p.map % VILLAGE_MAPS] + " - khu " + p.zone,
              "Người chơi ở đây: " + (others(p).size() + 1) + ". Hôm nay là ngày " + (Clock.now().dayOfSeason + 1)
              + " mùa " + Clock.SEASONS[Clock.now().season] + ".");
        } else {
          // a countdown ran out: the timed gift of energy
          p.regain();
          p.energy = Math.min(p.energyMax, p.energy + 10);
          Sec.state(r, p);
          Sec.message(r, "Bạn được tặng 10 sức");
        }
        break;
      case -21: // the zone keeper
        zoneList(r, p);
        s.screen = 11;
        break;
      case -23: // the option key: the menu of places and services
        options(s, r);
        break;
      case -36: // an action timer ran out
        Sec.state(r, p);
        break;
      default:
        Sec.message(r, "Chức năng này chưa mở");
        break;
    }
    s.send(r);
  }

  static Msg errorReply(int cmd, String text) {
    Msg r = new Msg(cmd);
    Sec.message(r, text);
    return r;
  }

  // ---------------------------------------------------------------- accounts

  private static boolean validName(String n) {
    if (n == null || n.length() < 5 || n.length() > 15) return false;
    for (int k = 0; k < n.length(); k++) {
      char c = n.charAt(k);
      if (!(c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9' || c == '_')) return false;
    }
    return true;
  }

  private static void login(Session s, Msg q) {
    String user = q.ru().trim(), pass = q.ru();
    q.ru();
    Account a = World.account(user);
    Msg r = new Msg(-1);
    if (a == null) {
      Sec.error(r, "Tài khoản không tồn tại");
      s.send(r);
      return;
    }
    if (!a.password.equals(pass)) {
      Sec.error(r, "Sai mật khẩu");
      s.send(r);
      return;
    }
    // a second login of the same account ends the first
    for (Session o : new ArrayList<Session>(World.sessions)) {
      if (o != s && o.account == a) {
        Msg bye = new Msg(Sec.NOTICE);
        Sec.error(bye, "Tài khoản đã đăng nhập ở nơi khác");
        o.send(bye);
        if (o.room != null) o.room.leave(o);
        o.account = null;
      }
    }
    s.account = a;
    if (a.player == null) {
      r.b(Sec.NEW_CHARACTER);
      s.send(r);
      return;
    }
    enterWorld(s, a.player, r);
  }

  private static void account(Session s, Msg q) {
    int action = q.rb();
    String user = q.ru().trim(), pass = q.ru(), code = q.ru();
    q.ri();
    q.ru();
    Msg r = new Msg(-2);
    Account a = World.account(user);
    if (action == 0) {
      if (!validName(user) || pass.length() < 5 || pass.length() > 15) {
        Sec.message(r, "Tài khoản và mật khẩu chỉ cho phép từ 5-15 ký tự (chữ, số)");
      } else if (a != null) {
        Sec.message(r, "Tài khoản " + user + " đã có người dùng");
      } else {
        World.accounts.put(user.toLowerCase(), new Account(user, pass));
        Sec.message(r, "Đăng ký thành công tài khoản " + user + ". Hãy đăng nhập để chơi.");
      }
    } else if (action == 1) {
      if (a == null) {
        Sec.message(r, "Tài khoản không tồn tại");
      } else if (!a.password.equals(pass)) {
        Sec.message(r, "Mật khẩu cũ không đúng");
      } else if (code.length() < 5 || code.length() > 15) {
        Sec.message(r, "Mật khẩu mới chỉ cho phép từ 5-15 ký tự");
      } else {
        a.password = code;
        Sec.message(r, "Đổi mật khẩu thành công");
      }
    } else {
      // forgot password: nothing is sent anywhere, the answer only says what to do
      if (a == null) {
        Sec.message(r, "Tài khoản không tồn tại");
      } else {
        Sec.message(r, "Máy chủ này không gửi được mật khẩu. Hãy đăng ký tài khoản mới hoặc nhờ người quản lý máy chủ.");
      }
    }
    s.send(r);
  }

  /** -119: the character of a new account (gender, birth day, option), then into the world. */
  private static void profile(Session s, Msg q) {
    int gender = q.rb(), day = q.rb(), option = q.rb();
    Account a = s.account;
    Msg r = new Msg(-119);
    if (a == null) {
      Sec.error(r, "Bạn chưa đăng nhập");
      s.send(r);
      return;
    }
    if (a.player == null) {
      Player p = new Player(World.nextPlayerId++, a.name);
      p.gender = gender == 1 ? 1 : 0;
      p.birthDay = day < 1 || day > 31 ? 1 : day;
      p.option = option & 3;
      // the starter kit
      p.give(1, 10);
      p.give(2, 5);
      p.give(201, 3);
      p.give(301, 3);
      p.give(211, 1);
      p.give(212, 1);
      p.give(213, 1);
      // for the pond, the incubator, the feeder and the cook
      p.give(804, 2);
      p.give(Catalog.EGG, 2);
      p.give(Catalog.CHICKEN_FEED, 2);
      p.give(101, 1);
      p.give(103, 1);
      p.equip[3] = 504; // worn: cloth shoes
      World.players.put(p.id, p);
      a.player = p;
      p.mail.add(new Player.Mail(0, "Trưởng làng", 3,
          "Chào mừng " + p.name + " đến làng Gió! Ông nội để lại cho cháu nông trại này, hãy chăm sóc nó thật tốt."));
    }
    enterWorld(s, a.player, r);
  }

  private static void enterWorld(Session s, Player p, Msg r) {
    p.visiting = p.id;
    p.place = "farm:" + p.id;
    Sec.self(r, p);
    Sec.state(r, p);
    Sec.bag(r, p);
    Sec.bagKeys(r, p);
    ItemOps.equipCells(r, p);
    map(r, p);
    // a character in its tutorial goes on with the stage it reached
    if (p.tutorial < 16) stageWaits(s, p, r);
    Sec.players(r, others(p));
    Social.friendsList(r, p);
    Social.inboxLists(r, p);
    s.send(r);
    arrived(p);
    Msg hello = new Msg(Sec.CHAT_LINE);
    Sec.chat(hello, 2, 0, "Hệ thống", "Chào " + p.name + "! Có " + World.inGame().size() + " người đang chơi.");
    s.send(hello);
    if (!p.gifts.isEmpty()) { // the gifts waiting: the OK of the message shows their list (37)
      Msg gifts = new Msg(Sec.UPDATE);
      ItemOps.giftList(gifts, p, null);
      s.send(gifts);
    }
  }

  /** The player's last session closed. */
  static void leftWorld(Player p) {
    Msg m = new Msg(Sec.MAP_UPDATE);
    m.b(Sec.PLAYER_LEAVE).i(p.id);
    toPlace(p, m);
  }

  static void moneyChanged(Player p) {
    Msg m = new Msg(Sec.UPDATE);
    Sec.state(m, p);
    World.send(p, m);
  }

  // ---------------------------------------------------------------- the world

  /** Online players at the same place (map and zone, or farm), the player excluded. */
  static List<Player> others(Player p) {
    List<Player> r = new ArrayList<Player>();
    for (Session o : World.inGame()) {
      Player x = o.player();
      if (x != p && x.place.equals(p.place) && !r.contains(x)) r.add(x);
    }
    return r;
  }

  static void toPlace(Player p, Msg m) {
    for (Player o : others(p)) World.send(o, m);
  }

  /** Tells the others at the player's place that it is there. */
  static void arrived(Player p) {
    Msg m = new Msg(Sec.MAP_UPDATE);
    m.b(Sec.PLAYER_MOVE);
    Sec.player(m, p);
    toPlace(p, m);
  }

  private static void leaving(Player p) {
    Msg m = new Msg(Sec.MAP_UPDATE);
    m.b(Sec.PLAYER_LEAVE).i(p.id);
    toPlace(p, m);
  }

  /** The MAP section of the player's place. */
  static void map(Msg m, Player p) {
    if (p.place.startsWith("farm:")) {
      Player owner = World.player(p.visiting);
      if (owner == null) owner = p;
      owner.farm.helperWork(owner);
      java.util.Set<Integer> crops = new java.util.TreeSet<Integer>();
      for (Farm.Plot pl : owner.farm.plots) if (pl.crop >= 0 && crops.add(pl.crop)) FarmOps.cropInfo(m, pl.crop);
      // the own farm of a character in its tutorial opens the stage it reached
      m.b(Sec.MAP).b(owner == p && p.tutorial < 16 ? p.tutorial : 100).i(owner.id).u(owner.name).b(0).s(p.x).s(p.y);
      m.b(owner.farm.plots.size());
      for (Farm.Plot pl : owner.farm.plots) Sec.plot(m, pl);
      Sec.actors(m, owner);
      Sec.obstacles(m, owner);
      Sec.feeder(m, owner);
    } else {
      // the first entry to the village after the tutorial plays the village chief's story scene
      m.b(Sec.MAP).b(p.tutorial == 16 ? 16 : 100).i(p.id).u(MAP_NAMES[p.map % VILLAGE_MAPS]).b(1).s(p.x).s(p.y).b(0);
      // the market keeper (NPC 0) and the upgrade smith (NPC 17) stand on the village maps
      m.b(Sec.NPCS).b(2).s(0).z(true).u("Quản lý chợ").u("Bày hàng ở chợ phiên không?").b(0).b(0);
      m.s(17).z(true).u("Thợ rèn").u("Nâng cấp đồ đây!").b(0).b(0);
    }
    // the zone the player is in (the client numbers zones from 0)
    Sec.value(m, 33, p.zone);
  }

  /** Moves the player to a farm (its own or a friend's) and answers with MAP and PLAYERS. */
  static void goFarm(Session s, Player p, int ownerId, int cmd) {
    Player owner = World.player(ownerId);
    Msg r = new Msg(cmd);
    if (owner == null) {
      Sec.message(r, "Không tìm thấy nông trại này");
      s.send(r);
      return;
    }
    leaving(p);
    p.visiting = owner.id;
    p.place = "farm:" + owner.id;
    p.x = 204;
    p.y = 204;
    map(r, p);
    Sec.players(r, others(p));
    if (owner != p) {
      Sec.message(r, "Bạn đang thăm nông trại của " + owner.name);
      if (!owner.farm.helpers.contains(p.id)) owner.farm.helpers.add(p.id);
    }
    s.send(r);
    arrived(p);
  }

  static void goVillage(Session s, Player p, int map, int zone, int cmd) {
    leaving(p);
    p.visiting = -1;
    p.map = map;
    p.zone = zone;
    p.place = "map:" + map + ":" + zone;
    p.x = 252;
    p.y = 252;
    Msg r = new Msg(cmd);
    map(r, p);
    Sec.players(r, others(p));
    s.send(r);
    arrived(p);
  }

  private static int inZone(int map, int zone) {
    int n = 0;
    for (Session o : World.inGame()) if (o.player().place.equals("map:" + map + ":" + zone)) n++;
    return n;
  }

  static void zoneList(Msg r, Player p) {
    Sec.list(r, 2, Sec.E_STRING, ZONES);
    for (int z = 0; z < ZONES; z++) {
      int n = inZone(p.map, z);
      r.u(n >= ZONE_CAPACITY ? "2" : n >= ZONE_CAPACITY / 2 ? "1" : "0");
    }
    Sec.open(r, 11);
  }

  private static void zone(Session s, Player p, int zone) {
    if (zone < 0 || zone >= ZONES) {
      s.send(errorReply(-13, "Khu vực không tồn tại"));
    } else if (inZone(p.map, zone) >= ZONE_CAPACITY) {
      s.send(errorReply(-13, "Khu vực này đã đầy, vui lòng chọn khu vực khác"));
    } else {
      goVillage(s, p, p.map, zone, -13);
    }
  }

  private static void position(Session s, Player p, Msg q) {
    int x = p.x, y = p.y;
    p.x = q.rs();
    p.y = q.rs();
    p.dir = q.rb();
    p.state = q.rb();
    arrived(p);
    // A step is told where it starts: the player ends it a tile further on. A turn in the middle
    // of a step (on its line, short of its end) keeps that end.
    if (p.state == 9) {
      boolean turn = (p.x == x) != (p.y == y) && Math.abs(p.x - x + p.y - y) < 24;
      p.x = turn ? x : p.x + (p.dir == -1 ? 24 : p.dir == 0 ? -24 : 0);
      p.y = turn ? y : p.y + (p.dir == 2 ? 24 : p.dir == 1 ? -24 : 0);
      p.state = 8;
    }
  }

  /** -5: the step the tutorial reached (stage + 1; 17 the end of the story scene). */
  private static void tutorial(Session s, Player p, Msg q) {
    int step = q.rb();
    if (step <= p.tutorial) return;
    p.tutorial = step;
    Msg r = new Msg(-5);
    stageWaits(s, p, r);
    if (step == 16) {
      p.money += 500;
      p.addExp(50);
      Sec.state(r, p);
      Sec.message(r, "Bạn đã hoàn thành hướng dẫn! Thưởng 500 xu và 50 kinh nghiệm.");
    } else if (step == 17) {
      // the end of the story scene: the same map again, as any other map
      map(r, p);
      Sec.players(r, others(p));
    }
    s.send(r);
  }

  /**
   * What the tutorial stage the player reached waits for: the bag (screen 0) in stages 1 and 12,
   * the warehouse in 3, the calendar in 4, a crop on plot 5 in 9 (sown here with a seed of the
   * first kind) and that crop ripe in 11.
   */
  static void stageWaits(Session s, Player p, Msg r) {
    int stage = p.tutorial;
    if (stage == 1 || stage == 12) {
      Sec.bag(r, p);
      Sec.open(r, 0);
    } else if (stage == 3) {
      ItemOps.warehouse(r, p);
      s.screen = 8;
    } else if (stage == 4) {
      ItemOps.calendar(r, p);
      s.screen = 10;
    } else if (stage == 9 || stage == 11) {
      Farm.Plot pl = p.farm.plot(5);
      if (pl.crop < 0) {
        pl.tilled = pl.watered = true;
        pl.crop = Catalog.item(1).crop;
        pl.sown = System.currentTimeMillis();
      }
      if (stage == 11) pl.boost += pl.secondsToRipe() * 1000L;
      FarmOps.cropInfo(r, pl.crop);
      Sec.plotChanged(r, 5, pl);
    }
  }

  /** Chat of mode 0 (the players here), 1 (everyone) or 2 (the family); in a room, the room. */
  private static void chat(Session s, Player p, int mode, String text) {
    text = text.trim();
    if (text.length() == 0) return;
    // the one-seat rooms (crab trap, sliding board) are left without a message: no chat there
    if (s.room != null && s.room.cards != null) {
      s.room.chat(s, text);
      return;
    }
    Msg m = new Msg(Sec.CHAT_LINE);
    if (mode == 1) {
      Sec.chat(m, 1, p.id, "[Thế giới] " + p.name, text);
      for (Session o : World.inGame()) o.send(m);
    } else if (mode == 2) {
      Social.Family f = Social.families.get(p.familyId);
      if (f == null) {
        Msg r = new Msg(Sec.NOTICE);
        Sec.message(r, "Bạn chưa có FAM");
        s.send(r);
        return;
      }
      Sec.chat(m, 1, p.id, "[FAM] " + p.name, text);
      for (Integer id : f.members) World.send(World.player(id), m);
    } else {
      Sec.chat(m, 1, p.id, p.name, text);
      s.send(m);
      toPlace(p, m);
    }
  }

  /** A private line: both sides see it in the tab of the other one. */
  private static void privateChat(Session s, Player p, Player to, String text) {
    text = text.trim();
    if (to == null || text.length() == 0) return;
    Msg mine = new Msg(Sec.CHAT_LINE);
    Sec.chat(mine, 0, to.id, p.name, text);
    s.send(mine);
    if (World.online(to)) {
      Msg theirs = new Msg(Sec.CHAT_LINE);
      Sec.chat(theirs, 0, p.id, p.name, text);
      World.send(to, theirs);
    } else {
      Social.deliver(to, new Player.Mail(p.id, p.name, 0, text));
      Msg r = new Msg(Sec.NOTICE);
      Sec.message(r, to.name + " không trực tuyến, tin nhắn đã được gửi vào hộp thư");
      s.send(r);
    }
  }

  /** -125: the pick on a server-filled screen (10 calendar, 15 gift box, 39 help, 41 list, 45 two bag places). */
  private static void screenChoice(Session s, Player p, Msg q, int screen, int value) {
    Msg r = new Msg(-125);
    switch (screen) {
      case 10:
        ItemOps.calendarDay(r, p, value);
        break;
      case 15:
        ItemOps.giftChoice(r, p, value);
        break;
      case 39: {
        String[] pages = Social.helpPages(value);
        Sec.strings(r, 1, pages);
        break;
      }
      case 41:
        ItemOps.openStall(s, r, p, value);
        break;
      case 45:
        ItemOps.swapBag(r, p, value, q.ri());
        break;
      default:
        break;
    }
    s.send(r);
  }

  // ---------------------------------------------------------------- the option menu and dialogs

  static final String[] OPTION_TEXTS = {"Về nông trại", "Ra làng", "Hộp thư", "Bạn bè", "Nhiệm vụ", "Lịch",
    "Kho", "Đánh bài Tiến lên", "Bắt cua", "Ghép số 2048", "Đua ngựa", "Bảng top", "Gia đình (FAM)",
    "Gửi thư", "Nạp tiền", "Chọn khu vực", "Sách công thức", "Chế tạo", "Túi đồ osin",
    "Quầy hàng của bạn", "Chợ phiên", "Dùng vật phẩm", "Thành tích", "Nâng cấp trang bị", "Khảm đá linh hồn",
    "Trang bị", "Vật nuôi", "Xóa thư", "Đổi chỗ đồ trong túi", "Vòng quay may mắn", "Phương tiện",
    "Nguyên liệu"};
  /** The option menu's line of the wedding guests (only in the wedding hall). */
  static final int OPT_GUESTS = 50;

  static void options(Session s, Msg r) {
    String[] texts = OPTION_TEXTS;
    int[] values = new int[texts.length];
    for (int k = 0; k < values.length; k++) values[k] = k + 1;
    if (Social.inHall(s.player())) { // the groom or the bride in the wedding hall: the guest list too
      texts = java.util.Arrays.copyOf(texts, texts.length + 1);
      texts[texts.length - 1] = "Khách mời";
      values = java.util.Arrays.copyOf(values, values.length + 1);
      values[values.length - 1] = OPT_GUESTS;
    }
    Sec.choice(r, "Menu", values, texts);
    s.choice = CH_OPTIONS;
  }

  private static void choiceAnswer(Session s, Player p, int value, String text) {
    int kind = s.choice;
    s.choice = 0;
    if (kind == CH_FAMILY) {
      Social.familyChoice(s, p, value);
      return;
    }
    Msg r = new Msg(-24);
    switch (value) {
      case 1: goFarm(s, p, p.id, -24); return;
      case 2: goVillage(s, p, 0, p.zone, -24); return;
      case 3: Social.messages(r, p, 0); Sec.open(r, 7); r.b(0); s.screen = 7; break;
      case 4: Social.friendsList(r, p); Sec.open(r, 5); s.screen = 5; break;
      case 5: ItemOps.questList(r, p); s.screen = 16; break;
      case 6: ItemOps.calendar(r, p); s.screen = 10; break;
      case 7: ItemOps.warehouse(r, p); s.screen = 8; break;
      case 8: case 9: case 10: {
        int type = value - 7;
        s.gameType = type;
        Sec.game(r, type);
        s.send(r);
        s.send(roomList(type));
        return;
      }
      case 11: Race.tickets(s, p, r); break;
      case 12: Social.ranking(r, p, 0); s.screen = 9; break;
      case 13: Social.familyMenu(s, p, r); break;
      case 14: Sec.input(r, IN_MAIL_TO, "Gửi thư cho ai?"); break;
      case 15: ItemOps.topUpList(r); s.screen = 36; break;
      case 16: zoneList(r, p); s.screen = 11; break;
      case 17: ItemOps.recipeBook(s, r, p, 0); break;
      case 18: Sec.open(r, 38); s.screen = 38; break;
      case 19:
        if (p.farm.helper == null) {
          Sec.message(r, "Bạn chưa thuê Osin");
        } else {
          ItemOps.helperCells(r, p);
          Sec.open(r, 56);
          s.screen = 56;
        }
        break;
      case 20: ItemOps.ownStall(s, r, p); break;
      case 21: ItemOps.stallList(s, r); break;
      case 22: ItemOps.usePanel(r, p); s.screen = 17; break;
      case 23: Social.records(r, p); s.screen = 18; break;
      case 24: ItemOps.upgradeList(r, p); Sec.open(r, 19); s.screen = 19; break;
      case 25: ItemOps.sockets(r, p); Sec.open(r, 23); s.screen = 23; break;
      case 26: ItemOps.wornSlots(r, p); Sec.open(r, 25); s.screen = 25; break;
      case 27: FarmOps.animalCards(r, p); s.screen = 26; break;
      case 28: Social.mailList(r, p); Sec.open(r, 27); s.screen = 27; break;
      case 29:
        Sec.message(r, "Nhập số thứ tự của hai ô trong túi đồ (1, 2, ...) để đổi chỗ chúng");
        Sec.open(r, 45);
        s.screen = 45;
        break;
      case OPT_GUESTS: Social.guests(s, r, p); break;
      case 30: Social.luckyWheel(r); s.screen = 35; break;
      case 31: // the ride icons: close, on foot, by bicycle (-1 hides the mode the player is in)
        if (p.count(217) == 0) {
          Sec.message(r, "Bạn chưa có " + Catalog.name(217) + ", hãy mua tại Máy Bán Hàng Tự Động");
        } else {
          Sec.numbers(r, 2, java.util.Arrays.asList(0, p.mode == 1 ? -1 : 1, p.mode == 2 ? -1 : 2));
          Sec.open(r, 63);
        }
        break;
      case 32: ItemOps.ingredientList(s, r, p, 0); break;
      default: Sec.message(r, "Không có lựa chọn này"); break;
    }
    s.send(r);
  }

  private static void inputAnswer(Session s, Player p, int type, String text) {
    text = text.trim();
    Msg r = new Msg(-14);
    switch (type) {
      case IN_MAIL_TO: {
        Player to = World.playerByName(text);
        if (to == null) {
          Sec.message(r, "Không có người chơi tên " + text);
        } else {
          s.inputData = String.valueOf(to.id);
          Sec.input(r, IN_MAIL_TEXT, "Nội dung thư gửi " + to.name);
        }
        break;
      }
      case IN_MAIL_TEXT: {
        Player to = World.player(parse(s.inputData));
        if (to == null || text.length() == 0) {
          Sec.message(r, "Thư chưa được gửi");
        } else {
          Social.deliver(to, new Player.Mail(p.id, p.name, 0, text));
          p.sent.add(new Player.Mail(to.id, to.name, 0, text));
          Sec.message(r, "Đã gửi thư cho " + to.name);
        }
        break;
      }
      case IN_FAMILY_NAME: Social.createFamily(r, p, text, ""); break;
      case IN_FAMILY_NOTICE: Social.familyNotice(r, p, text); break;
      case IN_FIND_FRIEND: Social.inviteByName(r, p, text); break;
      case IN_FAMILY_INVITE: Social.inviteToFamily(r, p, text); break;
      case IN_FAMILY_APPLY: Social.apply(r, p, text); break;
      case IN_EXCHANGE: {
        int n = 0;
        try {
          n = Integer.parseInt(text);
        } catch (NumberFormatException e) {
          // not a number: refused below like zero
        }
        ItemOps.exchange(r, p, n);
        break;
      }
      case IN_FIND_STALL: {
        Player o = World.playerByName(text);
        if (o == null) Sec.message(r, "Không có người chơi tên " + text);
        else ItemOps.openStall(s, r, p, o.id);
        break;
      }
      default: Sec.message(r, "Đã nhận: " + text); break;
    }
    s.send(r);
  }

  private static void yesAnswer(Session s, Player p, int type, boolean yes) {
    Integer subject = s.questions.remove(type);
    Msg r = new Msg(-83);
    if (subject == null || !yes) {
      s.send(r);
      return;
    }
    switch (type) {
      case Q_FRIEND: Social.acceptFriend(r, p, subject); break;
      case Q_PROPOSAL: Social.acceptProposal(r, p, subject); break;
      case Q_EXPAND: FarmOps.expand(r, p); break;
      case Q_FAMILY_INVITE: Social.joinFamily(r, p, subject); break;
      case Q_TRADE: { // the asker gets to see this player's stall
        Player asker = World.player(subject);
        Session as = asker == null ? null : World.sessionOf(asker);
        if (as != null) {
          Msg m = new Msg(Sec.UPDATE);
          ItemOps.openStall(as, m, asker, p.id);
          as.send(m);
        }
        break;
      }
      default: break;
    }
    s.send(r);
  }

  /** Asks the player a yes/no question about subject (answered by -83 type). */
  static void ask(Player p, int type, int subject, String text) {
    Session o = World.sessionOf(p);
    if (o == null) return;
    o.questions.put(type, subject);
    Msg m = new Msg(Sec.NOTICE);
    Sec.yesNo(m, type, text);
    o.send(m);
  }

  static int parse(String v) {
    try {
      return Integer.parseInt(v.trim());
    } catch (NumberFormatException e) {
      return -1;
    }
  }

  // ---------------------------------------------------------------- the game centre

  /**
   * Message 3: the lines the lobby shows; the line picked comes back as its index in request 4.
   * Cards: one line per table. Crab trap and sliding board: one line, a room of one's own.
   */
  static Msg roomList(int type) {
    Msg m = new Msg(3);
    if (type != Room.CARDS) {
      m.u(type == Room.CRAB ? "Bắt cua - chơi ngay" : "Ghép số - chơi ngay");
      return m;
    }
    for (Room r : Room.ofType(type)) {
      m.u("Bàn " + r.no + " - cược " + r.bet + " - " + r.humans() + "/" + r.seats.length
          + (r.cards != null && r.cards.playing ? " (đang chơi)" : ""));
    }
    return m;
  }

  /** Sends the game type (GAME section) ahead of the first game-centre message of a room. */
  static void enteringRoom(Session s, int type) {
    s.gameType = type;
    Msg m = new Msg(Sec.UPDATE);
    Sec.game(m, type);
    s.send(m);
  }

  private static void centre(Session s, Player p, Msg q) {
    Room room = s.room;
    switch (q.cmd) {
      case 3: // room list
        s.send(roomList(s.gameType == 0 ? Room.CARDS : s.gameType));
        return;
      case 4: { // the line picked in the room list (3)
        int index = q.rb();
        int type = s.gameType == 0 ? Room.CARDS : s.gameType;
        if (type != Room.CARDS) {
          Room.solo(s, type);
          return;
        }
        List<Room> tables = Room.ofType(Room.CARDS);
        Room r = index >= 0 && index < tables.size() ? tables.get(index) : null;
        if (r == null || r.full() || r.bet > p.gold) {
          // another table that has a seat and a bet the player can pay
          Room best = null;
          for (Room t : tables) {
            if (t.full() || t.bet > p.gold) continue;
            if (best == null || t.humans() > best.humans()) best = t;
          }
          if (r != null && r.bet > p.gold) {
            Msg m = new Msg(Sec.NOTICE);
            Sec.message(m, "Bạn cần ít nhất " + r.bet + " Gold để vào bàn này");
            s.send(m);
          }
          r = best;
        }
        if (r == null || !r.join(s)) {
          Msg m = new Msg(Sec.NOTICE);
          Sec.message(m, "Không còn bàn trống");
          s.send(m);
          s.send(roomList(Room.CARDS));
        }
        return;
      }
      case 5: { // join the table of a player (or the table with that number)
        int id = q.ri();
        if (s.screen == 43) { // the only client caller: the FAM member detail (MemberStatusConfirmAction)
          q.rz();
          Msg m = new Msg(Sec.NOTICE);
          Social.memberRole(m, p, World.player(id), q.rb());
          s.send(m);
          return;
        }
        Player o = World.player(id);
        Session os = World.sessionOf(o);
        Room r = os != null && os.room != null ? os.room : Room.byNo(id);
        if (r == null || r.type != Room.CARDS || r.full()) {
          Msg m = new Msg(Sec.NOTICE);
          Sec.message(m, o != null ? o.name + " không ở bàn nào còn chỗ" : "Bàn không tồn tại");
          s.send(m);
          return;
        }
        if (r.bet > p.gold) {
          Msg m = new Msg(Sec.NOTICE);
          Sec.message(m, "Bạn cần ít nhất " + r.bet + " Gold để vào bàn này");
          s.send(m);
          return;
        }
        r.join(s);
        return;
      }
      case 6:
        if (room != null) room.leave(s);
        return;
      case 9:
        if (room == null) return;
        if (room.crab != null) room.crab.start(s, q.rb());
        else if (room.slide != null) room.slide.start(s);
        return;
      case 14:
        if (room != null && room.crab != null) room.crab.block(s, q.rb(), q.rb());
        return;
      case 15:
        if (room != null && room.cards != null) {
          byte[] cards = q.rbytes();
          if (!room.cards.play(room.seatOf(s), cards)) {
            // a refused play: the bubble over the player's own seat says so
            s.send(new Msg(11).i(p.id).u("Không hợp lệ"));
          }
        }
        return;
      case 16:
        if (room != null && room.slide != null) room.slide.over(s);
        return;
      case 18:
        if (room != null && room.cards != null) room.cards.instantWin(room.seatOf(s));
        return;
      case 19:
        if (room != null && room.cards != null && !room.cards.pass(room.seatOf(s))) {
          s.send(new Msg(11).i(p.id).u("Không được bỏ lượt"));
        }
        return;
      case 20:
        if (room != null && room.cards != null) room.cards.timeout(room.seatOf(s));
        return;
      case 21:
        if (room != null && room.slide != null) room.slide.moves(s, q);
        return;
      default:
        return;
    }
  }

  /** Harvest of a ripe plot into the owner's bag (also used by the helper). */
  static int harvest(Player owner, Farm.Plot pl) {
    return FarmOps.harvestInto(owner, pl);
  }
}
