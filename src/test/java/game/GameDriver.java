package game;

import game.main.MainCanvas;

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
        if (MainCanvas.canvas != null) {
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
                return MainCanvas.currentScreen instanceof LoginScreen;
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
        int end = MainCanvas.frameCount + n;
        long deadline = System.currentTimeMillis() + 5000;
        while (MainCanvas.frameCount < end && System.currentTimeMillis() < deadline) {
            sleep(10);
        }
    }

    public static void waitFor(String what, Check check) {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            synchronized (MainCanvas.LOCK) {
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
        if (!(MainCanvas.currentDialog instanceof MessageDialog)) {
            return null;
        }
        try {
            Field f = MessageDialog.class.getDeclaredField("lines");
            f.setAccessible(true);
            String[] lines = (String[]) f.get(MainCanvas.currentDialog);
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

    /**
     * Starts the game if needed and logs in to a new account whose character (female, like the
     * character form's first choice) a second player made; returns the account name (the
     * password is "secret1"). The character has played the tutorial and the village chief's
     * scene (AccountJobsTest plays them): it reported the scene's end (17), answered with its farm.
     */
    public static String enterFarm() throws Exception {
        start();
        final LoginScreen login = LoginScreen.getInstance();
        Peer made = new Peer(1);
        made.send(-5, (byte) 17);
        int id = made.id;
        made.waitHeard(new byte[] {11, 100, (byte) (id >> 24), (byte) (id >> 16), (byte) (id >> 8), (byte) id});
        String user = made.name;
        login.textName.setText(user);
        login.textPassword.setText("secret1");
        press(FIRE);
        press(FIRE);
        waitFor("the farm", new Check() {
            public boolean ok() {
                return MainCanvas.currentScreen == GameScreen.getInstance() && MainCanvas.currentDialog == null;
            }
        });
        // The server's greeting is the last message of a login: once it is in the system chat
        // log, no later map message moves the player any more.
        waitFor("the greeting", new Check() {
            public boolean ok() {
                return GameScreen.itemLists != null && GameScreen.itemLists[2].size() > 0;
            }
        });
        return user;
    }

    /**
     * A second player: a plain socket client that speaks the wire table (stubs' StandInServer) for
     * jobs that need another connected player. It registers, logs in and creates its character.
     */
    public static final class Peer {
        public final String name = newName();
        public int id;
        private final java.io.DataOutputStream out;
        private final java.io.DataInputStream in;
        private final java.io.ByteArrayOutputStream heard = new java.io.ByteArrayOutputStream();

        public Peer() throws Exception {
            this(0);
        }

        /** gender: 0 male, 1 female. */
        public Peer(int gender) throws Exception {
            String[] server = System.getProperty("game.servers").split(" ");
            java.net.Socket socket = new java.net.Socket(server[1], Integer.parseInt(server[2]));
            out = new java.io.DataOutputStream(socket.getOutputStream());
            in = new java.io.DataInputStream(socket.getInputStream());
            send(-2, (byte) 0, name, "secret1", "", 0, "");
            send(-1, name, "secret1", "1.0");
            send(-119, (byte) gender, (byte) 12, (byte) 0);
            byte[] p;
            do {
                p = read();
            } while (p[0] != -119);
            id = ((p[2] & 255) << 24) | ((p[3] & 255) << 16) | ((p[4] & 255) << 8) | (p[5] & 255); // SELF: b tag, i id
            Thread reader = new Thread() {
                public void run() {
                    try {
                        while (true) {
                            byte[] p = read();
                            synchronized (heard) {
                                heard.write(p, 0, p.length);
                            }
                        }
                    } catch (Exception e) {
                        // the socket closed
                    }
                }
            };
            reader.setDaemon(true);
            reader.start();
        }

        /** Command byte, then the payload (Byte b, Short s, Integer i, Boolean z, String u). */
        public synchronized void send(int command, Object... fields) throws Exception {
            java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
            java.io.DataOutputStream d = new java.io.DataOutputStream(b);
            for (Object f : fields) {
                if (f instanceof Byte) {
                    d.writeByte((Byte) f);
                } else if (f instanceof Short) {
                    d.writeShort((Short) f);
                } else if (f instanceof Integer) {
                    d.writeInt((Integer) f);
                } else if (f instanceof Boolean) {
                    d.writeBoolean((Boolean) f);
                } else {
                    d.writeUTF((String) f);
                }
            }
            out.writeByte(command);
            out.writeInt(b.size());
            b.writeTo(out);
            out.flush();
        }

        /** One whole packet: the command byte and the payload. */
        private byte[] read() throws Exception {
            byte command = in.readByte();
            byte[] p = new byte[in.readInt() + 1];
            in.readFully(p, 1, p.length - 1);
            p[0] = command;
            return p;
        }

        /** Waits until the packets the server sent this player hold these bytes, in a row. */
        public void waitHeard(final byte[] part) {
            waitFor(part.length + " bytes at the second player", new Check() {
                public boolean ok() {
                    byte[] b;
                    synchronized (heard) {
                        b = heard.toByteArray();
                    }
                    for (int i = 0; i + part.length <= b.length; i++) {
                        int k = 0;
                        while (k < part.length && b[i + k] == part[k]) {
                            k++;
                        }
                        if (k == part.length) {
                            return true;
                        }
                    }
                    return false;
                }
            });
        }

        /** Waits until a packet the server sent this player holds the text. */
        public void waitHeard(final String text) {
            waitFor("\"" + text + "\" at the second player", new Check() {
                public boolean ok() {
                    synchronized (heard) {
                        try {
                            return new String(heard.toByteArray(), "UTF-8").indexOf(text) >= 0;
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            });
        }
    }

    /**
     * Puts the player two tiles below the map's NPC of this type, walks one tile up to it (the
     * walk picks the nearest target) and presses Fire to talk to it.
     */
    public static void talkTo(final int npcType) {
        synchronized (MainCanvas.LOCK) {
            for (int i = 0; i < FarmGrid.entities.length; i++) {
                if (FarmGrid.entities[i].type == npcType) {
                    Player.current().posX = FarmGrid.entities[i].posX;
                    Player.current().posY = FarmGrid.entities[i].posY + 48;
                    Player.current().direction = 1;
                }
            }
        }
        press(UP);
        waitFor("NPC " + npcType + " as the target", new Check() {
            public boolean ok() {
                return GameScreen.currentItem instanceof MapCharacter
                        && ((MapCharacter) GameScreen.currentItem).type == npcType && Player.current().action == 8;
            }
        });
        press(FIRE);
    }

    /** Waits for the popup menu to offer a line holding the text, moves down to it and picks it. */
    public static void pickMenu(final String part) {
        final int[] at = new int[1];
        waitFor("a menu line with \"" + part + "\"", new Check() {
            public boolean ok() {
                for (int i = 0; MainCanvas.menu.active && i < MainCanvas.menu.items.size(); i++) {
                    if (((MenuItem) MainCanvas.menu.items.elementAt(i)).text.indexOf(part) >= 0) {
                        at[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        while (MainCanvas.menu.selected != at[0]) {
            press(DOWN);
        }
        press(FIRE);
    }

    /**
     * Holds an arrow key as a user does: the first press only turns the player if it faces
     * another way, then each held step walks one tile. Releases the key during the last step and
     * waits until the player stands again (a wall ends the walk early).
     */
    public static void walk(int arrow, int tiles) {
        final Player me = Player.current();
        int dir = arrow == LEFT ? 0 : arrow == RIGHT ? -1 : arrow == UP ? 1 : 2;
        if (me.direction != dir) {
            press(arrow);
        }
        final boolean alongX = dir <= 0;
        final int start = alongX ? me.posX : me.posY;
        final int last = (tiles - 1) * 24;
        display().keyPressed(arrow);
        long deadline = System.currentTimeMillis() + 3000 + tiles * 1000;
        long lastMove = System.currentTimeMillis();
        int moved = 0;
        while (System.currentTimeMillis() < deadline) {
            synchronized (MainCanvas.LOCK) {
                int now = Math.abs((alongX ? me.posX : me.posY) - start);
                if (now != moved) {
                    moved = now;
                    lastMove = System.currentTimeMillis();
                }
                // in the last step, or standing still for a while (a wall)
                if (moved > last && me.action == 9 || moved >= last + 24
                        || me.action == 8 && System.currentTimeMillis() - lastMove > 500) {
                    break;
                }
            }
            sleep(10);
        }
        display().keyReleased(arrow);
        waitFor("the player to stand", new Check() {
            public boolean ok() {
                return me.action == 8;
            }
        });
    }

    /** Waits for a message with the text and closes it with its OK. */
    public static void ok(String part) {
        waitForText(part);
        press(FIRE);
    }

    public static void waitScreen(final int screen) {
        waitFor("screen " + screen, new Check() {
            public boolean ok() {
                return GameScreen.screenState == screen;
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
