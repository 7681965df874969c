package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.main.MainCanvas;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The one-player games of the game hall: the crab trap and the sliding board (2048), each entered
 * from the option key's menu. The methods run in name order on one player. (The card game and
 * the hall's tables are in CardGameJobsTest.)
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MiniGameJobsTest {

    @BeforeClass
    public static void enterFarm() throws Exception {
        GameDriver.enterFarm();
    }

    private static void openGame(String menuLine, final Class screen) {
        GameDriver.press(35);
        GameDriver.pickMenu(menuLine);
        GameDriver.pickMenu("ch\u01a1i ngay");
        GameDriver.waitFor("the game's screen", new GameDriver.Check() {
            public boolean ok() {
                return screen.isInstance(MainCanvas.currentScreen) && MainCanvas.currentDialog == null;
            }
        });
    }

    private static void backOnTheFarm() {
        GameDriver.waitFor("the farm", new GameDriver.Check() {
            public boolean ok() {
                return MainCanvas.currentScreen == GameScreen.getInstance();
            }
        });
    }

    // ---- the crab trap: board cells [column][row]

    private static CrabTrapScreen crab() {
        return (CrabTrapScreen) MainCanvas.currentScreen;
    }

    private static int count(byte what) {
        int n = 0;
        for (int a = 0; a < 9; a++) {
            for (int b = 0; b < 9; b++) {
                n += crab().cells[a][b] == what ? 1 : 0;
            }
        }
        return n;
    }

    private static void moveCursor(int col, int row) {
        while (crab().cursorCol != col || crab().cursorRow != row) {
            GameDriver.press(crab().cursorCol < col ? GameDriver.RIGHT : crab().cursorCol > col ? GameDriver.LEFT
                    : crab().cursorRow < row ? GameDriver.DOWN : GameDriver.UP);
        }
    }

    private static int away(int col, int row) {
        int dx = crab().cellX[col][row] - crab().targetX, dy = crab().cellY[col][row] - crab().targetY;
        return dx * dx + dy * dy;
    }

    /** J105: the crab trap opens with its guide; "Cài đặt" sets 0 to 8 extra stones at the shown price. */
    @Test
    public void j01_crabGuideAndStoneSetup() {
        openGame("B\u1eaft cua", CrabTrapScreen.class);
        assertFalse(crab().canplay);
        assertTrue(crab().helpLines.length > 0);
        assertEquals("B\u1eaft \u0111\u1ea7u", crab().buttonCenter.text);
        assertEquals(20, crab().stake);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertTrue(crab().setupOpen);
        assertEquals("OK", crab().buttonCenter.text);
        GameDriver.press(GameDriver.LEFT);
        assertEquals(0, crab().stoneCount);
        for (int i = 0; i < 10; i++) {
            GameDriver.press(GameDriver.RIGHT);
        }
        assertEquals(8, crab().stoneCount);
        for (int i = 0; i < 6; i++) {
            GameDriver.press(GameDriver.LEFT);
        }
        assertEquals(2, crab().stoneCount);
    }

    /**
     * J106: OK starts the round: the two stones bought are paid in Gold, the currency the price
     * names, and placed with the six given, the crab in the middle.
     */
    @Test
    public void j02_crabStartPlacesCrabAndStones() {
        final int gold = GameScreen.cursorSlots[0], dina = GameScreen.cursorSlots[1];
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor("the round", new GameDriver.Check() {
            public boolean ok() {
                return crab().canplay && count((byte) 1) == 8;
            }
        });
        assertEquals(gold - 40, GameScreen.cursorSlots[0]);
        assertEquals(dina, GameScreen.cursorSlots[1]);
        assertFalse(crab().setupOpen);
        assertEquals(crab().cellX[4][4], crab().crabX);
        assertEquals(crab().cellY[4][4], crab().crabY);
        assertTrue(count((byte) 2) > 0);
        assertEquals("Ch\u1eb7n", crab().buttonCenter.text);
    }

    /** J107: a stone cannot go on the crab or on another stone. */
    @Test
    public void j03_crabRefusesBlockingTheCrabOrAStone() {
        assertEquals(4, crab().cursorCol);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Kh\u00f4ng h\u1ee3p l\u1ec7");
        int stone = 0;
        while (crab().cells[stone / 9][stone % 9] != 1) {
            stone++;
        }
        moveCursor(stone / 9, stone % 9);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Kh\u00f4ng h\u1ee3p l\u1ec7");
        assertEquals(0, crab().moveCount);
    }

    /**
     * J107: each block places a stone and the crab steps on; blocking far from it, the crab reaches
     * the lake, the round ends with the server's message, and OK sets the board up for a new round.
     */
    @Test
    public void j04_crabBlocksUntilTheRoundEnds() {
        while (GameDriver.shownText() == null) {
            int far = -1;
            for (int c = 0; c < 81; c++) {
                int a = c / 9, b = c % 9;
                if (crab().cells[a][b] != 1 && (crab().cellX[a][b] != crab().targetX || crab().cellY[a][b] != crab().targetY)
                        && (far < 0 || away(a, b) > away(far / 9, far % 9))) {
                    far = c;
                }
            }
            moveCursor(far / 9, far % 9);
            GameDriver.waitFor("the crab standing", new GameDriver.Check() {
                public boolean ok() {
                    return crab().buttonCenter != null;
                }
            });
            final int moves = crab().moveCount;
            final int x = crab().targetX, y = crab().targetY;
            GameDriver.press(GameDriver.FIRE);
            assertEquals(moves + 1, crab().moveCount);
            GameDriver.waitFor("the crab's step", new GameDriver.Check() {
                public boolean ok() {
                    return crab().targetX != x || crab().targetY != y || GameDriver.shownText() != null;
                }
            });
            assertEquals(1, crab().cells[far / 9][far % 9]);
        }
        GameDriver.ok("Cua \u0111\u00e3 v\u1ec1 h\u1ed3 n\u01b0\u1edbc");
        assertFalse(crab().canplay);
        assertEquals(-1, crab().crabX);
        assertEquals("B\u1eaft \u0111\u1ea7u", crab().buttonCenter.text);
        assertEquals("C\u00e0i \u0111\u1eb7t", crab().buttonRight.text);
    }

    /** J108: "Thoát" leaves the crab trap for the farm. */
    @Test
    public void j05_crabExitReturnsToTheFarm() {
        assertEquals(Assets.exitLabel, crab().buttonLeft.text);
        GameDriver.press(GameDriver.SOFT_LEFT);
        backOnTheFarm();
    }

    // ---- the sliding board: grid[column][row]

    private static GameBoard board() {
        return (GameBoard) MainCanvas.currentScreen;
    }

    private static int sum() {
        int s = 0;
        for (int i = 0; i < 16; i++) {
            s += board().grid[i % 4][i / 4];
        }
        return s;
    }

    private static int turn;

    /** Slides up, left, down, right in turn until one of them moves a tile (or the game ends). */
    private static void slide() {
        int[] keys = {GameDriver.UP, GameDriver.LEFT, GameDriver.DOWN, GameDriver.RIGHT};
        int before = sum();
        for (int i = 0; i < 4 && sum() == before && MainCanvas.currentDialog == null; i++) {
            GameDriver.press(keys[turn++ % 4]);
        }
    }

    private static void waitForNewBoard() {
        GameDriver.waitFor("a new board", new GameDriver.Check() {
            public boolean ok() {
                return sum() == 4 && MainCanvas.currentDialog == null;
            }
        });
    }

    /** J109: "Bắt đầu" asks the server for a board of two tiles; then "Chơi mới" and "Rời sàn" are offered. */
    @Test
    public void j06_slideStartPlacesTwoTiles() {
        openGame("Gh\u00e9p s\u1ed1 2048", GameBoard.class);
        assertEquals("B\u1eaft \u0111\u1ea7u", board().buttonCenter.text);
        assertEquals(0, sum());
        GameDriver.press(GameDriver.FIRE);
        waitForNewBoard();
        assertTrue(board().buttonCenter == null);
        assertEquals("Ch\u01a1i m\u1edbi", board().buttonLeft.text);
        assertEquals("R\u1eddi s\u00e0n", board().buttonRight.text);
    }

    /**
     * J110: each slide that moves a tile adds a new one; at the end the server replays the moves
     * and pays a tenth of the board's sum, and OK starts a new board.
     */
    @Test
    public void j07_slideToTheEndEarnsTheBoardsReward() {
        final int coin = GameScreen.cursorSlots[1];
        slide();
        assertTrue(sum() == 6 || sum() == 8);
        while (MainCanvas.currentDialog == null) {
            slide();
        }
        GameDriver.waitForText("B\u1ea1n \u0111\u01b0\u1ee3c th\u01b0\u1edfng ");
        final int reward = sum() / 10;
        assertEquals("B\u1ea1n \u0111\u01b0\u1ee3c th\u01b0\u1edfng " + reward + " Dina. Ch\u01a1i ti\u1ebfp?", GameDriver.shownText());
        GameDriver.waitFor("the reward paid", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.cursorSlots[1] == coin + reward;
            }
        });
        GameDriver.press(GameDriver.FIRE);
        waitForNewBoard();
    }

    /** J109: "Chơi mới" asks first, then deals a new board. */
    @Test
    public void j08_slideNewGameAsksFirst() {
        slide();
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.ok(Assets.confirmText);
        waitForNewBoard();
    }

    /** J111: "Rời sàn" leaves the board for the farm. */
    @Test
    public void j09_slideLeaveReturnsToTheFarm() {
        GameDriver.press(GameDriver.SOFT_RIGHT);
        backOnTheFarm();
    }

    /**
     * J112: "Đua ngựa" takes the player to the race track, where the crowd gathers and the ticket
     * screen lists the six horses with their odds and a number field each; the total follows the
     * counts typed, and the centre key buys them at 100 Dina a ticket, the currency its header names.
     */
    @Test
    public void j10_raceTicketsBought() {
        // the race runs 20 s after the ticket screen first opens
        System.setProperty("stub.growth", "6");
        final GameScreen game = GameScreen.getInstance();
        int money = GameScreen.money, dina = GameScreen.balances[1];
        GameDriver.press(35);
        GameDriver.pickMenu("\u0110ua ng\u1ef1a");
        GameDriver.waitScreen(46);
        assertEquals(30, GameScreen.otherPlayers.size());
        assertEquals(6, game.buttons.length);
        assertEquals(6, GameScreen.cursorSlots.length);
        GameDriver.press(Canvas.KEY_NUM1);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(Canvas.KEY_NUM1);
        GameDriver.waitFor("the total", new GameDriver.Check() {
            public boolean ok() {
                return "T\u1ed5ng ti\u1ec1n: 200".equals(game.labels[6]);
            }
        });
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("\u0110\u00e3 mua 2 v\u00e9");
        assertEquals(money, GameScreen.money);
        assertEquals(dina - 200, GameScreen.balances[1]);
        assertEquals("1 v\u00e9", game.labels[0]);
        assertEquals("1 v\u00e9", game.labels[1]);
        assertEquals(46, GameScreen.screenState);
    }

    /**
     * J113: at race time the race view starts the runners and follows one (the right key moves to
     * the next); the horse the server drew crosses the line first, as the runners' own steps show;
     * at the finish the results come with the tickets on it paid at its odds, and the centre key
     * leaves the view.
     */
    @Test
    public void j11_raceRunsAndPaysTheWinner() {
        final GameScreen game = GameScreen.getInstance();
        int money = GameScreen.money, dina = GameScreen.balances[1];
        int[] odds = GameScreen.cursorSlots;
        int start = game.slots[0].posX;
        try {
            GameDriver.frames(100);
            GameDriver.waitFor("the race", new GameDriver.Check() {
                public boolean ok() {
                    return GameScreen.screenState == 47 && game.slots[0].active;
                }
            });
        } finally {
            System.setProperty("stub.growth", "1");
        }
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertEquals(3, GameScreen.subState);
        int winner = -1, best = Integer.MAX_VALUE, second = Integer.MAX_VALUE;
        for (int k = 0; k < game.slots.length; k++) {
            WalkingSprite runner = new WalkingSprite((byte) 3, "");
            runner.posX = start;
            runner.targets = game.slots[k].targets;
            runner.speeds = game.slots[k].speeds;
            runner.active = true;
            int steps = 0;
            for (; runner.posX < WalkingSprite.limitX; steps++) {
                runner.update();
            }
            if (steps < best) {
                second = best;
                best = steps;
                winner = k;
            } else {
                second = Math.min(second, steps);
            }
        }
        assertTrue(best < second);
        GameDriver.waitFor("the finish", new GameDriver.Check() {
            public boolean ok() {
                return game.detailMode;
            }
        });
        assertEquals("1. " + Assets.racerNames[winner], game.labels[0]);
        int held = winner <= 1 ? 1 : 0;
        assertEquals(money, GameScreen.money);
        assertEquals(dina + held * 100 * odds[winner], GameScreen.balances[1]);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor("the race track", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.screenState == -1 && GameScreen.cursorSlots.length == 2 && MainCanvas.currentDialog == null;
            }
        });
        GameDriver.press(35);
        GameDriver.pickMenu("V\u1ec1 n\u00f4ng tr\u1ea1i");
        GameDriver.waitFor("the farm", new GameDriver.Check() {
            public boolean ok() {
                return FarmGrid.mapType == 0;
            }
        });
    }
}
