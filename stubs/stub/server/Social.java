package stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Mail, friends, rankings computed from the players' stats, families (FAM), match-making and
 * marriage, duels, gifts between players, help and NPC talk.
 */
final class Social {
  /** A family (FAM). */
  static final class Family {
    private static int nextId = 1;
    final int id = nextId++;
    final String name;
    String slogan;
    String notice = "";
    final List<Integer> members = new ArrayList<Integer>();
    /** Roles: 2 leader, 1 officer, 0 member. */
    final Map<Integer, Integer> roles = new LinkedHashMap<Integer, Integer>();
    final Map<Integer, Integer> storage = new LinkedHashMap<Integer, Integer>();
    /** Players who asked to join, answered by the leader or an officer on the notice screen's tab 1. */
    final List<Integer> applicants = new ArrayList<Integer>();
    /** Contribution points of each member (one per item given to the warehouse). */
    final Map<Integer, Integer> contrib = new LinkedHashMap<Integer, Integer>();
    int storageSize = 20;
    int points;
    int badge;

    Family(String name, String slogan) {
      this.name = name;
      this.slogan = slogan;
    }
  }

  /** A wedding being held: the couple, who stands on the altar and who said yes. */
  static final class Wedding {
    final int groom, bride;
    boolean groomFlag, brideFlag, groomReady, brideReady;
    final List<Integer> guests = new ArrayList<Integer>();

    Wedding(int groom, int bride) {
      this.groom = groom;
      this.bride = bride;
    }
  }

  static final Map<Integer, Family> families = new LinkedHashMap<Integer, Family>();
  static final List<Wedding> weddings = new ArrayList<Wedding>();
  static final String[] RANK_TITLES = {"Cấp độ", "Giàu có", "Thu hoạch", "Tiến lên", "Bắt cua", "Ghép số", "Tặng quà", "FAM"};
  static final int FAMILY_PRICE = 1000;

  private Social() { }

  static boolean handle(Session s, Player p, Msg q) {
    int cmd = q.cmd;
    Msg r = new Msg(cmd);
    switch (cmd) {
      case -20: {
        int tab = q.rb();
        ranking(r, p, tab);
        s.screen = 9;
        break;
      }
      case -63:
        q.rb();
        s.screen = -1;
        return true;
      case -42: {
        q.rb();
        Family f = families.get(p.familyId);
        if (f == null || familyRole(p) < 2) {
          Sec.message(r, "Chỉ trưởng FAM được mở rộng kho");
        } else if (p.money < 500) {
          Sec.message(r, "Cần 500 xu để mở rộng kho FAM");
        } else {
          p.money -= 500;
          f.storageSize = Math.min(FAMILY_STORAGE_MAX, f.storageSize + 10);
          Sec.state(r, p);
          familyStorage(r, f);
          Sec.message(r, "Kho FAM có " + f.storageSize + " ô");
        }
        break;
      }
      case -50: { // leave the wedding or race view
        q.rb();
        Wedding w = weddingOf(p);
        if (w != null && w.groom != p.id && w.bride != p.id) w.guests.remove(Integer.valueOf(p.id));
        // the balances, in place of the odds of the race's ticket screen
        Sec.state(r, p);
        s.send(r);
        Handlers.goVillage(s, p, p.map, p.zone, cmd);
        return true;
      }
      case -59: {
        q.rb();
        int other = q.ri(), move = q.rb();
        duel(r, p, other, move);
        break;
      }
      case -62: {
        int v = q.rb();
        if (v == 2) {
          if (p.gold < 5) {
            Sec.message(r, "Cần 5 vàng để làm mới");
            break;
          }
          p.gold -= 5;
          Sec.state(r, p);
          Sec.message(r, "Đã làm mới danh sách");
        }
        candidates(r, p, v == 3);
        Sec.open(r, 49);
        s.screen = 49;
        break;
      }
      case -76: {
        int op = q.rb(), id = q.ri();
        if (op == 1) {
          Player o = World.player(id);
          p.friends.remove(id);
          if (o != null) o.friends.remove(p.id);
          Sec.message(r, "Đã xóa " + (o == null ? "" : o.name) + " khỏi danh sách bạn bè");
        }
        friendsList(r, p);
        Sec.open(r, 5); // the list opens again on the new rows (the client keeps its keys by their count)
        s.screen = 5;
        break;
      }
      case -82: {
        q.rz();
        Sec.talk(r, "Hẹn gặp lại " + p.name + "!");
        break;
      }
      case -88: case -104: {
        q.rb();
        invite(r, p, World.player(q.ri()));
        break;
      }
      case -90: {
        int to = q.ri(), slot = q.ri();
        gift(r, p, World.player(to), p.bagItem(slot));
        break;
      }
      case -91: {
        q.rb();
        q.ri();
        help(r);
        s.screen = 39;
        break;
      }
      case -101: { // codes 0 and 2 are the first tab: the screen opens (or starts again) on it
        int code = q.rb();
        messages(r, p, code);
        if (code == 0 || code == 2) {
          Sec.open(r, 7);
          r.b(code);
        }
        s.screen = 7;
        break;
      }
      case -102: {
        int op = q.rb(), id = q.ri();
        application(r, p, op == 0, id);
        break;
      }
      case -103: {
        int op = q.rb(), id = q.ri();
        reply(r, p, op, id);
        break;
      }
      case -127: {
        String text = q.ru().trim();
        familyNotice(r, p, text);
        Family f = families.get(p.familyId);
        if (f != null) noticeScreen(r, f);
        break;
      }
      case -106: lucky(r, p); break;
      case -107: {
        q.rb();
        expel(r, p, q.ri());
        break;
      }
      case -108: {
        q.rb();
        Player o = World.player(q.ri());
        if (o == null || o == p) {
          Sec.message(r, "Không tìm thấy người chơi");
        } else {
          Handlers.ask(o, Handlers.Q_TRADE, p.id, p.name + " muốn xem quầy hàng của bạn. Đồng ý?");
          Sec.message(r, "Đã gửi lời mời tới " + o.name);
        }
        break;
      }
      case -109: {
        int id = q.ri();
        Player o = World.player(id);
        Wedding w = weddingOf(p);
        if (o == null) {
          Sec.message(r, "Không tìm thấy người chơi");
        } else if (w != null && s.screen == 51) {
          if (!w.guests.contains(id)) w.guests.add(id);
          notify(o, p.name + " mời bạn dự đám cưới");
          Sec.message(r, "Đã mời " + o.name);
        } else {
          profile(r, p, o);
          s.screen = 28;
        }
        break;
      }
      case -110: propose(r, p, World.player(q.ri())); break;
      case -111: case -112: {
        boolean on = q.rz();
        ceremony(r, p, cmd == -111, on);
        break;
      }
      case -113: {
        q.rs();
        marital(s, r, p);
        break;
      }
      case -115: {
        q.ri();
        Sec.talk(r, "Muốn kết hôn, hãy đăng tin tìm bạn đời hoặc xem danh sách ứng viên.",
            "Khi người ấy đồng ý lời cầu hôn, hai bạn đứng lên lễ đài và cùng nói \"Đồng ý\".",
            "Chi phí tổ chức lễ cưới là 1000 xu.");
        break;
      }
      case -116: {
        q.rb();
        int type = q.rs();
        npcTalk(r, p, type);
        break;
      }
      case -15: { // the invitations screen (mode 2: invitations and requests)
        int mode = q.rb();
        messages(r, p, mode);
        s.screen = 7;
        break;
      }
      case -16: { // the marriage registry: the married couples; while a wedding is held: its hall
        q.rb();
        Wedding wed = weddingOf(p);
        if (wed == null && !weddings.isEmpty()) wed = weddings.get(0); // a wedding is held: its hall, to watch
        if (wed != null) {
          hall(s, r, p, wed);
          break;
        }
        List<String> lines = new ArrayList<String>();
        List<Integer> ids = new ArrayList<Integer>();
        for (Player x : World.players.values()) {
          if (x.spouseId > x.id && World.player(x.spouseId) != null) {
            lines.add(x.name + " ♥ " + World.player(x.spouseId).name);
            ids.add(x.id);
          }
        }
        if (lines.isEmpty()) {
          lines.add("Chưa có cặp đôi nào");
          ids.add(0);
        }
        Sec.list(r, 1, Sec.E_TEXT, lines.size());
        for (int k = 0; k < lines.size(); k++) r.i(ids.get(k)).u(lines.get(k));
        s.screen = 7;
        break;
      }
      case -17: {
        q.rb();
        p.state = q.rb() == 2 ? 9 : 8;
        Sec.state(r, p);
        Handlers.arrived(p);
        break;
      }
      default:
        return false;
    }
    s.send(r);
    return true;
  }

