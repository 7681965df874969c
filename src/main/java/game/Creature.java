/*
 * Animates and moves the farm creatures held in FarmGrid.creatures, with per-type behaviour chosen
 * by the type byte. tick first skips hidden creatures and parks any that leave the screen behind a
 * random delay, then runs one of three schemes. Types 0 and 1 roam freely, types 2 and 3 go
 * through updateWalk and step only on some animation frames, and type 4 plays its frames in place
 * and then sleeps. Movement probes ahead with FarmGrid.isBlocked and turns when blocked. The
 * static frameTable and sprites are shared by all instances: cinitclone builds the table, clears
 * drops both, and draw and the two paint passes render the result.
 */
package game;

import game.main.MainCanvas;
import javax.microedition.lcdui.Graphics;

public final class Creature extends Sprite2
{
    /**
     * Pixels ahead of the centre that FarmGrid.isBlocked checks before each step; it is 20 after
     * cinitclone.
     */
    private static byte probeDistance;
    private boolean active;
    /**
     * Selects the behaviour branch in tick, the frameTable row, the sprites entry and which paint
     * pass draws the creature.
     */
    public byte type;
    /**
     * Pixels moved per moving tick along the main axis; type 4 and tile-built creatures keep 0.
     */
    private byte speed;
    /**
     * Vertical offset of the shadow below posY, used only in draw.
     */
    private byte drawOffsetY;
    /**
     * Negative values count up to zero as a pause (off-screen re-entry or standing still); from
     * zero up it indexes the creature's frameTable row.
     */
    private int timer;
    /**
     * -1 moves right and draws mirrored, 0 left, 1 up, 2 down; type 4 uses negative values as a
     * sleep countdown instead.
     */
    private int direction;
    /**
     * Shared by the idle-animation index of types 0 and 1 and their walking tick counter, so an
     * idle spell resets the count below 3.
     */
    private int frameTick;
    
    static
    {
        Static.regClass(5);
        cinitclone();
    }   
    /**
     * Sprite frame drawn: the direction row times 3 plus a frameTable offset, with -1 sharing row
     * 0 (the mirror flips it); type 4 uses it as a plain frame counter.
     */
    private int frameIndex;
    /**
     * Sideways drift added on the cross axis each step, rerolled at the start of each animation
     * cycle.
     */
    private int wobble;
    private static byte[][] frameTable;

    public static Sprite[] sprites;

    // Sets up the static tables; clears() releases them again
    public static void cinitclone() {
        probeDistance = 20;
        // One row per type: types 0 and 1 cycle three frames, types 2 and 3 hold frame 0 for eight
        // steps then show 1,1,2,2, and type 4 runs frames 0 to 7.
        frameTable = new byte[][]{
            { 0, 1, 2 },
            { 0, 1, 2 },
            { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 2, 2 },
            { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 2, 2 },
            { 0, 1, 2, 3, 4, 5, 6, 7 }
        };
    }

    /**
     * Free-placed creature at pixel coordinates; the switches below handle directions -1 through
     * 2.
     */
    public Creature(byte type, int x, int y) {
        this.type = type;
        this.posX = x;
        this.posY = y;
        this.direction = MathUtil.randomRange(-1, 3);
        switch (type)
        {
            case 3:
                this.active = true;
                this.speed = 2;
                this.drawOffsetY = 7;
            break;
            case 0:
            case 1:
                this.active = true;
                this.speed = 2;
                if (type == 1) {
                    this.speed = 4;
                }
                // Types 0 and 1 get a random shadow drop, so their shadow sits well below the
                // sprite.
                this.drawOffsetY = (byte)MathUtil.randomRange(10, 60);
            break;
            case 2:
                this.active = true;
                this.speed = 2;
                this.drawOffsetY = 2;
            break;
            // Type 4 keeps speed 0 and never moves; its direction becomes a countdown in tick.
            case 4:
                this.active = true;
                this.drawOffsetY = -1;
            break;
        }
    }

    /**
     * Places the creature at the centre of a 24-pixel tile, e.g. col 2 gives posX 60. Active stays
     * false, so the first visible tick bumps timer from 0 to 1 and turns it on.
     */
    public Creature(byte type, byte col, byte row) {
        this.type = type;
        this.posX = col * 24 + 12;
        this.posY = row * 24 + 12;
    }
    
