package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.main.MainCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Help, the clock, the HUD and the server's generic prompts, run from the farm as a user does.
 * Each test leaves the map as it found it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsJobsTest {

    @BeforeClass
    public static void enterFarm() throws Exception {
        GameDriver.enterFarm();
    }

    /** Opens the main game menu (left soft key on the map) and picks its line n. */
    private static void mainMenu(int n) {
        GameDriver.press(GameDriver.SOFT_LEFT);
        assertTrue(MainCanvas.menu.active);
        for (int i = 0; i < n; i++) {
            GameDriver.press(GameDriver.DOWN);
        }
        GameDriver.press(GameDriver.FIRE);
    }

    /**
     * J114: the help screen lists the server's topics; the centre key shows a topic's text; once
     * closed, help lists the topics again.
     */
    @Test
    public void j114_helpTopicShowsItsText() {
        final GameScreen game = GameScreen.getInstance();
        mainMenu(2);
        GameDriver.waitFor("the help topics", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.screenState == 39 && MainCanvas.currentDialog == null;
            }
        });
        assertEquals("Mua b\u00e1n", ((TextItem) game.entries.elementAt(1)).lines[0]);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor("the topic's text", new GameDriver.Check() {
            public boolean ok() {
                return game.labels != null && MainCanvas.currentDialog == null;
            }
        });
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < game.labels.length; i++) {
            text.append(game.labels[i]).append(' ');
        }
        assertTrue(text.toString(), text.toString().startsWith("B\u00e1n n\u00f4ng s\u1ea3n \u1edf c\u1eeda h\u00e0ng"));
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertEquals(-1, GameScreen.screenState);
        mainMenu(2);
        GameDriver.waitScreen(39);
        assertTrue(!game.confirmPending);
        GameDriver.press(GameDriver.SOFT_RIGHT);
    }

    /** J117: "Xem giờ" shows the time and the greeting of its hour. */
    @Test
    public void j117_clockShowsTimeAndGreeting() {
        mainMenu(5);
        String shown = GameDriver.shownText();
        assertTrue(shown, shown != null && shown.matches("\\d+:\\d+:\\d+ .+"));
        int hour = Integer.parseInt(shown.substring(0, shown.indexOf(':')));
        String[] greetings = {"D\u1eady s\u1edbm th\u1ebf?", "Ch\u00fac bu\u1ed5i s\u00e1ng t\u1ed1t l\u00e0nh!",
            "Tr\u01b0a r\u00f9i k\u00eca", "gameportal.example chuc ban Online vui v\u1ebb!", "Kh\u00f4ng h\u1ecdc b\u00e0i \u00e0 =.=",
            "Kh\u00f4ng ng\u1ee7 \u00e0?"};
        int[] until = {5, 9, 13, 17, 22, 24};
        int k = 0;
        while (hour >= until[k]) {
            k++;
        }
        assertTrue(shown, shown.endsWith(greetings[k]));
        GameDriver.press(GameDriver.FIRE);
        assertTrue(MainCanvas.currentDialog == null);
    }

    /** The number of pixels of the colour in row y from x, in the frame the game screen paints. */
    private static int run(int x, int y, int colour) {
        Image frame = Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight);
        int[] row = new int[60];
        synchronized (MainCanvas.LOCK) {
            GameScreen.getInstance().paint(frame.getGraphics());
        }
        frame.getRGB(row, 0, row.length, x, y, row.length, 1);
        int n = 0;
        while (n < row.length && (row[n] & 0xFFFFFF) == colour) {
            n++;
        }
        return n;
    }

    /** J118: the HUD's health and stamina bars are as long as the server's numbers say. */
    @Test
    public void j118_hudBarsFollowTheServerState() {
        // the greeting line of the login scrolls over the bars first
        GameDriver.waitFor("the chat line to pass", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.eventQueue == null || GameScreen.eventQueue.size() == 0;
            }
        });
        assertTrue(GameScreen.expMax > 0 && GameScreen.maxEnergy > 0);
        assertEquals(GameScreen.exp * 38 / GameScreen.expMax, run(9, 11, 0x0DDBF9));
        assertEquals(GameScreen.energy * 52 / GameScreen.maxEnergy, run(9, 18, 0xF6FF00));
    }

    /**
     * J119: the option key's menu comes from the server; its line "Gửi thư" asks for a name in a
     * text prompt, whose answer the server checks.
     */
    @Test
    public void j119_serverMenuThenTextPrompt() {
        GameDriver.press('#');
        GameDriver.waitFor("the server's menu", new GameDriver.Check() {
            public boolean ok() {
                return MainCanvas.menu.active;
            }
        });
        int line = 0;
        while (!"G\u1eedi th\u01b0".equals(((MenuItem) MainCanvas.menu.items.elementAt(line)).text)) {
            line++;
        }
        for (int i = 0; i < line; i++) {
            GameDriver.press(GameDriver.DOWN);
        }
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor("the name prompt", new GameDriver.Check() {
            public boolean ok() {
                return MainCanvas.currentDialog == MainCanvas.inputScreen;
            }
        });
        MainCanvas.inputScreen.input.setText("nobody");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Kh\u00f4ng c\u00f3 ng\u01b0\u1eddi ch\u01a1i t\u00ean nobody");
        assertTrue(MainCanvas.currentDialog == null);
    }

    /**
     * '#' typed with Shift in the emulator's window: its release comes under another key code, so
     * the emulator keeps '#' held and sends the next press as a repeat; the option key's menu
     * opens both times.
     */
    @Test
    public void j119b_optionKeyTypedTwiceOpensItsMenuTwice() {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(Canvas.KEY_POUND);
        waitMenuThenClose();
        display.keyRepeated(Canvas.KEY_POUND);
        waitMenuThenClose();
        display.keyReleased(Canvas.KEY_POUND);
    }

    private static void waitMenuThenClose() {
        GameDriver.waitFor("the option key's menu", new GameDriver.Check() {
            public boolean ok() {
                return MainCanvas.menu.active;
            }
        });
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertTrue(!MainCanvas.menu.active);
    }
}