  // ---------------------------------------------------------------- mail and notices

  /** A short server notice in the chat ticker of an online player. */
  static void notify(Player p, String text) {
    Msg m = new Msg(Sec.CHAT_LINE);
    Sec.chat(m, 2, 0, "Hệ thống", text);
    World.send(p, m);
  }

  static void deliver(Player to, Player.Mail mail) {
    to.mail.add(mail);
    notify(to, "Bạn có thư mới từ " + mail.from);
    Handlers.moneyChanged(to);
  }

  /**
   * The requests inbox (screen 6) has two tabs: categoryLists[0] the notices, read only (closing
   * the screen on them clears them: -103 op 1, id -1), and categoryLists[1] the friend requests to
   * accept (-103 op 0) or decline (op 1), TextItem id = who asks.
   */
  static void inboxLists(Msg r, Player p) {
    List<Player.Mail> notes = new ArrayList<Player.Mail>();
    for (Player.Mail m : p.mail) if (m.kind == 3) notes.add(m);
    Sec.list(r, 4, Sec.E_TEXT, notes.size());
    for (Player.Mail m : notes) r.i(m.id).u(m.from + ": " + m.text);
    List<Integer> req = new ArrayList<Integer>(p.friendRequests);
    Sec.list(r, 5, Sec.E_TEXT, req.size());
    for (Integer id : req) {
      Player o = World.player(id);
      r.i(id).u((o == null ? "?" : o.name) + " muốn kết bạn");
    }
  }

  /**
   * The message screen's tabs (entries of TextItem): code 0 letters received, 1 letters sent,
   * 2 friend requests received, 3 friend requests sent and not answered yet, 4 notices.
   */
  static void messages(Msg r, Player p, int code) {
    List<Object[]> rows = new ArrayList<Object[]>();
    if (code == 0 || code == 4) {
      for (Player.Mail m : p.mail) {
        if ((code == 4) == (m.kind == 3)) {
          rows.add(new Object[] {m.id, m.from + ": " + m.text});
          m.read = true;
        }
      }
    } else if (code == 1) {
      for (Player.Mail m : p.sent) rows.add(new Object[] {m.id, "Gửi " + m.from + ": " + m.text});
    } else if (code == 2) {
      for (Integer id : p.friendRequests) {
        Player o = World.player(id);
        rows.add(new Object[] {id, (o == null ? "?" : o.name) + " muốn kết bạn với bạn"});
      }
    } else {
      for (Player o : World.players.values()) {
        if (o.friendRequests.contains(p.id)) rows.add(new Object[] {o.id, "Đã mời " + o.name + " kết bạn"});
      }
    }
    Sec.list(r, 1, Sec.E_TEXT, rows.size());
    for (Object[] row : rows) r.i((Integer) row[0]).u((String) row[1]);
    Sec.state(r, p);
  }

  /** Screen 27: every letter and notice of the mailbox, whose centre key deletes one (-67). */
  static void mailList(Msg r, Player p) {
    Sec.list(r, 1, Sec.E_TEXT, p.mail.size());
    for (Player.Mail m : p.mail) r.i(m.id).u(m.from + ": " + m.text);
  }

