package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import game.main.MainCanvas;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Quests, rewards and the calendar (jobs.md section 9), run by one new farmer. The methods run in
 * name order; each starts and ends on the map. The starter kit holds three loaves of bread.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class QuestJobsTest {

    private static final String BREAD = "B\u00e1nh m\u00ec";
    private static String user;

    @BeforeClass
    public static void enterFarm() throws Exception {
        user = GameDriver.enterFarm();
    }

    private static GameScreen game() {
        return GameScreen.getInstance();
    }

    private static int gold() {
        return GameScreen.cursorSlots[0];
    }



    private static void waitScreen(final int screen) {
        GameDriver.waitFor("screen " + screen, new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.screenState == screen && MainCanvas.currentDialog == null;
            }
        });
    }

    private static void openQuests() {
        GameDriver.press(Canvas.KEY_POUND);
        GameDriver.pickMenu("Nhi\u1ec7m v\u1ee5");
        waitScreen(16);
    }

    /** Moves down the quest list to the quest with this id and returns it. */
    private static Task select(int id) {
        for (int i = 0; i < game().entries.size(); i++) {
            if (((Task) game().entries.elementAt(i)).kind == id) {
                while (GameScreen.selectedIndex != i) {
                    GameDriver.press(GameDriver.DOWN);
                }
                return (Task) game().entries.elementAt(i);
            }
        }
        throw new AssertionError("no quest " + id);
    }

    private static int inBag(String title) {
        for (int i = 0; i < GameScreen.menuItems.length; i++) {
            if (title.equals(GameScreen.menuItems[i].title)) {
                return GameScreen.menuItems[i].quantity;
            }
        }
        return 0;
    }

    /**
     * J69: a quest shows its rewards and what it asks for; once taken with what it asks in the bag
     * it is done, and handing it in pays its Gold and leaves the list.
     */
    @Test
    public void j69_takeAndHandInAQuest() {
        openQuests();
        int quests = game().entries.size();
        Task bread = select(6);
        assertEquals(-1, bread.group);
        assertEquals(100, bread.gold);
        assertEquals("2/2", bread.slots[0].caption);
        assertFalse(bread.done);
        assertNull(game().buttonCenter);
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.ok("\u0110\u00e3 nh\u1eadn nhi\u1ec7m v\u1ee5: Giao 2 b\u00e1nh m\u00ec");
        int before = gold();
        bread = select(6);
        assertTrue(bread.done);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Ho\u00e0n th\u00e0nh nhi\u1ec7m v\u1ee5! Th\u01b0\u1edfng 100 Gold");
        assertEquals(before + 100, gold());
        assertEquals(1, inBag(BREAD));
        assertEquals(quests - 1, game().entries.size());
        GameDriver.press(GameDriver.SOFT_RIGHT);
        GameDriver.ok("B\u1ea1n c\u00f3 ch\u1eafc ch\u1eafn kh\u00f4ng?");
        GameDriver.ok("\u0110\u00e3 \u0111\u00f3ng");
        assertEquals(-1, GameScreen.screenState);
    }

    /**
     * J69: a taken quest whose items are missing offers no hand-in; the right key, after a yes,
     * gives it up and closes the list (with none taken it only closes the list).
     */
    @Test
    public void j69b_unfinishedQuestIsGivenUp() {
        openQuests();
        Task carrots = select(0);
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.ok("\u0110\u00e3 nh\u1eadn nhi\u1ec7m v\u1ee5");
        carrots = select(0);
        assertEquals("\u0110ang l\u00e0m", carrots.slots[0].lines[1]);
        assertFalse(carrots.done);
        assertFalse(carrots.slots[0].completed);
        assertNull(game().buttonCenter);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        GameDriver.ok("B\u1ea1n c\u00f3 ch\u1eafc ch\u1eafn kh\u00f4ng?");
        GameDriver.ok("\u0110\u00e3 h\u1ee7y nhi\u1ec7m v\u1ee5: Thu ho\u1ea1ch 5 c\u00e0 r\u1ed1t");
        assertEquals(-1, GameScreen.screenState);
        openQuests();
        assertEquals("Ch\u01b0a nh\u1eadn", select(0).slots[0].lines[1]);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        GameDriver.ok("B\u1ea1n c\u00f3 ch\u1eafc ch\u1eafn kh\u00f4ng?");
        GameDriver.ok("\u0110\u00e3 \u0111\u00f3ng");
        assertEquals(-1, GameScreen.screenState);
    }

    /**
     * J69: taps follow the rows as drawn: with the list scrolled to its last quest, a tap on the
     * slot's caption moves the focus to the slot column (Up stays on its one slot), and a tap on
     * the top quest shown selects that quest.
     */
    @Test
    public void j69c_tapsFollowTheDrawnRows() {
        openQuests();
        while (GameScreen.selectedIndex != game().entries.size() - 1) {
            GameDriver.press(GameDriver.DOWN);
        }
        GameDriver.waitFor("the list to scroll", new GameDriver.Check() {
            public boolean ok() {
                return ScrollHelper.offset > 0 && ScrollHelper.offset == ScrollHelper.scrollPos;
            }
        });
        int offset = ScrollHelper.offset;
        int x = GameScreen.centerX - 115, y = GameScreen.centerY - 120;
        GameDriver.tap(x + 180, y + 58);
        assertEquals(1, game().subState);
        assertEquals(offset, GameScreen.dirB);
        GameDriver.press(GameDriver.UP);
        assertEquals(0, GameScreen.currentCategory);
        GameDriver.tap(x + 60, y + 25);
        assertEquals(offset / 45, GameScreen.selectedIndex);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        GameDriver.ok("B\u1ea1n c\u00f3 ch\u1eafc ch\u1eafn kh\u00f4ng?");
        GameDriver.ok("\u0110\u00e3 \u0111\u00f3ng");
    }

    /**
     * J70: the calendar keeper gives the daily reward once a day and opens the month, today
     * marked; the marked day shows its text, and the right key goes back, then closes.
     */
    @Test
    public void j70_dailyRewardMarksTheCalendar() {
        int before = gold();
        GameDriver.talkTo(200);
        GameDriver.ok("Qu\u00e0 ng\u00e0y");
        waitScreen(10);
        assertTrue(gold() > before);
        int today = GameScreen.dayOfMonth - 1;
        assertEquals(1, ((ListItem) GameScreen.craftEntries.elementAt(today)).id);
        while (GameScreen.selectedIndex != today) {
            GameDriver.press(GameDriver.RIGHT);
        }
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor("the day's text", new GameDriver.Check() {
            public boolean ok() {
                return game().labels != null && game().confirmPending;
            }
        });
        assertTrue(game().labels[1].indexOf("Qu\u00e0 h\u1eb1ng ng\u00e0y") >= 0);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertFalse(game().confirmPending);
        assertEquals(10, GameScreen.screenState);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertEquals(-1, GameScreen.screenState);
        int after = gold();
        GameDriver.talkTo(200);
        GameDriver.ok("H\u00f4m nay b\u1ea1n \u0111\u00e3 nh\u1eadn qu\u00e0 r\u1ed3i");
        waitScreen(10);
        assertEquals(after, gold());
        GameDriver.press(GameDriver.SOFT_RIGHT);
    }

    /**
     * J71: the main menu's daily reward asks the server for the same reward once a day: taken
     * from the calendar keeper above, a second claim is refused and the Gold stays.
     */
    @Test
    public void j71_mainMenuRewardIsRefusedOnceTaken() {
        int before = gold();
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.pickMenu("Qu\u00e0 h\u1eb1ng ng\u00e0y");
        GameDriver.ok("H\u00f4m nay b\u1ea1n \u0111\u00e3 nh\u1eadn qu\u00e0 r\u1ed3i");
        assertEquals(before, gold());
        assertTrue(MainCanvas.currentDialog == null && GameScreen.screenState == -1);
    }

    /**
     * J72: presents that came in wait; at the next login a message tells of them and its OK shows
     * their list: the centre key takes one into the bag, the right key refuses one, and with none
     * left the list closes on the bag.
     */
    @Test
    public void j72_giftsWaitingShowAtLogin() throws Exception {
        String seed = "H\u1ea1t gi\u1ed1ng C\u00e0 r\u1ed1t";
        int seeds = inBag(seed);
        GameDriver.Peer friend = new GameDriver.Peer();
        // two presents: the first thing of its bag (its carrot seeds) each time
        friend.send(-90, Player.current().playerId, 0);
        friend.send(-90, Player.current().playerId, 0);
        friend.waitHeard("\u0110\u00e3 t\u1eb7ng " + user);
        new GameDriver.Peer().send(-1, user, "secret1", "1.0");
        GameDriver.ok("\u0111\u0103ng nh\u1eadp \u1edf n\u01a1i kh\u00e1c");
        LoginScreen login = LoginScreen.getInstance();
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.press(GameDriver.FIRE);
        login.textName.setText(user);
        login.textPassword.setText("secret1");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("B\u1ea1n c\u00f3 2 m\u00f3n qu\u00e0 \u0111ang ch\u1edd");
        waitScreen(37);
        assertEquals(2, GameScreen.menuItems.length);
        assertEquals(seed, GameScreen.menuItems[0].title);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("\u0110\u00e3 nh\u1eadn 1 " + seed);
        waitScreen(37);
        assertEquals(1, GameScreen.menuItems.length);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        GameDriver.ok("\u0110\u00e3 b\u1ecf 1 " + seed);
        assertEquals(-1, GameScreen.screenState);
        assertEquals(seeds + 1, inBag(seed));
    }

    /**
     * J73: the option menu's lucky draw shows its eight prizes; a spin costs 5 Dina, the wheel
     * stops on the prize drawn and tells it, and the prize is in the bag.
     */
    @Test
    public void j73_luckyDrawStopsOnThePrize() {
        GameDriver.press(Canvas.KEY_POUND);
        GameDriver.pickMenu("V\u00f2ng quay may m\u1eafn");
        waitScreen(35);
        assertEquals(8, game().entries.size());
        assertEquals("Quay b\u1eb1ng Dina", Assets.categoryNames[GameScreen.currentCategory]);
        int dina = GameScreen.cursorSlots[1];
        int[] had = new int[8];
        for (int i = 0; i < 8; i++) {
            had[i] = inBag(((PetEntry) game().entries.elementAt(i)).title);
        }
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitForText("B\u1ea1n quay tr\u00fang 1 ");
        int prize = GameScreen.selectedIndex;
        String title = ((PetEntry) game().entries.elementAt(prize)).title;
        assertEquals("B\u1ea1n quay tr\u00fang 1 " + title, GameDriver.shownText());
        assertEquals(dina - 5, GameScreen.cursorSlots[1]);
        assertEquals(had[prize] + 1, inBag(title));
        GameDriver.press(GameDriver.FIRE);
        assertNull(GameDriver.shownText());
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertEquals(-1, GameScreen.screenState);
    }
}