    public final void tick() {
        if(this.isHidden()) return;
        if (Creature.sprites == null) return;
        // Leaving the screen parks the creature with a negative timer; on return it counts up once
        // per tick, e.g. -120 gives 120 ticks before it moves again.
        if (MathUtil.isOffScreen(this.posX, this.posY)) {
            if (this.active) {
                this.timer = MathUtil.randomRange(-200, -50);
                this.active = false;
            }
            return;
        }
        if (!this.active) {
            ++this.timer;
            if (this.timer < 0) {
                return;
            }
            this.active = true;
        }

        switch (this.type)
        {
            case 0:
            case 1:
                if (this.type == 0) {
                    // Every 500 frames the idle pause is rerolled; positive rolls clamp to 0, so
                    // the creature either keeps walking or stands for up to about 100 ticks.
                    if (MainCanvas.frameCount % 500 == 0) {
                        this.timer = MathUtil.randomRange(-100, 100);
                        if (this.timer > 0) {
                            this.timer = 0;
                        }
                    }
                    // Idle: cycles the three frames every 4 frames using frameTick and returns
                    // before the movement switch, so the creature stands in place.
                    if (this.timer < 0) {
                        if (MainCanvas.frameCount % 4 == 0) {
                            ++this.frameTick;
                        }
                        if (this.frameTick >= Creature.frameTable[this.type].length) {
                            this.frameTick = 0;
                        }
                        this.frameIndex = 0;
                        if (this.direction >= 0) {
                            this.frameIndex = this.direction;
                        }
                        this.frameIndex *= 3;
                        this.frameIndex += Creature.frameTable[this.type][this.frameTick];
                        ++this.timer;
                        return;
                    }
                    // Walking: timer steps through the row every 4 frames and wraps at its length
                    // 3.
                    if (MainCanvas.frameCount % 4 == 0) {
                        ++this.timer;
                    }
                    if (this.timer >= Creature.frameTable[this.type].length) {
                        this.timer = 0;
                    }
                    this.frameIndex = 0;
                    if (this.direction >= 0) {
                        this.frameIndex = this.direction;
                    }
                    this.frameIndex *= 3;
                    this.frameIndex += Creature.frameTable[this.type][this.timer];
                    // Timer stays 0 for several frames, so wobble may be rolled more than once per
                    // cycle.
                    if (this.timer == 0) {
                        this.wobble = MathUtil.randomRange(-2, 3);
                    }
                }
                else
                {
                    // Type 1 differs only in a 400-frame reroll, an idle animation every 2 frames
                    // and a wider wobble.
                    if (MainCanvas.frameCount % 400 == 0) {
                        this.timer = MathUtil.randomRange(-100, 100);
                        if (this.timer > 0) {
                            this.timer = 0;
                        }
                    }
                    if (this.timer < 0) {
                        if (MainCanvas.frameCount % 2 == 0) {
                            ++this.frameTick;
                        }
                        if (this.frameTick >= Creature.frameTable[this.type].length) {
                            this.frameTick = 0;
                        }
                        this.frameIndex = 0;
                        if (this.direction >= 0) {
                            this.frameIndex = this.direction;
                        }
                        this.frameIndex *= 3;
                        this.frameIndex += Creature.frameTable[this.type][this.frameTick];
                        ++this.timer;
                        return;
                    }
                    if (MainCanvas.frameCount % 4 == 0) {
                        ++this.timer;
                    }
                    if (this.timer >= Creature.frameTable[this.type].length) {
                        this.timer = 0;
                    }
                    this.frameIndex = 0;
                    if (this.direction >= 0) {
                        this.frameIndex = this.direction;
                    }
                    this.frameIndex *= 3;
                    this.frameIndex += Creature.frameTable[this.type][this.timer];
                    if (this.timer == 0) {
                        this.wobble = MathUtil.randomRange(-3, 4);
                    }
                }
                // Each case probes probeDistance ahead; if blocked it picks a new direction, and a
                // repeat of the current one becomes the opposite, e.g. -1 turns to 0. Otherwise it
                // moves, e.g. type 1 heading down with wobble 2 adds 4 to posY and 2 to posX.
                switch (this.direction) {
                    case -1:
                        if (FarmGrid.isBlocked(this.posX + Creature.probeDistance, this.posY)) {
                            this.direction = MathUtil.randomRange(-1, 3);
                            if (this.direction == -1) {
                                this.direction = 0;
                                break;
                            }
                            break;
                        }
                        else {
                            this.posX += this.speed;
                            this.posY += this.wobble;
                            break;
                        }
                    case 0:
                        if (FarmGrid.isBlocked(this.posX - Creature.probeDistance, this.posY)) {
                            this.direction = MathUtil.randomRange(-1, 3);
                            if (this.direction == 0) {
                                this.direction = -1;
                                break;
                            }
                            break;
                        }
                        else {
                            this.posX -= this.speed;
                            this.posY += this.wobble;
                            break;
                        }
                    case 1:
                        if (FarmGrid.isBlocked(this.posX, this.posY - Creature.probeDistance)) {
                            this.direction = MathUtil.randomRange(-1, 3);
                            if (this.direction == 1) {
                                this.direction = 2;
                            }
                            // Only the upward case also sets a short pause here, which sends the
                            // next ticks into the idle branch.
                            this.timer = MathUtil.randomRange(-30, -5);
                            break;
                        }
                        else {
                            this.posY -= this.speed;
                            this.posX += this.wobble;
                            break;
                        }
                    case 2:
                        if (FarmGrid.isBlocked(this.posX, this.posY + Creature.probeDistance)) {
                            this.direction = MathUtil.randomRange(-1, 3);
                            if (this.direction == 2) {
                                this.direction = 1;
                                break;
                            }
                            break;
                        }
                        else {
                            this.posY += this.speed;
                            this.posX += this.wobble;
                            break;
                        }
                }
                // Direction is rerolled whenever frameTick hits a multiple of 500. Type 0 wraps at
                // 1000, so it turns every 500 walking ticks. Type 1 wraps at 600, turning at 500
                // and again 100 ticks later.
                ++this.frameTick;
                if (this.type == 0 && this.frameTick >= 1000) {
                    this.frameTick = 0;
                } 
                else if (this.type == 1 && this.frameTick >= 600) {
                    this.frameTick = 0;
                }
                if (this.frameTick % 500 == 0) {
                    this.direction = MathUtil.randomRange(-1, 3);
                }
                break;
            case 2:
            case 3:
                this.updateWalk();
                break;
            case 4:
                // Sleep countdown: the inactive branch above turns active back on each tick, so it
                // is cleared here until direction reaches 0.
                if (this.direction < 0) {
                    this.active = false;
                    ++this.direction;
                    if (this.direction >= 0) {
                        this.active = true;
                    }
                    return;
                }
                // Advances one frame every 3 frames; after frame 7 it restarts at 0 and sleeps for
                // a random 50 to 100 ticks.
                if (MainCanvas.frameCount % 3 == 0) {
                    ++this.frameIndex;
                }
                if (this.frameIndex >= Creature.frameTable[this.type].length) {
                    this.frameIndex = 0;
                    this.direction = MathUtil.randomRange(-100, -50);
                    this.active = false;
                    break;
                } 
                else {
                    break;
                }
        }
    }