  static void deleteMail(Msg r, Player p, int index) {
    if (index >= 0 && index < p.mail.size()) {
      p.mail.remove(index);
      // its OK sets the list's keys up again, on the selection kept in range
      Sec.message(r, "Đã xóa thư", 4);
    }
    mailList(r, p);
    Sec.value(r, 5, Math.max(0, Math.min(index, p.mail.size() - 1)));
    Sec.state(r, p); // the HUD's count of letters
  }

  /** Answer to a friend request (id = the requester); op 1 with id -1 clears the seen notices. */
  static void reply(Msg r, Player p, int op, int id) {
    if (id == -1) {
      for (java.util.Iterator<Player.Mail> it = p.mail.iterator(); it.hasNext();) if (it.next().kind == 3) it.remove();
      inboxLists(r, p);
      return;
    }
    Player o = World.player(id);
    if (p.friendRequests.remove(id) && o != null && op == 0) {
      p.friends.add(o.id);
      o.friends.add(p.id);
      notify(o, p.name + " đã đồng ý kết bạn");
    }
    Sec.message(r, op == 0 ? "Đã kết bạn" : "Đã từ chối");
    friendsList(r, p);
    inboxLists(r, p);
  }

  static void acceptFriend(Msg r, Player p, int id) {
    p.friendRequests.add(id);
    reply(r, p, 0, id);
  }

  // ---------------------------------------------------------------- friends

  /** listEntries: one ListItem per friend (kind 1 online, 0 offline; value = level). */
  static void friendsList(Msg r, Player p) {
    Sec.list(r, 3, Sec.E_ITEM_VALUE, p.friends.size());
    for (Integer id : p.friends) {
      Player o = World.player(id);
      r.b(World.online(o) ? 1 : 0).i(id).u(o == null ? "?" : o.name).i(o == null ? 0 : o.level);
    }
  }

  static void invite(Msg r, Player p, Player o) {
    if (o == null || o == p) {
      Sec.message(r, "Không tìm thấy người chơi");
    } else if (p.friends.contains(o.id)) {
      Sec.message(r, o.name + " đã là bạn của bạn");
    } else if (p.friendRequests.contains(o.id)) {
      acceptFriend(r, p, o.id);
    } else {
      o.friendRequests.add(p.id);
      Msg m = new Msg(Sec.UPDATE);
      inboxLists(m, o);
      World.send(o, m);
      Handlers.ask(o, Handlers.Q_FRIEND, p.id, p.name + " muốn kết bạn với bạn. Đồng ý?");
      Sec.message(r, "Đã gửi lời mời kết bạn đến " + o.name);
    }
  }

  static void inviteByName(Msg r, Player p, String name) {
    invite(r, p, World.playerByName(name));
  }

  static void gift(Msg r, Player p, Player to, int item) {
    if (to == null || to == p) {
      Sec.message(r, "Không tìm thấy người nhận");
    } else if (item < 0 || !p.give(item, -1)) {
      Sec.message(r, "Chọn món đồ muốn tặng");
    } else {
      to.gifts.add(new int[] {item, 1});
      p.giftsSent++;
      Player.Mail m = new Player.Mail(p.id, p.name, 2, "tặng bạn 1 " + Catalog.name(item));
      deliver(to, m);
      Sec.bag(r, p);
      Sec.message(r, "Đã tặng " + to.name + " 1 " + Catalog.name(item));
    }
  }

  // ---------------------------------------------------------------- rankings

  private static int stat(Player x, int tab) {
    switch (tab) {
      case 1: return x.money;
      case 2: return x.harvests;
      case 3: return x.cardWins;
      case 4: return x.crabWins;
      case 5: return x.slideBest;
      case 6: return x.giftsSent;
      case 7: { Family f = families.get(x.familyId); return f == null ? 0 : f.points; }
      default: return x.level * 100000 + x.exp;
    }
  }

  /**
   * The top 20 of a ranking tab, as craftEntries. The client asks for its tabs 0..7 with the ids
   * 0, 1, 2, 3, 4, 6, 7, 8 and opens the tab of the id it gets back (id - 1 from 6 on). Its tab 5
   * shows name, title and a number (ListItem type 4); the others a marker (kind 1 online), the
   * name and the value (type 2, with the player id the row's friend menu uses).
   */
  static void ranking(Msg r, Player p, int tab) {
    if (tab < 0 || tab > 8) tab = 0;
    final int t = tab >= 6 ? tab - 1 : tab;
    List<Player> all = new ArrayList<Player>(World.players.values());
    Collections.sort(all, new Comparator<Player>() {
      public int compare(Player a, Player b) {
        return Integer.compare(stat(b, t), stat(a, t));
      }
    });
    int n = Math.min(20, all.size());
    Sec.list(r, 2, t == 5 ? Sec.E_RANK : Sec.E_ITEM_VALUE, n);
    for (int k = 0; k < n; k++) {
      Player x = all.get(k);
      int v = t == 0 ? x.level : stat(x, t);
      if (t == 5) r.u(x.name).u(RANK_TITLES[t]).i(v);
      else r.b(World.online(x) ? 1 : 0).i(x.id).u(x.name).i(v);
    }
    Sec.text(r, 1, "Bảng top - " + RANK_TITLES[t]);
    Sec.open(r, 9);
    r.b(tab);
  }

  /** Screen 18: the player's own number in each ranking (label, value), under two column heads. */
  static void records(Msg r, Player p) {
    Sec.list(r, 2, Sec.E_ITEM_VALUE, RANK_TITLES.length);
    for (int t = 0; t < RANK_TITLES.length; t++) r.b(0).i(t).u(RANK_TITLES[t]).i(t == 0 ? p.level : stat(p, t));
    Sec.strings(r, 1, "Thành tích", "Của bạn");
    Sec.text(r, 1, "Thành tích của " + p.name);
    Sec.open(r, 18);
  }

