package game;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The loaded map, all static. The map is a grid of 24-pixel tiles; each tile has a code that is
 * the frame of Assets.groundSprite drawn for it, and code 29 marks a farm plot. load reads a map
 * from the text resource /map/NAME.txt (see that file for the format). The scene data the server
 * sends (map type, plot states, the crops) is written into these fields by the message handler.
 */
public final class FarmGrid {
    /** The plot tile code. */
    public static final int PLOT = 29;
    /**
     * 0 the own or a friend's farm; the other values are the scenes of the village, each with
     * its own rules (11 lays its plots out by cellCoords, 12 is the duel and wedding scene, 13
     * has soil that must be tilled first).
     */
    public static byte mapType;
    /** 3 while a map is loaded and running. */
    public static byte state;
    /** The name of the loaded map, null before the first load. */
    public static Object current;
    /** Loading progress in percent. */
    public static int loadPercent;
    public static int columns;
    public static int rows;
    public static int pixelWidth;
    public static int pixelHeight;
    /** Tile codes, row by row. */
    public static byte[] tileCodes;
    /** Tile codes that stop walking. */
    private static boolean[] blocking;
    /** The farm plots (the tiles of code 29), in row-major order. */
    public static MapCell[] plots;
    /** Map type 11: the row and column of each plot in the plot layout. */
    public static short[][] cellCoords;
    /** Standing objects, sorted by y, drawn in depth order with the sprites. */
    public static MapObject[] objects;
    public static MapObject[] groundItems;
    public static MapObject[] overlayItems;
    public static MapCharacter[] entities;
    public static Creature[] creatures;
    /** Ceremony spots, row and column each. */
    public static byte[][] spotCells;
    /** The pond's filter in use. */
    public static Widget activeItem;
    public static Effect effect;

    static {
        Static.regClass(4);
        cinitclone();
    }

    public static void cinitclone() {
        mapType = 0;
        state = 0;
        current = null;
        loadPercent = 0;
        columns = 0;
        rows = 0;
        pixelWidth = 0;
        pixelHeight = 0;
        spotCells = new byte[0][];
    }

    public static void clears() {
        current = null;
        tileCodes = null;
        blocking = null;
        plots = null;
        cellCoords = null;
        objects = null;
        groundItems = null;
        overlayItems = null;
        entities = null;
        creatures = null;
        spotCells = null;
        activeItem = null;
        effect = null;
    }

