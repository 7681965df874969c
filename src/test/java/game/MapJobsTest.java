package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.main.MainCanvas;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Map, movement and NPC jobs, played with the keys on a new player's farm. The methods run in
 * name order on one program; each goes on from where the one before left the player.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MapJobsTest {

    private static String user;
    private static GameDriver.Peer visitor;

    @BeforeClass
    public static void startGame() throws Exception {
        user = GameDriver.enterFarm();
    }

    private static Player me() {
        return Player.current();
    }

    /**
     * J12: the first press only turns, a held key walks whole tiles, the camera follows, and the
     * server passes each step on to another player on the same farm.
     */
    @Test
    public void j12a_walkTurnsThenStepsWholeTilesSeenByOthers() throws Exception {
        visitor = new GameDriver.Peer();
        visitor.send(-105, (byte) 0, me().playerId);
        GameDriver.waitFor("the visitor on the farm", new GameDriver.Check() {
            public boolean ok() {
                for (int i = 0; i < GameScreen.otherPlayers.size(); i++) {
                    if (((Player) GameScreen.otherPlayers.elementAt(i)).playerId == visitor.id) {
                        return true;
                    }
                }
                return false;
            }
        });
        int x = me().posX;
        int y = me().posY;
        GameDriver.press(GameDriver.LEFT);
        assertEquals(0, me().direction);
        assertEquals(x, me().posX);
        GameDriver.walk(GameDriver.LEFT, 2);
        assertEquals(x - 48, me().posX);
        assertEquals(y, me().posY);
        GameDriver.frames(2);
        assertEquals(me().posX - GameScreen.centerX, GameScreen.scrollX);
        // The second step as the visitor hears it: id, name, where it starts, facing -x, walking.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(me().playerId);
        out.writeUTF(user);
        out.writeShort(x - 24);
        out.writeShort(y);
        out.writeByte(0);
        out.writeByte(9);
        visitor.waitHeard(bytes.toByteArray());
    }

    /** J12: a wall ends the walk on the last free tile, not inside the wall. */
    @Test
    public void j12b_wallStopsTheWalkOnAWholeTile() {
        int y = me().posY;
        GameDriver.walk(GameDriver.UP, 40);
        assertEquals(0, (y - me().posY) % 24);
        assertTrue(!FarmGrid.isBlocked(me().posX, me().posY - 1));
        assertTrue(FarmGrid.isBlocked(me().posX, me().posY - 25));
    }

    /**
     * J13, J15: walking near the signpost makes it the target, and Fire reads it; away from every
     * sprite there is no target and Fire does nothing.
     */
    @Test
    public void j13a_walkingNearTheSignTargetsItAndFireReadsIt() {
        GameDriver.walk(GameDriver.DOWN, 12);
        assertTrue(GameScreen.currentItem instanceof MapCharacter);
        assertEquals(-100, ((MapCharacter) GameScreen.currentItem).type);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("L\u00e0ng Gi\u00f3 - khu 0");
        GameDriver.walk(GameDriver.RIGHT, 5);
        assertTrue(GameScreen.currentItem == null);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.frames(5);
        assertTrue(MainCanvas.currentDialog == null && !MainCanvas.menu.active);
    }

    /** J13: facing a plot, Fire runs the plot's action strip, not the NPC standing nearby. */
    @Test
    public void j13b_facingAPlotFireWorksTheStripNotTheNpc() {
        GameDriver.walk(GameDriver.RIGHT, 9);
        GameDriver.walk(GameDriver.UP, 4);
        GameDriver.press(GameDriver.DOWN);
        assertEquals(11, GameScreen.activeIndex);
        assertEquals(210, ((MapCharacter) GameScreen.currentItem).type);
        assertEquals(0, FarmGrid.plots[11].soilType);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor("the plot tilled", new GameDriver.Check() {
            public boolean ok() {
                return FarmGrid.plots[11].soilType == 1 && me().action == 8;
            }
        });
        assertTrue(!MainCanvas.menu.active);
    }

    /**
     * J14: an NPC service sends its one request: the options NPC (212) gets the server's menu, and
     * a villager (a type with no case of its own) its talk, shown in a message box on the map.
     */
    @Test
    public void j14_npcServicesSendTheirRequest() {
        GameDriver.talkTo(212);
        GameDriver.waitFor("the options menu", new GameDriver.Check() {
            public boolean ok() {
                return MainCanvas.menu.active;
            }
        });
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertTrue(!MainCanvas.menu.active);
        GameDriver.talkTo(-1);
        GameDriver.ok("Ch\u00e0o bu\u1ed5i");
        assertTrue(!GameScreen.busy);
    }

    /**
     * J16: the zone keeper opens the zone grid; the current zone and a full one are refused,
     * another one moves the player there.
     */
    @Test
    public void j16_zoneKeeperMovesThePlayerToAnotherZone() throws Exception {
        // twenty players fill zone 1 of the village
        for (int i = 0; i < 20; i++) {
            new GameDriver.Peer().send(-13, (byte) 1);
        }
        GameDriver.talkTo(203);
        GameDriver.waitFor("the zone grid", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.screenState == 11;
            }
        });
        assertEquals(0, GameScreen.currentZone);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("B\u1ea1n \u0111ang \u1edf khu 0");
        GameDriver.press(GameDriver.RIGHT);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Khu v\u1ef1c n\u00e0y \u0111\u00e3 \u0111\u1ea7y");
        assertEquals(11, GameScreen.screenState);
        GameDriver.press(GameDriver.RIGHT);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor("the village, zone 2", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.screenState == -1 && GameScreen.currentZone == 2 && FarmGrid.mapType == 1;
            }
        });
    }

    /** J18: on a friend's farm the left soft key is "go home", and it brings the own farm back. */
    @Test
    public void j18_leftSoftKeyOnAFriendsFarmGoesHome() {
        // What the friend list's visit does (VisitRankedGardenAction): the farm owner, then request -105.
        synchronized (MainCanvas.LOCK) {
            GameScreen.currentPageId = visitor.id;
            NetClient.getInstance().requestList(0);
        }
        GameDriver.ok(visitor.name);
        assertEquals(visitor.name, GameScreen.ownerName);
        assertEquals(7, GameScreen.getInstance().buttonLeft.kind);
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.waitFor("the own farm", new GameDriver.Check() {
            public boolean ok() {
                return user.equals(GameScreen.ownerName) && MainCanvas.currentDialog == null;
            }
        });
        assertEquals(me().playerId, GameScreen.currentPageId);
        assertTrue(GameScreen.getInstance().buttonLeft == GameScreen.getInstance().menuSoftKey);
    }

    /** Buys one of the farm's vending machine (NPC 101): the goods so many steps right of the first. */
    private static void buyAtMachine(int steps, String said) {
        GameDriver.talkTo(101);
        GameDriver.waitScreen(2);
        for (int k = 0; k < steps; k++) {
            GameDriver.press(GameDriver.RIGHT);
        }
        GameDriver.press(GameDriver.FIRE);
        GameScreen.getInstance().detailPanel.setText("1");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok(said);
        GameDriver.press(GameDriver.SOFT_RIGHT);
    }

    /** The option menu's "Phương tiện"; with a bicycle it shows these ride icons on the map. */
    private static void rideIcons(final String icons) {
        GameDriver.press(Canvas.KEY_POUND);
        GameDriver.pickMenu("Ph\u01b0\u01a1ng ti\u1ec7n");
        GameDriver.waitFor("the ride icons " + icons, new GameDriver.Check() {
            public boolean ok() {
                StringBuffer bar = new StringBuffer();
                for (int i = 0; i < GameScreen.getInstance().actionButtons.size(); i++) {
                    bar.append(i > 0 ? " " : "").append(((CommandEntry) GameScreen.getInstance().actionButtons.elementAt(i)).token);
                }
                return bar.toString().equals(icons);
            }
        });
    }

    /**
     * J20: without a bicycle "Phương tiện" says where to buy one; with one it shows the ride icons
     * (16 close, 17 on foot, 18 by bicycle, the current mode left out); the icon picked changes the
     * player's mode.
     */
    @Test
    public void j20_rideIconsChangeTheMode() {
        GameDriver.press(Canvas.KEY_POUND);
        GameDriver.pickMenu("Ph\u01b0\u01a1ng ti\u1ec7n");
        GameDriver.ok("B\u1ea1n ch\u01b0a c\u00f3 Xe \u0111\u1ea1p");
        buyAtMachine(8, "\u0110\u00e3 mua 1 Xe \u0111\u1ea1p");
        rideIcons("16 18");
        GameDriver.press(GameDriver.SOFT_RIGHT);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("B\u1ea1n \u0111ang \u0111i Xe \u0111\u1ea1p");
        assertEquals(2, me().gameMode);
        assertEquals(0, GameScreen.getInstance().actionButtons.size());
        rideIcons("16 17");
        GameDriver.press(GameDriver.SOFT_RIGHT);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("B\u1ea1n \u0111ang \u0111i b\u1ed9");
        assertEquals(1, me().gameMode);
    }

    /**
     * J21: the rod (from the vending machine) used from the bag by the pond makes the pond the
     * player's target: Fire casts for one energy, Fire again pulls the fish into the bag, Left stops.
     */
    @Test
    public void j21_fishAtThePond() {
        buyAtMachine(7, "\u0110\u00e3 mua 1 C\u1ea7n c\u00e2u");
        synchronized (MainCanvas.LOCK) {
            // four tiles below the pond (npc 214, column 29, row 22), facing it
            me().posX = 29 * 24 + 12;
            me().posY = 27 * 24;
            me().direction = 1;
        }
        GameDriver.walk(GameDriver.UP, 1);
        GameDriver.press(42);
        GameDriver.waitScreen(0);
        while (!"C\u1ea7n c\u00e2u".equals(GameScreen.menuItems[GameScreen.selectedIndex].title)) {
            GameDriver.press(GameDriver.RIGHT);
        }
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("th\u1ea3 c\u00e2u");
        assertEquals(-1, GameScreen.screenState);
        assertEquals(214, me().target);
        int energy = GameScreen.energy;
        int fish = fishInBag();
        GameDriver.press(GameDriver.FIRE);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("B\u1ea1n c\u00e2u \u0111\u01b0\u1ee3c 1 C\u00e1");
        assertEquals(energy - 1, GameScreen.energy);
        assertEquals(fish + 1, fishInBag());
        GameDriver.press(GameDriver.LEFT);
        assertEquals(-1, me().target);
        assertEquals(8, me().action);
    }

    private static int fishInBag() {
        for (int i = 0; i < GameScreen.menuItems.length; i++) {
            if ("C\u00e1".equals(GameScreen.menuItems[i].title)) {
                return GameScreen.menuItems[i].quantity;
            }
        }
        return 0;
    }
}
