package game.main;

import game.Action;
import game.ButtonPanel;
import game.FarmGrid;
import game.FlashOverlay;
import game.GameScreen;
import game.InputScreen;
import game.LoginScreen;
import game.MenuItem;
import game.MessageDialog;
import game.NetClient;
import game.ScrollMenu;
import game.ScrollMenu2;
import game.Static;
import game.TouchPanel;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game canvas. It holds the key and pointer state, the frame counter, the current screen, the
 * current dialog, the popup menu and the message boxes, and its thread runs the frame loop: every
 * 50 ms the input goes to the dialog, else the popup menu, else the list, else the screen; then
 * the screen's per-frame onFrame() runs. Painting stacks screen, list, menu and dialog. LOCK
 * serialises the loop, the key and pointer callbacks and the network dispatch.
 */
public final class MainCanvas extends Canvas implements Runnable {

    public static final Object LOCK = new Object();

    /** Key indices: digits are 0 to 9. */
    public static final int keyAction = 10;
    public static final int keyOption = 11;
    public static final int leftSoftKey = 12;
    public static final int rightSoftKey = 13;
    public static final int fireKey = 14;
    public static final int keyUp = 15;
    public static final int keyDown = 16;
    public static final int keyLeft = 17;
    public static final int keyRight = 18;

    /** Key index the top touch HUD button presses: 19, which opens the chat line empty. */
    public static final int keyChat = 19;

    /** Set when a key goes down; the handler or clearKeys() resets it. */
    public static boolean[] keyPressed;

    /** True while the key is held down. */
    public static boolean[] keyHeld;

    public static int pointerX;
    public static int pointerY;
    public static int lastPointerX;
    public static int lastPointerY;
    public static int pressY;

    /** True from the press until the end of the frame that handles the release. */
    public static boolean pointerDown;

    /** The tap: true only in the frame that handles a release. */
    public static boolean touched;

    /** The device has a pointer. */
    public static boolean touchEnabled;

    public static int frameCount;

    public static ButtonPanel currentScreen;
    public static TouchPanel currentDialog;
    public static ScrollMenu menu;
    public static Overlay notice;
    public static InputScreen inputScreen;
    public static MainCanvas canvas;

    private static boolean released;
    private static boolean releaseFrame;
    private static TouchPanel inputDialog;
    private static MessageDialog messageBox;
    private static MessageDialog waitBox;
    private static MenuItem okItem;
    private static MenuItem cancelItem;

    private boolean running;

    static {
        Static.regClass(43);
        cinitclone();
    }

    public static void cinitclone() {
        keyPressed = new boolean[20];
        keyHeld = new boolean[20];
        notice = new Overlay();
    }

    public static void clears() {
        keyPressed = null;
        keyHeld = null;
        pointerX = pointerY = lastPointerX = lastPointerY = pressY = 0;
        pointerDown = touched = touchEnabled = released = releaseFrame = false;
        frameCount = 0;
        currentScreen = null;
        currentDialog = null;
        inputDialog = null;
        menu = null;
        notice = null;
        inputScreen = null;
        canvas = null;
        messageBox = null;
        waitBox = null;
        okItem = null;
        cancelItem = null;
    }

    public MainCanvas() {
        canvas = this;
        setFullScreenMode(true);
        running = true;
    }

    public final void stop() {
        running = false;
    }

