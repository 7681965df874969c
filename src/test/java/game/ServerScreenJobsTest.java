package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import game.main.MainCanvas;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The screens only the server opens (jobs.md section 17), each opened from the stand-in's option
 * menu by one new farmer (starter kit: two eggs, cloth shoes worn, a welcome notice). The methods
 * run in name order; each starts and ends on the map.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerScreenJobsTest {

    private static String user;

    @BeforeClass
    public static void enterFarm() throws Exception {
        user = GameDriver.enterFarm();
    }

    private static GameScreen game() {
        return GameScreen.getInstance();
    }

    /** Picks a line of the option menu and waits for the screen it opens. */
    private static void open(String line, int screen) {
        GameDriver.press(Canvas.KEY_POUND);
        GameDriver.pickMenu(line);
        GameDriver.waitScreen(screen);
    }

    private static void close() {
        GameDriver.press(GameDriver.SOFT_RIGHT);
        GameDriver.waitScreen(-1);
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

    /** Moves the cursor along a grid row by row to a cell. */
    private static void select(int index) {
        while (GameScreen.selectedIndex != index) {
            GameDriver.press(GameScreen.selectedIndex < index ? GameDriver.RIGHT : GameDriver.LEFT);
        }
    }

    private static boolean center(Class<?> action) {
        return game().buttonCenter != null && action.isInstance(game().buttonCenter.action);
    }

    private static String text(int entry) {
        String[] lines = ((TextItem) game().entries.elementAt(entry)).lines;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            sb.append(i > 0 ? " " : "").append(lines[i]);
        }
        return sb.toString();
    }

    /** Hatches an egg through screen 17; returns the chickens on the farm after. */
    private static int hatchEgg() {
        open("D\u00f9ng v\u1eadt ph\u1ea9m", 17);
        assertEquals("D\u00f9ng v\u1eadt ph\u1ea9m", GameScreen.title);
        assertEquals(0, GameScreen.currentCategory);
        int egg = bagIndex("Tr\u1ee9ng");
        int eggs = GameScreen.menuItems[egg].quantity;
        select(egg);
        assertTrue(center(ApplySkillAction.class));
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Tr\u1ee9ng \u0111\u00e3 n\u1edf th\u00e0nh m\u1ed9t ch\u00fa g\u00e0");
        // the chick's farm map closes the panel
        assertEquals(-1, GameScreen.screenState);
        assertEquals(eggs - 1, GameScreen.menuItems[egg].quantity);
        int chickens = 0;
        for (int i = 0; i < GameScreen.farmActors.length; i++) {
            if (GameScreen.farmActors[i].itemKey == 801 && GameScreen.farmActors[i].group == 0) {
                chickens++;
            }
        }
        return chickens;
    }

    /** J120: screen 17 lists the bag for a category; its centre key uses the cell picked (an egg hatches). */
    @Test
    public void j120_usePanelHatchesAnEgg() {
        assertTrue(hatchEgg() >= 1);
    }

    /** J121: screen 18 is a read-only table of the farmer's own numbers under two column heads. */
    @Test
    public void j121_recordsTable() {
        open("Th\u00e0nh t\u00edch", 18);
        assertEquals("Th\u00e0nh t\u00edch c\u1ee7a " + user, GameScreen.title);
        assertEquals("Th\u00e0nh t\u00edch", game().labels[0]);
        assertEquals("C\u1ee7a b\u1ea1n", game().labels[1]);
        ListItem level = (ListItem) GameScreen.craftEntries.elementAt(0);
        ListItem money = (ListItem) GameScreen.craftEntries.elementAt(1);
        assertEquals("C\u1ea5p \u0111\u1ed9", level.label);
        assertEquals(String.valueOf(Player.current().level), level.detail);
        assertEquals(String.valueOf(GameScreen.money), money.detail);
        GameDriver.press(GameDriver.DOWN);
        assertEquals(1, GameScreen.selectedIndex);
        close();
    }

    /** J122: screen 19 lists the worn slots with their upgrade price; the centre key upgrades the one picked. */
    @Test
    public void j122_upgradeListUpgradesTheSlotPicked() {
        int money = GameScreen.money;
        open("N\u00e2ng c\u1ea5p trang b\u1ecb", 19);
        assertEquals(5, game().entries.size());
        for (int i = 0; i < 3; i++) {
            GameDriver.press(GameDriver.DOWN);
        }
        assertEquals(3, GameScreen.selectedIndex);
        assertTrue(text(3), text(3).indexOf("Gi\u00e0y v\u1ea3i c\u1ea5p 0, n\u00e2ng c\u1ea5p 500 xu") >= 0);
        // the first line is drawn bold and centred in the list's clip
        String first = ((TextItem) game().entries.elementAt(3)).lines[0];
        assertTrue(first, TextRenderer.bold.stringWidth(first) <= GameScreen.panelWidth - 32);
        assertTrue(center(DetailListCenterAction.class));
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Gi\u00e0y v\u1ea3i \u0111\u00e3 l\u00ean c\u1ea5p 1");
        assertEquals(money - 500, GameScreen.money);
        assertTrue(text(3), text(3).indexOf("c\u1ea5p 1, n\u00e2ng c\u1ea5p 1000 xu") >= 0);
        close();
    }

    /**
     * J123: screen 23 sets wind soul stones from the bag in coloured sockets and takes the one
     * picked out again.
     */
    @Test
    public void j123_soulStoneSockets() {
        String stone = "\u0110\u00e1 linh h\u1ed3n gi\u00f3";
        for (int i = 0; i < 2; i++) {
            GameDriver.talkTo(206);
            GameDriver.pickMenu("Mua \u0111\u00e1");
            GameDriver.ok("\u0110\u00e3 mua 1 " + stone);
        }
        open("Kh\u1ea3m \u0111\u00e1 linh h\u1ed3n", 23);
        assertEquals(5, GameScreen.equipSlots.length);
        assertEquals(-1, GameScreen.equipSlots[0].iconIndex);
        for (int i = 1; i <= 2; i++) {
            select(bagIndex(stone));
            assertTrue(center(LayoutBagCenterAction.class));
            GameDriver.press(GameDriver.FIRE);
            GameDriver.ok("\u0110\u00e3 kh\u1ea3m " + stone + " v\u00e0o \u00f4 " + i);
        }
        assertEquals(603, GameScreen.equipSlots[1].iconIndex);
        assertEquals(-1, bagIndex(stone));
        select(1);
        GameDriver.press(GameDriver.UP);
        assertEquals(1, game().subState);
        assertTrue(center(LayoutSlotCenterAction.class));
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("\u0110\u00e3 l\u1ea5y " + stone + " ra kh\u1ecfi \u00f4 2");
        assertEquals(603, GameScreen.equipSlots[0].iconIndex);
        assertEquals(-1, GameScreen.equipSlots[1].iconIndex);
        assertTrue(bagIndex(stone) >= 0);
        close();
    }

    /** J124: screen 25 shows the worn items over the bag: the centre key takes one off, the left key puts it on, the right key closes. */
    @Test
    public void j124_wornItemsOffAndOn() {
        String shoes = "Gi\u00e0y v\u1ea3i";
        open("Trang b\u1ecb", 25);
        assertEquals("Trang b\u1ecb", GameScreen.title);
        assertEquals(504, GameScreen.equipSlots[3].iconIndex);
        select(3);
        assertTrue(center(RemoveItemAction.class));
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("\u0110\u00e3 c\u1edfi " + shoes);
        assertEquals(-1, GameScreen.equipSlots[3].iconIndex);
        select(4);
        GameDriver.press(GameDriver.RIGHT);
        assertEquals(0, game().subState);
        select(bagIndex(shoes));
        assertTrue(game().buttonLeft.action instanceof InsertItemAction);
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.ok("\u0110\u00e3 m\u1eb7c " + shoes);
        assertEquals(504, GameScreen.equipSlots[3].iconIndex);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        GameDriver.ok("B\u1ea1n \u0111ang m\u1eb7c: " + shoes);
        assertEquals(-1, GameScreen.screenState);
    }

    /** J125: screen 26 has a card for each kind of animal on the farm, with how many there are. */
    @Test
    public void j125_animalCards() {
        int chickens = hatchEgg();
        open("V\u1eadt nu\u00f4i", 26);
        CraftEntry card = (CraftEntry) GameScreen.craftEntries.elementAt(0);
        assertEquals("G\u00e0", card.subtitle);
        assertEquals("100 xu", card.title);
        assertEquals(chickens, card.count);
        assertEquals(801, card.itemKey);
        close();
    }

    /** J126: screen 27 lists the mailbox; the centre key deletes the letter picked and the list goes on from there. */
    @Test
    public void j126_mailboxDeletesLetters() throws Exception {
        GameDriver.Peer other = new GameDriver.Peer();
        other.send(-24, (byte) 14, "");
        other.send(-14, (byte) 1, user);
        other.send(-14, (byte) 2, "Xin ch\u00e0o");
        other.waitHeard("\u0110\u00e3 g\u1eedi th\u01b0 cho " + user);
        open("X\u00f3a th\u01b0", 27);
        assertEquals(2, game().entries.size());
        assertEquals(2, GameScreen.walletBalance);
        assertTrue(text(1), text(1).indexOf("Xin ch\u00e0o") >= 0);
        GameDriver.press(GameDriver.DOWN);
        assertEquals(1, GameScreen.selectedIndex);
        assertTrue(center(RemoveSlotAction.class));
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("\u0110\u00e3 x\u00f3a th\u01b0");
        assertNull(GameDriver.shownText());
        assertEquals(1, game().entries.size());
        assertEquals(1, GameScreen.walletBalance);
        assertEquals(0, GameScreen.selectedIndex);
        assertTrue(text(0), text(0).indexOf("Tr\u01b0\u1edfng l\u00e0ng") >= 0);
        close();
    }

    /** J128: screen 45 is a form of two digit fields; its centre key sends both (the stand-in swaps those bag places). */
    @Test
    public void j128_twoNumberFormSwapsBagPlaces() {
        String first = GameScreen.menuItems[0].title, second = GameScreen.menuItems[1].title;
        GameDriver.press(Canvas.KEY_POUND);
        GameDriver.pickMenu("\u0110\u1ed5i ch\u1ed7 \u0111\u1ed3 trong t\u00fai");
        GameDriver.ok("Nh\u1eadp s\u1ed1 th\u1ee9 t\u1ef1 c\u1ee7a hai \u00f4");
        GameDriver.waitScreen(45);
        GameDriver.press(Canvas.KEY_NUM1);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(Canvas.KEY_NUM2);
        assertEquals("1", game().confirmDialog.getText());
        assertEquals("2", game().actionPanel.getText());
        assertTrue(center(ConfirmYesAction.class));
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("\u0110\u00e3 \u0111\u1ed5i ch\u1ed7 " + first + " (\u00f4 1) v\u00e0 " + second + " (\u00f4 2)");
        assertEquals(-1, GameScreen.screenState);
        assertEquals(second, GameScreen.menuItems[0].title);
        assertEquals(first, GameScreen.menuItems[1].title);
    }
}
