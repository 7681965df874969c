package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.main.MainCanvas;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Chat and messages (jobs.md \u00a710), each run through the program on one player who starts on his
 * farm; the other side of a conversation is a second player (GameDriver.Peer). Each method leaves
 * the player on his farm.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatJobsTest {

    private static int me;

    @BeforeClass
    public static void enterFarm() throws Exception {
        GameDriver.enterFarm();
        me = Player.current().playerId;
    }

    private static void waitUntil(String what, GameDriver.Check check) {
        GameDriver.waitFor(what, check);
    }

    private static boolean holds(Vector lines, String part) {
        for (int i = 0; lines != null && i < lines.size(); i++) {
            if (lines.elementAt(i).toString().indexOf(part) >= 0) {
                return true;
            }
        }
        return false;
    }

    private static boolean isFriend(int id) {
        for (int i = 0; i < GameScreen.listEntries.size(); i++) {
            if (((ListItem) GameScreen.listEntries.elementAt(i)).id == id) {
                return true;
            }
        }
        return false;
    }

    /** Opens the map's chat input with a digit key and types a line in the given mode. */
    private static void say(int modeKeys, String text) {
        GameDriver.press('5');
        assertTrue(GameScreen.dialogOpen);
        assertEquals("5", GameScreen.getInstance().cancelButton.getText());
        for (int i = 0; i < modeKeys; i++) {
            GameDriver.press(GameDriver.RIGHT);
        }
        GameScreen.getInstance().cancelButton.setText(text);
        GameDriver.press(GameDriver.FIRE);
    }

    /**
     * J74: a digit opens the chat input with that digit typed; a line said to everyone ("Th\u1ebf
     * gi\u1edbi") reaches the other player, lands in the chat log and runs in the top ticker.
     */
    @Test
    public void j74_mapChatReachesOthersAndTheTicker() throws Exception {
        GameDriver.Peer other = new GameDriver.Peer();
        say(1, "5 xin chao moi nguoi");
        assertFalse(GameScreen.dialogOpen);
        other.waitHeard("5 xin chao moi nguoi");
        waitUntil("the line in the log and the ticker", new GameDriver.Check() {
            public boolean ok() {
                return holds(GameScreen.itemLists[1], "5 xin chao moi nguoi")
                        && holds(GameScreen.eventQueue, "5 xin chao moi nguoi");
            }
        });
    }

    /** J74: the FAM mode is refused to a player without a FAM. */
    @Test
    public void j74_famChatNeedsAFam() {
        say(2, "ban oi");
        GameDriver.ok("B\u1ea1n ch\u01b0a c\u00f3 FAM");
    }

    /**
     * J75: key 0 opens the chat log; with no conversation the private tab asks to pick a friend
     * and leads to the friend list; the map tab sends a line to the area.
     */
    @Test
    public void j75_chatLogTabs() {
        GameDriver.press('0');
        assertEquals(4, GameScreen.screenState);
        assertEquals(0, GameScreen.currentCategory);
        GameScreen.getInstance().cancelButton.setText("alo");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Ch\u1ecdn b\u1ea1n \u0111\u1ec3 tr\u00f2 chuy\u1ec7n");
        assertEquals(5, GameScreen.screenState);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        GameDriver.press('0');
        GameDriver.press(GameDriver.RIGHT);
        assertEquals(1, GameScreen.currentCategory);
        GameScreen.getInstance().cancelButton.setText("trong nhat ky");
        GameDriver.press(GameDriver.FIRE);
        waitUntil("the area line", new GameDriver.Check() {
            public boolean ok() {
                return holds(GameScreen.itemLists[1], "trong nhat ky");
            }
        });
        GameDriver.press(GameDriver.SOFT_LEFT);
        assertEquals(-1, GameScreen.screenState);
    }

    /**
     * J76: a friend's row in the friend list opens the private tab with him; a line typed there
     * reaches only him, and his answer lands in that tab.
     */
    @Test
    public void j76_privateChatWithAFriend() throws Exception {
        final GameDriver.Peer friend = new GameDriver.Peer();
        friend.send(-104, (byte) 0, me);
        GameDriver.ok("mu\u1ed1n k\u1ebft b\u1ea1n");
        GameDriver.ok("\u0110\u00e3 k\u1ebft b\u1ea1n");
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.pickMenu("B\u1ea1n b\u00e8");
        assertEquals(5, GameScreen.screenState);
        assertEquals(friend.id, ((ListItem) GameScreen.listEntries.elementAt(0)).id);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(4, GameScreen.screenState);
        final TextWrapBox tab = (TextWrapBox) GameScreen.itemLists[0].elementAt(GameScreen.dirB);
        assertEquals(friend.id, tab.index);
        GameScreen.getInstance().cancelButton.setText("chi hai ta");
        GameDriver.press(GameDriver.FIRE);
        friend.waitHeard("chi hai ta");
        friend.send(-124, me, "dong y");
        waitUntil("the friend's answer in his tab", new GameDriver.Check() {
            public boolean ok() {
                return holds(tab.lines, "dong y");
            }
        });
        GameDriver.press(GameDriver.SOFT_LEFT);
    }

    /**
     * J77: at a card table any key opens the chat box; "Chat" sends the line to the others and
     * shows it over the own seat; a second line within two seconds is held back; the others'
     * lines show over their seats.
     */
    @Test
    public void j77_chatAtAGameTable() throws Exception {
        GameDriver.Peer other = new GameDriver.Peer();
        GameDriver.press('#');
        GameDriver.pickMenu("\u0110\u00e1nh b\u00e0i Ti\u1ebfn l\u00ean");
        GameDriver.pickMenu("B\u00e0n 1 - c\u01b0\u1ee3c 100");
        other.send(-23, (byte) 4);
        other.send(-24, (byte) 8, "");
        other.send(4, (byte) 0);
        final CardMenu table = CardMenu.getInstance();
        final int seat = other.id;
        waitUntil("the other player at the table", new GameDriver.Check() {
            public boolean ok() {
                return MainCanvas.currentScreen == table && table.countPanels() == 2;
            }
        });
        ChatPanel chat = ChatPanel.getInstance();
        GameDriver.press('4');
        assertTrue(chat.visible);
        chat.input.setText("xin chao ban");
        GameDriver.press(GameDriver.FIRE);
        assertFalse(chat.visible);
        assertTrue(holds(table.panelById(me).lines, "chao"));
        other.waitHeard("xin chao ban");
        GameDriver.press('4');
        chat.input.setText("lan hai");
        GameDriver.press(GameDriver.FIRE);
        assertTrue(chat.visible);
        GameDriver.press(GameDriver.SOFT_LEFT);
        assertFalse(chat.visible);
        other.send(-100, "chao lai");
        waitUntil("the other's line over his seat", new GameDriver.Check() {
            public boolean ok() {
                return holds(table.panelById(seat).lines, "chao");
            }
        });
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.pickMenu("R\u1eddi s\u00e0n");
        if (GameDriver.shownText() != null) {
            GameDriver.press(GameDriver.FIRE);
        }
        waitUntil("the hall on the farm", new GameDriver.Check() {
            public boolean ok() {
                return MainCanvas.currentScreen == GameScreen.getInstance() && MainCanvas.menu.active;
            }
        });
        GameDriver.press(GameDriver.SOFT_RIGHT);
    }

    /**
     * J78: "Tin nh\u1eafn" of the main menu opens the message tabs on the letters received; the other
     * tabs are asked for as they are chosen (the third holds the village chief's welcome).
     */
    @Test
    public void j78_messageTabs() throws Exception {
        GameDriver.Peer writer = new GameDriver.Peer();
        writer.send(-23, (byte) 4);
        writer.send(-24, (byte) 14, "");
        writer.send(-14, (byte) 1, Player.current().name);
        writer.send(-14, (byte) 2, "thu cho ban");
        waitUntil("the new-letter notice", new GameDriver.Check() {
            public boolean ok() {
                return holds(GameScreen.itemLists[2], "th\u01b0 m\u1edbi");
            }
        });
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.pickMenu("Tin nh\u1eafn");
        final GameScreen game = GameScreen.getInstance();
        waitUntil("the letters received", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.screenState == 7 && MainCanvas.currentDialog == null && game.entries.size() == 1
                        && ((TextItem) game.entries.elementAt(0)).lines[0].indexOf(writer.name) >= 0;
            }
        });
        GameDriver.press(GameDriver.RIGHT);
        GameDriver.press(GameDriver.RIGHT);
        assertEquals(2, GameScreen.currentCategory);
        waitUntil("the notices", new GameDriver.Check() {
            public boolean ok() {
                return game.entries.size() == 1
                        && ((TextItem) game.entries.elementAt(0)).lines[0].indexOf("Tr\u01b0\u1edfng l\u00e0ng") >= 0;
            }
        });
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertEquals(-1, GameScreen.screenState);
    }

    /**
     * J79: the inbox NPC shows the notices (no keys) and the friend requests, which are accepted
     * or declined one by one; closing it on the notices clears them.
     */
    @Test
    public void j79_requestsInbox() throws Exception {
        GameDriver.Peer first = new GameDriver.Peer();
        GameDriver.Peer second = new GameDriver.Peer();
        for (GameDriver.Peer p : new GameDriver.Peer[] {first, second}) {
            p.send(-104, (byte) 0, me);
            GameDriver.waitForText(p.name + " mu\u1ed1n k\u1ebft b\u1ea1n");
            GameDriver.press(GameDriver.SOFT_RIGHT);
        }
        GameDriver.talkTo(204);
        assertEquals(6, GameScreen.screenState);
        assertEquals(0, GameScreen.currentCategory);
        assertTrue(GameScreen.categoryLists[0].size() > 0);
        assertTrue(GameScreen.getInstance().buttonCenter == null);
        GameDriver.press(GameDriver.RIGHT);
        assertEquals(2, GameScreen.categoryLists[1].size());
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("\u0110\u00e3 k\u1ebft b\u1ea1n");
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.ok("\u0110\u00e3 t\u1eeb ch\u1ed1i");
        assertEquals(0, GameScreen.categoryLists[1].size());
        assertTrue(isFriend(first.id));
        assertFalse(isFriend(second.id));
        GameDriver.press(GameDriver.LEFT);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        waitUntil("the notices cleared", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.screenState == -1 && GameScreen.categoryLists[0].size() == 0;
            }
        });
    }
}