    /**
     * Reads /map/NAME.txt. The map's characters are added to GameScreen.activeSprites; the caller
     * has emptied it. A missing or broken file leaves an empty map.
     */
    public static void load(String name) {
        loadPercent = 0;
        state = 0;
        Vector lines = readLines("/map/" + name + ".txt");
        byte[] codes = new byte[128];
        blocking = new boolean[128];
        Vector rowTexts = new Vector();
        Vector objectList = new Vector();
        Vector groundList = new Vector();
        Vector overlayList = new Vector();
        Vector npcList = new Vector();
        Vector creatureList = new Vector();
        Vector spotList = new Vector();
        columns = 0;
        for (int i = 0; i < lines.size(); i++) {
            String[] t = words((String) lines.elementAt(i));
            String key = t[0];
            if (key.equals("size")) {
                columns = Integer.parseInt(t[1]);
            } else if (key.equals("tile")) {
                char c = t[1].charAt(0);
                codes[c & 0x7F] = (byte) Integer.parseInt(t[2]);
                blocking[Integer.parseInt(t[2]) & 0x7F] = t[3].equals("1");
            } else if (key.equals("row")) {
                rowTexts.addElement(t[1]);
            } else if (key.equals("spot")) {
                spotList.addElement(new byte[] {(byte) Integer.parseInt(t[1]), (byte) Integer.parseInt(t[2])});
            } else if (t.length >= 4) {
                int a = Integer.parseInt(t[1]);
                byte col = (byte) Integer.parseInt(t[2]);
                byte row = (byte) Integer.parseInt(t[3]);
                if (key.equals("npc")) {
                    npcList.addElement(new MapCharacter((short) a, col, row));
                } else if (key.equals("creature")) {
                    creatureList.addElement(new Creature((byte) a, col, row));
                } else {
                    MapObject object = new MapObject((short) a, col * 24 + 12, (row + 1) * 24);
                    if (key.equals("ground")) {
                        groundList.addElement(object);
                    } else if (key.equals("overlay")) {
                        overlayList.addElement(object);
                    } else {
                        // Kept sorted by y, as drawWorld needs.
                        int k = objectList.size();
                        while (k > 0 && ((MapObject) objectList.elementAt(k - 1)).posY > object.posY) {
                            k--;
                        }
                        objectList.insertElementAt(object, k);
                    }
                }
            }
        }
        loadPercent = 50;
        rows = rowTexts.size();
        pixelWidth = columns * 24;
        pixelHeight = rows * 24;
        tileCodes = new byte[columns * rows];
        Vector plotList = new Vector();
        for (int r = 0; r < rows; r++) {
            String text = (String) rowTexts.elementAt(r);
            for (int c = 0; c < columns && c < text.length(); c++) {
                byte code = codes[text.charAt(c) & 0x7F];
                tileCodes[r * columns + c] = code;
                if (code == PLOT) {
                    plotList.addElement(new MapCell((byte) c, (byte) r));
                }
            }
        }
        plots = new MapCell[plotList.size()];
        plotList.copyInto(plots);
        objects = new MapObject[objectList.size()];
        objectList.copyInto(objects);
        groundItems = new MapObject[groundList.size()];
        groundList.copyInto(groundItems);
        overlayItems = new MapObject[overlayList.size()];
        overlayList.copyInto(overlayItems);
        entities = new MapCharacter[npcList.size()];
        npcList.copyInto(entities);
        for (int i = 0; i < entities.length; i++) {
            GameScreen.activeSprites.addElement(entities[i]);
        }
        creatures = new Creature[creatureList.size()];
        creatureList.copyInto(creatures);
        spotCells = new byte[spotList.size()][];
        spotList.copyInto(spotCells);
        cellCoords = null;
        current = name;
        loadPercent = 100;
        state = 3;
    }

    /**
     * The words of a line, split at spaces.
     */
    private static String[] words(String line) {
        Vector parts = new Vector();
        int start = 0;
        for (int i = 0; i <= line.length(); i++) {
            if (i == line.length() || line.charAt(i) == ' ') {
                if (i > start) {
                    parts.addElement(line.substring(start, i));
                }
                start = i + 1;
            }
        }
        String[] t = new String[parts.size()];
        parts.copyInto(t);
        return t;
    }

