package game;

/**
 * What a soft key, menu entry or button runs when it is chosen.
 */
public interface Action {
    void perform();
}
