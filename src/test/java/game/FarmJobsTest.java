package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.main.MainCanvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Farm plots and farm objects (jobs.md section 4), run on one new farmer's own farm: the plots
 * 0..11 are open, 12..23 wait for an expansion. The starter kit holds 10 carrot and 5 tomato
 * seeds, 3 bags of fertilizer and 2 eggs. The methods run in name order; each ends on the map.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FarmJobsTest {

    private static final int TILL = 0, WATER = 1, SOW = 2, TEND = 3, HARVEST = 4, UPROOT = 5, AXE = 6, HAMMER = 7, CLEAR = 15;

    @BeforeClass
    public static void enterFarm() throws Exception {
        GameDriver.enterFarm();
    }

    private static GameScreen game() {
        return GameScreen.getInstance();
    }

    private static MapCell plot(int i) {
        return FarmGrid.plots[i];
    }

    /** The icons of the action bar, in order. */
    private static String bar() {
        StringBuffer sb = new StringBuffer();
        synchronized (MainCanvas.LOCK) {
            for (int i = 0; i < game().actionButtons.size(); i++) {
                sb.append(i > 0 ? " " : "").append(((CommandEntry) game().actionButtons.elementAt(i)).token);
            }
        }
        return sb.toString();
    }

    /** Waits until the player stands idle on the map with no box open. */
    private static void idle() {
        GameDriver.waitFor("the player to stand idle", new GameDriver.Check() {
            public boolean ok() {
                return Player.current().action == 8 && MainCanvas.currentDialog == null && !MainCanvas.menu.active;
            }
        });
    }

    /**
     * Stands on the tile left of the plot facing down, then turns right to face the plot, which
     * builds its action bar. A key held for more than a frame walks on, so that is tried again.
     */
    private static void face(final int i) {
        for (int tries = 0; tries < 5; tries++) {
            idle();
            synchronized (MainCanvas.LOCK) {
                Player.current().posX = plot(i).x - 12;
                Player.current().posY = plot(i).y + 12;
                Player.current().direction = 2;
            }
            GameDriver.press(GameDriver.RIGHT);
            idle();
            synchronized (MainCanvas.LOCK) {
                if (Player.current().posX == plot(i).x - 12 && Player.current().direction == -1) {
                    assertEquals(i, GameScreen.activeIndex);
                    return;
                }
            }
        }
        throw new AssertionError("could not face plot " + i);
    }

    /** Faces the plot, checks its action bar and runs the icon. */
    private static void act(int i, String bar, int icon) {
        face(i);
        assertEquals(bar, bar());
        run(icon);
    }

    /** Steps the cursor of the action bar with the right soft key to the icon and presses Fire. */
    private static void run(int icon) {
        while (((CommandEntry) game().actionButtons.elementAt(game().actionCursor)).token != icon) {
            GameDriver.press(GameDriver.SOFT_RIGHT);
        }
        GameDriver.press(GameDriver.FIRE);
    }

    private static void waitPlot(final int i, final int soil, final boolean needsWater, final int crop) {
        GameDriver.waitFor("plot " + i + " soil " + soil + " water " + needsWater + " crop " + crop, new GameDriver.Check() {
            public boolean ok() {
                return plot(i).soilType == soil && plot(i).needsWater == needsWater && plot(i).crop.plantId == crop;
            }
        });
    }

    /** Presses Fire on the message box with the text, which closes it. */

    /** J22, J23: an untilled plot offers the hoe; a tilled dry plot offers the watering can. */
    @Test
    public void j22_tillThenWaterPlot() {
        act(0, "" + TILL, TILL);
        waitPlot(0, 1, true, -1);
        act(0, "" + WATER, WATER);
        waitPlot(0, 1, false, -1);
    }

    /** J24: a tilled, watered plot offers the seeds; the one chosen in the seed list is sown. */
    @Test
    public void j24_sowFromSeedList() {
        act(0, "" + SOW, SOW);
        assertEquals(1, GameScreen.screenState);
        assertEquals(2, game().entries.size());
        GameDriver.press(GameDriver.FIRE);
        waitPlot(0, 1, false, 0);
        assertEquals(-1, GameScreen.screenState);
        assertEquals(9, GameScreen.ownedItems[0].quantity);
        GameDriver.waitFor("the growing crop", new GameDriver.Check() {
            public boolean ok() {
                return plot(0).crop.stage == 1 && Plant.images[0] != null;
            }
        });
    }

    /** J25, J26: a crop not yet tended offers the fertilizer; the only one in the bag is used at once. */
    @Test
    public void j25_fertilizeCrop() {
        act(0, TEND + " " + UPROOT + " " + CLEAR, TEND);
        assertTrue(plot(0).crop.tended);
        GameDriver.waitFor("the fertilizer used", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.ownedItems[2].quantity == 2;
            }
        });
        face(0);
        assertEquals(UPROOT + " " + CLEAR, bar());
    }

    /** J27: the farm shows when a crop ripens; the sickle then brings the harvest into the bag. */
    @Test
    public void j27_harvestRipeCrop() {
        System.setProperty("stub.growth", "1000");
        try {
            GameDriver.waitFor("the ripe crop", new GameDriver.Check() {
                public boolean ok() {
                    return plot(0).crop.stage == 4;
                }
            });
            act(0, HARVEST + " " + UPROOT, HARVEST);
            GameDriver.ok("Thu ho\u1ea1ch \u0111\u01b0\u1ee3c 3 C\u00e0 r\u1ed1t");
        } finally {
            System.setProperty("stub.growth", "1");
        }
        waitPlot(0, 0, false, -1);
        assertEquals(4, GameScreen.ownedItems[10].quantity);
    }

    /** Tills, waters and sows the plot with the first seed of the list. */
    private static void sow(final int i) {
        sow(i, 0);
    }

    /** The same with the seed of this crop, stepped to in the list (it keeps its cursor). */
    private static void sow(final int i, int crop) {
        act(i, "" + TILL, TILL);
        waitPlot(i, 1, true, -1);
        act(i, "" + WATER, WATER);
        waitPlot(i, 1, false, -1);
        act(i, "" + SOW, SOW);
        while (((Seed) game().entries.elementAt(GameScreen.listCursor)).cropId != crop) {
            GameDriver.press(GameDriver.RIGHT);
        }
        GameDriver.press(GameDriver.FIRE);
        waitPlot(i, 1, false, crop);
        GameDriver.waitFor("the growing crop", new GameDriver.Check() {
            public boolean ok() {
                return plot(i).crop.stage > 0;
            }
        });
    }

    /** Buys one of the goods that many steps right in the shop of this NPC; the shop says so. */
    private static void buy(int npc, int steps, String said) {
        idle();
        GameDriver.talkTo(npc);
        GameDriver.waitScreen(2);
        for (int k = 0; k < steps; k++) {
            GameDriver.press(GameDriver.RIGHT);
        }
        GameDriver.press(GameDriver.FIRE);
        game().detailPanel.setText("1");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok(said);
        if (GameScreen.screenState == 2) {
            GameDriver.press(GameDriver.SOFT_RIGHT);
        }
    }

    /**
     * J28: a tree offers the axe; without one it is refused and the tree stays. With an axe from
     * the farm's vending machine the tree is felled after the question.
     */
    @Test
    public void j28_fellTreeWithAxe() {
        buy(100, 10, "\u0110\u00e3 mua 1 H\u1ea1t gi\u1ed1ng C\u00e2y t\u00e1o");
        sow(4, 31);
        act(4, TEND + " " + AXE + " " + CLEAR, AXE);
        GameDriver.ok("B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n ph\u00e1 c\u00e2y tr\u1ed3ng n\u00e0y kh\u00f4ng?");
        GameDriver.ok("B\u1ea1n ch\u01b0a c\u00f3 R\u00ecu, h\u00e3y \u0111i mua R\u00ecu t\u1ea1i M\u00e1y B\u00e1n H\u00e0ng T\u1ef1 \u0110\u1ed9ng");
        assertEquals(31, plot(4).crop.plantId);
        buy(101, 6, "\u0110\u00e3 mua 1 R\u00ecu");
        act(4, TEND + " " + AXE + " " + CLEAR, AXE);
        GameDriver.ok("B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n ph\u00e1 c\u00e2y tr\u1ed3ng n\u00e0y kh\u00f4ng?");
        waitPlot(4, 0, false, -1);
    }

    /**
     * J28: the crop faced shows its name over the plot, from the seed it was sown with, and the
     * server's PLOT of that crop keeps it, as does the farm's MAP after a trip to the village.
     * Sowing costs the seed cell's price on both sides.
     */
    @Test
    public void j28a_cropShowsItsName() {
        int money = GameScreen.money;
        sow(2);
        assertEquals("C\u00e0 r\u1ed1t", plot(2).crop.name);
        assertEquals(money - 5, GameScreen.money);
        trip("Ra l\u00e0ng", 1);
        trip("V\u1ec1 n\u00f4ng tr\u1ea1i", 0);
        face(2);
        assertEquals(TEND + " " + UPROOT + " " + CLEAR, bar());
        assertEquals("C\u00e0 r\u1ed1t", plot(2).crop.name);
    }

    /** Goes to the place of the option key's menu and waits for its map type. */
    private static void trip(String place, final int mapType) {
        idle();
        GameDriver.press('#');
        GameDriver.pickMenu(place);
        GameDriver.waitFor("map type " + mapType, new GameDriver.Check() {
            public boolean ok() {
                return FarmGrid.mapType == mapType;
            }
        });
    }

    /** The first rock (or stump) lying on the farm, or null. */
    private static PlotWidget obstacle(boolean stump) {
        synchronized (MainCanvas.LOCK) {
            for (int i = 0; i < GameScreen.activeSprites.size(); i++) {
                Object o = GameScreen.activeSprites.elementAt(i);
                if (o instanceof PlotWidget && ((PlotWidget) o).stump == stump) {
                    return (PlotWidget) o;
                }
            }
            return null;
        }
    }

    /**
     * J30: a rock offers the hammer; without one it stays. With a hammer it breaks into stone,
     * and the axe of J28 chops a stump into wood; both are gone from the farm.
     */
    @Test
    public void j30_breakRockAndChopStump() {
        approach(obstacle(false));
        assertEquals("" + HAMMER, bar());
        run(HAMMER);
        GameDriver.ok("B\u1ea1n ch\u01b0a c\u00f3 B\u00faa");
        buy(101, 5, "\u0110\u00e3 mua 1 B\u00faa");
        PlotWidget rock = obstacle(false);
        approach(rock);
        run(HAMMER);
        GameDriver.ok(" \u0110\u00e1");
        approach(obstacle(true));
        assertEquals("" + AXE, bar());
        run(AXE);
        GameDriver.ok(" G\u1ed7");
        assertTrue(obstacle(true) == null && obstacle(false).plotId != rock.plotId);
    }

    /**
     * J29: uprooting asks first and keeps the crop when refused; confirmed, the crop goes and the
     * plot is bare again. Clearing takes the crop at once.
     */
    @Test
    public void j29_uprootAndClearCrop() {
        sow(1);
        act(1, TEND + " " + UPROOT + " " + CLEAR, UPROOT);
        GameDriver.waitForText("B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n ph\u00e1 c\u00e2y tr\u1ed3ng n\u00e0y kh\u00f4ng?");
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertTrue(MainCanvas.currentDialog == null);
        face(1);
        assertEquals(0, plot(1).crop.plantId);
        act(1, TEND + " " + UPROOT + " " + CLEAR, UPROOT);
        GameDriver.ok("B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n ph\u00e1 c\u00e2y tr\u1ed3ng n\u00e0y kh\u00f4ng?");
        waitPlot(1, 0, false, -1);
        sow(1);
        act(1, TEND + " " + UPROOT + " " + CLEAR, CLEAR);
        waitPlot(1, 0, false, -1);
    }

    /**
     * J29: a PLOT answer for the plot faced builds its action bar again: once the crop is
     * uprooted the hoe is offered without turning, and Fire does not ask the question again.
     */
    @Test
    public void j29b_barFollowsThePlotFaced() {
        act(2, TEND + " " + UPROOT + " " + CLEAR, UPROOT);
        GameDriver.ok("B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n ph\u00e1 c\u00e2y tr\u1ed3ng n\u00e0y kh\u00f4ng?");
        waitPlot(2, 0, false, -1);
        assertEquals("" + TILL, bar());
    }

    /**
     * J31, J24: the farm's sign tells the farm's size and opens six more plots for 1000 coins; the
     * next six cost 2000, more than is left. A plot not yet opened refuses a seed.
     */
    @Test
    public void j31_expandFarm() {
        idle();
        GameDriver.talkTo(210);
        assertTrue(MainCanvas.menu.active);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("12 \u00f4 \u0111\u1ea5t");
        idle();
        GameDriver.talkTo(210);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.FIRE);
        int money = GameScreen.money;
        GameDriver.ok("th\u00eam 6 \u00f4 \u0111\u1ea5t v\u1edbi gi\u00e1 1000 xu?");
        GameDriver.ok("N\u00f4ng tr\u1ea1i \u0111\u00e3 c\u00f3 18 \u00f4 \u0111\u1ea5t");
        assertEquals(money - 1000, GameScreen.money);
        assertEquals(0, plot(17).soilType);
        assertEquals(3, plot(18).soilType);
        act(17, "" + TILL, TILL);
        waitPlot(17, 1, true, -1);
        idle();
        GameDriver.talkTo(210);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("gi\u00e1 2000 xu?");
        GameDriver.ok("B\u1ea1n c\u1ea7n 2000 xu \u0111\u1ec3 m\u1edf r\u1ed9ng");
        // a plot still closed takes no seed
        final int seeds = GameScreen.ownedItems[0].quantity;
        act(18, "" + SOW, SOW);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("\u00d4 \u0111\u1ea5t n\u00e0y ch\u01b0a m\u1edf");
        waitPlot(18, 3, false, -1);
        GameDriver.waitFor("the seed back in the bag", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.ownedItems[0].quantity == seeds;
            }
        });
    }

    private static void approach() {
        approach(GameScreen.farmActors[0]);
    }

    /**
     * Stands two tiles from the sprite (the farm's first animal by default) and walks one tile
     * towards it, which targets it; another side is tried when something else was nearer or the
     * way was blocked.
     */
    private static void approach(Sprite2 target) {
        int[][] sides = {{-48, 0, GameDriver.RIGHT, -1}, {48, 0, GameDriver.LEFT, 0}, {0, 48, GameDriver.UP, 1}, {0, -48, GameDriver.DOWN, 2}};
        for (int k = 0; k < sides.length; k++) {
            idle();
            synchronized (MainCanvas.LOCK) {
                Player.current().posX = target.posX + sides[k][0];
                Player.current().posY = target.posY + sides[k][1];
                Player.current().direction = (byte) sides[k][3];
            }
            GameDriver.press(sides[k][2]);
            for (int f = 0; f < 20; f++) {
                GameDriver.frames(1);
                synchronized (MainCanvas.LOCK) {
                    if (GameScreen.currentItem == target && Player.current().action == 8
                            && game().actionButtons.size() > 0) {
                        return;
                    }
                }
            }
        }
        throw new AssertionError("could not reach " + target);
    }

    /**
     * J32, J34, J33: a hungry chicken offers feeding; fed, it is busy until its egg is ready, then
     * offers collecting. Improving raises its level for coins; info tells its state; the last icon
     * closes the bar.
     */
    @Test
    public void j32_feedCollectImproveAnimal() {
        idle();
        GameDriver.talkTo(213);
        GameDriver.waitFor("the egg list", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.screenState == 29;
            }
        });
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Tr\u1ee9ng \u0111\u00e3 n\u1edf th\u00e0nh m\u1ed9t ch\u00fa g\u00e0");
        // the egg comes 15 s after feeding: one tick of the client's 15 s count
        System.setProperty("stub.growth", "20");
        try {
            approach();
            assertEquals("10 15 12 14", bar());
            // chicken feed in the bag: feeding is not crossed out
            assertEquals(1, GameScreen.ownedTools[2]);
            int x = Player.current().posX;
            int y = Player.current().posY;
            run(10);
            GameDriver.ok("\u0110\u00e3 cho G\u00e0 \u0103n");
            // the farm sent again keeps the player where he stands
            assertEquals(x, Player.current().posX);
            assertEquals(y, Player.current().posY);
            assertEquals(1, GameScreen.farmActors[0].timeLeft);
            // the fed chicken stays the target, its bar comes again without turning
            assertEquals("11 15 12 14", bar());
            System.setProperty("stub.growth", "1000");
            GameDriver.waitFor("the egg ready", new GameDriver.Check() {
                public boolean ok() {
                    return GameScreen.farmActors[0].ready;
                }
            });
            approach();
            assertEquals("8 11 12 14", bar());
            run(11);
            GameDriver.ok("G\u00e0 \u0111\u00e3 \u0103n no");
            approach();
            run(8);
            GameDriver.ok("B\u1ea1n nh\u1eadn \u0111\u01b0\u1ee3c 1 Tr\u1ee9ng");
        } finally {
            System.setProperty("stub.growth", "1");
        }
        approach();
        assertEquals("10 15 12 14", bar());
        int money = GameScreen.money;
        run(15);
        GameDriver.ok("G\u00e0 \u0111\u00e3 l\u00ean c\u1ea5p 2");
        assertEquals(money - 200, GameScreen.money);
        approach();
        run(12);
        GameDriver.ok("G\u00e0 c\u1ea5p 2, \u0111ang \u0111\u00f3i");
        approach();
        run(14);
        assertEquals("", bar());
    }

    /** The farm's building, or null. */
    private static Actor building() {
        synchronized (MainCanvas.LOCK) {
            for (int i = 0; i < GameScreen.farmActors.length; i++) {
                if (GameScreen.farmActors[i].actorType == 1) {
                    return GameScreen.farmActors[i];
                }
            }
            return null;
        }
    }

    /**
     * J33: a fence bought at the decoration shop offers the upgrade while the bag holds the wood
     * and stone of its next level (from J30); upgraded, the next level needs more and improving is
     * offered again.
     */
    @Test
    public void j33_upgradeBuilding() {
        buy(105, 0, "\u0110\u00e3 \u0111\u1eb7t 1 H\u00e0ng r\u00e0o trong n\u00f4ng tr\u1ea1i");
        approach(building());
        assertEquals("9 10 12 14", bar());
        run(9);
        GameDriver.ok("H\u00e0ng r\u00e0o \u0111\u00e3 l\u00ean c\u1ea5p 2");
        approach(building());
        assertEquals("10 13 15 12 14", bar());
    }

    /**
     * J34: an idle building's secondary action puts it back into the bag. A chicken improved to
     * the top offers its own action instead of improving, which sells it.
     */
    @Test
    public void j34_putAwayBuildingAndSellAnimal() {
        approach(building());
        run(13);
        GameDriver.ok("\u0110\u00e3 c\u1ea5t H\u00e0ng r\u00e0o v\u00e0o t\u00fai");
        assertTrue(building() == null);
        approach();
        run(15);
        GameDriver.ok("G\u00e0 \u0111\u00e3 l\u00ean c\u1ea5p 3");
        approach();
        assertEquals("4 10 12 14", bar());
        int money = GameScreen.money;
        run(4);
        GameDriver.ok("\u0110\u00e3 b\u00e1n G\u00e0 \u0111\u01b0\u1ee3c 100 xu");
        assertEquals(money + 100, GameScreen.money);
        assertEquals(0, GameScreen.farmActors.length);
    }

    /**
     * J35, J36: a friend's garden is visited from the friend list; there a dry plot offers only
     * the watering can, a crop only the fertilizer and a hungry animal only feeding, all for the
     * friend; turned away from the plots the left key goes home.
     */
    @Test
    public void j35_visitAndHelpFriendGarden() throws Exception {
        GameDriver.Peer friend = new GameDriver.Peer();
        friend.send(-30, (byte) 0);
        friend.send(-30, (byte) 1);
        friend.send(-18, (byte) 1, (byte) 1, -1);
        friend.send(-18, (byte) 1, (byte) 2, 0);
        friend.send(-29, (byte) 2);
        friend.send(-104, (byte) 0, Player.current().playerId);
        GameDriver.ok("mu\u1ed1n k\u1ebft b\u1ea1n v\u1edbi b\u1ea1n");
        GameDriver.ok("\u0110\u00e3 k\u1ebft b\u1ea1n");
        idle();
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(5, GameScreen.screenState);
        GameDriver.waitFor("the friend list", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.listEntries.size() == 1;
            }
        });
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("B\u1ea1n \u0111ang th\u0103m n\u00f4ng tr\u1ea1i c\u1ee7a " + friend.name);
        assertEquals(friend.id, GameScreen.currentPageId);
        act(0, "" + WATER, WATER);
        GameDriver.ok("B\u1ea1n \u0111\u00e3 t\u01b0\u1edbi gi\u00fap " + friend.name);
        friend.waitHeard("\u0111\u00e3 t\u01b0\u1edbi c\u00e2y gi\u00fap b\u1ea1n");
        assertTrue(!plot(0).needsWater);
        act(1, "" + TEND, TEND);
        GameDriver.waitFor("the friend's crop tended", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.ownedItems[2].quantity == 1;
            }
        });
        face(2);
        assertEquals("", bar());
        approach();
        assertEquals("10", bar());
        run(10);
        GameDriver.ok("B\u1ea1n \u0111\u00e3 cho G\u00e0 c\u1ee7a " + friend.name + " \u0103n");
        // facing a plot the left key is the main menu; turned away from the plots it goes home
        face(0);
        GameDriver.press(GameDriver.UP);
        idle();
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.waitFor("the own farm", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.currentPageId == Player.current().playerId && plot(17).soilType == 1;
            }
        });
    }

    /** J25: the last bag of fertilizer is used up; the next crop is told there is none and stays untended. */
    @Test
    public void j36_fertilizerRunsOut() {
        sow(2);
        act(2, TEND + " " + UPROOT + " " + CLEAR, TEND);
        GameDriver.waitFor("the last fertilizer used", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.menuItems[2].kindId == -1 && GameScreen.menuItems[2].iconIndex == -1;
            }
        });
        sow(3);
        act(3, TEND + " " + UPROOT + " " + CLEAR, TEND);
        GameDriver.ok("B\u1ea1n kh\u00f4ng c\u00f3 ph\u00e2n b\u00f3n");
        assertTrue(!plot(3).crop.tended);
    }
}
