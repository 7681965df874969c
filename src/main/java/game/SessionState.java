package game;

/**
 * Registered class 22 of Static; it holds no state of its own.
 */
public final class SessionState {

    static {
        Static.regClass(22);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
