package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.main.MainCanvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Friends and the leaderboards (jobs.md \u00a711), run through the program on one player, with a
 * second player (GameDriver.Peer) to befriend. The methods run in name order and each leaves the
 * player on his farm.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FriendJobsTest {

    private static int me;
    private static GameDriver.Peer other;

    @BeforeClass
    public static void enterFarm() throws Exception {
        GameDriver.enterFarm();
        me = Player.current().playerId;
        other = new GameDriver.Peer();
    }

    private static GameScreen game() {
        return GameScreen.getInstance();
    }

    /** Selects the board row of this player. */
    private static void selectRow(int id) {
        for (int tries = 0; ((ListItem) GameScreen.craftEntries.elementAt(GameScreen.selectedIndex)).id != id; tries++) {
            assertTrue(tries < GameScreen.craftEntries.size());
            GameDriver.press(GameDriver.DOWN);
        }
    }

    private static void openBoard() {
        GameDriver.talkTo(218);
        GameDriver.waitFor("the board", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.screenState == 9 && GameScreen.craftEntries.size() >= 2;
            }
        });
    }

    private static void openFriends() {
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.pickMenu("B\u1ea1n b\u00e8");
        GameDriver.waitFor("the friend list", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.screenState == 5;
            }
        });
    }

    /**
     * J129: Right and Left cycle through the tabs of the list's own mode: the two of the
     * invitations NPC's list (217), the three of the inbox.
     */
    @Test
    public void j129_eachListCyclesThroughItsOwnTabs() {
        GameDriver.talkTo(217);
        GameDriver.waitFor("the invitations", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.screenState == 7 && GameScreen.subState == 2;
            }
        });
        GameDriver.press(GameDriver.RIGHT);
        assertEquals(1, GameScreen.currentCategory);
        GameDriver.press(GameDriver.RIGHT);
        assertEquals(0, GameScreen.currentCategory);
        GameDriver.press(GameDriver.LEFT);
        assertEquals(1, GameScreen.currentCategory);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.pickMenu("Tin nh\u1eafn");
        GameDriver.waitFor("the inbox", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.screenState == 7 && GameScreen.subState == 0;
            }
        });
        GameDriver.press(GameDriver.LEFT);
        assertEquals(2, GameScreen.currentCategory);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertEquals(-1, GameScreen.screenState);
    }

    /**
     * J80: the ranking NPC opens the board on its first tab, each row with the player's id; the
     * own row offers nothing, another's the visit/friend menu. Left and right ask for the other
     * tabs; the sixth tab has its own rows (name, title and a number).
     */
    @Test
    public void j80_boardAndItsTabs() {
        openBoard();
        assertEquals(0, GameScreen.currentCategory);
        selectRow(me);
        assertTrue(game().buttonLeft == null);
        selectRow(other.id);
        assertTrue(game().buttonLeft.action instanceof VisitOrBefriendMenuAction);
        GameDriver.press(GameDriver.RIGHT);
        GameDriver.waitFor("the second tab", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.currentCategory == 1 && ((ListItem) GameScreen.craftEntries.elementAt(0)).id > 0;
            }
        });
        for (int i = 0; i < 4; i++) {
            GameDriver.press(GameDriver.RIGHT);
        }
        GameDriver.waitFor("the sixth tab", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.currentCategory == 5 && ((ListItem) GameScreen.craftEntries.elementAt(0)).name != null;
            }
        });
        assertTrue(game().buttonLeft == null);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertEquals(-1, GameScreen.screenState);
    }

    /**
     * J83, J81: "K\u1ebft b\u1ea1n" on another player's board row invites him; once he accepts he is in
     * the friend list of the main menu's "B\u1ea1n b\u00e8" (online mark, level; left the garden menu,
     * centre the private chat), and his board row then visits his garden at once.
     */
    @Test
    public void j81_addFriendFromTheBoardThenTheList() throws Exception {
        openBoard();
        selectRow(other.id);
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.pickMenu("K\u1ebft b\u1ea1n");
        GameDriver.ok("\u0110\u00e3 g\u1eedi l\u1eddi m\u1eddi k\u1ebft b\u1ea1n \u0111\u1ebfn " + other.name);
        other.waitHeard("mu\u1ed1n k\u1ebft b\u1ea1n v\u1edbi b\u1ea1n");
        other.send(-83, (byte) 1, true);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        openFriends();
        GameDriver.waitFor("the new friend", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.listEntries.size() == 1 && ((ListItem) GameScreen.listEntries.elementAt(0)).id == other.id;
            }
        });
        ListItem row = (ListItem) GameScreen.listEntries.elementAt(0);
        assertEquals(other.name, row.label);
        assertEquals(1, row.kind);
        assertEquals("1", row.detail);
        assertTrue(game().buttonLeft.action instanceof FriendMenuAction);
        assertTrue(game().buttonCenter.action instanceof FriendChatAction);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertEquals(-1, GameScreen.screenState);
        openBoard();
        selectRow(other.id);
        assertTrue(game().buttonLeft.action instanceof VisitRankedGardenAction);
        GameDriver.press(GameDriver.SOFT_RIGHT);
    }

    /**
     * J82: "C\u1eadp nh\u1eadt" asks for the list again; "X\u00f3a" asks first, then removes the friend, and the emptied list offers no row keys.
     */
    @Test
    public void j82_refreshThenRemoveAFriend() throws Exception {
        openFriends();
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.pickMenu("C\u1eadp nh\u1eadt");
        assertEquals(5, GameScreen.screenState);
        assertEquals(1, GameScreen.listEntries.size());
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.pickMenu("X\u00f3a");
        GameDriver.ok("B\u1ea1n c\u00f3 ch\u1eafc ch\u1eafn kh\u00f4ng?");
        GameDriver.ok("\u0110\u00e3 x\u00f3a " + other.name + " kh\u1ecfi danh s\u00e1ch b\u1ea1n b\u00e8");
        assertEquals(0, GameScreen.listEntries.size());
        assertTrue(game().buttonLeft == null && game().buttonCenter == null);
        GameDriver.press(GameDriver.SOFT_RIGHT);
    }

    /**
     * J83: at a game table the left menu's "K\u1ebft b\u1ea1n" lists the others at the table (the
     * simple opponent seated first, then a player) and invites the one picked.
     */
    @Test
    public void j83_addFriendAtAGameTable() throws Exception {
        GameDriver.Peer player = new GameDriver.Peer();
        GameDriver.press('#');
        GameDriver.pickMenu("\u0110\u00e1nh b\u00e0i Ti\u1ebfn l\u00ean");
        GameDriver.pickMenu("B\u00e0n 1 - c\u01b0\u1ee3c 100");
        GameDriver.waitFor("the simple opponent at the table", new GameDriver.Check() {
            public boolean ok() {
                return MainCanvas.currentScreen == CardMenu.getInstance() && CardMenu.getInstance().countPanels() == 2;
            }
        });
        player.send(-23, (byte) 4);
        player.send(-24, (byte) 8, "");
        player.send(4, (byte) 0);
        GameDriver.waitFor("the other player at the table", new GameDriver.Check() {
            public boolean ok() {
                return CardMenu.getInstance().countPanels() == 3;
            }
        });
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.pickMenu("K\u1ebft b\u1ea1n");
        assertEquals(2, MainCanvas.menu.items.size());
        GameDriver.pickMenu(player.name);
        player.waitHeard(Player.current().name + " mu\u1ed1n k\u1ebft b\u1ea1n v\u1edbi b\u1ea1n");
        GameDriver.frames(10);
        GameDriver.ok("\u0110\u00e3 g\u1eedi l\u1eddi m\u1eddi k\u1ebft b\u1ea1n \u0111\u1ebfn " + player.name);
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.pickMenu("R\u1eddi s\u00e0n");
        if (GameDriver.shownText() != null) {
            GameDriver.press(GameDriver.FIRE);
        }
        GameDriver.waitFor("the hall on the farm", new GameDriver.Check() {
            public boolean ok() {
                return MainCanvas.currentScreen == GameScreen.getInstance() && MainCanvas.menu.active;
            }
        });
        GameDriver.press(GameDriver.SOFT_RIGHT);
    }

    /** J83: a friend request answered yes while the board is open leaves the board as it was. */
    @Test
    public void j83b_acceptAFriendOverTheBoard() throws Exception {
        openBoard();
        other.send(-104, (byte) 0, me);
        GameDriver.ok("mu\u1ed1n k\u1ebft b\u1ea1n v\u1edbi b\u1ea1n");
        GameDriver.ok("\u0110\u00e3 k\u1ebft b\u1ea1n");
        assertEquals(9, GameScreen.screenState);
        selectRow(other.id);
        GameDriver.press(GameDriver.SOFT_RIGHT);
    }
}