  // ---------------------------------------------------------------- families

  static int familyRole(Player p) {
    Family f = families.get(p.familyId);
    if (f == null) return 0;
    Integer role = f.roles.get(p.id);
    return role == null ? 0 : role;
  }

  static final String[] FAMILY_MENU = {"Lập FAM", "Thông báo FAM", "Thành viên", "Kho FAM", "Mời thành viên", "Rời FAM", "Xin vào FAM"};

  static void familyMenu(Session s, Player p, Msg r) {
    Family f = families.get(p.familyId);
    if (f == null) {
      Sec.choice(r, "FAM", new int[] {1, 7}, new String[] {FAMILY_MENU[0] + " (" + FAMILY_PRICE + " xu)", FAMILY_MENU[6]});
    } else {
      Sec.choice(r, f.name, new int[] {2, 3, 4, 5, 6},
          new String[] {FAMILY_MENU[1], FAMILY_MENU[2], FAMILY_MENU[3], FAMILY_MENU[4], FAMILY_MENU[5]});
    }
    s.choice = Handlers.CH_FAMILY;
  }

  static void familyChoice(Session s, Player p, int value) {
    Msg r = new Msg(-24);
    Family f = families.get(p.familyId);
    if (value == 1) {
      Sec.open(r, 40);
      s.screen = 40;
    } else if (value == 7) {
      Sec.input(r, Handlers.IN_FAMILY_APPLY, "Tên FAM muốn vào?");
    } else if (f == null) {
      Sec.message(r, "Bạn chưa có FAM");
    } else if (value == 2) {
      noticeScreen(r, f);
      s.screen = 42;
    } else if (value == 3) {
      members(r, f, p);
      s.screen = 43;
    } else if (value == 4) {
      familyStorage(r, f);
      Sec.bag(r, p);
      Sec.text(r, 1, "Kho FAM " + f.name);
      Integer c = f.contrib.get(p.id);
      Sec.value(r, 31, c == null ? 0 : c);
      Sec.open(r, 44);
      s.screen = 44;
    } else if (value == 5) {
      Sec.input(r, Handlers.IN_FAMILY_INVITE, "Mời ai vào FAM?");
    } else {
      leaveFamily(p);
      Sec.self(r, p);
      Sec.message(r, "Bạn đã rời FAM " + f.name);
    }
    s.send(r);
  }

  /**
   * The FAM notice screen (42): tab 0 the notice as lines (labels; the leader edits it with its
   * own field, -127), tab 1 the applicants (craftEntries of TextItem, id = the player).
   */
  static void noticeScreen(Msg r, Family f) {
    List<String> lines = new ArrayList<String>();
    lines.add("FAM " + f.name + " - Điểm FAM: " + f.points);
    StringBuilder line = new StringBuilder();
    for (String w : (f.notice.length() == 0 ? f.slogan : f.notice).split(" ")) {
      if (line.length() > 0 && line.length() + w.length() >= 26) {
        lines.add(line.toString());
        line.setLength(0);
      }
      line.append(line.length() > 0 ? " " : "").append(w);
    }
    lines.add(line.toString());
    Sec.list(r, 2, Sec.E_TEXT, f.applicants.size());
    for (Integer id : f.applicants) r.i(id).u(World.player(id).name + " xin vào FAM");
    Sec.strings(r, 1, lines.toArray(new String[0]));
    Sec.open(r, 42);
  }

  /** A player asks to join the FAM of this name. */
  static void apply(Msg r, Player p, String name) {
    Family f = null;
    for (Family x : families.values()) if (x.name.equalsIgnoreCase(name)) f = x;
    if (f == null) {
      Sec.message(r, "Không có FAM tên " + name);
    } else if (p.familyId >= 0 && families.containsKey(p.familyId)) {
      Sec.message(r, "Bạn đã ở trong một FAM");
    } else {
      if (!f.applicants.contains(p.id)) f.applicants.add(p.id);
      notify(World.player(f.members.get(0)), p.name + " xin vào FAM");
      Sec.message(r, "Đã gửi đơn xin vào FAM " + f.name);
    }
  }

  /** -102: the leader or an officer takes (or turns down) an applicant. */
  static void application(Msg r, Player p, boolean accept, int id) {
    Family f = families.get(p.familyId);
    Player o = World.player(id);
    if (f == null || familyRole(p) < 1 || !f.applicants.remove(Integer.valueOf(id)) || o == null) {
      Sec.message(r, "Bạn không có quyền xem phần này");
    } else if (!accept) {
      notify(o, "FAM " + f.name + " đã từ chối đơn của bạn");
      Sec.message(r, "Đã từ chối " + o.name);
    } else if (o.familyId >= 0 && families.containsKey(o.familyId)) {
      Sec.message(r, o.name + " đã ở trong một FAM");
    } else {
      Msg m = new Msg(Sec.NOTICE);
      joinFamily(m, o, f.id);
      World.send(o, m);
      Sec.message(r, "Đã nhận " + o.name + " vào FAM");
    }
  }

  static final int FAMILY_STORAGE_MAX = 50;

  /**
   * The FAM warehouse grid (warehouseSlots): a cell per place, the free ones empty, and while it may
   * grow one more empty cell that the leader expands (-42/0); itemCounts = the item of each cell
   * (what taking one out sends).
   */
  static void familyStorage(Msg r, Family f) {
    Sec.value(r, 27, FAMILY_STORAGE_MAX);
    int n = Math.max(f.storage.size(), f.storageSize) + (f.storageSize < FAMILY_STORAGE_MAX ? 1 : 0);
    Sec.cellsHeader(r, 2, n);
    int k = 0;
    for (Map.Entry<Integer, Integer> e : f.storage.entrySet()) Sec.itemCell(r, e.getKey(), e.getValue(), 0, k++);
    while (k < n) Sec.emptyCell(r, k++);
    Sec.numbers(r, 1, new ArrayList<Integer>(f.storage.keySet()));
  }

