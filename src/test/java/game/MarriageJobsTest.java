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
 * Marriage and match-making (jobs.md \u00a713), run through the program on one player who meets the
 * marriage NPC; the candidates are second players (GameDriver.Peer) of the other gender. The
 * methods run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MarriageJobsTest {

    private static GameDriver.Peer listed;
    private static GameDriver.Peer unlisted;

    @BeforeClass
    public static void enterFarm() throws Exception {
        GameDriver.enterFarm();
        listed = new GameDriver.Peer(1 - Player.current().skinIndex);
        listed.send(-99, 22, "Hien lanh");
        listed.waitHeard("\u0110\u00e3 \u0111\u0103ng tin t\u00ecm b\u1ea1n \u0111\u1eddi");
        unlisted = new GameDriver.Peer(1 - Player.current().skinIndex);
    }

    private static GameScreen game() {
        return GameScreen.getInstance();
    }

    private static Player candidate(int row) {
        return (Player) GameScreen.candidates.elementAt(row);
    }

    /** Types into the focused box key by key: letters as they are, digits as the box takes them. */
    private static void type(String keys) {
        for (int i = 0; i < keys.length(); i++) {
            GameDriver.press(keys.charAt(i));
        }
    }

    private static GameDriver.Check onTheMap(final int id) {
        return new GameDriver.Check() {
            public boolean ok() {
                for (int i = 0; i < GameScreen.otherPlayers.size(); i++) {
                    if (((Player) GameScreen.otherPlayers.elementAt(i)).playerId == id) {
                        return true;
                    }
                }
                return false;
            }
        };
    }


    /**
     * J88: the marriage NPC offers "K\u1ebft h\u00f4n", "H\u01b0\u1edbng d\u1eabn" and "T\u00ecnh tr\u1ea1ng h\u00f4n nh\u00e2n"; the guide
     * is the server's text; "K\u1ebft h\u00f4n" opens the list of the married couples.
     */
    @Test
    public void j88_marriageNpc() {
        GameDriver.talkTo(201);
        assertEquals(3, MainCanvas.menu.items.size());
        GameDriver.pickMenu("H\u01b0\u1edbng d\u1eabn");
        GameDriver.ok("Chi ph\u00ed t\u1ed5 ch\u1ee9c l\u1ec5 c\u01b0\u1edbi");
        GameDriver.talkTo(201);
        GameDriver.pickMenu("K\u1ebft h\u00f4n");
        GameDriver.waitFor("the couples", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.screenState == 7 && game().entries.size() == 1
                        && ((TextItem) game().entries.elementAt(0)).lines[0].equals("Ch\u01b0a c\u00f3 c\u1eb7p \u0111\u00f4i n\u00e0o");
            }
        });
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertEquals(-1, GameScreen.screenState);
    }

    /**
     * J91, J89: a single player without a listing gets the listing form from "T\u00ecnh tr\u1ea1ng h\u00f4n
     * nh\u00e2n"; the keys type into the focused box (the message first, down to the number; key 0
     * gives a space); "X\u00e1c nh\u1eadn" posts it and opens the candidates, listed ones first with
     * their number; the other player finds the listing among his candidates.
     */
    @Test
    public void j89_postAListingThenSeeTheCandidates() throws Exception {
        GameDriver.talkTo(201);
        GameDriver.pickMenu("T\u00ecnh tr\u1ea1ng h\u00f4n nh\u00e2n");
        GameDriver.ok("B\u1ea1n \u0111ang \u0111\u1ed9c th\u00e2n");
        assertEquals(48, GameScreen.screenState);
        type("Tim0ban0doi");
        GameDriver.press(GameDriver.DOWN);
        type("25");
        assertEquals("Tim ban doi", game().messageInput.getText());
        assertEquals("25", game().amountInput.getText());
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.pickMenu("X\u00e1c nh\u1eadn");
        GameDriver.ok("\u0110\u00e3 \u0111\u0103ng tin t\u00ecm b\u1ea1n \u0111\u1eddi");
        GameDriver.waitScreen(49);
        assertEquals(2, GameScreen.candidates.size());
        assertEquals(listed.id, candidate(0).playerId);
        assertEquals(22, candidate(0).amount);
        assertTrue(candidate(0).highlighted && !candidate(1).highlighted);
        listed.send(-62, (byte) 3);
        listed.waitHeard("Tim ban doi");
    }

    /**
     * J89: "L\u00e0m m\u1edbi ngay" tells its price first and charges it; "T\u00ecm ki\u1ebfm" keeps only the
     * candidates with a listing.
     */
    @Test
    public void j89_refreshCostsGoldAndSearchKeepsListings() {
        int gold = GameScreen.cursorSlots[0];
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.pickMenu("L\u00e0m m\u1edbi ngay");
        GameDriver.ok("gi\u00e1 5 gold");
        GameDriver.ok("\u0110\u00e3 l\u00e0m m\u1edbi danh s\u00e1ch");
        assertEquals(gold - 5, GameScreen.cursorSlots[0]);
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.pickMenu("T\u00ecm ki\u1ebfm");
        GameDriver.waitFor("the listed candidates", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.candidates.size() == 1;
            }
        });
        assertEquals(listed.id, candidate(0).playerId);
    }

    /**
     * J90: the centre key shows the candidate (name, level, message); right goes back to the
     * list; the left key proposes, and the candidate is asked.
     */
    @Test
    public void j90_viewACandidateAndPropose() {
        GameDriver.press(GameDriver.FIRE);
        assertEquals(50, GameScreen.screenState);
        assertEquals("Hien lanh", candidate(GameScreen.chosenCandidate).message);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertEquals(49, GameScreen.screenState);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.ok("\u0110\u00e3 g\u1eedi l\u1eddi c\u1ea7u h\u00f4n t\u1edbi " + listed.name);
        listed.waitHeard("mu\u1ed1n c\u1ea7u h\u00f4n b\u1ea1n");
    }

    /** J92: an accepted proposal shows the pair screen: both players and the couple's title. */
    @Test
    public void j92_acceptedProposalShowsThePair() throws Exception {
        listed.send(-83, (byte) 2, true);
        GameDriver.ok("\u0111\u00e3 \u0111\u1ed3ng \u00fd l\u1eddi c\u1ea7u h\u00f4n");
        GameDriver.waitScreen(52);
        assertEquals(2, GameScreen.candidates.size());
        assertTrue(GameScreen.pairTitle.indexOf(listed.name) >= 0 && GameScreen.pairTitle.indexOf(Player.current().name) >= 0);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertEquals(-1, GameScreen.screenState);
    }

    /**
     * J93: "K\u1ebft h\u00f4n" takes the couple into the wedding hall, each on the own altar spot, where the
     * right key raises the altar flag, also once a screen there is closed. The option menu's guest
     * list is empty (no left key) with only the couple there; someone who comes to watch is on
     * it, and its left key invites him; a list of seven guests scrolls. With both flags up each
     * is asked the vow; two yeses marry them, the officiant says so and the guest hears it. A
     * married player's status says whom he married.
     */
    @Test
    public void j93_weddingInTheHall() throws Exception {
        GameDriver.talkTo(201);
        GameDriver.pickMenu("K\u1ebft h\u00f4n");
        GameDriver.waitFor("the hall with the altar key", new GameDriver.Check() {
            public boolean ok() {
                return FarmGrid.mapType == 12 && game().buttonRight != null && game().buttonRight.action instanceof SetFlagCommand;
            }
        });
        listed.send(-16, (byte) 0);
        GameDriver.waitFor("the partner in the hall", onTheMap(listed.id));
        GameDriver.press('#');
        GameDriver.pickMenu("Kh\u00e1ch m\u1eddi");
        GameDriver.waitScreen(51);
        assertEquals(0, GameScreen.guestList.size());
        assertNull(game().buttonLeft);
        GameDriver.press(GameDriver.SOFT_LEFT);
        assertEquals(51, GameScreen.screenState);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertTrue(Player.requestFlag && game().buttonRight.action instanceof ClearFlagCommand);
        unlisted.send(-16, (byte) 0);
        GameDriver.waitFor("the guest in the hall", onTheMap(unlisted.id));
        GameDriver.press('#');
        GameDriver.pickMenu("Kh\u00e1ch m\u1eddi");
        GameDriver.waitScreen(51);
        assertEquals(1, GameScreen.guestList.size());
        assertEquals(unlisted.id, ((Player) GameScreen.guestList.elementAt(0)).playerId);
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.ok("\u0110\u00e3 m\u1eddi " + unlisted.name);
        unlisted.waitHeard("m\u1eddi b\u1ea1n d\u1ef1 \u0111\u00e1m c\u01b0\u1edbi");
        GameDriver.press(GameDriver.SOFT_RIGHT);
        // seven guests are more than the six rows the list shows: Up goes to the last and
        // scrolls it in, and a tap picks the row drawn under it
        for (int i = 0; i < 6; i++) {
            GameDriver.Peer guest = new GameDriver.Peer();
            guest.send(-16, (byte) 0);
            GameDriver.waitFor("guest " + i + " in the hall", onTheMap(guest.id));
        }
        GameDriver.press('#');
        GameDriver.pickMenu("Kh\u00e1ch m\u1eddi");
        GameDriver.waitScreen(51);
        assertEquals(7, GameScreen.guestList.size());
        GameDriver.press(GameDriver.UP);
        GameDriver.waitFor("the last guest scrolled in", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.selectedIndex == 6 && ScrollHelper.offset == 30;
            }
        });
        GameDriver.tap(GameScreen.panelX + 30, GameScreen.panelY + 35 + 5 * 30 - 30 + 15);
        assertEquals(5, GameScreen.selectedIndex);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        listed.send(-111, true);
        GameDriver.ok("T\u1ed5 ch\u1ee9c l\u1ec5 c\u01b0\u1edbi v\u1edbi " + listed.name);
        listed.send(-112, true);
        GameDriver.ok("Ta tuy\u00ean b\u1ed1 2 con l\u00e0 v\u1ee3 ch\u1ed3ng");
        GameDriver.waitFor("the officiant's words", new GameDriver.Check() {
            public boolean ok() {
                String[] said = FarmGrid.entities[0].lines;
                return said != null && said[0].startsWith("Ta tuy\u00ean b\u1ed1") && Player.current().groomId == -1;
            }
        });
        unlisted.waitHeard("\u0111\u00e3 th\u00e0nh v\u1ee3 ch\u1ed3ng");
        GameDriver.press('#');
        GameDriver.pickMenu("V\u1ec1 n\u00f4ng tr\u1ea1i");
        GameDriver.waitFor("the farm", new GameDriver.Check() {
            public boolean ok() {
                return FarmGrid.mapType == 0;
            }
        });
        GameDriver.talkTo(201);
        GameDriver.pickMenu("T\u00ecnh tr\u1ea1ng h\u00f4n nh\u00e2n");
        GameDriver.ok("B\u1ea1n \u0111\u00e3 k\u1ebft h\u00f4n v\u1edbi " + listed.name);
    }
}
