package game;

/**
 * Registered class 13 of Static; it holds no state of its own.
 */
public final class HudState {

    static {
        Static.regClass(13);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