  /** A member gives items to the family warehouse (one contribution point each). */
  static void familyDeposit(Msg r, Player p, int item, int qty) {
    Family f = families.get(p.familyId);
    if (f == null) {
      Sec.message(r, "Bạn chưa có FAM");
    } else if (item < 0 || p.count(item) == 0) {
      Sec.message(r, "Bạn không có món này");
    } else if (!f.storage.containsKey(item) && f.storage.size() >= f.storageSize) {
      Sec.message(r, "Kho FAM đã đầy");
    } else {
      qty = Math.max(1, Math.min(qty, p.count(item)));
      p.give(item, -qty);
      ItemOps.put(f.storage, item, qty);
      f.points += qty;
      ItemOps.put(f.contrib, p.id, qty);
      familyStorage(r, f);
      Sec.value(r, 31, f.contrib.get(p.id));
      Sec.bag(r, p);
      Sec.message(r, "Đã góp " + qty + " " + Catalog.name(item) + " vào kho FAM (Đ.Cống hiến +" + qty + ")");
    }
  }

  /** The leader or an officer takes items (key = item id, or index) out of the family warehouse. */
  static void familyWithdraw(Msg r, Player p, int key, int qty) {
    Family f = families.get(p.familyId);
    if (f == null || familyRole(p) < 1) {
      Sec.message(r, "Bạn không có quyền lấy đồ trong kho FAM");
      return;
    }
    int item = f.storage.containsKey(key) ? key : ItemOps.nth(f.storage, key);
    Integer have = item < 0 ? null : f.storage.get(item);
    if (have == null) {
      Sec.message(r, "Kho FAM không có món này");
      return;
    }
    qty = Math.max(1, Math.min(qty, have));
    ItemOps.take(f.storage, item, qty);
    p.give(item, qty);
    familyStorage(r, f);
    Sec.bag(r, p);
    Sec.message(r, "Đã lấy " + qty + " " + Catalog.name(item) + " khỏi kho FAM");
  }

  /**
   * The member list (screen 43), PlayerEntry rows: rank = the online marker, status = the role
   * (0 member, 1 deputy, 2 leader), friend = a friend of the viewer, wins = contribution points.
   */
  static void members(Msg r, Family f, Player viewer) {
    Sec.list(r, 2, Sec.E_PLAYER_ENTRY, f.members.size());
    for (Integer id : f.members) {
      Player m = World.player(id);
      Integer role = f.roles.get(id);
      Integer c = f.contrib.get(id);
      r.u(m.name).i(m.id).b(World.online(m) ? 1 : 0).b(role == null ? 0 : role).z(viewer.friends.contains(id)).z(World.online(m));
      r.i(c == null ? 0 : c).i(m.level);
    }
    Sec.text(r, 1, "FAM " + f.name);
    Sec.value(r, 31, f.points);
    Sec.open(r, 43);
  }

  /** The leader makes a member a deputy (status 1) or a plain member again (0). */
  static void memberRole(Msg r, Player p, Player o, int status) {
    Family f = families.get(p.familyId);
    if (f == null || familyRole(p) < 2 || o == null || o == p || o.familyId != f.id || status < 0 || status > 1) {
      Sec.message(r, "Bạn không có quyền xem phần này");
      return;
    }
    f.roles.put(o.id, status);
    Msg m = new Msg(Sec.NOTICE);
    Sec.self(m, o);
    World.send(o, m);
    members(r, f, p);
  }

  static void createFamily(Msg r, Player p, String name, String slogan) {
    if (p.familyId >= 0 && families.containsKey(p.familyId)) {
      Sec.message(r, "Bạn đã ở trong một FAM");
      return;
    }
    if (name.length() == 0 || name.length() > 10) {
      Sec.message(r, "Tên FAM tối đa 10 ký tự");
      return;
    }
    for (Family f : families.values()) {
      if (f.name.equalsIgnoreCase(name)) {
        Sec.message(r, "Tên FAM đã có người dùng");
        return;
      }
    }
    if (p.money < FAMILY_PRICE) {
      Sec.message(r, "Cần " + FAMILY_PRICE + " xu để lập FAM");
      return;
    }
    p.money -= FAMILY_PRICE;
    Family f = new Family(name, slogan.length() == 0 ? "FAM " + name : slogan);
    f.members.add(p.id);
    f.roles.put(p.id, 2);
    families.put(f.id, f);
    p.familyId = f.id;
    Sec.self(r, p);
    Sec.state(r, p);
    Sec.message(r, "Đã lập FAM " + name, 3);
  }

  static void familyNotice(Msg r, Player p, String text) {
    Family f = families.get(p.familyId);
    if (f == null || familyRole(p) < 2) {
      Sec.message(r, "Bạn không có quyền xem phần này");
    } else if (text.length() > 0) {
      f.notice = text.length() > 500 ? text.substring(0, 500) : text;
      for (Integer id : f.members) if (id != p.id) notify(World.player(id), "FAM " + f.name + " có thông báo mới");
      Sec.message(r, "Đã đăng thông báo");
    }
  }

  static void inviteToFamily(Msg r, Player p, String name) {
    Family f = families.get(p.familyId);
    Player o = World.playerByName(name);
    if (f == null || familyRole(p) < 1) {
      Sec.message(r, "Chỉ trưởng FAM được mời thành viên");
    } else if (o == null) {
      Sec.message(r, "Không có người chơi tên " + name);
    } else if (o.familyId >= 0 && families.containsKey(o.familyId)) {
      Sec.message(r, o.name + " đã ở trong một FAM");
    } else {
      Handlers.ask(o, Handlers.Q_FAMILY_INVITE, f.id, p.name + " mời bạn vào FAM " + f.name + ". Đồng ý?");
      Sec.message(r, "Đã mời " + o.name);
    }
  }

