package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.main.MainCanvas;
import game.main.GameMidlet;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The game hall and the card game (Tiến lên), played against the stand-in's simple opponent at a
 * table of bet 100. The methods run in name order on one player who stays at the table.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CardGameJobsTest {

    private static String user;

    @BeforeClass
    public static void enterFarm() throws Exception {
        user = GameDriver.enterFarm();
    }

    private static CardMenu table() {
        return CardMenu.getInstance();
    }

    private static int me() {
        return GameMidlet.localPanel.playerId;
    }

    private static Vector hand() {
        return CardMenu.getHand(table());
    }

    private static byte card(int index) {
        return ((CardSprite) hand().elementAt(index)).cardId;
    }

    /** The option key's menu, then the game's line; the lobby lists the tables. */
    private static void openCardHall() {
        GameDriver.press(35);
        GameDriver.pickMenu("\u0110\u00e1nh b\u00e0i Ti\u1ebfn l\u00ean");
    }

    private static void sitAtFirstTable() {
        GameDriver.pickMenu("B\u00e0n 1 - c\u01b0\u1ee3c 100");
        waitForDeal();
    }

    private static void waitForDeal() {
        GameDriver.waitFor("the deal", new GameDriver.Check() {
            public boolean ok() {
                return MainCanvas.currentScreen == table() && table().isPlaying() && hand().size() == 13
                        && table().countdown == 0 && MainCanvas.currentDialog == null;
            }
        });
    }

    private static void waitForMyTurn() {
        GameDriver.waitFor("my turn", new GameDriver.Check() {
            public boolean ok() {
                return table().currentTurn == me() && table().buttonCenter != null || table().countdown > 0;
            }
        });
    }

    /** Selects the card at this index of the hand and raises it. */
    private static void raise(int index) {
        while (table().selectedIndex != index) {
            GameDriver.press(GameDriver.RIGHT);
        }
        GameDriver.press(GameDriver.UP);
    }

    /** What the player's own seat says (its speech lines). */
    private static String said() {
        Vector lines = table().panels[table().selfIndex].lines;
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < lines.size(); i++) {
            b.append(i > 0 ? " " : "").append(lines.elementAt(i));
        }
        return b.toString();
    }

    private static void leaveTable() {
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.pickMenu("R\u1eddi s\u00e0n");
    }

    /** J99: the option key opens the hall, its lines are the tables, and picking one seats the player. */
    @Test
    public void j01_hallListsTablesAndSeatsThePlayer() {
        openCardHall();
        assertEquals(6, MainCanvas.menu.items.size());
        sitAtFirstTable();
        CardMenu t = table();
        assertEquals(me(), t.panels[t.selfIndex].playerId);
        assertEquals(100, t.stake);
        assertEquals(2, t.countPanels());
        assertTrue(t.buttonLeft != null);
    }

    /** J103: raising a card offers "Bỏ chọn", which lowers every raised card. */
    @Test
    public void j02_deselectLowersRaisedCards() {
        raise(0);
        raise(1);
        assertEquals(card(1), table().raisedCards[1]);
        assertEquals("B\u1ecf ch\u1ecdn", table().buttonRight.text);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        for (int i = 0; i < 13; i++) {
            assertEquals(-1, table().raisedCards[i]);
        }
    }

    /**
     * J101: the first play of the table's first game must hold the lowest card; nothing raised,
     * a set that is no combination, and a pass while leading are refused; the lowest card is
     * accepted and the turn moves on. The player sits down again until the deal gives him the lead.
     */
    @Test
    public void j03_firstLeadRulesThenPlay() {
        for (int tries = 0; (table().currentTurn != me() || MathUtil.checkHand(hand(), true)) && tries < 8; tries++) {
            leaveTable();
            if (GameDriver.shownText() != null) {
                GameDriver.press(GameDriver.FIRE);
            }
            sitAtFirstTable();
        }
        assertEquals(me(), table().currentTurn);
        assertTrue(table().mustLeadLowest);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Ch\u1ecdn b\u00e0i \u0111i b\u1ea1n!");
        raise(12);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitForText(card(0) == 0 ? "B\u1ea1n b\u1eaft bu\u1ed9c ph\u1ea3i \u0111\u00e1nh 3 b\u00edch tr\u01b0\u1edbc"
                : "Ph\u1ea3i \u0111\u00e1nh con nh\u1ecf tr\u01b0\u1edbc");
        GameDriver.press(GameDriver.FIRE);
        raise(0);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Kh\u00f4ng h\u1ee3p l\u1ec7");
        GameDriver.press(GameDriver.SOFT_RIGHT);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        GameDriver.waitFor("the refused pass", new GameDriver.Check() {
            public boolean ok() {
                return said().equals("Kh\u00f4ng \u0111\u01b0\u1ee3c b\u1ecf l\u01b0\u1ee3t");
            }
        });
        assertEquals(13, hand().size());
        raise(0);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor("the play", new GameDriver.Check() {
            public boolean ok() {
                return hand().size() == 12 && table().currentTurn != me();
            }
        });
        assertFalse(table().mustLeadLowest);
    }

    /** J102: with cards on the table, "Bỏ lượt" passes the turn and keeps the hand. */
    @Test
    public void j04_passKeepsTheHand() {
        waitForMyTurn();
        assertTrue(table().pendingCards != null);
        int held = hand().size();
        assertEquals("B\u1ecf l\u01b0\u1ee3t", table().buttonRight.text);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        GameDriver.waitFor("the pass", new GameDriver.Check() {
            public boolean ok() {
                return table().currentTurn != me();
            }
        });
        assertEquals("B\u1ecf l\u01b0\u1ee3t", said());
        assertEquals(held, hand().size());
    }

    /**
     * J101: the game is played out (lead the lowest card, beat a single with the next higher one,
     * else pass); its end names the winner, and the loser pays the bet (twice with a full hand).
     */
    @Test
    public void j05_gameEndsAndSettlesTheBet() {
        int before = table().panels[table().selfIndex].money[0];
        while (table().countdown == 0) {
            waitForMyTurn();
            if (table().countdown > 0) {
                break;
            }
            byte[] onTable = table().pendingCards;
            int pick = onTable == null ? 0 : -1;
            for (int i = 0; onTable != null && onTable.length == 1 && pick < 0 && i < hand().size(); i++) {
                if (card(i) > onTable[0]) {
                    pick = i;
                }
            }
            final int held = hand().size();
            if (pick < 0) {
                GameDriver.press(GameDriver.SOFT_RIGHT);
            } else {
                raise(pick);
                GameDriver.press(GameDriver.FIRE);
            }
            GameDriver.waitFor("the move", new GameDriver.Check() {
                public boolean ok() {
                    return table().currentTurn != me() || hand().size() < held || table().countdown > 0;
                }
            });
        }
        GameDriver.waitForText(" th\u1eafng, \u0111\u01b0\u1ee3c ");
        String text = GameDriver.shownText();
        int after = table().panels[table().selfIndex].money[0];
        if (text.startsWith(user + " ")) {
            assertEquals(before + Integer.parseInt(text.substring(text.lastIndexOf(' ') + 1)), after);
        } else {
            assertTrue(after == before - 100 || after == before - 200);
        }
        GameDriver.press(GameDriver.FIRE);
        assertTrue(MainCanvas.currentDialog == null);
        assertEquals(-1, table().selectedIndex);
    }

    /** J100: leaving during a game asks first, costs the bet, and the hall opens over the farm. */
    @Test
    public void j06_leaveDuringAGameCostsTheBet() {
        do {
            final Vector last = hand();
            GameDriver.waitFor("the next deal", new GameDriver.Check() {
                public boolean ok() {
                    return hand() != last && hand().size() == 13 && table().isPlaying();
                }
            });
        } while (MathUtil.checkHand(hand(), false));
        final int gold = GameScreen.cursorSlots[0];
        leaveTable();
        GameDriver.ok("N\u1ebfu tho\u00e1t game b\u1ea1n s\u1ebd b\u1ecb x\u1eed thua");
        GameDriver.waitFor("the hall and the bet paid", new GameDriver.Check() {
            public boolean ok() {
                return MainCanvas.menu.active && GameScreen.cursorSlots[0] == gold - 100;
            }
        });
        assertTrue(MainCanvas.currentScreen == GameScreen.getInstance());
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertFalse(MainCanvas.menu.active);
    }

    /**
     * J101: the client's own rules decide what it sends: combinations, which play beats which
     * (chops of twos included), and the dealt hands that win at once ("Tới trắng").
     */
    @Test
    public void j07_cardRules() {
        // a card is rank * 4 + suit: 0 the three of spades, 48..51 the twos
        assertEquals(2, MathUtil.comboType(new byte[] {20, 23}));
        assertEquals(5, MathUtil.comboType(new byte[] {4, 9, 14}));
        assertEquals(6, MathUtil.comboType(new byte[] {0, 1, 4, 5, 8, 9}));
        assertEquals(-1, MathUtil.comboType(new byte[] {40, 44, 48}));
        assertEquals(-1, MathUtil.comboType(new byte[] {0, 8}));
        assertTrue(MathUtil.beats(new byte[] {7}, (byte) 1, new byte[] {6}, (byte) 1));
        assertFalse(MathUtil.beats(new byte[] {4, 5}, (byte) 2, new byte[] {6}, (byte) 1));
        assertTrue(MathUtil.beats(new byte[] {8, 9, 10, 11}, (byte) 4, new byte[] {51}, (byte) 1));
        assertTrue(MathUtil.beats(new byte[] {0, 1, 4, 5, 8, 9}, (byte) 6, new byte[] {48}, (byte) 1));
        assertFalse(MathUtil.beats(new byte[] {0, 1, 4, 5, 8, 9}, (byte) 6, new byte[] {48, 49}, (byte) 2));
        assertTrue(MathUtil.beats(new byte[] {0, 1, 4, 5, 8, 9, 12, 13}, (byte) 6, new byte[] {48, 49}, (byte) 2));
        assertFalse(MathUtil.beats(new byte[] {40, 41, 42, 43}, (byte) 4, new byte[] {44, 45}, (byte) 2));
        assertTrue(MathUtil.checkHand(dealt(new int[] {48, 49, 50, 51, 0, 5, 10, 15, 16, 21, 26, 31, 32}), false));
        assertTrue(MathUtil.checkHand(dealt(new int[] {0, 4, 8, 12, 16, 20, 24, 28, 32, 36, 40, 44, 1}), false));
        assertTrue(MathUtil.checkHand(dealt(new int[] {0, 1, 2, 3, 9, 14, 19, 24, 29, 34, 39, 48, 45}), true));
        assertFalse(MathUtil.checkHand(dealt(new int[] {0, 1, 2, 3, 9, 14, 19, 24, 29, 34, 39, 48, 45}), false));
    }

    private static Vector dealt(int[] cards) {
        Vector v = new Vector();
        for (int i = 0; i < cards.length; i++) {
            v.addElement(new CardSprite((byte) cards[i]));
        }
        return v;
    }
}
