package game;

import javax.microedition.lcdui.Graphics;

/**
 * An object of the farm on layer 5: an animal, a building, the pond. actorType is its kind (0 to
 * 2 can be improved, 3 has its own action), kindIndex the animation set it is drawn with. It is
 * ready when its product can be collected; state 0 is idle and any other state busy, 3 being the
 * state whose animation plays. stage 3 cannot be targeted.
 */
public class Actor extends Sprite2 {
    /** The number of objects created since the farm was last emptied. */
    public static int count;

    public int actorId;
    public byte actorType;
    public int kindIndex;
    public boolean ready;
    /** 1 when an upgrade is available. */
    public byte upgradeFlag;
    public byte state;
    public byte stage;
    public int itemKey;
    public byte group;
    /** Shown as current:maximum in the production list. */
    public int current;
    public int maximum;
    /** 15-second ticks until the product is ready, counted down by updateAll. */
    public int timeLeft;
    private int frameIndex;
    private int frameTick;

    static {
        Static.regClass(39);
        cinitclone();
    }

    public Actor() {
        layer = 5;
        count++;
    }

    public static void cinitclone() {
        count = 0;
    }

    public static void clears() {
        count = 0;
    }

    /**
     * Once a tick (15 s): counts every object's time down, and an object whose time is up becomes
     * ready.
     */
    public static void updateAll() {
        Actor[] actors = GameScreen.farmActors;
        if (actors == null) {
            return;
        }
        for (int i = 0; i < actors.length; i++) {
            Actor actor = actors[i];
            if (actor != null && actor.timeLeft > 0 && --actor.timeLeft == 0) {
                actor.ready = true;
            }
        }
    }

    /**
     * Steps the animation by the speed table of its set.
     */
    public void update() {
        if (SpriteDrawer.extraFrames == null || kindIndex < 0 || kindIndex >= SpriteDrawer.extraFrames.length) {
            return;
        }
        byte[] speeds = SpriteDrawer.extraSpeeds[kindIndex];
        int speed = speeds != null && speeds.length > 0 ? speeds[frameIndex % speeds.length] : 1;
        if (++frameTick >= speed) {
            frameTick = 0;
            if (++frameIndex >= SpriteDrawer.extraFrames[kindIndex].length) {
                frameIndex = 0;
            }
        }
    }

    /**
     * Off screen the animation rests on its first frame.
     */
    public final void hide() {
        frameIndex = 0;
        frameTick = 0;
    }

    public void draw(Graphics g) {
        if (SpriteDrawer.secondAnimSets == null || kindIndex < 0 || kindIndex >= SpriteDrawer.secondAnimSets.length) {
            return;
        }
        SpritePart[][] set = SpriteDrawer.secondAnimSets[kindIndex];
        byte[] frames = SpriteDrawer.extraFrames[kindIndex];
        int f = frames != null && frames.length > 0 ? frames[frameIndex % frames.length] : 0;
        if (f < 0 || f >= set.length) {
            f = 0;
        }
        if (set.length == 0) {
            return;
        }
        for (int i = 0; i < set[f].length; i++) {
            SpritePart part = set[f][i];
            if (part.id != -1) {
                SpriteDrawer.drawTile(g, part.id, posX + part.x, posY + part.y, 0, Graphics.TOP | Graphics.LEFT);
            }
        }
        if (GameScreen.currentItem == this) {
            // Anchor 33 is HCENTER | BOTTOM; the arrow stands above the object's height.
            g.drawImage(Assets.pointerArrow, posX, posY - SpriteDrawer.extraFlagB[kindIndex] - 5, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }
}
