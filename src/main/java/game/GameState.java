package game;

import java.util.Vector;

import game.main.MainCanvas;

/**
 * The game centre's lobby: the game chosen (gameType 1 cards, 2 crab trap, 3 sliding board) and
 * the list of choices the server sends, from which the player starts the search for opponents.
 */
public final class GameState implements Action {
    private static GameState instance;
    public static byte gameType;
    /** The choice the search is sent with. */
    public int searchType;
    private Vector entries;

    static {
        Static.regClass(34);
        cinitclone();
    }

    public static GameState getInstance() {
        if (instance == null) {
            instance = new GameState();
        }
        return instance;
    }

    public static void cinitclone() {
        instance = null;
        gameType = 0;
    }

    public static void clears() {
        instance = null;
    }

    public final void setEntries(Vector list) {
        entries = list;
    }

    /**
     * Shows the list as a menu; picking an entry searches with its index.
     */
    public final void showEntries() {
        if (entries == null) {
            return;
        }
        Vector items = new Vector();
        for (int i = 0; i < entries.size(); i++) {
            items.addElement(new MenuItem((String) entries.elementAt(i), this));
        }
        MainCanvas.menu.open(items, 3);
    }

    public final void perform() {
        searchType = MainCanvas.menu.selected;
        new FindOpponentAction(this).perform();
    }

    /**
     * A room was entered: the list is done with.
     */
    public final void resetState() {
        entries = null;
        searchType = 0;
    }

    /**
     * The search was cancelled.
     */
    public final void reset() {
        searchType = 0;
    }
}