    /**
     * The non-empty lines of a text resource that are not comments, trimmed.
     */
    private static Vector readLines(String path) {
        Vector lines = new Vector();
        try {
            InputStream in = FarmGrid.class.getResourceAsStream(path);
            if (in == null) {
                return lines;
            }
            StringBuffer line = new StringBuffer();
            int b;
            while (true) {
                b = in.read();
                if (b == '\n' || b == -1) {
                    String s = line.toString().trim();
                    if (s.length() > 0 && s.charAt(0) != '#') {
                        lines.addElement(s);
                    }
                    line.setLength(0);
                    if (b == -1) {
                        break;
                    }
                } else if (b != '\r') {
                    line.append((char) b);
                }
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lines;
    }

    /**
     * Runs once a frame: the creatures move and the crops' timers count down.
     */
    public static void update() {
        if (creatures != null) {
            for (int i = 0; i < creatures.length; i++) {
                creatures[i].tick();
            }
        }
        if (plots != null) {
            for (int i = 0; i < plots.length; i++) {
                plots[i].crop.tick();
                plots[i].crop.updateBubble();
            }
        }
    }

    public static int toTile(int px) {
        return px / 24;
    }

    /**
     * The far edge of the tile that holds px, so snap(px) - 12 is the tile's centre.
     */
    public static int snap(int px) {
        return (px / 24 + 1) * 24;
    }

    /**
     * The tile code at a pixel, -1 outside the map.
     */
    public static int tileAt(int x, int y) {
        if (tileCodes == null || x < 0 || y < 0 || x >= pixelWidth || y >= pixelHeight) {
            return -1;
        }
        return tileCodes[y / 24 * columns + x / 24];
    }

    public static boolean isBlocked(int x, int y) {
        int code = tileAt(x, y);
        return code < 0 || blocking != null && blocking[code & 0x7F];
    }

    /**
     * The index of the plot at a pixel, -1 where there is none.
     */
    public static int cellAt(int x, int y) {
        if (plots == null || x < 0 || y < 0) {
            return -1;
        }
        int col = x / 24;
        int row = y / 24;
        for (int i = 0; i < plots.length; i++) {
            if (plots[i].col == col && plots[i].row == row) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The backdrop behind the map, in screen coordinates.
     */
    public static void paintBackdrop(Graphics g) {
        if (Assets.backgroundImage != null) {
            g.drawImage(Assets.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * The ground tiles of the visible range (GameScreen.visibleColStart to visibleColEnd by
     * visibleRowStart to visibleRowEnd).
     */
    public static void paintTiles(Graphics g) {
        if (tileCodes == null || Assets.groundSprite == null) {
            return;
        }
        for (int r = GameScreen.visibleRowStart; r < GameScreen.visibleRowEnd && r < rows; r++) {
            for (int c = GameScreen.visibleColStart; c < GameScreen.visibleColEnd && c < columns; c++) {
                Assets.groundSprite.drawFrame(tileCodes[r * columns + c], c * 24, r * 24, 0, Graphics.TOP | Graphics.LEFT, g);
            }
        }
    }

    /**
     * The farm picture and the soil of the plots: frame 30 for dry tilled soil, 31 for watered
     * soil, 32 for the soil of map type 13.
     */
    public static void paintLowerLayer(Graphics g) {
        if (Assets.farmBackground != null) {
            g.drawImage(Assets.farmBackground, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        if (plots == null || Assets.groundSprite == null) {
            return;
        }
        for (int i = 0; i < plots.length; i++) {
            MapCell cell = plots[i];
            if (cell.soilType != 0 && !MathUtil.isOffScreen(cell.x + 12, cell.y + 12)) {
                Assets.groundSprite.drawFrame(cell.soilType == 3 ? 32 : cell.needsWater ? 30 : 31, cell.x, cell.y, 0, Graphics.TOP | Graphics.LEFT, g);
            }
        }
    }

    /**
     * The crops on the plots.
     */
    public static void paintMiddleLayer(Graphics g) {
        if (plots == null) {
            return;
        }
        for (int i = 0; i < plots.length; i++) {
            if (!MathUtil.isOffScreen(plots[i].x + 12, plots[i].y + 12)) {
                plots[i].crop.drawIcon(g, plots[i].x, plots[i].y);
            }
        }
    }

    /**
     * The front of the farm, over the sprites.
     */
    public static void paintForeground(Graphics g) {
        if (Assets.farmForeground != null) {
            g.drawImage(Assets.farmForeground, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    public static void paintUpperLayer(Graphics g) {
        if (Assets.farmOverlay != null) {
            g.drawImage(Assets.farmOverlay, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * The night darkness over the whole view.
     */
    public static void paintTopLayer(Graphics g) {
        if (Assets.nightOverlay != null) {
            g.drawImage(Assets.nightOverlay, GameScreen.cameraX, GameScreen.cameraY, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * The map without the sprites, behind the login screen.
     */
    public static void draw(Graphics g) {
        paintTiles(g);
        paintLowerLayer(g);
        if (groundItems != null) {
            for (int i = 0; i < groundItems.length; i++) {
                groundItems[i].draw(g);
            }
        }
        paintMiddleLayer(g);
    }
}
