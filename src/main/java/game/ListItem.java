/*
 * Holds one list row. Three constructors set id, label and kind, and the two that take an int
 * value also store it in detail as a decimal string, so 42 becomes "42". The name, title and level
 * form leaves id 0 and label empty; the value and label form sets id 0.
 */
package game;

public final class ListItem {
    public int id;
    public byte kind;
    public String label = "";
    public String detail = null;
    public String name;
    public String title;
    public int level;

    public ListItem(byte kind, int id, String label, int value) {
        this.id = id;
        this.label = label;
        this.kind = kind;
        this.detail = new StringBuffer().append(value).toString();
    }

    public ListItem(byte kind, int id, String label) {
        this.id = id;
        this.label = label;
        this.kind = kind;
    }

    public ListItem(int id, String label, byte kind, int value) {
        this.id = id;
        this.label = label;
        this.kind = kind;
        this.detail = new StringBuffer().append(value).toString();
    }

    public ListItem(String name, String title, int level) {
        this.name = name;
        this.title = title;
        this.level = level;
    }

    public ListItem(int value, String label) {
        this.id = 0;
        this.label = label;
    }
}
