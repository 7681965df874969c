package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import game.main.MainCanvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Animals, the fish pond and the Osin (jobs.md section 5), run on one new farmer's own farm. The
 * methods run in name order; each starts and ends on the map. The starter kit holds two young
 * fish, two eggs and two bags of chicken feed.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AnimalJobsTest {

    @BeforeClass
    public static void enterFarm() throws Exception {
        GameDriver.enterFarm();
    }

    private static GameScreen game() {
        return GameScreen.getInstance();
    }

    /** Stands four tiles below the pond (on the bank), walks one up and waits for its action bar. */
    private static void toPond() {
        synchronized (MainCanvas.LOCK) {
            for (int i = 0; i < FarmGrid.entities.length; i++) {
                if (FarmGrid.entities[i].type == 214) {
                    Player.current().posX = FarmGrid.entities[i].posX;
                    Player.current().posY = FarmGrid.entities[i].posY + 96;
                    Player.current().direction = 1;
                }
            }
        }
        GameDriver.press(GameDriver.UP);
        GameDriver.waitFor("the pond's action bar", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.currentItem instanceof MapCharacter && ((MapCharacter) GameScreen.currentItem).type == 214
                        && Player.current().action == 8 && game().actionButtons.size() > 0;
            }
        });
    }

    /** Presses Fire on the message box on top, which closes it. */


    /** J37: the pond's view icon opens the pond; an empty pond shows no fish. */
    @Test
    public void j37_viewEmptyPond() {
        toPond();
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Ao c\u00e1 c\u00f3 0 con c\u00e1");
        assertEquals(30, GameScreen.screenState);
        assertEquals(0, GameScreen.cropItems.length);
        GameDriver.press(GameDriver.SOFT_LEFT);
        assertEquals(-1, GameScreen.screenState);
    }

    /**
     * J39, J37: from the pond the right key lists the young fish of the bag; the chosen one goes
     * into the pond, which then shows it with its timer. A used-up fish stack is refused.
     */
    @Test
    public void j39_stockFishThenSeeThem() {
        toPond();
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Ao c\u00e1 c\u00f3 0 con c\u00e1");
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertEquals(31, GameScreen.screenState);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Ao c\u00f3 1 con c\u00e1");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Ao c\u00f3 2 con c\u00e1");
        // the stack is used up: its cell stays, empty, and the screen asks for a fish
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Vui l\u00f2ng ch\u1ecdn c\u00e1");
        GameDriver.press(GameDriver.SOFT_RIGHT);
        toPond();
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Ao c\u00e1 c\u00f3 2 con c\u00e1, 0 con \u0111\u00e3 l\u1edbn");
        assertEquals(2, GameScreen.cropItems.length);
        assertEquals(Player.current().playerId, GameScreen.ownerId);
        // Fire on the selected fish tries to take it out: a young fish stays
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Ch\u01b0a c\u00f3 c\u00e1 n\u00e0o l\u1edbn");
        assertEquals(2, GameScreen.cropItems.length);
        GameDriver.press(GameDriver.SOFT_LEFT);
    }

    /**
     * J38: the day clock runs on from the hour STATE sets; once it passes noon with fish in the
     * pond, the pond's bar offers the harvest icon first; it takes the grown fish out (the
     * stand-in's stub.growth lets them grow at once).
     */
    @Test
    public void j39b_harvestPond() {
        synchronized (MainCanvas.LOCK) {
            // STATE's hour is 11 and the next 15-second tick of the day clock is the step to noon
            GameScreen.hour = 11;
            GameScreen.gameMinute = 59;
            GameScreen.lastClockTick = 0;
        }
        GameDriver.waitFor("noon", new GameDriver.Check() {
            public boolean ok() {
                return FloatingTag.hidden;
            }
        });
        toPond();
        assertEquals(19, ((CommandEntry) game().actionButtons.elementAt(0)).token);
        System.setProperty("stub.growth", "1000");
        try {
            GameDriver.press(GameDriver.FIRE);
            GameDriver.ok("B\u1ea1n \u0111\u00e3 b\u1eaft \u0111\u01b0\u1ee3c 2 con c\u00e1");
        } finally {
            System.setProperty("stub.growth", "1");
        }
        assertEquals(0, GameScreen.cropItems.length);
        GameDriver.waitFor("the player idle again", new GameDriver.Check() {
            public boolean ok() {
                return Player.current().action == 8;
            }
        });
    }

    /** J40: the incubator lists the eggs of the bag; the chosen egg hatches into a chicken. */
    @Test
    public void j40_incubateEggs() {
        assertEquals(0, Actor.count);
        GameDriver.talkTo(213);
        GameDriver.waitScreen(29);
        assertEquals(1, game().entries.size());
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Tr\u1ee9ng \u0111\u00e3 n\u1edf th\u00e0nh m\u1ed9t ch\u00fa g\u00e0");
        assertEquals(1, Actor.count);
        // with an animal on the farm the incubator hatches at once
        GameDriver.talkTo(213);
        GameDriver.ok("N\u00f4ng tr\u1ea1i c\u00f3 2 con v\u1eadt");
        assertEquals(2, Actor.count);
        GameDriver.talkTo(213);
        GameDriver.ok("B\u1ea1n kh\u00f4ng c\u00f3 tr\u1ee9ng \u0111\u1ec3 \u1ea5p");
    }

    /**
     * J41, J32: the feeder by the pond lists the feed of the bag and gives the chosen one to a hungry
     * animal, which then counts down to its product (the collect icon comes at 0).
     */
    @Test
    public void j41_feedFromFeeder() {
        GameDriver.talkTo(215);
        GameDriver.waitScreen(32);
        assertEquals(1, game().entries.size());
        assertEquals(-1, FarmGrid.activeItem.iconIndex);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("\u0110\u00e3 cho G\u00e0 \u0103n");
        assertEquals(63, FarmGrid.activeItem.iconIndex);
        assertTrue(GameScreen.farmActors[0].timeLeft > 0);
    }
    /**
     * J42: the maid agency (NPC 216) shows the two Osin one can hire; the left menu's confirm
     * hires the chosen one under the typed name (an empty name sends nothing).
     */
    @Test
    public void j42_hireOsin() {
        GameDriver.talkTo(216);
        GameDriver.waitScreen(53);
        assertEquals(2, GameScreen.gridItems.size());
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(53, GameScreen.screenState);
        game().activeMenu.setText("Bong");
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("\u0110\u00e3 thu\u00ea Osin t\u1eadp s\u1ef1 bong");
        assertEquals(54, GameScreen.screenState);
    }

    /**
     * J43: the chore checklist keeps at most as many chores as the Osin takes (two): a third tick
     * drops the first; none ticked is refused; the assigned chores are confirmed.
     */
    @Test
    public void j43_assignChores() {
        GameDriver.press(GameDriver.FIRE);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.ok("B\u1ea1n ch\u01b0a giao vi\u1ec7c cho Osin");
        GameDriver.press(GameDriver.FIRE);
        for (int i = 0; i < 3; i++) {
            GameDriver.press(GameDriver.DOWN);
        }
        GameDriver.press(GameDriver.FIRE);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.FIRE);
        assertTrue(!game().enabledKeys[0] && game().enabledKeys[3] && game().enabledKeys[5]);
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.ok("Osin bong s\u1ebd thu ho\u1ea1ch, cho g\u00e0 \u0103n");
        assertEquals(-1, GameScreen.screenState);
    }

    /** Moves the Osin panel's bag cursor right by steps, presses Fire and waits for that Osin cell to fill. */
    private static void giveToOsin(int steps, final int cell) {
        for (int i = 0; i < steps; i++) {
            GameDriver.press(GameDriver.RIGHT);
        }
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor("the item in the Osin's cell " + cell, new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.actionItems[cell].iconIndex != -1 && MainCanvas.currentDialog == null;
            }
        });
    }

    /** The places used the Osin panel shows ("S\u1ee9c ch\u1ee9a"). */
    private static int osinUsed() {
        return ((MenuItem2) GameScreen.gridItems.elementAt(0)).used;
    }

    /**
     * J44: the Osin's panel gives bag items to the Osin (a carrot, then a cabbage) and takes one
     * back from its cells; a tap on an animal cell only picks it; "G\u1eedi" at full energy
     * leaves the carrot uneaten in the bag.
     */
    @Test
    public void j44_osinPanelGiveAndTake() {
        GameDriver.talkTo(216);
        GameDriver.ok("Osin bong \u0111ang l\u00e0m vi\u1ec7c cho b\u1ea1n");
        assertEquals(55, GameScreen.screenState);
        assertEquals("bong", game().name);
        int carrot = bagIndex(101);
        int cabbage = bagIndex(103);
        giveToOsin(carrot, 0);
        giveToOsin(cabbage - carrot, 1);
        assertEquals(101, GameScreen.actionItems[0].iconIndex);
        assertEquals(103, GameScreen.actionItems[1].iconIndex);
        assertEquals(-1, GameScreen.menuItems[cabbage].iconIndex);
        assertEquals(2, osinUsed());
        // up from the bag's first row into the Osin's cells (cell 5), then left to its cell 1
        for (int i = cabbage; i > 1; i--) {
            GameDriver.press(GameDriver.LEFT);
        }
        GameDriver.press(GameDriver.UP);
        for (int i = 5; i > 1; i--) {
            GameDriver.press(GameDriver.LEFT);
        }
        assertEquals(1, GameScreen.selectedIndex);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor("the cabbage back in the bag", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.actionItems[1].iconIndex == -1;
            }
        });
        assertEquals(103, GameScreen.menuItems[cabbage].iconIndex);
        assertEquals(1, osinUsed());
        GameDriver.press(GameDriver.LEFT);
        // with the carrot's cell picked, a tap on an animal cell only picks that cell
        Widget animal = GameScreen.animalItems[0];
        GameDriver.tap(animal.x + 12, animal.y + 12);
        GameDriver.frames(10);
        assertNull(GameDriver.shownText());
        assertEquals(4, GameScreen.selectedIndex);
        for (int i = 4; i > 0; i--) {
            GameDriver.press(GameDriver.LEFT);
        }
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.ok("B\u1ea1n \u0111ang no");
        assertEquals(101, GameScreen.menuItems[carrot].iconIndex);
        assertEquals(0, osinUsed());
        // the carrot back to the Osin: right past its six cells into the bag
        giveToOsin(6 + carrot, 0);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        GameDriver.pickMenu("\u0110\u00f3ng");
        assertEquals(-1, GameScreen.screenState);
    }

    private static int bagIndex(int item) {
        for (int i = 0; i < GameScreen.menuItems.length; i++) {
            if (GameScreen.menuItems[i].iconIndex == item) {
                return i;
            }
        }
        throw new AssertionError("no item " + item + " in the bag");
    }

    /** J45: the Osin's bag (option menu) shows its items above the bag; Fire takes one out. */
    @Test
    public void j45_osinBag() {
        GameDriver.press(35);
        GameDriver.pickMenu("T\u00fai \u0111\u1ed3 osin");
        GameDriver.waitScreen(56);
        assertEquals(101, GameScreen.osinBagItems[0].iconIndex);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor("the carrot out of the Osin's bag", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.osinBagItems[0].iconIndex == -1;
            }
        });
        bagIndex(101);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertEquals(-1, GameScreen.screenState);
    }

    /**
     * J44, J45: renewing on the Osin's panel and deleting in the Osin's bag act on the item of the
     * player's bag that was picked (a cabbage), not on a cell of the Osin's bag.
     */
    @Test
    public void j45_osinBagDeleteAndPanelRenewHitThePickedBagItem() {
        GameDriver.talkTo(216);
        GameDriver.ok("Osin bong");
        int cabbage = bagIndex(103);
        String name = GameScreen.menuItems[cabbage].title;
        // the panel keeps the focus where the bag screen left it, in the Osin's cells; Right on
        // the last of them goes on to the bag
        while (GameScreen.subState != 0 || GameScreen.selectedIndex != cabbage) {
            GameDriver.press(GameDriver.RIGHT);
        }
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.pickMenu("Gia h\u1ea1n");
        GameDriver.ok(name + " kh\u00f4ng c\u00f3 h\u1ea1n s\u1eed d\u1ee5ng");
        GameDriver.press(GameDriver.SOFT_RIGHT);
        GameDriver.pickMenu("\u0110\u00f3ng");
        GameDriver.press(35);
        GameDriver.pickMenu("T\u00fai \u0111\u1ed3 osin");
        GameDriver.waitScreen(56);
        while (GameScreen.subState != 0 || GameScreen.selectedIndex != cabbage) {
            GameDriver.press(GameDriver.RIGHT);
        }
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.ok(Assets.confirmText);
        GameDriver.ok("\u0110\u00e3 b\u1ecf 1 " + name);
        assertEquals(-1, GameScreen.menuItems[cabbage].iconIndex);
        GameDriver.press(GameDriver.SOFT_RIGHT);
    }

    /**
     * J45: the Osin panel's right key offers the Osin's own commands: its status, work now,
     * extend (200 coins) and dismiss, which closes the panel.
     */
    @Test
    public void j45_osinCommands() {
        GameDriver.talkTo(216);
        GameDriver.ok("Osin bong");
        GameDriver.press(GameDriver.SOFT_RIGHT);
        GameDriver.pickMenu("T\u00ecnh tr\u1ea1ng");
        GameDriver.ok("Osin bong c\u00f2n l\u00e0m");
        GameDriver.press(GameDriver.SOFT_RIGHT);
        GameDriver.pickMenu("L\u00e0m vi\u1ec7c ngay");
        GameDriver.ok("Osin bong \u0111\u00e3 l\u00e0m xong vi\u1ec7c");
        GameDriver.press(GameDriver.SOFT_RIGHT);
        GameDriver.pickMenu("Gia h\u1ea1n");
        GameDriver.ok("Osin bong l\u00e0m th\u00eam 30 ph\u00fat");
        assertEquals(55, GameScreen.screenState);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        GameDriver.pickMenu("Cho ngh\u1ec9 vi\u1ec7c");
        GameDriver.ok("Osin bong \u0111\u00e3 ngh\u1ec9 vi\u1ec7c");
        assertEquals(-1, GameScreen.screenState);
    }
}
