package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.main.MainCanvas;
import game.main.GameMidlet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * J5: with two servers stored, the login asks which one to use. The first is the stand-in, the
 * second a port where nothing listens.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerPickJobsTest {

    private static final String USER = GameDriver.newName();
    private static int port;

    @BeforeClass
    public static void startGame() throws Exception {
        GameDriver.start();
        // The server list record, in the format GameMidlet writes from the game.servers setting.
        String[] local = System.getProperty("game.servers").split(" ");
        port = Integer.parseInt(local[2]);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(2);
        out.writeUTF("Local");
        out.writeUTF(local[1]);
        out.writeShort(port);
        out.writeUTF("Closed");
        out.writeUTF(local[1]);
        out.writeShort(1);
        MathUtil.writeBytes("rmslistSVNLCG", bytes.toByteArray());
        // An account, made on the first server as the register form does.
        LoginScreen login = LoginScreen.getInstance();
        for (int i = 0; i < 3; i++) {
            GameDriver.press(GameDriver.DOWN);
        }
        GameDriver.press(GameDriver.FIRE);
        login.textName.setText(USER);
        login.textPassword.setText("secret1");
        login.textCode.setText("secret1");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("\u0110\u0103ng k\u00fd th\u00e0nh c\u00f4ng");
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.press(GameDriver.FIRE);
    }

    /** Fills the sign-in form and passes the configuration picker: the server list opens. */
    private static void openServerList() {
        LoginScreen login = LoginScreen.getInstance();
        login.textName.setText(USER);
        login.textPassword.setText("secret1");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.press(GameDriver.FIRE);
        assertTrue(ScrollMenu2.isActive);
        assertEquals(1, login.state);
    }

    /** J5: the list names each stored server; its right soft key goes back to the form. */
    @Test
    public void j01_listNamesTheServersAndCancels() {
        openServerList();
        assertEquals("Local", ScrollMenu2.items.elementAt(0));
        assertEquals("Closed", ScrollMenu2.items.elementAt(1));
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertTrue(!ScrollMenu2.isActive);
        assertEquals(0, LoginScreen.getInstance().state);
    }

    /** J5: a server that does not answer is reported, and the form comes back. */
    @Test
    public void j02_unreachableServerIsReported() {
        openServerList();
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Kh\u00f4ng k\u1ebft n\u1ed1i \u0111\u01b0\u1ee3c m\u00e1y ch\u1ee7");
        assertTrue(MainCanvas.currentScreen == LoginScreen.getInstance());
        assertEquals(0, LoginScreen.getInstance().state);
    }

    /**
     * J5, J9: the picked server logs in; leaving character creation goes back to the server list,
     * and the second pick enters the farm.
     */
    @Test
    public void j03_pickedServerLogsIn() {
        final LoginScreen login = LoginScreen.getInstance();
        GameDriver.Check creation = new GameDriver.Check() {
            public boolean ok() {
                return login.state == 2 && MainCanvas.currentDialog == null;
            }
        };
        openServerList();
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor("character creation", creation);
        assertEquals(port, GameMidlet.port);
        GameDriver.press(GameDriver.SOFT_LEFT);
        assertTrue(ScrollMenu2.isActive);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor("character creation", creation);
        login.textDay.setText("12");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor("the farm", new GameDriver.Check() {
            public boolean ok() {
                return MainCanvas.currentScreen == GameScreen.getInstance() && MainCanvas.currentDialog == null;
            }
        });
    }
}
