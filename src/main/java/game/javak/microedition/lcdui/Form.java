package game.javak.microedition.lcdui;

import game.Static;

/**
 * The form base, beside the canvas base.
 */
public class Form extends javax.microedition.lcdui.Form {

    static {
        Static.regClass(46);
        cinitclone();
    }

    public Form(String title) {
        super(title);
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
