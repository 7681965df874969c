package game.main;

import game.Static;

/**
 * Registry slot 20. It holds no state of its own.
 */
public final class MainModule {

    static {
        Static.regClass(20);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
