package game;

/**
 * A row of the production list: its tile, name and detail, the count made, the progress from 0
 * to 100, and the key of the farm object that makes it.
 */
public final class CraftEntry {
    public int iconId;
    public String title;
    public String subtitle;
    public int count;
    public int progress;
    public int itemKey;
}