    /**
     * Walk cycle for types 2 and 3: an optional standing pause, then a 12-step cycle of which only
     * the last four steps move the creature.
     */
    private void updateWalk() {
        if (MainCanvas.frameCount % 1000 == 0) {
            this.timer = MathUtil.randomRange(-100, 100);
            if (this.timer > 0) {
                this.timer = 0;
            }
        }
        // While paused the creature shows the first frame of its direction row and does not move.
        if (this.timer < 0) {
            this.frameIndex = 0;
            if (this.direction >= 0) {
                this.frameIndex = this.direction;
            }
            this.frameIndex *= 3;
            ++this.timer;
            return;
        }
        // Each cycle step lasts 2 frames, so the full 12-step cycle takes 24 frames.
        if (MainCanvas.frameCount % 2 == 0) {
            ++this.timer;
        }
        if (this.timer >= Creature.frameTable[this.type].length) {
            this.timer = 0;
        }
        this.frameIndex = 0;
        if (this.direction >= 0) {
            this.frameIndex = this.direction;
        }
        this.frameIndex *= 3;
        this.frameIndex += Creature.frameTable[this.type][this.timer];
        int frame = 0;
        if (this.direction >= 0) {
            frame = this.direction;
        }
        // Table offset 0 means one of the eight standing steps, so only timer values 8 to 11 reach
        // the movement code below.
        if (this.frameIndex < frame * 3 + 1) {
            return;
        }
        // Timer 8 is the first moving step, so the drift is rerolled once per cycle.
        if (this.timer == 8) {
            this.wobble = MathUtil.randomRange(-2, 3);
        }
        // Blocked moves turn the creature as in tick, and every case also adds a pause of 5 to 30
        // ticks.
        switch (this.direction) {
            case -1:
                if (FarmGrid.isBlocked(this.posX + Creature.probeDistance, this.posY)) {
                    this.direction = MathUtil.randomRange(-1, 3);
                    if (this.direction == -1) {
                        this.direction = 0;
                    }
                    this.timer = MathUtil.randomRange(-30, -5);
                    return;
                }
                this.posX += this.speed;
                this.posY += this.wobble;
                break;
            case 0:
                if (FarmGrid.isBlocked(this.posX - Creature.probeDistance, this.posY)) {
                    this.direction = MathUtil.randomRange(-1, 3);
                    if (this.direction == 0) {
                        this.direction = -1;
                    }
                    this.timer = MathUtil.randomRange(-30, -5);
                    return;
                }
                this.posX -= this.speed;
                this.posY += this.wobble;
                break;
            case 1:
                if (FarmGrid.isBlocked(this.posX, this.posY - Creature.probeDistance)) {
                    this.direction = MathUtil.randomRange(-1, 3);
                    if (this.direction == 1) {
                        this.direction = 2;
                    }
                    this.timer = MathUtil.randomRange(-30, -5);
                    return;
                }
                this.posY -= this.speed;
                this.posX += this.wobble;
                break;
            case 2:
                if (FarmGrid.isBlocked(this.posX, this.posY + Creature.probeDistance)) {
                    this.direction = MathUtil.randomRange(-1, 3);
                    if (this.direction == 2) {
                        this.direction = 1;
                    }
                    this.timer = MathUtil.randomRange(-30, -5);
                    return;
                }
                this.posY += this.speed;
                this.posX += this.wobble;
                break;
        }
    }

