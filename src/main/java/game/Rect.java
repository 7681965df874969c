package game;

public final class Rect {
    public short left;
    public short top;
    public short right;
    public short bottom;
    public byte kind;

    public Rect() {
    }

    /**
     * Converts cell coordinates to units of 24. Right and bottom include the last cell: x 2 and
     * width 3 give left 48 and right 144.
     */
    public Rect(byte by, byte by2, byte by3, byte by4, byte by5) {
        this.left = (short) (by * 24);
        this.top = (short) (by2 * 24);
        this.right = (short) ((by + by3 + 1) * 24);
        this.bottom = (short) ((by2 + by4 + 1) * 24);
        this.kind = by5;
    }
}
