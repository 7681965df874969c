package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.main.MainCanvas;

/**
 * The avatar on the map. One instance is the local player (current()); the other players on the
 * map are plain instances kept in GameScreen.otherPlayers. posX is the centre of the feet and posY their
 * bottom edge. direction -1 faces +x (drawn mirrored), 0 faces -x, 1 faces -y and 2 faces +y.
 * action 8 is standing, 9 walking, 16 using a tool (actionType says which), 19 the fire gesture
 * without a target, -2 waiting for the next map after returnToMap.
 */
public class Player extends Sprite2 {
    public static Player instance;
    /** Shared idle animation step, advanced by updateShared once a frame. */
    private static byte sharedTick;
    private static byte sharedIndex;
    /** Wedding: standing on a ceremony spot and ready; the partner is asked; the answer was yes. */
    public static boolean requestFlag;
    public static boolean proposing;
    public static boolean accepted;
    public static boolean canMove = true;
    public static boolean canTalk = true;
    /** Duel on map type 12: running, closing, and each side's readiness. */
    public static boolean duelActive;
    public static boolean duelEnding;
    public static boolean leftReady;
    public static boolean rightReady;

    public int playerId;
    public String name = "";
    public short level;
    public int rankIndex;
    /** Family role: 0 member, 1 deputy, 2 head. */
    public byte role;
    public byte accountType;
    public byte gameMode;
    /** Gender picked at character creation, 0 or 1. */
    public byte skinIndex;
    public byte selection;
    public short head;
    public short body;
    public short legs;
    public short accessory = -1;
    public byte direction = 2;
    public int speed = 5;
    public int velocity;
    public byte action = 8;
    public byte frame;
    public byte actionType;
    public int actionTick;
    /** Index of the targeted map object, -1 for none. */
    public int target = -1;
    public byte moveDir;
    public int offsetX;
    public int offsetY;
    public int hitWidth;
    public int groomId = -1;
    public int brideId = -1;
    public int groomSeat = -1;
    public int brideSeat = -1;
    public int firstOwnerId = -1;
    public int secondOwnerId = -1;
    public byte leftPick = -1;
    public byte rightPick = -1;
    public Vector items;
    public String message = "";
    public int amount;
    public boolean highlighted;
    public String tag = "";
    public ActionTimer activeTimer;
    public Vector inventory;
    /** Pixels walked in the current step; a step ends after one 24-pixel tile. */
    private int walked;
    /** The current step runs along x (else along y). */
    private boolean stepAlongX;
    private String[] lines;
    private int textTimer;

    static {
        Static.regClass(25);
        cinitclone();
    }

    public Player() {
        layer = 1;
    }

    /**
     * The local player; created again after resetState drops it.
     */
    public static Player current() {
        if (instance == null) {
            instance = new Player();
        }
        return instance;
    }

    public static void cinitclone() {
        instance = null;
        sharedTick = 0;
        sharedIndex = 0;
        requestFlag = false;
        proposing = false;
        accepted = false;
        canMove = true;
        canTalk = true;
        duelActive = false;
        duelEnding = false;
        leftReady = false;
        rightReady = false;
    }

    public static void clears() {
        instance = null;
    }

    /**
     * Advances the idle animation every player shares, one step every fourth frame, like the
     * characters of the map.
     */
    public static void updateShared() {
        if (++sharedTick < 4) {
            return;
        }
        sharedTick = 0;
        if (SpriteDrawer.idleFrames == null || ++sharedIndex >= SpriteDrawer.idleFrames.length) {
            sharedIndex = 0;
        }
    }

    /**
     * Starts the tool animation n: 0 till or uproot, 1 water, 2 plant, 3 fertilize, 4 sickle; the
     * higher numbers are the gestures sent with an object command.
     */
    public final void setAction(byte n) {
        frame = 0;
        action = 16;
        actionType = n;
        actionTick = 0;
    }