    /**
     * Draws every creature whose type is not 2, 3 or 4, which covers types 0 and 1.
     */
    public static void paintGround(final Graphics g) {
        if (FarmGrid.creatures == null) {
            return;
        }
        int length = FarmGrid.creatures.length;
        for (byte i = 0; i < length; ++i) {
            if (FarmGrid.creatures[i].type != 2 && FarmGrid.creatures[i].type != 4 &&
                FarmGrid.creatures[i].type != 3) {
                FarmGrid.creatures[i].draw(g);
            }
        }
    }
        
    /**
     * Draws every creature whose type is not 0 or 1; with paintGround this covers types 0 to 4
     * once each.
     */
    public static void paintAir(final Graphics g) {
        if (FarmGrid.creatures == null) {
            return;
        }
        int length = FarmGrid.creatures.length;
        for (byte i = 0; i < length; ++i) {
            if (FarmGrid.creatures[i].type != 0 && FarmGrid.creatures[i].type != 1) {
                FarmGrid.creatures[i].draw(g);
            }
        }
    }

    /**
     * Graphics anchor 3 is HCENTER|VCENTER. The shadow is left out for type 4 and while
     * lowGraphics is set.
     */
    public final void draw(final Graphics g)
    {
        if (MathUtil.isOffScreen(this.posX, this.posY) || this.isHidden()) return;
        if (!this.active) return;
        if (Creature.sprites == null) return;
        if (!GameScreen.lowGraphics && this.type != 4)
        {
            if (this.type == 3)
            {
                g.drawImage(Assets.shadowImage, this.posX, this.posY + this.drawOffsetY, Graphics.HCENTER | Graphics.VCENTER);
            }
            else {
                // The shadow shifts 1 pixel left when mirrored and 2 pixels right otherwise; type
                // 3 keeps it centred.
                g.drawImage(Assets.shadowImage, this.posX + (this.direction == -1 ? -1 : 2), this.posY + this.drawOffsetY, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        Creature.sprites[this.type].drawFrame(this.frameIndex, this.posX, this.posY, (this.direction == -1) ? javax.microedition.lcdui.game.Sprite.TRANS_MIRROR : 0, Graphics.HCENTER | Graphics.VCENTER, g);
    }

    /**
     * Per-tick logic lives in tick.
     */
    public final void update() {}

    /**
     * Hidden creatures are neither ticked nor drawn. All are hidden while fertilizerType is 0.
     * Otherwise type 4 always shows, types 0 and 3 only on level 0, type 1 on levels 1 and 2, type
     * 2 on levels 0 and 3, and any other type never.
     */
    private boolean isHidden() {
        if (GameScreen.fertilizerType == 0) return true;
        switch (this.type) {
            case 3:
                if (GameScreen.currentLevel == 0) {
                    return false;
                }
                break;
            case 4:
                return false;
            case 0:
                if (GameScreen.currentLevel == 0) {
                    return false;
                }
                break;
            case 1:
                if (GameScreen.currentLevel == 2 || GameScreen.currentLevel == 1) {
                    return false;
                }
                break;
            case 2:
                if (GameScreen.currentLevel == 3 || GameScreen.currentLevel == 0) {
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * Setting sprites to null makes tick and draw return early, so the null frameTable is never
     * read. cinitclone must run again before reuse.
     */
    public static void clears()
    {
        probeDistance = 0;
        frameTable = null;
        sprites = null;
    }
}