    public final void run() {
        synchronized (LOCK) {
            try {
                setup();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        while (running) {
            long start = System.currentTimeMillis();
            synchronized (LOCK) {
                frame();
            }
            repaint();
            serviceRepaints();
            long wait = 50 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(wait > 5 ? wait : 5);
            } catch (InterruptedException e) {
            }
        }
    }

    private void setup() {
        GameScreen.initScreen(getWidth(), getHeight());
        touchEnabled = hasPointerEvents();
        menu = new ScrollMenu();
        inputScreen = new InputScreen();
        messageBox = new MessageDialog();
        waitBox = new MessageDialog();
        waitBox.showIcon = true;
        okItem = new MenuItem((byte) 1, new CloseAction());
        cancelItem = new MenuItem((byte) 3, new CloseAction());
        FlashOverlay.instance = new FlashOverlay();
        FlashOverlay.instance.enter();
    }

    private static void frame() {
        ++frameCount;
        releaseFrame = released;
        if (released) {
            released = false;
            touched = true;
        }
        inputDialog = currentDialog;
        try {
            NetClient.dispatch();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        inputDialog = currentDialog;
        try {
            if (currentDialog != null) {
                currentDialog.update();
            } else if (menu.active) {
                menu.update();
            } else if (ScrollMenu2.isActive) {
                ScrollMenu2.handleInput();
            } else if (currentScreen != null) {
                currentScreen.update();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        try {
            ScrollMenu2.update();
            if (menu.active) {
                menu.animateScroll();
            }
            if (currentScreen != null) {
                currentScreen.onFrame();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (releaseFrame) {
            // The finger is up: the tap ends, and so do the keys a drag held.
            clearPointer();
            pointerDown = false;
            for (int i = 0; i < keyHeld.length; i++) {
                keyHeld[i] = false;
            }
        }
    }

    protected final void paint(Graphics g) {
        synchronized (LOCK) {
            for (int layer = 0; layer < 4; layer++) {
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.setClip(0, 0, getWidth(), getHeight());
                try {
                    if (layer == 0 && currentScreen != null) {
                        currentScreen.paint(g);
                    } else if (layer == 1) {
                        ScrollMenu2.paint(g);
                    } else if (layer == 2 && menu != null && menu.active) {
                        menu.paint(g);
                    } else if (layer == 3 && currentDialog != null) {
                        currentDialog.draw(g);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    protected final void keyPressed(int code) {
        synchronized (LOCK) {
            int k = keyIndex(code);
            if (k >= 0) {
                keyPressed[k] = true;
                keyHeld[k] = true;
            }
            // Text fields take the raw code: the dialog's, else the screen's.
            try {
                if (currentDialog != null) {
                    currentDialog.onKey(code);
                } else if (!menu.active && !ScrollMenu2.isActive && currentScreen != null) {
                    currentScreen.onKey(code);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * A repeat of a key that isn't an arrow counts as a press: the emulator sends the next presses
     * of a key whose release it missed (a Shift-typed '#' or '*') as repeats.
     */
    protected final void keyRepeated(int code) {
        int k = keyIndex(code);
        if (k < keyUp || k > keyRight) {
            keyPressed(code);
        }
    }

    protected final void keyReleased(int code) {
        synchronized (LOCK) {
            int k = keyIndex(code);
            if (k >= 0) {
                keyHeld[k] = false;
            }
        }
    }

    private int keyIndex(int code) {
        if (code >= KEY_NUM0 && code <= KEY_NUM9) {
            return code - KEY_NUM0;
        }
        switch (code) {
            case KEY_STAR:
                return keyAction;
            case KEY_POUND:
                return keyOption;
            case -6:
                return leftSoftKey;
            case -7:
            case -8:
                return rightSoftKey;
            case -5:
                return fireKey;
        }
        int action;
        try {
            action = getGameAction(code);
        } catch (IllegalArgumentException e) {
            return -1;
        }
        switch (action) {
            case UP:
                return keyUp;
            case DOWN:
                return keyDown;
            case LEFT:
                return keyLeft;
            case RIGHT:
                return keyRight;
            case FIRE:
                return fireKey;
        }
        return -1;
    }

    protected final void pointerPressed(int x, int y) {
        synchronized (LOCK) {
            pointerX = lastPointerX = x;
            pointerY = lastPointerY = pressY = y;
            pointerDown = true;
            released = false;
        }
    }

    protected final void pointerDragged(int x, int y) {
        synchronized (LOCK) {
            pointerX = x;
            pointerY = y;
        }
    }

    protected final void pointerReleased(int x, int y) {
        synchronized (LOCK) {
            pointerX = x;
            pointerY = y;
            released = true;
        }
    }

    /**
     * A tap in this frame that ended inside the rectangle.
     */
    public static boolean isPointerIn(int x, int y, int w, int h) {
        return touched && inside(x, y, w, h);
    }

    /**
     * The pointer is down inside the rectangle.
     */
    public static boolean isTouched(int x, int y, int w, int h) {
        return pointerDown && inside(x, y, w, h);
    }

    private static boolean inside(int x, int y, int w, int h) {
        return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    /**
     * How far the pointer moved down since the press; negative when it moved up.
     */
    public static int getDragDistance() {
        return pointerY - pressY;
    }

    public static void clearKeys() {
        for (int i = 0; i < keyPressed.length; i++) {
            keyPressed[i] = false;
        }
    }

    /**
     * Clears the pressed keys and the held keys.
     */
    public static void resetKeys() {
        clearKeys();
        for (int i = 0; i < keyHeld.length; i++) {
            keyHeld[i] = false;
        }
    }

    /**
     * Drops this frame's tap, so no later test reads it again.
     */
    public static void clearPointer() {
        touched = false;
    }

    public static void closeDialog() {
        currentDialog = null;
        clearKeys();
        clearPointer();
    }

    /**
     * Clears keys and tap; closes the dialog that took this frame's input, but not one opened
     * during it.
     */
    public static void clearInput() {
        if (currentDialog == inputDialog) {
            currentDialog = null;
        }
        clearKeys();
        clearPointer();
    }

    public static void closeMenu() {
        menu.active = false;
        closeDialog();
    }

    /**
     * Closes the popup menu, the list and the dialog.
     */
    public static void closeAll() {
        menu.active = false;
        ScrollMenu2.isActive = false;
        closeDialog();
    }

    /**
     * A message with an OK that closes it.
     */
    public static void showMessage(String text) {
        messageBox.show(text, null, okItem, null);
    }

    /**
     * A message whose OK runs the given command, which closes or replaces the box itself.
     */
    public static void showAlert(String text, MenuItem ok) {
        messageBox.show(text, null, ok, null);
    }

    /**
     * A question: the centre runs the given command, the right key closes the box.
     */
    public static void showConfirm(String text, MenuItem yes) {
        messageBox.show(text, null, yes, cancelItem);
    }

    public static void showConfirm(String text, MenuItem yes, MenuItem no) {
        messageBox.show(text, null, yes, no);
    }

    /**
     * The box with the spinner, shown while a reply is awaited.
     */
    public static void showWaiting() {
        showWaiting("Vui l\u00f2ng ch\u1edd...");
    }

    /**
     * The box with the spinner and the given text; the reply that is awaited ends it.
     */
    public static void showWaiting(String text) {
        waitBox.show(text, null, null, null);
    }

    public static void stopWaiting() {
        if (currentDialog == waitBox) {
            currentDialog = null;
        }
    }

    /**
     * The connection is gone: back to the login screen with a message.
     */
    public static void handleTimeout() {
        closeAll();
        // the login screen's own backdrop, as LoginScreen first builds it: the names and things
        // of the last map go
        GameScreen.getInstance().resetScreen();
        FarmGrid.load("map");
        LoginScreen login = LoginScreen.getInstance();
        login.resetMenu();
        login.enter();
        showMessage("M\u1ea5t k\u1ebft n\u1ed1i");
    }

    /**
     * The overlay the world checks before it moves or paints.
     */
    public static final class Overlay {
        public boolean visible;
    }

    private static final class CloseAction implements Action {
        public final void perform() {
            closeDialog();
        }
    }
}