    /**
     * Fire on another player: the menu of what can be done with them (look at their profile,
     * give them a present, ask to trade, duel).
     */
    public void execute() {
        if (this == instance) {
            return;
        }
        Vector menu = new Vector();
        menu.addElement(new MenuItem("Xem thông tin", new OpenSelectionAction(this)));
        menu.addElement(new MenuItem("Tặng quà", new OpenPresentAction()));
        menu.addElement(new MenuItem(Assets.actionLabels[1], new TradeRequestAction(this)));
        menu.addElement(new MenuItem("Thách đấu", new ChallengeMenuAction(this)));
        MainCanvas.menu.open(menu, 2);
    }

    /**
     * Shows s in a bubble above the head for 120 frames.
     */
    public final void say(String s) {
        lines = TextRenderer.font.wrap(s, 90);
        textTimer = 120;
    }

    public void update() {
        if (textTimer > 0 && --textTimer == 0) {
            lines = null;
        }
        switch (action) {
            case 9:
                if (velocity == 0) {
                    action = 8;
                    frame = 0;
                    break;
                }
                // Directions -1 and 0 walk along x, 1 and 2 along y; the sign is in velocity. The
                // axis is kept for the whole step (a turn while walking only turns), and the last
                // move of a step is cut so that a step is exactly one tile.
                if (walked == 0) {
                    stepAlongX = direction <= 0;
                }
                int move = Math.min(velocity < 0 ? -velocity : velocity, 24 - walked);
                if (velocity < 0) {
                    move = -move;
                }
                int nx = stepAlongX ? posX + move : posX;
                int ny = stepAlongX ? posY : posY + move;
                // Only the local player on the farm map is stopped by blocked tiles, when the tile
                // the step leads into is blocked; the others are placed by the server.
                if (walked == 0 && this == instance && MainCanvas.currentScreen == GameScreen.getInstance()
                        && FarmGrid.isBlocked(stepAlongX ? posX + (move < 0 ? -24 : 24) : posX,
                                (stepAlongX ? posY : posY + (move < 0 ? -24 : 24)) - 1)) {
                    velocity = 0;
                    walked = 0;
                    action = 8;
                    frame = 0;
                    // the step told to the server at its start did not happen
                    NetClient.getInstance().sendPosition();
                    GameScreen.checkTargetAction();
                    break;
                }
                posX = nx;
                posY = ny;
                if (MainCanvas.frameCount % 2 == 0) {
                    frame++;
                }
                walked += move < 0 ? -move : move;
                // One tile per step: the caller keeps the walk going while its key is held.
                if (walked >= 24) {
                    walked = 0;
                    velocity = 0;
                    action = 8;
                    frame = 0;
                    // Standing on the new tile: face its plot or pick the nearest target.
                    if (this == instance) {
                        GameScreen.checkTargetAction();
                    }
                }
                break;
            case 16:
            case 19:
                if (MainCanvas.frameCount % 2 == 0) {
                    frame++;
                }
                if (++actionTick >= 12) {
                    actionTick = 0;
                    action = 8;
                    frame = 0;
                }
                break;
            default:
                // Not walking: the next walk starts a fresh step.
                walked = 0;
                break;
        }
    }

    /**
     * The frame sequence of the current action: the walk table while walking, the action table
     * during a tool action and the shared idle table otherwise.
     */
    private int currentFrame() {
        byte[] seq;
        if (action == 9) {
            seq = SpriteDrawer.stepTable;
        } else if (action == 16 || action == 19) {
            seq = SpriteDrawer.effectTable;
        } else {
            seq = SpriteDrawer.idleFrames;
            if (seq != null && seq.length > 0) {
                return seq[sharedIndex % seq.length];
            }
        }
        if (seq == null || seq.length == 0) {
            return 0;
        }
        return seq[(frame & 0x7F) % seq.length];
    }

