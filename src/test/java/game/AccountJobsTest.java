package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.main.Dialog;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Start-up and account jobs, each run through the login screen as a user does it. The methods run
 * in name order on one program: each leaves the login screen as it found it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccountJobsTest {

    @BeforeClass
    public static void startGame() throws Exception {
        GameDriver.start();
    }

    /** J1: the splash hands over to the login form, with its fields, soft keys and version. */
    @Test
    public void j01_launchShowsLoginForm() {
        LoginScreen login = LoginScreen.getInstance();
        assertTrue(Dialog.currentScreen == login);
        assertEquals(0, login.state);
        assertTrue(login.textName.focused);
        assertTrue(login.buttonCenter != null && login.buttonLeft != null);
        assertEquals("1.0", game.main.GameMidlet.version);
    }

    /** J2: an empty account field is refused before anything is sent. */
    @Test
    public void j02_emptyFieldsAreRefused() {
        LoginScreen.getInstance().textName.setText("");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitForText("Xin \u0111i\u1ec1n \u0111\u1ea7y \u0111\u1ee7 th\u00f4ng tin!");
        GameDriver.press(GameDriver.FIRE);
        assertTrue(Dialog.currentDialog == null);
        assertEquals(0, LoginScreen.getInstance().state);
    }
}
