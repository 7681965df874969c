package game;

/**
 * Registered class 3 of Static; it holds no state of its own.
 */
public final class WorldState {

    static {
        Static.regClass(3);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
