package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.main.Dialog;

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

    private static final int TILL = 0, WATER = 1, SOW = 2, TEND = 3, HARVEST = 4, UPROOT = 5, CLEAR = 15;

    @BeforeClass
    public static void enterFarm() throws Exception {
        GameDriver.enterFarm();
    }

    private static GameScreen game() {
        return GameScreen.getInstance();
    }

    private static MapCell plot(int i) {
        return FarmGrid.tiles[i];
    }

    /** The icons of the action bar, in order. */
    private static String bar() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < game().actionButtons.size(); i++) {
            sb.append(i > 0 ? " " : "").append(((CommandEntry) game().actionButtons.elementAt(i)).token);
        }
        return sb.toString();
    }

    /** Stands on the tile left of the plot and turns right to face it, which builds its action bar. */
    private static void face(int i) {
        GameDriver.waitFor("the player to stand idle", new GameDriver.Check() {
            public boolean ok() {
                return Player.current().action == 8 && Dialog.currentDialog == null;
            }
        });
        synchronized (Dialog.LOCK) {
            Player.current().posX = plot(i).x - 12;
            Player.current().posY = plot(i).y + 12;
        }
        if (Player.current().direction == -1) {
            GameDriver.press(GameDriver.UP);
        }
        GameDriver.press(GameDriver.RIGHT);
        assertEquals(i, GameScreen.activeIndex);
    }

    /** Faces the plot, checks its action bar, moves the cursor to the icon and presses Fire. */
    private static void act(int i, String bar, int icon) {
        face(i);
        assertEquals(bar, bar());
        while (((CommandEntry) game().actionButtons.elementAt(game().actionCursor)).token != icon) {
            game().actionCursor++;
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
    private static void ok(String text) {
        GameDriver.waitForText(text);
        GameDriver.press(GameDriver.FIRE);
    }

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
            ok("Thu ho\u1ea1ch \u0111\u01b0\u1ee3c 3 C\u00e0 r\u1ed1t");
        } finally {
            System.setProperty("stub.growth", "1");
        }
        waitPlot(0, 0, false, -1);
        assertEquals(4, GameScreen.ownedItems[10].quantity);
    }

    /** Tills, waters and sows the plot with the first seed of the list. */
    private static void sow(final int i) {
        act(i, "" + TILL, TILL);
        waitPlot(i, 1, true, -1);
        act(i, "" + WATER, WATER);
        waitPlot(i, 1, false, -1);
        act(i, "" + SOW, SOW);
        GameDriver.press(GameDriver.FIRE);
        waitPlot(i, 1, false, 0);
        GameDriver.waitFor("the growing crop", new GameDriver.Check() {
            public boolean ok() {
                return plot(i).crop.stage > 0;
            }
        });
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
        assertTrue(Dialog.currentDialog == null);
        face(1);
        assertEquals(0, plot(1).crop.plantId);
        act(1, TEND + " " + UPROOT + " " + CLEAR, UPROOT);
        ok("B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n ph\u00e1 c\u00e2y tr\u1ed3ng n\u00e0y kh\u00f4ng?");
        waitPlot(1, 0, false, -1);
        sow(1);
        act(1, TEND + " " + UPROOT + " " + CLEAR, CLEAR);
        waitPlot(1, 0, false, -1);
    }
}
