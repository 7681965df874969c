package game;

import game.main.Dialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Runs the program as a user meets it: the stand-in server and the MIDlet in MicroEmulator's
 * headless device, both in this JVM (surefire gives each test class a JVM of its own). Keys and
 * taps go in through the emulator's display, as the phone's would.
 */
public final class GameDriver {

    public static final int FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

    public interface Check {
        boolean ok();
    }

    private static int accounts;

    /** Starts the stand-in server and the MIDlet once, then waits for the login screen. */
    public static synchronized void start() throws Exception {
        if (Dialog.canvas != null) {
            return;
        }
        // The server list keeps a port in a short, so the port stays under 32768.
        int free = 20000 + (int) (System.nanoTime() % 10000);
        while (!isFree(free)) {
            free++;
        }
        final int port = free;
        Thread server = new Thread() {
            public void run() {
                try {
                    stub.server.StandInServer.main(new String[] {String.valueOf(port)});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        server.setDaemon(true);
        server.start();
        System.setProperty("java.awt.headless", "true");
        System.setProperty("game.servers", "Local 127.0.0.1 " + port);
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                "--resizableDevice", "240", "320", "game.main.GameMidlet"});
        waitFor("the login screen", new Check() {
            public boolean ok() {
                return Dialog.currentScreen instanceof LoginScreen;
            }
        });
    }

    private static boolean isFree(int port) {
        try {
            new ServerSocket(port).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses and releases a key, then lets the game run two frames. */
    public static void press(int keyCode) {
        display().keyPressed(keyCode);
        frames(1);
        display().keyReleased(keyCode);
        frames(2);
    }

    public static void tap(int x, int y) {
        display().pointerPressed(x, y);
        frames(1);
        display().pointerReleased(x, y);
        frames(2);
    }

    public static void frames(int n) {
        int end = Dialog.frameCount + n;
        long deadline = System.currentTimeMillis() + 5000;
        while (Dialog.frameCount < end && System.currentTimeMillis() < deadline) {
            sleep(10);
        }
    }

    public static void waitFor(String what, Check check) {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            synchronized (Dialog.LOCK) {
                if (check.ok()) {
                    return;
                }
            }
            sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what + "; dialog says: " + shownText());
    }

    /** The text of the message box on top, or null when none is open. */
    public static String shownText() {
        if (!(Dialog.currentDialog instanceof MessageDialog)) {
            return null;
        }
        try {
            Field f = MessageDialog.class.getDeclaredField("lines");
            f.setAccessible(true);
            String[] lines = (String[]) f.get(Dialog.currentDialog);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; lines != null && i < lines.length; i++) {
                sb.append(i > 0 ? " " : "").append(lines[i]);
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void waitForText(final String part) {
        waitFor("a message with \"" + part + "\"", new Check() {
            public boolean ok() {
                String s = shownText();
                return s != null && s.indexOf(part) >= 0;
            }
        });
    }

    /** A user name nobody has used in this run. */
    public static String newName() {
        return "user" + (System.nanoTime() % 100000) + (accounts++);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
