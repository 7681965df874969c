/*
 * Reads sprite, animation, icon and large-image tables from binary streams into static arrays, and
 * draws sub-regions of the large images. Each loader reads its stream strictly in sequence, so the
 * data's field order must match the read order exactly. Most counts are single signed bytes read
 * just before the data they size. drawTile uses only the tables that loadBigImages fills, and
 * draws nothing until they exist. clears nulls every array field of this class, so the loaders
 * must run again before the data is used.
 */
package game;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteDrawer {
    /**
     * Indexed [frame][variant 0..2][row] and filled by loadMapTables; bodyTiles uses the same
     * layout.
     */
    public static short[][][] headTiles;
    public static short[][][] bodyTiles;
    public static byte[][][] headOffsets;
    public static byte[][][] bodyOffsets;
    /**
     * Per variant, slot 0 is set in code and slot 1 comes from the stream; variant 1 copies its
     * streamed value into both slots.
     */
    public static short[][] anchorPoints;
    public static byte[][] anchorX;
    public static byte[][] anchorY;
    /**
     * Each entry holds three parts, one per variant; id -1 marks a part stored without offsets.
     */
    public static SpritePart[][] legParts;
    public static SpritePart[][] accessoryParts;
    /**
     * Laid out as [5 groups][3 variants][n parts], where each innermost length is read from the
     * stream.
     */
    public static SpritePart[][][] hitBoxes;
    public static byte[] idleFrames;
    public static byte[] lookupTable;
    public static byte[] stepTable;
    public static byte[] paletteTable;
    public static byte[] soundTable;
    public static byte[] effectTable;
    public static byte[] mapTable;
    /**
     * Laid out as [3 variants][stepTable.length]; each of the other *Rows arrays pairs with its
     * table the same way.
     */
    public static byte[][] stepRows;
    public static byte[][] paletteRows;
    public static byte[][] soundRows;
    public static byte[][] effectRows;
    public static byte[][] mapRows;
    public static SpritePart[][][] animSets;
    public static byte[][] animFrames;
    public static byte[][] animSpeeds;
    public static byte[][] animLoops;
    public static byte[] animFlagA;
    public static byte[] animFlagB;
    public static SpritePart[][][] secondAnimSets;
    /**
     * One short per second animation set, read right after that set's parts.
     */
    private static short[] shortKeys;
    public static byte[][] extraFrames;
    public static byte[][] extraSpeeds;
    public static byte[] extraFlagA;
    public static byte[] extraFlagB;
    public static SpritePart[][] iconGroups;
    public static Image[] iconImages;
    /**
     * Each row holds an image index, source x, source y, width and height, each 0..255.
     */
    public static short[][] bigRegions;

    static {
        Static.regClass(6);
        cinitclone();
    }


    public static void loadMapTables(DataInputStream stream) {
        // These are allocated outside the try, so after a read failure they exist but keep null or
        // partly filled rows.
        anchorPoints = new short[3][2];
        anchorX = new byte[3][];
        anchorY = new byte[3][];
        headOffsets = new byte[3][][];
        bodyOffsets = new byte[3][][];
        try {
            // Counts are signed bytes, so each must be 0..127; rows sizes every head, body and
            // offset table.
            int frameCount = stream.readByte();
            headTiles = new short[frameCount][][];
            int altFrameCount = stream.readByte();
            bodyTiles = new short[altFrameCount][][];
            int rows = stream.readByte();
            // Stream order: all head tiles frame by frame, each as three variants of rows shorts,
            // then body tiles in the same layout.
            for (int i = 0; i < headTiles.length; i++) {
                headTiles[i] = new short[3][];
                for (int j = 0; j < 3; j++) {
                    headTiles[i][j] = new short[rows];
                    for (byte k = 0; k < rows; k = (byte) (k + 1)) {
                        headTiles[i][j][k] = MathUtil.readShort(stream);
                    }
                }
            }
            for (int i = 0; i < bodyTiles.length; i++) {
                bodyTiles[i] = new short[3][];
                for (int j = 0; j < 3; j++) {
                    bodyTiles[i][j] = new short[rows];
                    for (byte k = 0; k < rows; k = (byte) (k + 1)) {
                        bodyTiles[i][j][k] = MathUtil.readShort(stream);
                    }
                }
            }
            // Per variant: one short for anchorPoints[i][1], then six bytes per row: head x and y,
            // body x and y, anchorX, anchorY.
            for (int i = 0; i < 3; i++) {
                anchorX[i] = new byte[rows];
                anchorY[i] = new byte[rows];
                headOffsets[i] = new byte[rows][2];
                bodyOffsets[i] = new byte[rows][2];
                anchorPoints[i][1] = MathUtil.readShort(stream);
                for (byte j = 0; j < rows; j = (byte) (j + 1)) {
                    headOffsets[i][j][0] = stream.readByte();
                    headOffsets[i][j][1] = stream.readByte();
                    bodyOffsets[i][j][0] = stream.readByte();
                    bodyOffsets[i][j][1] = stream.readByte();
                    anchorX[i][j] = stream.readByte();
                    anchorY[i][j] = stream.readByte();
                }
            }
            // Column 0 is filled here, not read; variant 1 reuses the value streamed for it.
            anchorPoints[0][0] = 1401;
            anchorPoints[1][0] = anchorPoints[1][1];
            anchorPoints[2][0] = 1400;
            // Each entry is three records: a short id, then x and y bytes, unless the id is
            // Short.MAX_VALUE. That id is stored as -1 with no bytes following, so a record takes
            // 4 bytes, or 2 when it has no offsets.
            legParts = new SpritePart[stream.readByte()][];
            for (int i = 0; i < legParts.length; i++) {
                legParts[i] = new SpritePart[3];
                for (byte j = 0; j < 3; j = (byte) (j + 1)) {
                    legParts[i][j] = new SpritePart();
                    legParts[i][j].id = MathUtil.readShort(stream);
                    if (legParts[i][j].id != Short.MAX_VALUE) {
                        legParts[i][j].x = stream.readByte();
                        legParts[i][j].y = stream.readByte();
                    } else {
                        legParts[i][j].id = -1;
                    }
                }
            }
            // Accessory entries use the same record format as leg entries.
            accessoryParts = new SpritePart[stream.readByte()][];
            for (int i = 0; i < accessoryParts.length; i++) {
                accessoryParts[i] = new SpritePart[3];
                for (byte j = 0; j < 3; j = (byte) (j + 1)) {
                    accessoryParts[i][j] = new SpritePart();
                    accessoryParts[i][j].id = MathUtil.readShort(stream);
                    if (accessoryParts[i][j].id != Short.MAX_VALUE) {
                        accessoryParts[i][j].x = stream.readByte();
                        accessoryParts[i][j].y = stream.readByte();
                    } else {
                        accessoryParts[i][j].id = -1;
                    }
                }
            }
            // Exactly five groups of three variants, each variant prefixed by its own part count.
            hitBoxes = new SpritePart[5][][];
            for (int i = 0; i < 5; i++) {
                hitBoxes[i] = new SpritePart[3][];
                for (byte j = 0; j < 3; j = (byte) (j + 1)) {
                    hitBoxes[i][j] = new SpritePart[stream.readByte()];
                    for (byte k = 0; k < hitBoxes[i][j].length; k = (byte) (k + 1)) {
                        hitBoxes[i][j][k] = new SpritePart();
                        hitBoxes[i][j][k].id = MathUtil.readShort(stream);
                        if (hitBoxes[i][j][k].id != Short.MAX_VALUE) {
                            hitBoxes[i][j][k].x = stream.readByte();
                            hitBoxes[i][j][k].y = stream.readByte();
                        } else {
                            hitBoxes[i][j][k].id = -1;
                        }
                    }
                }
            }
            // Seven length-prefixed byte tables follow in this order: step, palette, sound,
            // effect, map, idle frames, lookup.
            stepTable = new byte[stream.readByte()];
            for (byte i = 0; i < stepTable.length; i = (byte) (i + 1)) {
                stepTable[i] = stream.readByte();
            }
            paletteTable = new byte[stream.readByte()];
            for (byte i = 0; i < paletteTable.length; i = (byte) (i + 1)) {
                paletteTable[i] = stream.readByte();
            }
            soundTable = new byte[stream.readByte()];
            for (byte i = 0; i < soundTable.length; i = (byte) (i + 1)) {
                soundTable[i] = stream.readByte();
            }
            effectTable = new byte[stream.readByte()];
            for (byte i = 0; i < effectTable.length; i = (byte) (i + 1)) {
                effectTable[i] = stream.readByte();
            }
            mapTable = new byte[stream.readByte()];
            for (byte i = 0; i < mapTable.length; i = (byte) (i + 1)) {
                mapTable[i] = stream.readByte();
            }
            // idleFrames and lookupTable have no per-row data below.
            idleFrames = new byte[stream.readByte()];
            for (byte i = 0; i < idleFrames.length; i = (byte) (i + 1)) {
                idleFrames[i] = stream.readByte();
            }
            lookupTable = new byte[stream.readByte()];
            for (byte i = 0; i < lookupTable.length; i = (byte) (i + 1)) {
                lookupTable[i] = stream.readByte();
            }
            // Then come three variant rows, each with one byte per entry of the step, palette,
            // sound, effect and map tables, in that order. For example, a step table of length 3
            // adds 3 bytes to every row.
            stepRows = new byte[3][stepTable.length];
            paletteRows = new byte[3][paletteTable.length];
            soundRows = new byte[3][soundTable.length];
            effectRows = new byte[3][effectTable.length];
            mapRows = new byte[3][mapTable.length];
            byte row = 0;
            while (row < 3) {
                for (byte j = 0; j < stepTable.length; j = (byte) (j + 1)) {
                    stepRows[row][j] = stream.readByte();
                }
                for (byte j = 0; j < paletteTable.length; j = (byte) (j + 1)) {
                    paletteRows[row][j] = stream.readByte();
                }
                for (byte j = 0; j < soundTable.length; j = (byte) (j + 1)) {
                    soundRows[row][j] = stream.readByte();
                }
                for (byte j = 0; j < effectTable.length; j = (byte) (j + 1)) {
                    effectRows[row][j] = stream.readByte();
                }
                for (byte j = 0; j < mapTable.length; j = (byte) (j + 1)) {
                    mapRows[row][j] = stream.readByte();
                }
                row = (byte) (row + 1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void loadAnimTables(DataInputStream stream) {
        try {
            // All six arrays share the animation count, so one index selects a set, its byte lists
            // and its two flags.
            int count = stream.readByte();
            animSets = new SpritePart[count][][];
            animFrames = new byte[count][];
            animSpeeds = new byte[count][];
            animLoops = new byte[count][];
            animFlagA = new byte[count];
            animFlagB = new byte[count];
            for (int i = 0; i < animSets.length; i++) {
                // Each frame has exactly two parts, each a short id followed by x and y bytes.
                // Unlike the map tables, there is no Short.MAX_VALUE sentinel, so every part
                // carries offsets.
                animSets[i] = new SpritePart[stream.readByte()][];
                for (int j = 0; j < animSets[i].length; j++) {
                    animSets[i][j] = new SpritePart[2];
                    byte k = 0;
                    while (k < 2) {
                        animSets[i][j][k] = new SpritePart();
                        animSets[i][j][k].id = MathUtil.readShort(stream);
                        animSets[i][j][k].x = stream.readByte();
                        animSets[i][j][k].y = stream.readByte();
                        k = (byte) (k + 1);
                    }
                }
                // Then three length-prefixed byte lists follow: frames, speeds, loops.
                animFrames[i] = new byte[stream.readByte()];
                byte k = 0;
                while (k < animFrames[i].length) {
                    animFrames[i][k] = stream.readByte();
                    k = (byte) (k + 1);
                }
                animSpeeds[i] = new byte[stream.readByte()];
                k = 0;
                while (k < animSpeeds[i].length) {
                    animSpeeds[i][k] = stream.readByte();
                    k = (byte) (k + 1);
                }
                animLoops[i] = new byte[stream.readByte()];
                k = 0;
                while (k < animLoops[i].length) {
                    animLoops[i][k] = stream.readByte();
                    k = (byte) (k + 1);
                }
                // Flag B comes before flag A in the stream, the reverse of loadSecondAnimTables.
                animFlagB[i] = stream.readByte();
                animFlagA[i] = stream.readByte();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadSecondAnimTables(DataInputStream stream) {
        try {
            // Same layout as loadAnimTables, except that a short key follows the parts, there is
            // no loop list, and flag A precedes flag B.
            int count = stream.readByte();
            secondAnimSets = new SpritePart[count][][];
            shortKeys = new short[count];
            extraFrames = new byte[count][];
            extraSpeeds = new byte[count][];
            extraFlagA = new byte[count];
            extraFlagB = new byte[count];
            for (int i = 0; i < secondAnimSets.length; i++) {
                secondAnimSets[i] = new SpritePart[stream.readByte()][];
                for (int j = 0; j < secondAnimSets[i].length; j++) {
                    secondAnimSets[i][j] = new SpritePart[2];
                    byte k = 0;
                    while (k < 2) {
                        secondAnimSets[i][j][k] = new SpritePart();
                        secondAnimSets[i][j][k].id = MathUtil.readShort(stream);
                        secondAnimSets[i][j][k].x = stream.readByte();
                        secondAnimSets[i][j][k].y = stream.readByte();
                        k = (byte) (k + 1);
                    }
                }
                shortKeys[i] = MathUtil.readShort(stream);
                extraFrames[i] = new byte[stream.readByte()];
                byte k = 0;
                while (k < extraFrames[i].length) {
                    extraFrames[i][k] = stream.readByte();
                    k = (byte) (k + 1);
                }
                extraSpeeds[i] = new byte[stream.readByte()];
                k = 0;
                while (k < extraSpeeds[i].length) {
                    extraSpeeds[i][k] = stream.readByte();
                    k = (byte) (k + 1);
                }
                extraFlagA[i] = stream.readByte();
                extraFlagB[i] = stream.readByte();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadIcons(DataInputStream stream) {
        // Any exception ends loading with no output, leaving the arrays only as far filled as
        // reading got.
        try {
            ImageLoader animLoader = new ImageLoader("/house/house.an");
            // Images come from an ImageLoader on /house/house.an and are named by decimal index:
            // "0", "1" and so on.
            iconImages = new Image[stream.readByte()];
            for (int i = 0; i < iconImages.length; i++) {
                iconImages[i] = animLoader.loadImage(new StringBuffer().append(i).toString());
            }
            iconGroups = new SpritePart[stream.readByte()][];
            for (int i = 0; i < iconGroups.length; i++) {
                iconGroups[i] = new SpritePart[stream.readByte()];
                for (int j = 0; j < iconGroups[i].length; j++) {
                    iconGroups[i][j] = new SpritePart();
                    // Icon part ids are single bytes rather than shorts, so they range only
                    // -128..127.
                    iconGroups[i][j].id = stream.readByte();
                    iconGroups[i][j].x = stream.readByte();
                    iconGroups[i][j].y = stream.readByte();
                }
            }
        } catch (Exception e) {
        }
    }

    public static void loadBigImages(DataInputStream stream) {
        try {
            ImageLoader animLoader = new ImageLoader("/data/bigImg.an");
            Assets.bigImages = new Image[stream.readByte()];
            // Images load from the highest index down, each named Big plus its index, such as
            // Big2, Big1, Big0.
            for (int i = Assets.bigImages.length - 1; i >= 0; i--) {
                Assets.bigImages[i] = animLoader.loadImage(new StringBuffer("Big").append(i).toString());
            }
            // The region count is a short, unlike the byte-sized counts elsewhere, so it may
            // exceed 127.
            short count = MathUtil.readShort(stream);
            bigRegions = new short[count][5];
            for (int i = 0; i < count; i++) {
                // Each value is an unsigned byte, 0..255, in the order drawTile passes to
                // drawRegion: image, x, y, width, height.
                bigRegions[i][0] = (short) stream.readUnsignedByte();
                bigRegions[i][1] = (short) stream.readUnsignedByte();
                bigRegions[i][2] = (short) stream.readUnsignedByte();
                bigRegions[i][3] = (short) stream.readUnsignedByte();
                bigRegions[i][4] = (short) stream.readUnsignedByte();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void drawTile(Graphics g, int section, int x, int y, int transform, int anchor) {
        // Skips drawing when regions are not loaded, the section is outside the table, or its
        // image index has no loaded image; with 5 regions, section 5 is skipped.
        if (bigRegions != null && section >= 0 && section < bigRegions.length && Assets.bigImages != null && bigRegions[section][0] >= 0 && bigRegions[section][0] < Assets.bigImages.length) {
            // transform and anchor pass straight to Graphics.drawRegion, which places the region
            // at x, y.
            g.drawRegion(Assets.bigImages[bigRegions[section][0]], bigRegions[section][1], bigRegions[section][2], bigRegions[section][3], bigRegions[section][4], transform, x, y, anchor);
        }
    }


    public static void cinitclone() {
    }

    /**
     * Once these are null, drawTile draws nothing until loadBigImages runs again; Assets.bigImages
     * is left as it is.
     */
    public static void clears() {
        headTiles = null;
        bodyTiles = null;
        headOffsets = null;
        bodyOffsets = null;
        anchorPoints = null;
        anchorX = null;
        anchorY = null;
        legParts = null;
        accessoryParts = null;
        hitBoxes = null;
        idleFrames = null;
        lookupTable = null;
        stepTable = null;
        paletteTable = null;
        soundTable = null;
        effectTable = null;
        mapTable = null;
        stepRows = null;
        paletteRows = null;
        soundRows = null;
        effectRows = null;
        mapRows = null;
        animSets = null;
        animFrames = null;
        animSpeeds = null;
        animLoops = null;
        animFlagA = null;
        animFlagB = null;
        secondAnimSets = null;
        shortKeys = null;
        extraFrames = null;
        extraSpeeds = null;
        extraFlagA = null;
        extraFlagB = null;
        iconGroups = null;
        iconImages = null;
        bigRegions = null;
    }
}