  static void joinFamily(Msg r, Player p, int familyId) {
    Family f = families.get(familyId);
    if (f == null || (p.familyId >= 0 && families.containsKey(p.familyId))) {
      Sec.message(r, "Không vào được FAM");
      return;
    }
    f.members.add(p.id);
    f.roles.put(p.id, 0);
    p.familyId = f.id;
    f.points += 10;
    for (Integer id : f.members) if (id != p.id) notify(World.player(id), p.name + " đã vào FAM");
    Sec.self(r, p);
    Sec.message(r, "Bạn đã vào FAM " + f.name);
  }

  static void leaveFamily(Player p) {
    Family f = families.get(p.familyId);
    p.familyId = -1;
    if (f == null) return;
    f.members.remove(Integer.valueOf(p.id));
    Integer role = f.roles.remove(p.id);
    if (f.members.isEmpty()) {
      families.remove(f.id);
    } else if (role != null && role == 2) {
      f.roles.put(f.members.get(0), 2);
    }
  }

  static void expel(Msg r, Player p, int id) {
    Family f = families.get(p.familyId);
    Player o = World.player(id);
    if (f == null || familyRole(p) < 1 || o == null || o.familyId != f.id || o == p) {
      Sec.message(r, "Bạn không thể trục xuất người này");
      return;
    }
    leaveFamily(o);
    notify(o, "Bạn đã bị trục xuất khỏi FAM " + f.name);
    Sec.message(r, "Đã trục xuất " + o.name);
    members(r, f, p);
  }

  // ---------------------------------------------------------------- match-making and marriage

  static Wedding weddingOf(Player p) {
    for (Wedding w : weddings) if (w.groom == p.id || w.bride == p.id || w.guests.contains(p.id)) return w;
    return null;
  }

  /** candidates: single players of the other gender, those with a listing first. */
  static void candidates(Msg r, Player p, boolean listedOnly) {
    List<Player> c = new ArrayList<Player>();
    for (Player x : World.players.values()) {
      if (x == p || x.spouseId >= 0 || x.gender == p.gender) continue;
      if (listedOnly && x.listing == null) continue;
      if (x.listing != null) c.add(0, x); else c.add(x);
    }
    Sec.value(r, 32, 5); // what "Làm mới ngay" costs (-62/2)
    Sec.list(r, 6, Sec.E_CANDIDATE, Math.min(30, c.size()));
    for (int k = 0; k < c.size() && k < 30; k++) {
      Player x = c.get(k);
      r.i(x.id).u(x.name).s(x.x).s(x.y).b(x.dir).b(8).s(x.level).s(0).s(0).s(0).s(-1).u(x.listing == null ? "" : x.listing);
      r.i(x.listingAge).z(x.listing != null);
    }
    if (c.isEmpty()) Sec.message(r, "Chưa có ai phù hợp");
  }

  /** -99: the listing form (screen 48): its number and message; then the candidates. */
  static void listing(Session s, Msg r, Player p, int amount, String text) {
    if (p.spouseId >= 0) {
      Sec.message(r, "Bạn đã kết hôn");
      return;
    }
    p.listingAge = amount;
    p.listing = text.trim().length() == 0 ? null : text.trim();
    Sec.message(r, p.listing == null ? "Đã gỡ tin" : "Đã đăng tin tìm bạn đời");
    candidates(r, p, false);
    Sec.open(r, 49);
    s.screen = 49;
  }

  static void marital(Session s, Msg r, Player p) {
    Player sp = World.player(p.spouseId);
    if (sp != null) {
      Sec.message(r, "Bạn đã kết hôn với " + sp.name);
      return;
    }
    Sec.message(r, "Bạn đang độc thân");
    if (p.listing == null) {
      // no listing yet: the form to post one (screen 48), then the candidates
      Sec.open(r, 48);
      r.i(p.listingAge).u("");
      s.screen = 48;
      return;
    }
    candidates(r, p, false);
    Sec.open(r, 49);
    s.screen = 49;
  }

  static void propose(Msg r, Player p, Player o) {
    if (o == null || o == p) {
      Sec.message(r, "Không tìm thấy người này");
    } else if (p.spouseId >= 0 || o.spouseId >= 0) {
      Sec.message(r, "Một trong hai người đã kết hôn");
    } else if (!World.online(o)) {
      Sec.message(r, o.name + " đang không trực tuyến");
    } else {
      p.proposals.add(o.id);
      Handlers.ask(o, Handlers.Q_PROPOSAL, p.id, p.name + " muốn cầu hôn bạn. Đồng ý?");
      Sec.message(r, "Đã gửi lời cầu hôn tới " + o.name);
    }
  }

  /** The proposal was accepted: the wedding starts for both (WEDDING, candidates, pair screen). */
  static void acceptProposal(Msg r, Player p, int fromId) {
    Player o = World.player(fromId);
    if (o == null || !o.proposals.remove(p.id) || o.spouseId >= 0 || p.spouseId >= 0) {
      Sec.message(r, "Lời cầu hôn không còn");
      return;
    }
    Player groom = o.gender == 0 ? o : p, bride = groom == o ? p : o;
    Wedding w = new Wedding(groom.id, bride.id);
    weddings.add(w);
    weddingState(r, w);
    Sec.message(r, "Hãy cùng " + o.name + " lên lễ đài");
    Msg m = new Msg(Sec.NOTICE);
    weddingState(m, w);
    Sec.message(m, p.name + " đã đồng ý lời cầu hôn! Hãy lên lễ đài");
    World.send(o, m);
  }

  private static void weddingState(Msg r, Wedding w) {
    weddingData(r, w);
    Sec.open(r, 52);
  }

