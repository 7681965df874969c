/*
 * Pairs an Action with either display text or a byte kind; kind stays -1 when built from text.
 */
package game;

public final class MenuItem {
    public String text;
    public Action action;
    public byte kind = -1;

    public MenuItem(String text, Action action) {
        this.text = text;
        this.action = action;
    }

    public MenuItem(byte kind, Action action) {
        this.kind = kind;
        this.action = action;
    }
}
