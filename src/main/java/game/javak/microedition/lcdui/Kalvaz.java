package game.javak.microedition.lcdui;

import game.Static;

import javax.microedition.lcdui.Canvas;

/**
 * The canvas base the game canvas extends.
 */
public abstract class Kalvaz extends Canvas {

    static {
        Static.regClass(45);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
