package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game.main.MainCanvas;
import game.main.GameMidlet;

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
        assertTrue(MainCanvas.currentScreen == login);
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
        GameDriver.ok("Xin \u0111i\u1ec1n \u0111\u1ea7y \u0111\u1ee7 th\u00f4ng tin!");
        assertTrue(MainCanvas.currentDialog == null);
        assertEquals(0, LoginScreen.getInstance().state);
    }

    private static final String USER = GameDriver.newName();

    /** J6: the register form checks the confirmation, then the server creates the account. */
    @Test
    public void j03_registerNewAccount() {
        LoginScreen login = LoginScreen.getInstance();
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.FIRE);
        assertTrue(login.signUpMode);
        login.textName.setText(USER);
        login.textPassword.setText("secret1");
        login.textCode.setText("secret2");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("M\u1eadt kh\u1ea9u kh\u00f4ng gi\u1ed1ng nhau");
        login.textCode.setText("secret1");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("\u0110\u0103ng k\u00fd th\u00e0nh c\u00f4ng");
    }

    /** Back to the sign-in form through the login menu, then the fields and the config picker. */
    private static void submitLogin(String user, String pass) {
        LoginScreen login = LoginScreen.getInstance();
        GameDriver.press(GameDriver.SOFT_LEFT);
        assertTrue(MainCanvas.menu.active);
        GameDriver.press(GameDriver.FIRE);
        assertTrue(!login.signUpMode);
        login.textName.setText(user);
        login.textPassword.setText(pass);
        GameDriver.press(GameDriver.FIRE);
        assertEquals(4, login.state);
        GameDriver.press(GameDriver.FIRE);
    }

    /** J2: a wrong password is refused by the server, and the form comes back. */
    @Test
    public void j04_wrongPasswordIsRefused() {
        submitLogin(USER, "wrong11");
        GameDriver.ok("Sai m\u1eadt kh\u1ea9u");
        assertTrue(MainCanvas.currentScreen == LoginScreen.getInstance());
    }

    /**
     * J2, J9: the first login of a new account creates its character (sex, birth day, option),
     * then enters the farm with the HUD the server sent.
     */
    @Test
    public void j05_firstLoginCreatesCharacterAndEntersFarm() {
        final LoginScreen login = LoginScreen.getInstance();
        submitLogin(USER, "secret1");
        GameDriver.waitFor("character creation", new GameDriver.Check() {
            public boolean ok() {
                return login.state == 2 && MainCanvas.currentDialog == null;
            }
        });
        login.textDay.setText("40");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("0 > Ng\u00e0y sinh < 32");
        // the field takes any number of digits: past an int's range too
        login.textDay.setText("99999999999");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("0 > Ng\u00e0y sinh < 32");
        login.textDay.setText("12");
        GameDriver.press(GameDriver.FIRE);
        assertEquals(3, login.state);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor("the farm", new GameDriver.Check() {
            public boolean ok() {
                return MainCanvas.currentScreen == GameScreen.getInstance() && MainCanvas.currentDialog == null;
            }
        });
        assertTrue(GameScreen.expMax > 0 && GameScreen.maxEnergy > 0);
        assertTrue(GameMidlet.localPanel.playerId > 0);
        assertEquals(GameMidlet.localPanel.playerId, Player.current().playerId);
    }

    /** The action of the tutorial's current step in GameScreen's script: 0 a hint, 4 a step that waits for the player. */
    private static int stepAction() throws Exception {
        java.lang.reflect.Field f = GameScreen.class.getDeclaredField("stepActions");
        f.setAccessible(true);
        return ((byte[][]) f.get(null))[GameScreen.currentTutorialStage][GameScreen.tutorialStep];
    }

    /**
     * J10: the new character plays the tutorial with the keys its hints name: Fire on the chief's
     * hints; at the steps that wait, Fire on the map (stage 0: the guide says his lines, then the
     * bag opens; sitting down and up; the harvest of the crop the server sows and ripens on plot
     * 5) and the right soft key on the screens the server opens (the bag, the warehouse, the
     * calendar), after eating a food from the bag in stage 12 (closed once before that, the stage
     * starts again with the bag open). Stage 15 ends it at map type 100.
     */
    @Test
    public void j05a_newCharacterPlaysTheTutorial() throws Exception {
        java.util.Set<String> waits = new java.util.HashSet<String>();
        StringBuffer said = new StringBuffer();
        boolean ate = false, closed = false;
        assertEquals(0, GameScreen.currentTutorialStage);
        for (long end = System.currentTimeMillis() + 180000; ; ) {
            int key = GameDriver.FIRE;
            synchronized (MainCanvas.LOCK) {
                GameScreen game = GameScreen.getInstance();
                int stage = GameScreen.currentTutorialStage;
                if (stage == 100) {
                    break;
                }
                assertTrue("stage " + stage + " step " + GameScreen.tutorialStep + " screen " + GameScreen.screenState, System.currentTimeMillis() < end);
                if (MainCanvas.currentDialog != null) {
                    said.append(GameDriver.shownText());
                } else if (!GameScreen.busy && stepAction() == 4) {
                    waits.add(stage + ":" + GameScreen.screenState);
                    if (stage == 12 && !closed && GameScreen.screenState == 0) {
                        key = GameDriver.SOFT_RIGHT;
                        closed = true;
                    } else if (stage == 12 && !ate && GameScreen.menuItems[GameScreen.selectedIndex].kindId != 3) {
                        key = GameDriver.RIGHT;
                    } else if (GameScreen.screenState != -1 && (stage != 12 || ate)) {
                        key = GameDriver.SOFT_RIGHT;
                    }
                    ate |= stage == 12 && key == GameDriver.FIRE;
                } else if (!(GameScreen.busy && game.buttonCenter != null && game.buttonCenter.action instanceof TutorialNextAction)) {
                    key = 0;
                }
            }
            if (key == 0) {
                GameDriver.frames(1);
            } else {
                GameDriver.press(key);
            }
        }
        assertTrue(waits.containsAll(java.util.Arrays.asList("0:-1", "1:0", "3:8", "4:10", "5:-1", "11:-1", "12:0")));
        assertEquals(3, GameScreen.guide.state);
        assertTrue(!GameScreen.activeSprites.contains(GameScreen.guide) && GameScreen.companion == null);
        assertTrue(said.indexOf("Thu ho\u1ea1ch \u0111\u01b0\u1ee3c") >= 0);
        GameDriver.ok("B\u1ea1n \u0111\u00e3 ho\u00e0n th\u00e0nh h\u01b0\u1edbng d\u1eabn");
    }

    /**
     * J17: the map entrance placed on stage 0 stays on the farm; the player walks up to it, Fire
     * sends its index (26) and the player arrives on the map it leads to.
     */
    @Test
    public void j05b_mapEntranceLeadsToItsMap() {
        GameDriver.walk(GameDriver.LEFT, (Player.current().posX - 312) / 24);
        GameDriver.walk(GameDriver.UP, (Player.current().posY - 336) / 24);
        assertTrue(GameScreen.currentItem instanceof MenuEntry);
        assertEquals(26, ((MenuEntry) GameScreen.currentItem).index);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor("the map of entrance 26", new GameDriver.Check() {
            public boolean ok() {
                return "Khu tr\u00f2 ch\u01a1i".equals(GameScreen.ownerName) && MainCanvas.currentDialog == null;
            }
        });
        assertEquals(1, FarmGrid.mapType);
    }

    /**
     * J19: the first entry to the village plays the village chief's story scene (row 16) with its
     * hints and walks to its end; the map is then an ordinary one (100) and its soft keys work.
     */
    @Test
    public void j05c_storySceneOnFirstEntryToTheVillage() {
        assertEquals(16, GameScreen.currentTutorialStage);
        for (long end = System.currentTimeMillis() + 60000; GameScreen.currentTutorialStage != 100; ) {
            assertTrue("step " + GameScreen.tutorialStep, System.currentTimeMillis() < end);
            boolean hint;
            synchronized (MainCanvas.LOCK) {
                GameScreen game = GameScreen.getInstance();
                hint = GameScreen.busy && game.buttonCenter != null && game.buttonCenter.action instanceof TutorialNextAction;
            }
            if (hint) {
                GameDriver.press(GameDriver.FIRE);
            } else {
                GameDriver.frames(1);
            }
        }
        GameDriver.waitFor("the soft keys of the village", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.getInstance().buttonLeft == GameScreen.getInstance().menuSoftKey;
            }
        });
        assertTrue(GameScreen.companion == null && "Khu tr\u00f2 ch\u01a1i".equals(GameScreen.ownerName));
        GameDriver.press(GameDriver.SOFT_LEFT);
        assertTrue(MainCanvas.menu.active);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertTrue(!MainCanvas.menu.active);
    }

    /** J3: the account and password of a login are saved and fill the form at the next start. */
    @Test
    public void j06_savedLoginFillsTheFormNextTime() {
        LoginScreen next = new LoginScreen();
        assertEquals(USER, next.textName.getText());
        assertEquals("secret1", next.textPassword.getText());
    }

    /**
     * J2: a login of the same account elsewhere ends this session and brings the form back, over
     * the map's own characters only, without the player and things of the farm it was on.
     */
    @Test
    public void j07_loginElsewhereEndsThisSession() throws Exception {
        GameDriver.press('#');
        GameDriver.pickMenu("V\u1ec1 n\u00f4ng tr\u1ea1i");
        GameDriver.waitFor("the farm", new GameDriver.Check() {
            public boolean ok() {
                return FarmGrid.mapType == 0 && GameScreen.activeSprites.contains(Player.current());
            }
        });
        new GameDriver.Peer().send(-1, USER, "secret1", "1.0");
        GameDriver.ok("\u0111\u0103ng nh\u1eadp \u1edf n\u01a1i kh\u00e1c");
        assertTrue(MainCanvas.currentScreen == LoginScreen.getInstance());
        assertEquals(0, LoginScreen.getInstance().state);
        assertEquals(FarmGrid.entities.length, GameScreen.activeSprites.size());
    }

    /** Opens the login menu (left soft key) and picks its line n: 0 sign in, 1 forgot, 2 change password. */
    private static void loginMenu(int n) {
        GameDriver.press(GameDriver.SOFT_LEFT);
        for (int i = 0; i < n; i++) {
            GameDriver.press(GameDriver.DOWN);
        }
        GameDriver.press(GameDriver.FIRE);
    }

    /** J7: forgot password sends the account typed in its one field; then the sign-in form is back. */
    @Test
    public void j08_forgotPasswordAsksTheServer() {
        LoginScreen login = LoginScreen.getInstance();
        loginMenu(1);
        assertTrue(login.forgotPasswordMode);
        assertEquals(USER, login.textPassword.getText());
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("kh\u00f4ng g\u1eedi \u0111\u01b0\u1ee3c m\u1eadt kh\u1ea9u");
        assertTrue(!login.forgotPasswordMode && login.buttonCenter.action instanceof SubmitLoginCommand);
        assertEquals("secret1", login.textPassword.getText());
    }

    /** J7: forgot password with its field cleared asks to fill it, sends nothing, and the sign-in form is back. */
    @Test
    public void j08b_forgotPasswordRefusesAnEmptyField() {
        LoginScreen login = LoginScreen.getInstance();
        loginMenu(1);
        assertTrue(login.forgotPasswordMode);
        while (login.textPassword.getText().length() > 0) {
            GameDriver.press(GameDriver.SOFT_RIGHT);
        }
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Xin \u0111i\u1ec1n \u0111\u1ea7y \u0111\u1ee7 th\u00f4ng tin!");
        assertTrue(MainCanvas.currentDialog == null);
        assertTrue(!login.forgotPasswordMode && login.buttonCenter.action instanceof SubmitLoginCommand);
        assertEquals("secret1", login.textPassword.getText());
    }

    /** J8: change password takes the saved login and the new password; the server checks both. */
    @Test
    public void j09_changePassword() {
        LoginScreen login = LoginScreen.getInstance();
        loginMenu(2);
        assertTrue(login.changePasswordMode);
        login.textCode.setText("abc");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("M\u1eadt kh\u1ea9u m\u1edbi ch\u1ec9 cho ph\u00e9p t\u1eeb 5-15 k\u00fd t\u1ef1");
        login.textCode.setText("secret2");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("\u0110\u1ed5i m\u1eadt kh\u1ea9u th\u00e0nh c\u00f4ng");
    }

    /**
     * J4, J8: back on the sign-in form the new password logs in; the configuration picker's
     * second choice is the low one, which leaves the map effects out.
     */
    @Test
    public void j10_lowConfigurationLoginWithNewPassword() {
        final LoginScreen login = LoginScreen.getInstance();
        loginMenu(0);
        assertTrue(!login.changePasswordMode);
        login.textPassword.setText("secret2");
        GameDriver.press(GameDriver.FIRE);
        assertEquals("C\u1ea5u h\u00ecnh cao", Assets.configLabels[login.selected]);
        GameDriver.press(GameDriver.RIGHT);
        assertEquals("C\u1ea5u h\u00ecnh th\u1ea5p", Assets.configLabels[login.selected]);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor("the farm", new GameDriver.Check() {
            public boolean ok() {
                return MainCanvas.currentScreen == GameScreen.getInstance() && MainCanvas.currentDialog == null;
            }
        });
        assertTrue(GameScreen.lowGraphics);
    }
}
