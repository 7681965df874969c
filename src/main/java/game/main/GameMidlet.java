package game.main;

import game.MathUtil;
import game.Panel;
import game.Static;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: holds the application values and starts the canvas and its frame loop.
 */
public final class GameMidlet extends MIDlet {

    public static GameMidlet instance;

    /** Shown on the login screen and sent with the login. */
    public static String version;

    /** The server chosen on the login screen. */
    public static String host;
    public static int port;

    /** Referral code and id sent when an account is made; "" and -1 mean none. */
    public static String refCode;
    public static int refId;

    /** The local player's panel: playerId is the player id, money[0] the money. */
    public static Panel localPanel;

    private MainCanvas canvas;

    static {
        Static.regClass(42);
        cinitclone();
    }

    public static void cinitclone() {
        refCode = "";
        refId = -1;
        localPanel = new Panel();
        // No player id until the server sends one.
        localPanel.playerId = -1;
    }

    public static void clears() {
        instance = null;
        version = null;
        host = null;
        port = 0;
        refCode = null;
        refId = 0;
        localPanel = null;
    }

    protected void startApp() {
        if (canvas == null) {
            instance = this;
            version = getAppProperty("MIDlet-Version");
            if (version == null) {
                version = "1.0";
            }
            writeServers(System.getProperty("game.servers"));
            canvas = new MainCanvas();
            Display.getDisplay(this).setCurrent(canvas);
            new Thread(canvas).start();
        } else {
            Display.getDisplay(this).setCurrent(canvas);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (canvas != null) {
            canvas.stop();
        }
    }

    /**
     * The start setting lists servers as "name host port" entries separated by ';'. They are
     * stored in the record the login screen reads its server list from: a byte count, then per
     * server its name and host as UTF and its port as a short.
     */
    private static void writeServers(String setting) {
        if (setting == null) {
            return;
        }
        Vector entries = new Vector();
        int start = 0;
        while (start <= setting.length()) {
            int end = setting.indexOf(';', start);
            if (end < 0) {
                end = setting.length();
            }
            String[] fields = words(setting.substring(start, end));
            if (fields != null) {
                entries.addElement(fields);
            }
            start = end + 1;
        }
        if (entries.size() == 0) {
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(entries.size());
            for (int i = 0; i < entries.size(); i++) {
                String[] fields = (String[]) entries.elementAt(i);
                out.writeUTF(fields[0]);
                out.writeUTF(fields[1]);
                out.writeShort(Integer.parseInt(fields[2]));
            }
            out.flush();
            MathUtil.writeBytes("rmslistSVNLCG", bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits an entry into name, host and port; the name may hold spaces. Returns null for an
     * entry with fewer than three words.
     */
    private static String[] words(String entry) {
        entry = entry.trim();
        int portAt = entry.lastIndexOf(' ');
        if (portAt < 0) {
            return null;
        }
        String rest = entry.substring(0, portAt).trim();
        int hostAt = rest.lastIndexOf(' ');
        if (hostAt < 0) {
            return null;
        }
        return new String[] {rest.substring(0, hostAt).trim(), rest.substring(hostAt + 1),
                entry.substring(portAt + 1)};
    }
}
