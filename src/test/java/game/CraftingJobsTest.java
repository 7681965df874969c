package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.main.Dialog;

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
        assertTrue(Dialog.menu.active);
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
        Dialog.inputScreen.input.setText("200");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Ch\u1ec9 \u0111\u01b0\u1ee3c ph\u00e9p nh\u1eadp s\u1ed1 <=127");
        Dialog.inputScreen.input.setText("1");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("\u0110\u00e3 n\u1ea5u xong 1 Canh rau");
        GameDriver.waitScreen(21);
        assertEquals("Canh rau (0)", game().entries.elementAt(0));
        assertTrue(bagIndex(303) >= 0 && bagIndex(101) < 0 && bagIndex(103) < 0);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("cho 0 ph\u1ea7n");
        Dialog.inputScreen.input.setText("1");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Kh\u00f4ng \u0111\u1ee7 nguy\u00ean li\u1ec7u \u0111\u1ec3 n\u1ea5u Canh rau");
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertEquals(-1, GameScreen.screenState);
    }

    /**
     * J66: the three-slot grid refuses to send with an empty slot; with a category in each slot
     * it sends them, and the server's refusal turns the grid into its one-slot form.
     */
    @Test
    public void j66_craftGrid() {
        GameDriver.press(35);
        GameDriver.pickMenu("Ch\u1ebf t\u1ea1o");
        GameDriver.waitScreen(38);
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.ok("Kh\u00f4ng h\u1ee3p l\u1ec7");
        for (int slot = 0; slot < 3; slot++) {
            GameDriver.press(GameDriver.FIRE);
            assertTrue(game().pickingCategory);
            for (int k = 0; k < slot; k++) {
                GameDriver.press(GameDriver.RIGHT);
            }
            GameDriver.press(GameDriver.FIRE);
            assertTrue(!game().pickingCategory);
            GameDriver.press(GameDriver.RIGHT);
        }
        assertEquals(2, game().recipeSlots[0][2]);
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.ok("Kh\u00f4ng h\u1ee3p l\u1ec7");
        assertEquals(-100, game().recipeSlots[0][0]);
        assertEquals(-1, game().recipeSlots[0][1]);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertEquals(-1, GameScreen.screenState);
    }

    /** J67: the recipe book shows five recipes a page; its pager turns to the next page and back. */
    @Test
    public void j67_recipeBook() {
        GameDriver.press(35);
        GameDriver.pickMenu("S\u00e1ch c\u00f4ng th\u1ee9c");
        GameDriver.waitScreen(34);
        assertEquals("Canh rau:", ((String[]) game().entries.elementAt(0))[0]);
        assertEquals("Trang sau", game().optionLabels[GameScreen.selectedIndex]);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor("page 2", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.screenState == 34 && ((String[]) game().entries.elementAt(0))[0].startsWith("C\u01a1m chi\u00ean");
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
}
