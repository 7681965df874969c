package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.main.MainCanvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Crafting and cooking (jobs.md section 8), run by one new farmer whose starter kit holds a carrot
 * and a cabbage, the ingredients of "Canh rau". The methods run in name order; each starts and
 * ends on the map.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CraftingJobsTest {

    @BeforeClass
    public static void enterFarm() throws Exception {
        GameDriver.enterFarm();
    }

    private static GameScreen game() {
        return GameScreen.getInstance();
    }



    private static int bagIndex(int item) {
        for (int i = 0; i < GameScreen.menuItems.length; i++) {
            if (GameScreen.menuItems[i].iconIndex == item) {
                return i;
            }
        }
        return -1;
    }

    /** J64: the cook's free cooking panel ticks an ingredient with the left key and unticks it with the centre key. */
    @Test
    public void j64_tickIngredients() {
        GameDriver.talkTo(205);
        assertTrue(MainCanvas.menu.active);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(20, GameScreen.screenState);
        int carrot = bagIndex(101);
        for (int i = 0; i < carrot; i++) {
            GameDriver.press(GameDriver.RIGHT);
        }
        GameDriver.press(GameDriver.SOFT_LEFT);
        assertEquals(1, GameScreen.menuItems[carrot].progress);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(0, GameScreen.menuItems[carrot].progress);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertEquals(-1, GameScreen.screenState);
    }

    /**
     * J65: cooking by recipe asks the server for its recipe list, then for how many portions of
     * the chosen one (1..127 only); the dish is cooked from the bag, and without the ingredients
     * it is refused.
     */
    @Test
    public void j65_cookByRecipe() {
        GameDriver.talkTo(205);
        GameDriver.pickMenu("N\u1ea5u \u0103n theo c\u00f4ng th\u1ee9c");
        GameDriver.waitScreen(21);
        assertEquals("Canh rau (1)", game().entries.elementAt(0));
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("n\u1ea5u Canh rau".substring(1));
        MainCanvas.inputScreen.input.setText("200");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Ch\u1ec9 \u0111\u01b0\u1ee3c ph\u00e9p nh\u1eadp s\u1ed1 <=127");
        MainCanvas.inputScreen.input.setText("1");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("\u0110\u00e3 n\u1ea5u xong 1 Canh rau");
        GameDriver.waitScreen(21);
        assertEquals("Canh rau (0)", game().entries.elementAt(0));
        assertTrue(bagIndex(303) >= 0 && bagIndex(101) < 0 && bagIndex(103) < 0);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("cho 0 ph\u1ea7n");
        MainCanvas.inputScreen.input.setText("1");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Kh\u00f4ng \u0111\u1ee7 nguy\u00ean li\u1ec7u \u0111\u1ec3 n\u1ea5u Canh rau");
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertEquals(-1, GameScreen.screenState);
    }

    /**
     * J66: the three-slot grid refuses to send with an empty slot; it sends the kind of ingredient
     * picked for each slot (0 crop produce, 1 tree fruit, 2 animal produce). Kinds no recipe has
     * are refused, which turns the grid into its one-slot form; three crop produce make "Canh rau"
     * of the carrot and the cabbage bought at another player's stall.
     */
    @Test
    public void j66_craftGrid() throws Exception {
        GameDriver.Peer seller = new GameDriver.Peer();
        seller.send(-52, 10, 1, 1);
        seller.waitHeard("\u0110\u00e3 b\u00e0y 1 C\u00e0 r\u1ed1t");
        seller.send(-52, 11, 1, 1);
        seller.waitHeard("\u0110\u00e3 b\u00e0y 1 B\u1eafp c\u1ea3i");
        GameDriver.talkTo(202);
        GameDriver.ok(seller.name);
        for (int i = 0; i < 2; i++) {
            GameDriver.press(GameDriver.FIRE);
            GameDriver.ok("B\u1ea1n c\u00f3 th\u1eadt s\u1ef1 mu\u1ed1n mua ?");
            GameDriver.ok("\u0110\u00e3 mua 1");
        }
        GameDriver.press(GameDriver.SOFT_RIGHT);
        GameDriver.waitScreen(-1);
        int dishes = GameScreen.menuItems[bagIndex(303)].quantity;
        openCraftGrid();
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.ok("Kh\u00f4ng h\u1ee3p l\u1ec7");
        fillCraftGrid(1);
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.ok("Kh\u00f4ng h\u1ee3p l\u1ec7");
        assertEquals(-100, game().recipeSlots[0][0]);
        assertEquals(-1, game().recipeSlots[0][1]);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertEquals(-1, GameScreen.screenState);
        openCraftGrid();
        fillCraftGrid(0);
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.ok("\u0110\u00e3 n\u1ea5u xong 1 Canh rau");
        assertEquals(dishes + 1, GameScreen.menuItems[bagIndex(303)].quantity);
        assertTrue(bagIndex(101) < 0 && bagIndex(103) < 0);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertEquals(-1, GameScreen.screenState);
    }

    private static void openCraftGrid() {
        GameDriver.press(35);
        GameDriver.pickMenu("Ch\u1ebf t\u1ea1o");
        GameDriver.waitScreen(38);
    }

    /** Picks the same kind of ingredient for each of the three slots, left to right. */
    private static void fillCraftGrid(int category) {
        for (int slot = 0; slot < 3; slot++) {
            GameDriver.press(GameDriver.FIRE);
            assertTrue(game().pickingCategory);
            for (int k = 0; k < category; k++) {
                GameDriver.press(GameDriver.RIGHT);
            }
            GameDriver.press(GameDriver.FIRE);
            assertEquals(category, game().recipeSlots[0][slot]);
            GameDriver.press(GameDriver.RIGHT);
        }
    }

    /**
     * J67: the recipe book shows four recipes a page, with its pager on the panel (drawn 30 px down,
     * 15 px a line and 10 after each entry, a line below the sixth entry's top); the pager turns to
     * the next page and back.
     */
    @Test
    public void j67_recipeBook() {
        GameDriver.press(35);
        GameDriver.pickMenu("S\u00e1ch c\u00f4ng th\u1ee9c");
        GameDriver.waitScreen(34);
        assertEquals("Canh rau:", ((String[]) game().entries.elementAt(0))[0]);
        int pagerBottom = GameScreen.panelY + 30 + 15 + TextRenderer.font.lineHeight();
        for (int i = 0; i < 5; i++) {
            pagerBottom += ((String[]) game().entries.elementAt(i)).length * 15 + 10;
        }
        assertTrue(pagerBottom <= GameScreen.panelY + GameScreen.panelHeight);
        assertEquals("Trang sau", game().optionLabels[GameScreen.selectedIndex]);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor("page 2", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.screenState == 34 && ((String[]) game().entries.elementAt(0))[0].startsWith("B\u00e1nh t\u00e1o");
            }
        });
        GameDriver.press(GameDriver.RIGHT);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor("page 1", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.screenState == 34 && ((String[]) game().entries.elementAt(0))[0].startsWith("Canh rau");
            }
        });
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertEquals(-1, GameScreen.screenState);
    }

    /**
     * J68: the option menu's ingredient list shows the bag's ingredients with their counts; the
     * centre key uses the one selected (an egg hatches into a chicken on the farm); the list stays
     * on that line with the new count.
     */
    @Test
    public void j68_ingredientList() {
        GameDriver.press(35);
        GameDriver.pickMenu("Nguy\u00ean li\u1ec7u");
        GameDriver.waitScreen(24);
        int egg = game().entries.indexOf("Tr\u1ee9ng (2)");
        assertTrue(egg >= 0);
        assertEquals(2, GameScreen.itemCounts[egg]);
        assertEquals(0, GameScreen.itemCounts[game().entries.indexOf("C\u00e0 r\u1ed1t (0)")]);
        for (int i = 0; i < egg; i++) {
            GameDriver.press(GameDriver.DOWN);
        }
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Tr\u1ee9ng \u0111\u00e3 n\u1edf th\u00e0nh m\u1ed9t ch\u00fa g\u00e0");
        assertEquals(1, GameScreen.menuItems[bagIndex(111)].quantity);
        assertEquals(24, GameScreen.screenState);
        assertEquals("Tr\u1ee9ng (1)", game().entries.elementAt(egg));
        assertEquals(egg, GameScreen.selectedIndex);
    }
}
