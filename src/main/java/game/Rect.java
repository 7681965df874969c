/*
 * Holds a rectangle in pixels, built from grid cells 24 pixels wide, plus a kind tag.
 */
package game;

public final class Rect {
    public short left;
    public short top;
    public short right;
    public short bottom;
    public byte kind;

    public Rect() {
    }

    public Rect(byte x, byte y, byte width, byte height, byte kind) {
        this.left = (short) (x * 24);
        this.top = (short) (y * 24);
        // The + 1 makes width count cells inclusively. With x 1 and width 2, left is 24 and right
        // is 96, which covers cells 1 to 3.
        this.right = (short) ((x + width + 1) * 24);
        this.bottom = (short) ((y + height + 1) * 24);
        this.kind = kind;
    }
}
