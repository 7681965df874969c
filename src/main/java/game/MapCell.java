package game;

/**
 * One farm plot: a map tile of code 29 with its soil and its crop. x and y are the pixel corner
 * of the tile. treeCenter is the index of the plot at the centre of a 3x3 fruit tree the plot belongs
 * to, -1 for none.
 */
public final class MapCell {
    public byte col;
    public byte row;
    public int x;
    public int y;
    /** 0 untilled, 1 tilled, 3 the soil of map type 13 that still has to be tilled. */
    public byte soilType;
    public boolean needsWater;
    public Plant crop;
    public byte treeCenter = -1;
    public boolean locked;

    public MapCell(byte col, byte row) {
        this.col = col;
        this.row = row;
        this.x = col * 24;
        this.y = row * 24;
        this.crop = new Plant((byte) -1);
    }

    /**
     * Empties the plot's crop; index is this plot's index in FarmGrid.plots.
     */
    public final void clearPlant(int index) {
        crop.harvest(index);
    }
}
