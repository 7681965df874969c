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
 * Inventory jobs: the character screen with the bag and the worn items, the warehouse and the
 * wind soul stone, each run with the keys on one new character (starter kit, cloth shoes worn).
 * The methods run in name order and each leaves the map as it found it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InventoryJobsTest {

    private static final int KEY_STAR = 42, KEY_POUND = 35;

    @BeforeClass
    public static void startGame() throws Exception {
        GameDriver.enterFarm();
    }

    /** The index of the first bag cell whose title holds the text, or -1. */
    private static int bagIndex(String title) {
        synchronized (MainCanvas.LOCK) {
            for (int i = 0; i < GameScreen.menuItems.length; i++) {
                if (GameScreen.menuItems[i].title.indexOf(title) >= 0) {
                    return i;
                }
            }
            return -1;
        }
    }


    /** The action key opens the character screen, with the cursor on the first bag cell. */
    private static void openBag() {
        GameDriver.press(KEY_STAR);
        GameDriver.waitScreen(0);
        assertEquals(0, GameScreen.selectedIndex);
    }

    /** Moves the cursor along the bag (or the warehouse grid) to a cell. */
    private static void select(int index) {
        while (GameScreen.selectedIndex != index) {
            GameDriver.press(GameScreen.selectedIndex < index ? GameDriver.RIGHT : GameDriver.LEFT);
        }
    }

    /** Closes the message box on top. */
    private static void ok() {
        GameDriver.press(GameDriver.FIRE);
        assertNull(GameDriver.shownText());
    }

    private static void close() {
        GameDriver.press(GameDriver.SOFT_RIGHT);
        GameDriver.waitScreen(-1);
    }

    private static boolean left(Class<?> action) {
        return GameScreen.getInstance().buttonLeft != null && action.isInstance(GameScreen.getInstance().buttonLeft.action);
    }

    /**
     * J56: the action key shows the character screen: the bag laid out seven to a row in its band
     * (a cell for each place, free ones empty), the four worn items and the main cell, and the
     * same two balances as the map's corner, the energy of the HUD's bar; the last cell opens a
     * place; the right key closes it.
     */
    @Test
    public void j56_characterScreenShowsBagWornItemsAndBalances() {
        openBag();
        Widget[] bag = GameScreen.menuItems;
        assertTrue(bagIndex("B\u00e1nh m\u00ec") >= 0);
        assertTrue(bag.length > 20 && bag[bag.length - 1].iconIndex == -1);
        assertEquals(GameScreen.panelX + 16, bag[7].x);
        assertEquals(GameScreen.panelY + 142 + 25, bag[7].y);
        assertEquals(4, GameScreen.wornCells.length);
        assertEquals("Gi\u00e0y v\u1ea3i", GameScreen.wornCells[3].title);
        assertNotNull(GameScreen.mainCell);
        assertTrue(GameScreen.balances == GameScreen.cursorSlots && GameScreen.hudBalances == GameScreen.cursorSlots);
        // "N\u0103ng l\u01b0\u1ee3ng" shows the energy STATE tells (a new farmer's is full)
        assertEquals("100/100", GameScreen.energy + "/" + GameScreen.maxEnergy);
        // the last cell opens one more place for gold
        int gold = GameScreen.cursorSlots[0];
        select(bag.length - 1);
        assertTrue(GameScreen.getInstance().buttonCenter.action instanceof ExpandBagAction);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitForText("\u0110\u00e3 m\u1edf th\u00eam 1 \u00f4");
        ok();
        assertEquals(bag.length + 1, GameScreen.menuItems.length);
        assertEquals(gold - 20, GameScreen.cursorSlots[0]);
        close();
    }

    /** J56: with the bag scrolled down to its last row, a tap picks the cell drawn under it. */
    @Test
    public void j56a_tapInTheScrolledBagPicksTheCellShown() {
        openBag();
        GameDriver.press(GameDriver.LEFT);
        GameDriver.waitFor("the bag scrolled", new GameDriver.Check() {
            public boolean ok() {
                return ScrollHelper.offset > 0 && ScrollHelper.offset == ScrollHelper.scrollPos;
            }
        });
        Widget cell = GameScreen.menuItems[7];
        GameDriver.tap(cell.x + 12, cell.y + 12 - ScrollHelper.offset);
        assertEquals(7, GameScreen.selectedIndex);
        close();
    }

    /**
     * J57: the centre key uses the selected bag item: food is refused while the energy is full,
     * and eaten once some energy is spent.
     */
    @Test
    public void j57_eatFromTheBag() {
        openBag();
        int bread = bagIndex("B\u00e1nh m\u00ec");
        int count = GameScreen.menuItems[bread].quantity;
        select(bread);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitForText("B\u1ea1n \u0111ang no");
        ok();
        // a plot tilled costs energy
        NetClient.getInstance().sendTill(0);
        GameDriver.waitFor("energy spent", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.energy < GameScreen.maxEnergy;
            }
        });
        if (GameDriver.shownText() != null) {
            ok();
        }
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitForText("\u0110\u00e3 \u0103n B\u00e1nh m\u00ec");
        ok();
        assertEquals(count - 1, GameScreen.menuItems[bread].quantity);
        close();
    }

    /**
     * J58: the left key sells the selected stack after a confirmation; the bag keeps its cells, so
     * the cursor stays on a (now empty) cell and the screen goes on.
     */
    @Test
    public void j58_sellAStackKeepsTheBagGrid() {
        openBag();
        int cells = GameScreen.menuItems.length;
        int gold = GameScreen.cursorSlots[0];
        int last = 0;
        while (GameScreen.menuItems[last + 1].iconIndex != -1) {
            last++;
        }
        String title = GameScreen.menuItems[last].title;
        select(last);
        boolean ask = left(ActionAskSell.class);
        GameDriver.press(GameDriver.SOFT_LEFT);
        if (!ask) {
            // a small stack offers the sale in a menu
            GameDriver.pickMenu("B\u00e1n");
        }
        GameDriver.ok(Assets.confirmText);
        GameDriver.waitForText("\u0110\u00e3 b\u00e1n");
        ok();
        assertEquals(cells, GameScreen.menuItems.length);
        assertEquals(-1, bagIndex(title));
        assertTrue(GameScreen.cursorSlots[0] > gold);
        GameDriver.press(GameDriver.LEFT);
        GameDriver.press(GameDriver.RIGHT);
        assertEquals(0, GameScreen.screenState);
        assertNull(GameScreen.getInstance().buttonLeft);
        close();
    }

    /**
     * J59, J57: up from the bag moves to the worn items; on the shoes the left key asks about the
     * item and the centre key takes it off into the bag; in the bag, the centre key puts it on.
     */
    @Test
    public void j59_takeOffAndPutOnWornItem() {
        openBag();
        GameDriver.press(GameDriver.UP);
        assertEquals(4, GameScreen.selectedIndex);
        GameDriver.press(GameDriver.LEFT);
        assertEquals(3, GameScreen.selectedIndex);
        assertTrue(left(ActionWornItemInfo.class));
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.waitForText("Gi\u00e0y v\u1ea3i c\u1ea5p 0");
        ok();
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitForText("\u0110\u00e3 c\u1edfi Gi\u00e0y v\u1ea3i");
        ok();
        assertEquals(-1, GameScreen.wornCells[3].iconIndex);
        int shoes = bagIndex("Gi\u00e0y v\u1ea3i");
        assertTrue(shoes >= 0);
        while (GameScreen.subState != 0) {
            GameDriver.press(GameDriver.RIGHT);
        }
        select(shoes);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitForText("\u0110\u00e3 m\u1eb7c Gi\u00e0y v\u1ea3i");
        ok();
        assertEquals("Gi\u00e0y v\u1ea3i", GameScreen.wornCells[3].title);
        assertEquals(-1, bagIndex("Gi\u00e0y v\u1ea3i"));
        close();
    }

    /** Taps the middle of a cell (a first tap selects it, a second runs the centre key). */
    private static void tap(Widget cell) {
        GameDriver.tap(cell.x + 12, cell.y + 12);
    }

    /**
     * J60: the option key's "Kho" opens the warehouse over the bag: a bag cell's centre key puts a
     * quantity in, a warehouse cell's takes it out, and the last cell opens one more place for
     * gold.
     */
    @Test
    public void j60_warehouseDepositWithdrawAndExpand() {
        GameDriver.press(KEY_POUND);
        GameDriver.pickMenu("Kho");
        GameDriver.waitScreen(8);
        assertEquals(-1, GameScreen.warehouseSlots[0].iconIndex);
        int bread = bagIndex("B\u00e1nh m\u00ec");
        int count = GameScreen.menuItems[bread].quantity;
        tap(GameScreen.menuItems[bread]);
        tap(GameScreen.menuItems[bread]);
        assertEquals(String.valueOf(count), GameScreen.getInstance().detailPanel.getText());
        GameScreen.getInstance().detailPanel.setText("1");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitForText("\u0110\u00e3 c\u1ea5t 1 B\u00e1nh m\u00ec v\u00e0o kho");
        ok();
        assertEquals("B\u00e1nh m\u00ec", GameScreen.warehouseSlots[0].title);
        assertEquals(count - 1, GameScreen.menuItems[bread].quantity);

        tap(GameScreen.warehouseSlots[0]);
        tap(GameScreen.warehouseSlots[0]);
        GameDriver.waitForText("\u0110\u00e3 l\u1ea5y 1 B\u00e1nh m\u00ec kh\u1ecfi kho");
        ok();
        assertEquals(-1, GameScreen.warehouseSlots[0].iconIndex);
        assertEquals(count, GameScreen.menuItems[bagIndex("B\u00e1nh m\u00ec")].quantity);

        int cells = GameScreen.warehouseSlots.length;
        int gold = GameScreen.cursorSlots[0];
        select(cells - 1);
        assertTrue(GameScreen.getInstance().buttonCenter.action instanceof ExpandSlotsAction);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitForText("\u0110\u00e3 m\u1edf th\u00eam 1 \u00f4");
        ok();
        assertEquals(cells + 1, GameScreen.warehouseSlots.length);
        assertEquals(gold - 20, GameScreen.cursorSlots[0]);
        close();
    }

    /**
     * J61: clothes bought at the clothes shop last 7 game days, told in their title. Run out (at
     * once here: the stand-in's time runs fast while they are bought), they are put in the
     * warehouse, where the left key offers "Gia hạn" (renew: 7 more days for 10 Gold); renewed,
     * it asks to throw them away.
     */
    @Test
    public void j61_renewOrDeleteTimedClothesInTheWarehouse() {
        GameDriver.talkTo(104);
        GameDriver.waitScreen(2);
        System.setProperty("stub.growth", "100000");
        try {
            GameDriver.press(GameDriver.FIRE);
            GameScreen.getInstance().detailPanel.setText("1");
            GameDriver.press(GameDriver.FIRE);
            GameDriver.waitForText("\u0110\u00e3 mua 1 M\u0169 r\u01a1m");
        } finally {
            System.setProperty("stub.growth", "1");
        }
        ok();
        assertTrue(bagIndex("M\u0169 r\u01a1m (c\u00f2n 7 ng\u00e0y)") >= 0);
        close();
        GameDriver.press(KEY_POUND);
        GameDriver.pickMenu("Kho");
        GameDriver.waitScreen(8);
        int hat = bagIndex("M\u0169 r\u01a1m (h\u1ebft h\u1ea1n)");
        assertEquals(0, GameScreen.menuItems[hat].quantity);
        tap(GameScreen.menuItems[hat]);
        tap(GameScreen.menuItems[hat]);
        GameDriver.waitForText("\u0110\u00e3 c\u1ea5t 1 M\u0169 r\u01a1m v\u00e0o kho");
        ok();
        int gold = GameScreen.cursorSlots[0];
        tap(GameScreen.warehouseSlots[0]);
        assertTrue(left(OpenItemMenuAction.class));
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.pickMenu("Gia h\u1ea1n");
        GameDriver.waitForText("\u0110\u00e3 gia h\u1ea1n M\u0169 r\u01a1m th\u00eam 7 ng\u00e0y");
        ok();
        assertEquals("M\u0169 r\u01a1m (c\u00f2n 7 ng\u00e0y)", GameScreen.warehouseSlots[0].title);
        assertEquals(1, GameScreen.warehouseSlots[0].quantity);
        assertEquals(gold - 10, GameScreen.cursorSlots[0]);
        assertTrue(left(OpenDeleteDialogAction.class));
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.ok(Assets.confirmText);
        GameDriver.waitForText("\u0110\u00e3 b\u1ecf 1 M\u0169 r\u01a1m kh\u1ecfi kho");
        ok();
        assertEquals(-1, GameScreen.warehouseSlots[0].iconIndex);
        close();
    }

    /**
     * J62: the smith of the village map (NPC 17, shown there by the server) asks first, then lists
     * the worn items and the bag's equipment; the centre key upgrades the selected one for money.
     */
    @Test
    public void j62_upgradeAWornItem() {
        int money = GameScreen.money;
        GameDriver.press(KEY_POUND);
        GameDriver.pickMenu("Ra l\u00e0ng");
        GameDriver.waitFor("the village", new GameDriver.Check() {
            public boolean ok() {
                return FarmGrid.mapType == 1;
            }
        });
        GameDriver.talkTo(17);
        GameDriver.ok("\u0110\u1ed3 b\u1ea1n n\u00e2ng c\u1ea5p");
        GameDriver.waitScreen(33);
        Widget shoes = (Widget) GameScreen.getInstance().entries.elementAt(0);
        assertEquals("Gi\u00e0y v\u1ea3i", shoes.title);
        assertEquals(103, shoes.progress);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitForText("Gi\u00e0y v\u1ea3i \u0111\u00e3 l\u00ean c\u1ea5p 1");
        ok();
        assertEquals(money - 500, GameScreen.money);
        assertEquals(-1, GameScreen.screenState);
        GameDriver.press(KEY_POUND);
        GameDriver.pickMenu("V\u1ec1 n\u00f4ng tr\u1ea1i");
        GameDriver.waitFor("the farm", new GameDriver.Check() {
            public boolean ok() {
                return FarmGrid.mapType == 0;
            }
        });
    }

    /**
     * J63: the smith (NPC 206) sells a wind soul stone; "Ép đá" lists the bag, the confirm key
     * appears only once a stone is marked, and the press uses the stone up (win or lose).
     */
    @Test
    public void j63_buyAndPressWindSoulStone() {
        int gold = GameScreen.cursorSlots[0];
        GameDriver.talkTo(206);
        GameDriver.pickMenu("Mua \u0111\u00e1");
        GameDriver.waitForText("\u0110\u00e3 mua 1 \u0110\u00e1 linh h\u1ed3n gi\u00f3");
        ok();
        assertEquals(gold - 500, GameScreen.cursorSlots[0]);
        GameDriver.talkTo(206);
        GameDriver.pickMenu("\u00c9p \u0111\u00e1");
        GameDriver.waitScreen(22);
        assertNull(GameScreen.getInstance().buttonLeft);
        select(bagIndex("linh h\u1ed3n"));
        GameDriver.press(GameDriver.FIRE);
        assertTrue(left(ConfirmStoneAction.class));
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.ok("N\u1ebfu \u00e9p \u0111\u00e1 linh h\u1ed3n gi\u00f3 th\u1ea5t b\u1ea1i");
        GameDriver.waitForText("\u00c9p \u0111\u00e1 th");
        ok();
        assertEquals(-1, bagIndex("linh h\u1ed3n"));
        close();
    }

    /** J63: the smith sells no stone to a player short of gold, and takes nothing. */
    @Test
    public void j64_noStoneWithoutGold() {
        String refused = "B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n: c\u1ea7n 500 v\u00e0ng";
        for (int tries = 0; tries < 4; tries++) {
            int gold = GameScreen.cursorSlots[0];
            GameDriver.talkTo(206);
            GameDriver.pickMenu("Mua \u0111\u00e1");
            GameDriver.waitFor("the smith's answer", new GameDriver.Check() {
                public boolean ok() {
                    return GameDriver.shownText() != null;
                }
            });
            if (GameDriver.shownText().indexOf(refused) >= 0) {
                ok();
                assertTrue(gold < 500);
                assertEquals(gold, GameScreen.cursorSlots[0]);
                return;
            }
            ok();
        }
        throw new AssertionError("the smith never refused");
    }
}
