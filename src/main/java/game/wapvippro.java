package game;

/**
 * Registered class 41 of Static; it holds no state of its own.
 */
public final class wapvippro {

    static {
        Static.regClass(41);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