  /** The couple (candidates, WEDDING, ready flags, title) without a screen. */
  private static void weddingData(Msg r, Wedding w) {
    Player groom = World.player(w.groom), bride = World.player(w.bride);
    Sec.list(r, 6, Sec.E_PLAYER, 2);
    for (Player x : new Player[] {groom, bride}) {
      r.i(x.id).u(x.name).s(x.x).s(x.y).b(x.dir).b(8).s(x.level).s(0).s(0).s(0).s(-1).u("");
    }
    r.b(Sec.WEDDING).i(w.groom).i(w.bride).b(w.groomFlag ? 1 : 0).b(w.brideFlag ? 1 : 0).b(w.groomReady && w.brideReady ? 1 : 0);
    r.u(groom.name + " ♥ " + bride.name);
    Sec.value(r, 17, w.groomReady ? 1 : 0);
    Sec.value(r, 18, w.brideReady ? 1 : 0);
    Sec.text(r, 2, groom.name + " ♥ " + bride.name);
  }

  /** The altar spots (row, column) of the wedding hall: the groom's, then the bride's; then where the others stand. */
  static final int[][] ALTAR = {{0, 5}, {0, 7}}, GUEST_SPOT = {{3, 6}};

  /**
   * -16 of the groom or the bride: into the wedding hall (FarmGrid scene 12), standing on the own
   * altar spot (the client's cell is the spot + (7 rows, 3 columns)); OPEN 67 lets the client
   * offer the altar flag there. Anyone else watches from below the altar.
   */
  static void hall(Session s, Msg r, Player p, Wedding w) {
    int[] spot = w.groom == p.id ? ALTAR[0] : w.bride == p.id ? ALTAR[1] : GUEST_SPOT[0];
    Msg bye = new Msg(Sec.MAP_UPDATE);
    bye.b(Sec.PLAYER_LEAVE).i(p.id);
    Handlers.toPlace(p, bye);
    p.visiting = -1;
    p.place = "hall:" + w.groom;
    p.x = (spot[1] + 3) * 24 + 12;
    p.y = (spot[0] + 7) * 24 + 12;
    // the hall's owners first: opening the map gives them the main menu key
    Sec.value(r, 10, w.groom);
    Sec.value(r, 11, w.bride);
    r.b(Sec.MAP).b(100).i(w.groom).u("Lễ đường").b(12).s(p.x).s(p.y).b(0);
    List<Integer> spots = new ArrayList<Integer>();
    for (int[] a : ALTAR) {
      spots.add(a[0]);
      spots.add(a[1]);
    }
    Sec.numbers(r, 4, spots);
    Sec.players(r, Handlers.others(p));
    weddingData(r, w);
    Sec.open(r, 67);
    s.screen = -1;
    Handlers.arrived(p);
  }

  /** The groom or the bride standing in the own wedding hall. */
  static boolean inHall(Player p) {
    Wedding w = weddingOf(p);
    return w != null && (w.groom == p.id || w.bride == p.id) && p.place.equals("hall:" + w.groom);
  }

  /**
   * The hall's guest list (option menu): LIST 8 of the players there (the map's players, the
   * couple among them: the client leaves the couple out), OPEN 51; -109 invites the one picked.
   */
  static void guests(Session s, Msg r, Player p) {
    List<Player> there = Handlers.others(p);
    Sec.list(r, 8, Sec.E_PLAYER, there.size());
    for (Player x : there) Sec.player(r, x);
    Sec.open(r, 51);
    s.screen = 51;
  }

  /** The altar flag (-111) and the vow (-112); both vows make the couple married. */
  static void ceremony(Msg r, Player p, boolean flag, boolean on) {
    Wedding w = weddingOf(p);
    if (w == null || (w.groom != p.id && w.bride != p.id)) {
      Sec.message(r, "Bạn không có lễ cưới nào");
      return;
    }
    boolean groom = w.groom == p.id;
    Player o = World.player(groom ? w.bride : w.groom);
    if (flag) {
      if (groom) w.groomFlag = on; else w.brideFlag = on;
      if (w.groomFlag && w.brideFlag) {
        // both on the altar: the vow question (Player.proposing, applyMarriageSlots) to both
        Msg m = new Msg(Sec.NOTICE);
        Sec.value(m, 14, 1);
        Sec.open(m, 64);
        World.send(o, m);
        Sec.value(r, 14, 1);
        Sec.open(r, 64);
      }
      return;
    } else if (!on) {
      weddings.remove(w);
      notify(o, p.name + " đã từ chối. Lễ cưới bị hủy");
      Sec.message(r, "Lễ cưới đã hủy");
      return;
    } else if (!(w.groomFlag && w.brideFlag)) {
      Sec.message(r, "Cả hai cần đứng trên lễ đài");
      return;
    } else {
      if (groom) w.groomReady = true; else w.brideReady = true;
    }
    Player g = World.player(w.groom), b = World.player(w.bride);
    if (w.groomReady && w.brideReady) {
      if (g.money < 500 || b.money < 500) {
        Sec.message(r, "Mỗi người cần 500 xu cho lễ cưới");
        w.groomReady = w.brideReady = false;
        return;
      }
      g.money -= 500;
      b.money -= 500;
      g.spouseId = b.id;
      b.spouseId = g.id;
      g.listing = null;
      b.listing = null;
      weddings.remove(w);
      for (Player x : new Player[] {g, b}) {
        Msg m = x == p ? r : new Msg(Sec.NOTICE);
        weddingData(m, w);
        Sec.value(m, 15, 1); // Player.accepted: the client's officiant announces the marriage
        Sec.state(m, x);
        Sec.message(m, "Ta tuyên bố 2 con là vợ chồng");
        if (x != p) World.send(x, m);
      }
      for (Integer id : w.guests) notify(World.player(id), g.name + " và " + b.name + " đã thành vợ chồng");
      return;
    }
    weddingData(r, w);
    Msg m = new Msg(Sec.NOTICE);
    weddingData(m, w);
    World.send(o, m);
  }

  // ---------------------------------------------------------------- other players, duels, help