    public void draw(Graphics g) {
        if (Assets.shadowImage != null) {
            g.drawImage(Assets.shadowImage, posX, posY, Graphics.HCENTER | Graphics.VCENTER);
        }
        drawParts(g, head, body, legs, accessory, direction, currentFrame(), posX - 9, posY);
        if (name != null) {
            TextRenderer.drawText(g, name, posX, posY - 58, Graphics.HCENTER | Graphics.BOTTOM);
        }
        if (lines != null) {
            int w = 100;
            int h = lines.length * 15 + 10;
            int bx = posX - w / 2;
            int by = posY - 50 - h;
            PanelDrawer.drawRoundedBox(g, bx, by, w, h, 0xFFFFFF, 0x00);
            for (byte i = 0; i < lines.length; i++) {
                TextRenderer.drawText(g, lines[i], bx + 5, by + 5 + i * 15, 0x00, 0);
            }
        }
    }

    /**
     * Draws this player's looks standing at a screen position, x being the left edge.
     */
    public final void drawAt(Graphics g, int x, int y, byte dir) {
        drawAvatar(g, head, body, legs, accessory, dir, x, y);
    }

    /**
     * Draws a standing avatar: x is the left edge of the 18-pixel figure and y its feet.
     */
    public static void drawAvatar(Graphics g, int head, int body, int legs, int accessory, int dir, int x, int y) {
        int f = 0;
        if (SpriteDrawer.idleFrames != null && SpriteDrawer.idleFrames.length > 0) {
            f = SpriteDrawer.idleFrames[0];
        }
        drawParts(g, head, body, legs, accessory, dir, f, x, y);
    }

    /**
     * The parts go in the order head, body, the fixed part, legs on the fixed part and the
     * accessory on the head, from the SpriteDrawer tables. A direction of -1 mirrors the figure.
     */
    private static void drawParts(Graphics g, int head, int body, int legs, int accessory, int dir, int frame, int x, int y) {
        if (SpriteDrawer.headTiles == null || SpriteDrawer.headOffsets == null) {
            return;
        }
        boolean mirror = dir == -1;
        int d = mirror ? 0 : dir;
        if (d < 0 || d > 2) {
            d = 2;
        }
        if (frame < 0 || frame >= SpriteDrawer.headOffsets[d].length) {
            frame = 0;
        }
        int ax = mirror ? x + 18 : x;
        int sx = mirror ? -1 : 1;
        int tr = mirror ? javax.microedition.lcdui.game.Sprite.TRANS_MIRROR : 0;
        int anchor = mirror ? Graphics.BOTTOM | Graphics.RIGHT : Graphics.BOTTOM | Graphics.LEFT;
        int partAnchor = mirror ? Graphics.TOP | Graphics.RIGHT : Graphics.TOP | Graphics.LEFT;
        int hx = ax + SpriteDrawer.headOffsets[d][frame][0] * sx;
        int hy = y + SpriteDrawer.headOffsets[d][frame][1];
        if (head >= 0 && head < SpriteDrawer.headTiles.length) {
            SpriteDrawer.drawTile(g, SpriteDrawer.headTiles[head][d][frame], hx, hy, tr, anchor);
        }
        if (body >= 0 && body < SpriteDrawer.bodyTiles.length) {
            SpriteDrawer.drawTile(g, SpriteDrawer.bodyTiles[body][d][frame], ax + SpriteDrawer.bodyOffsets[d][frame][0] * sx,
                    y + SpriteDrawer.bodyOffsets[d][frame][1], tr, anchor);
        }
        int px = ax + SpriteDrawer.anchorX[d][frame] * sx;
        int py = y + SpriteDrawer.anchorY[d][frame];
        SpriteDrawer.drawTile(g, SpriteDrawer.anchorPoints[d][1], px, py, tr, anchor);
        SpritePart part;
        if (legs >= 0 && legs < SpriteDrawer.legParts.length && (part = SpriteDrawer.legParts[legs][d]).id != -1) {
            SpriteDrawer.drawTile(g, part.id, px + part.x * sx, py + part.y, tr, partAnchor);
        }
        if (accessory >= 0 && accessory < SpriteDrawer.accessoryParts.length && (part = SpriteDrawer.accessoryParts[accessory][d]).id != -1) {
            SpriteDrawer.drawTile(g, part.id, hx + part.x * sx, hy + part.y, tr, partAnchor);
        }
    }
}
