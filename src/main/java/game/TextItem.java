/*
 * Pairs an item id with its text lines, which are pre-wrapped to the panel width.
 */
package game;

public final class TextItem {
    public int itemId;
    public String[] lines;

    public TextItem(int n, String string) {
        this.itemId = n;
        // Lines wrap to 40 less than panelWidth, so panelWidth must already be set when this runs.
        this.lines = TextRenderer.font.wrap(string, GameScreen.panelWidth - 40);
    }

    /**
     * This form leaves itemId at 0 and uses the given lines as they are, without wrapping.
     */
    public TextItem(String[] stringArray) {
        this.lines = stringArray;
    }
}