  static void profile(Msg r, Player p, Player o) {
    Sec.list(r, 6, Sec.E_PLAYER, 1);
    r.i(o.id).u(o.name).s(o.x).s(o.y).b(o.dir).b(8).s(o.level).s(0).s(0).s(0).s(-1).u(o.listing == null ? "" : o.listing);
    Sec.value(r, 5, 0);
    ItemOps.equipCells(r, o, 13);
    Family f = families.get(o.familyId);
    Sec.message(r, o.name + " - cấp " + o.level + (f != null ? ", FAM " + f.name : "")
        + (World.player(o.spouseId) != null ? ", đã kết hôn với " + World.player(o.spouseId).name : ""));
    Sec.open(r, 28);
  }

  /** By the value the client sends (SelectFirst/Second/ThirdAction): 0 scissors, 1 hammer, 2 sack. */
  static final String[] MOVES = {"Kéo", "Búa", "Bao"};

  /** A duel of hammer, sack and scissors against another player; the other side picks at random. */
  static void duel(Msg r, Player p, int otherId, int move) {
    Player o = World.player(otherId);
    if (move < 0 || move > 2) {
      Sec.message(r, "Bạn đã bỏ cuộc");
      return;
    }
    int theirs = World.rnd(3);
    String who = o == null ? "Đối thủ" : o.name;
    int result = (move - theirs + 3) % 3; // 1 win, 2 lose, 0 draw (hammer beats scissors, sack beats hammer, scissors beat sack)
    String text = "Bạn ra " + MOVES[move] + ", " + who + " ra " + MOVES[theirs] + ". ";
    if (result == 0) {
      text += "Hòa!";
    } else if (result == 1) {
      p.money += 10;
      text += "Bạn thắng 10 xu!";
    } else {
      p.money = Math.max(0, p.money - 10);
      text += "Bạn thua 10 xu";
    }
    Sec.state(r, p);
    Sec.message(r, text);
    if (o != null) notify(o, p.name + " thách đấu bạn: " + p.name + " ra " + MOVES[move] + ", bạn ra " + MOVES[theirs]);
  }

  static final int[] PRIZES = {301, 201, 1, Catalog.EGG, 603, 5, 302, 202};

  /** The lucky draw (screen 35): its prizes, the price line, the spin still (VALUE 36 -1). */
  static void luckyWheel(Msg r) {
    Sec.list(r, 1, Sec.E_CELL, PRIZES.length);
    for (int k = 0; k < PRIZES.length; k++) {
      Catalog.Item it = Catalog.item(PRIZES[k]);
      Sec.cell(r, Sec.C_PET, 0, Sec.icon(it), it.name, 1, 1, 0, -1, k, it.id, 1, 1, 0, 0, 0, -1, 0, 4, 1, k);
    }
    Sec.strings(r, 3, "Vòng quay may mắn", "5 Dina một lượt quay");
    Sec.value(r, 37, 1);
    Sec.value(r, 36, -1);
    Sec.open(r, 35);
  }

  /** A spin (-106): 5 Dina; the wheel stops on the prize drawn (VALUE 35), which shows then (STRINGS 4). */
  static void lucky(Msg r, Player p) {
    if (p.coin < 5) {
      Sec.message(r, "Cần 5 Dina để quay");
      return;
    }
    p.coin -= 5;
    int k = World.rnd(PRIZES.length);
    p.give(PRIZES[k], 1);
    Sec.state(r, p);
    Sec.bag(r, p);
    Sec.value(r, 35, k);
    Sec.strings(r, 4, "Bạn quay trúng 1 " + Catalog.name(PRIZES[k]));
    Sec.value(r, 36, 1);
  }

  static String[] helpPages(int topic) {
    if (topic < 0 || topic >= HELP.length) return new String[] {"Không có chủ đề này"};
    // One label is one line of the client's help panel (drawn at 15 px steps, about 26 characters wide).
    List<String> lines = new ArrayList<String>();
    StringBuilder line = new StringBuilder();
    for (String w : HELP[topic].split(" ")) {
      if (line.length() > 0 && line.length() + 1 + w.length() > 26) {
        lines.add(line.toString());
        line.setLength(0);
      }
      line.append(line.length() > 0 ? " " : "").append(w);
    }
    lines.add(line.toString());
    return lines.toArray(new String[0]);
  }

  static final String[] HELP = {"Trồng cây: cuốc đất, tưới nước, gieo hạt rồi chờ cây chín để thu hoạch.",
      "Bán nông sản ở cửa hàng để có xu. Mua hạt giống, phân bón, dụng cụ ở các cửa hàng trong làng.",
      "Ăn thức ăn để hồi sức. Mỗi phút hồi 1 sức.",
      "Nấu ăn theo công thức ở nhà bếp. Làm nhiệm vụ để có thêm xu và kinh nghiệm.",
      "Kết bạn, thăm vườn và tưới cây giúp bạn bè để nhận kinh nghiệm.",
      "Khu trò chơi: Tiến lên, Bắt cua, Ghép số và Đua ngựa."};

  static final String[] HELP_TITLES = {"Trồng cây", "Mua bán", "Sức khỏe", "Nấu ăn, nhiệm vụ", "Bạn bè", "Khu trò chơi"};

  static void help(Msg r) {
    String[] topics = HELP_TITLES;
    Sec.list(r, 1, Sec.E_TEXT, topics.length);
    for (int k = 0; k < topics.length; k++) r.i(k).u(topics[k]);
    Sec.strings(r, 1, "Hướng dẫn", "Chủ đề");
    Sec.open(r, 39);
  }

  static void npcTalk(Msg r, Player p, int type) {
    Clock c = Clock.now();
    String greet = c.hour < 11 ? "Chào buổi sáng" : c.hour < 18 ? "Chào buổi chiều" : "Chào buổi tối";
    Sec.talk(r, greet + ", " + p.name + "!", "Hôm nay là ngày " + (c.dayOfSeason + 1) + " mùa " + Clock.SEASONS[c.season]
        + ". Nông trại của bạn có " + p.farm.open() + " ô đất.");
  }
}
