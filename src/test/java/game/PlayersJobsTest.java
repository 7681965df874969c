package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import game.main.MainCanvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs with another player: a second account (GameDriver.Peer) visits this player's farm, and Fire
 * on it opens the menu of what can be done with that player. The methods run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayersJobsTest {

    private static GameDriver.Peer peer;

    @BeforeClass
    public static void startGame() throws Exception {
        GameDriver.enterFarm();
        peer = new GameDriver.Peer();
        // the other player walks onto this farm
        peer.send(-105, (byte) 0, Player.current().playerId);
        GameDriver.waitFor("the other player on the farm", new GameDriver.Check() {
            public boolean ok() {
                return other() != null;
            }
        });
    }

    private static Player other() {
        for (int i = 0; i < GameScreen.otherPlayers.size(); i++) {
            Player p = (Player) GameScreen.otherPlayers.elementAt(i);
            if (p.playerId == peer.id) {
                return p;
            }
        }
        return null;
    }

    /** Walks up to the other player from two tiles above and picks a line of its menu. */
    private static void playerMenu(String line) {
        synchronized (MainCanvas.LOCK) {
            Player.current().posX = other().posX;
            Player.current().posY = other().posY - 48;
            Player.current().direction = 2;
        }
        GameDriver.press(GameDriver.DOWN);
        GameDriver.waitFor("the other player as the target", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.currentItem == other() && Player.current().action == 8;
            }
        });
        GameDriver.press(GameDriver.FIRE);
        GameDriver.pickMenu(line);
    }


    private static void ok() {
        GameDriver.press(GameDriver.FIRE);
        assertNull(GameDriver.shownText());
    }

    private static void close() {
        GameDriver.press(GameDriver.SOFT_RIGHT);
        GameDriver.waitScreen(-1);
    }

    private static int bagCount(String title) {
        for (int i = 0; i < GameScreen.menuItems.length; i++) {
            if (GameScreen.menuItems[i].title.equals(title)) {
                return GameScreen.menuItems[i].quantity;
            }
        }
        return 0;
    }

    /** J94: "Xem thông tin" shows the other player's profile with what they wear. */
    @Test
    public void j94_viewPlayerProfile() {
        playerMenu("Xem th\u00f4ng tin");
        GameDriver.waitScreen(28);
        GameDriver.waitForText(peer.name + " - c\u1ea5p 1");
        ok();
        assertEquals(peer.name, GameScreen.dialog.player.name);
        assertEquals(4, GameScreen.dialog.cells.length);
        assertNotNull(GameScreen.dialog.mainCell);
        close();
    }

    /** J95: "Tặng quà" lists the bag; the centre key gives one of the selected item to that player. */
    @Test
    public void j95_giveAPresent() {
        String seed = "H\u1ea1t gi\u1ed1ng C\u00e0 r\u1ed1t";
        int count = bagCount(seed);
        playerMenu("T\u1eb7ng qu\u00e0");
        GameDriver.waitScreen(14);
        assertEquals(seed, GameScreen.menuItems[0].title);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitForText("\u0110\u00e3 t\u1eb7ng " + peer.name + " 1 " + seed);
        ok();
        assertEquals(count - 1, bagCount(seed));
        close();
    }

    /**
     * J96: a present the other player sends waits in the gift box (NPC 209); the centre key takes
     * it into the bag.
     */
    @Test
    public void j96_takeAPresentFromTheGiftBox() throws Exception {
        String seed = "H\u1ea1t gi\u1ed1ng C\u00e0 r\u1ed1t";
        int count = bagCount(seed);
        // the other player gives the first thing of its bag (its carrot seeds)
        peer.send(-90, Player.current().playerId, 0);
        GameDriver.talkTo(209);
        GameDriver.waitScreen(15);
        assertEquals(1, GameScreen.equipSlots.length);
        assertEquals(seed, GameScreen.equipSlots[0].title);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitForText("\u0110\u00e3 nh\u1eadn 1 " + seed);
        ok();
        assertEquals(0, GameScreen.equipSlots.length);
        assertEquals(count + 1, bagCount(seed));
        close();
    }

    /**
     * J97: "Giao dịch" asks the other player; once they agree, their stall opens here to trade.
     */
    @Test
    public void j97_askToTrade() throws Exception {
        playerMenu("Giao d\u1ecbch");
        GameDriver.waitForText("\u0110\u00e3 g\u1eedi l\u1eddi m\u1eddi t\u1edbi " + peer.name);
        ok();
        peer.waitHeard("mu\u1ed1n xem qu\u1ea7y h\u00e0ng c\u1ee7a b\u1ea1n");
        // the other player answers yes to the question (-83, type 5)
        peer.send(-83, (byte) 5, Boolean.TRUE);
        GameDriver.waitScreen(13);
        GameDriver.waitForText("Qu\u1ea7y h\u00e0ng c\u1ee7a " + peer.name);
        ok();
        close();
    }

    /**
     * J98: "Thách đấu" offers the three moves and giving up; the move goes to the player
     * challenged, who is told, and the server tells the outcome.
     */
    @Test
    public void j98_duelPicksAMove() {
        playerMenu("Th\u00e1ch \u0111\u1ea5u");
        assertEquals(4, MainCanvas.menu.items.size());
        GameDriver.pickMenu("K\u00e9o");
        GameDriver.waitForText("B\u1ea1n ra K\u00e9o, " + peer.name + " ra ");
        peer.waitHeard(Player.current().name + " th\u00e1ch \u0111\u1ea5u b\u1ea1n");
        ok();
        assertEquals(0, other().selection);
        playerMenu("Th\u00e1ch \u0111\u1ea5u");
        GameDriver.pickMenu("B\u1ecf ch\u1ecdn");
        GameDriver.waitForText("B\u1ea1n \u0111\u00e3 b\u1ecf cu\u1ed9c");
        ok();
        assertTrue(other().selection == -1);
    }
}
