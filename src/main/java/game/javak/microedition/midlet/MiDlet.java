package game.javak.microedition.midlet;

import game.Static;

import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet base the game's MIDlet extends.
 */
public abstract class MiDlet extends MIDlet {

    static {
        Static.regClass(47);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
