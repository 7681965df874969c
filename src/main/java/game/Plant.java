/*
 * Keeps one farm crop's growth stage and two countdowns, and draws it on its plot. plant or
 * restart set the stage, startTimer loads the time of the current stage plus an overall time that
 * also covers the later stages before 3, and tick, called repeatedly, counts both down and moves
 * the stage on using the per-plantId times table. Reaching stage 4 stops the timer, and harvest
 * empties the crop. The static images, times and levels tables are shared by every plant; clears
 * nulls them and cinitclone allocates them again.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One crop on a farm plot. stage -1 means empty, and stage 4 is final and stops the timer. Static
 * tables are indexed by plantId.
 */
public final class Plant {
    /**
     * Stage pictures per plantId; drawIcon uses index stage-1 for stages 1 to 3, reuses index 2
     * for stage 4 and skips a null row.
     */
    public static Image[][] images;
    /**
     * Seconds for each stage per plantId, indexed by stage; the row for a plantId must exist
     * before startTimer or tick reads it.
     */
    public static short[][] times;
    /**
     * Per plantId: 1 makes plant start the crop at stage 3 and drawIcon add markers at stage 4,
     * and any nonzero value makes tick report the plot through removeSlot when stage 3 is reached.
     */
    public static byte[] levels;
    /**
     * Frame in Assets.markerSheet for the stage 4 markers; set by updateIconIndex and left at -1
     * for ids it does not map.
     */
    private byte iconIndex = -1;
    public short plantId;
    public byte stage = -1;
    public byte rank = 1;
    public String name = "";
    public boolean ready;
    /** Total growing time of the sown seed, in seconds. */
    public short growTime;
    public boolean tended;
    /**
     * Whole minutes left in the current stage; secs holds the seconds part, and a minute is
     * borrowed when secs goes below 0.
     */
    private int remain;
    /**
     * Minutes part of the overall countdown shown by drawInfo; it covers the current stage plus
     * each later stage below 3, and secLeft holds the seconds part.
     */
    private int minutesLeft;
    private byte secs;
    private byte secLeft;
    /**
     * Time of the last tick step in milliseconds; 0 means idle, which stops tick's counting and
     * hides the countdown in drawInfo.
     */
    private long startTime;
    /**
     * Effect drawn over the icon; showBubble creates it, and plant, restart and harvest drop it.
     */
    private Effect bubble;
    /**
     * Marker offsets from the plot's x, paired by index with dys, giving five markers.
     */
    private short[] dxs = {17, -8, 2, 15, 30};
    private short[] dys = {-7, -10, -22, -37, -20};

    static {
        Static.regClass(1);
        cinitclone();
    }

    public static void cinitclone() {
        // All three tables hold 39 entries, so plantId must stay below 39.
        images = new Image[39][];
        times = new short[39][];
        levels = new byte[39];
    }

    /**
     * Maps plantId to a marker frame: 14 to 22 give 0 to 8 (17 gives 3), 31 gives 9, 32 gives 10
     * and 38 gives 11; any other id keeps the current iconIndex.
     */
    public final void updateIconIndex() {
        switch (this.plantId) {
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
                this.iconIndex = (byte) (this.plantId - 14);
                return;
            case 31:
                this.iconIndex = 9;
                return;
            case 32:
                this.iconIndex = 10;
                return;
            case 38:
                this.iconIndex = 11;
                return;
            default:
                return;
        }
    }

    /**
     * The crop starts at stage -1 with an idle timer until plant or restart sets a stage.
     */
    public Plant(byte plantId) {
        this.plantId = plantId;
        updateIconIndex();
    }

    /**
     * Loads both countdowns for the current stage. A time of 0 or less only marks the timer idle
     * and keeps the old counts, and stage 4 zeroes every count.
     */
    public final void startTimer(short totalSeconds) {
        if (totalSeconds <= 0) {
            this.startTime = 0L;
        } else if (this.stage == 4) {
            this.startTime = 0L;
            this.secs = 0;
            this.remain = 0;
            this.minutesLeft = 0;
            this.secLeft = 0;
        } else {
            this.remain = totalSeconds / 60;
            this.secs = (byte) (totalSeconds % 60);
            int total = totalSeconds;
            // Adds the time of each later stage below 3 to the overall count. Example: stage 1,
            // totalSeconds 130 and times[id][2] of 200 give remain 2, secs 10, minutesLeft 5 and
            // secLeft 30; from stage 2 up nothing is added.
            for (int later = this.stage + 1; later < 3; later++) {
                total += times[this.plantId][later];
            }
            this.minutesLeft = total / 60;
            this.secLeft = (byte) (total % 60);
            this.startTime = System.currentTimeMillis();
        }
    }

    /**
     * A levels value of 1 goes straight to stage 3 whatever the sign of totalSeconds; other plants
     * go to stage 2 when the time is 0 or more, and a negative time clears the plot at plotIndex
     * instead.
     */
    public final void plant(short totalSeconds, byte rank, int plotIndex) {
        if (levels[this.plantId] == 1) {
            this.stage = 3;
            this.ready = false;
            this.bubble = null;
            this.rank = rank;
            startTimer(totalSeconds);
        } else if (totalSeconds >= 0) {
            this.stage = 2;
            this.ready = false;
            this.bubble = null;
            this.rank = rank;
            startTimer(totalSeconds);
        } else {
            FarmGrid.plots[plotIndex].clearPlant(plotIndex);
        }
    }

    /**
     * Starts the crop over as a freshly sown seed (stage 0) with its timer idle; the caller has
     * set plantId.
     */
    public final void restart() {
        this.stage = 0;
        this.ready = false;
        this.tended = false;
        this.bubble = null;
        this.rank = 1;
        this.startTime = 0L;
        this.secs = 0;
        this.remain = 0;
        this.minutesLeft = 0;
        this.secLeft = 0;
        updateIconIndex();
    }

    /**
     * Resets every field to the empty state. plantId -1 makes tick, updateBubble and the draw
     * methods return at once.
     */
    public final void harvest(int plotIndex) {
        this.plantId = -1;
        this.stage = -1;
        this.startTime = 0L;
        this.bubble = null;
        this.secs = 0;
        this.remain = 0;
        this.ready = false;
        this.tended = false;
        this.rank = 1;
        this.minutesLeft = 0;
        this.secLeft = 0;
        // When the plot has a treeCenter other than -1, its neighbouring cells are filled with -1
        // and unlockRecipeFlag is called with 0.
        if (FarmGrid.plots[plotIndex].treeCenter != -1) {
            GameScreen.fillNeighbors(FarmGrid.plots[plotIndex].treeCenter, (byte) -1);
            GameScreen.getInstance().unlockRecipeFlag((byte) 0);
        }
    }

    // Counts the growth timers down by one step every 15 seconds.
    public final void tick() {
        if (this.plantId == -1) {
            return;
        }
        // Each step restarts the 15 second wait from the current time, so a late call still
        // advances only one step.
        if (this.startTime > 0 && System.currentTimeMillis() - this.startTime >= 15000) {
            this.startTime = System.currentTimeMillis();
            // secs is decremented first, and the branches below read the new value.
            byte value = (byte) (this.secs - 1);
            this.secs = value;
            byte slot, otherSlot;
            // With no whole minutes left, the stage ends when secs reaches 0. Example: remain 0
            // and secs 1 become secs 0, the stage goes up by one and the next stage's time is
            // loaded from times.
            if (this.remain == 0) {
                if (value == 0) {
                    value = (byte) (this.stage + 1);
                    this.stage = value;
                    // Going past 4 clamps to the final stage and calls unlockRecipeFlag with 1.
                    if (value > 4) {
                        this.stage = 4;
                        GameScreen.getInstance().unlockRecipeFlag((byte) 1);
                    }
                    // Stage 3 is kept only for plants with a nonzero levels value; other plants go
                    // on to 4 in the same step.
                    if (this.stage == 3) {
                        if (levels[this.plantId] != 0) {
                            value = 0;
                            // Finds the plot index holding this plant; if none matches, slot ends
                            // equal to the plot count and that value is still passed to
                            // removeSlot.
                            while (true) {
                                slot = value;
                                if (slot >= FarmGrid.plots.length || this == FarmGrid.plots[slot].crop) {
                                    break;
                                }
                                value = (byte) (slot + 1);
                            }
                            NetClient.getInstance().removeSlot(slot);
                            // The timer stops here before the refresh below, so tick moves such a
                            // plant no further than stage 3.
                            this.startTime = 0L;
                            this.secs = 0;
                            this.remain = 0;
                            return;
                        }
                        this.stage = 4;
                        GameScreen.getInstance().unlockRecipeFlag((byte) 1);
                    }
                    // If the active plot shows this plant, its actions are built again.
                    if (GameScreen.activeIndex > -1 && FarmGrid.plots[GameScreen.activeIndex].crop != null && FarmGrid.plots[GameScreen.activeIndex].crop == this) {
                        GameScreen.getInstance().refreshFacedPlot();
                    }
                    // Stage 4 stops the timer; otherwise the new stage's seconds from times are
                    // split into remain and secs.
                    if (this.stage == 4) {
                        this.startTime = 0L;
                        return;
                    } else {
                        this.secs = (byte) (times[this.plantId][this.stage] % 60);
                        this.remain = times[this.plantId][this.stage] / 60;
                    }
                }
            } else if (this.remain > 0 && this.secs < 0) {
                if (this.remain == 0) {
                    this.stage = (byte) (this.stage + 1);
                    if (this.stage > 4) {
                        this.stage = 4;
                    }
                    if (this.stage == 3) {
                        if (levels[this.plantId] != 0) {
                            value = 0;
                            while (true) {
                                otherSlot = value;
                                if (otherSlot >= FarmGrid.plots.length || this == FarmGrid.plots[otherSlot].crop) {
                                    break;
                                }
                                value = (byte) (otherSlot + 1);
                            }
                            NetClient.getInstance().removeSlot(otherSlot);
                            this.startTime = 0L;
                            this.secs = 0;
                            this.remain = 0;
                            return;
                        }
                        this.stage = 4;
                    }
                    if (GameScreen.activeIndex > -1 && FarmGrid.plots[GameScreen.activeIndex].crop != null && FarmGrid.plots[GameScreen.activeIndex].crop == this) {
                        GameScreen.getInstance().refreshFacedPlot();
                    }
                    if (this.stage == 4) {
                        this.startTime = 0L;
                        return;
                    } else {
                        this.secs = (byte) (times[this.plantId][this.stage] % 60);
                        this.remain = times[this.plantId][this.stage] / 60;
                    }
                } else {
                    // Borrowing a minute: remain 2 and secs -1 become remain 1 and secs 59.
                    this.remain--;
                    this.secs = 59;
                }
            }
            // The overall countdown moves in step. Below 0 it borrows, so 6:00 becomes 5:59.
            value = (byte) (this.secLeft - 1);
            this.secLeft = value;
            if (value < 0) {
                this.minutesLeft--;
                this.secLeft = 59;
            }
        }
    }

    /**
     * Advances the bubble effect if there is one; an empty plot does nothing.
     */
    public final void updateBubble() {
        if (this.plantId == -1) {
            return;
        }
        if (this.bubble != null) {
            this.bubble.update();
        }
    }

    /**
     * Draws the stage picture anchored bottom-centre at x+12, y+17. Stages 0 and -1 draw no
     * picture, stage 4 reuses the third one, and the bubble is painted last so it sits on top.
     */
    public final void drawIcon(Graphics graphics, int x, int y) {
        if (this.plantId == -1) {
            return;
        }
        switch (this.stage) {
            case 1:
            case 2:
            case 3:
                if (images[this.plantId] != null) {
                    graphics.drawImage(images[this.plantId][this.stage - 1], x + 12, (y + 12) + 5, Graphics.BOTTOM | Graphics.HCENTER);
                    break;
                }
                break;
            case 4:
                if (images[this.plantId] != null) {
                    graphics.drawImage(images[this.plantId][2], x + 12, (y + 12) + 5, Graphics.BOTTOM | Graphics.HCENTER);
                }
                // Plants with levels 1 get five markers at the dxs and dys offsets, all drawn with
                // iconIndex.
                if (levels[this.plantId] == 1) {
                    for (byte index = 0; index < this.dxs.length; index++) {
                        Assets.markerSheet.drawFrame(this.iconIndex, this.dxs[index] + x, this.dys[index] + y, 0, Graphics.HCENTER | Graphics.VCENTER, graphics);
                    }
                    break;
                }
                break;
        }
        if (this.bubble != null) {
            this.bubble.paint(graphics);
        }
    }

    /**
     * Draws the name and rank above the plot at x+12 and, only while the timer runs, the overall
     * countdown with the bubble image to its left.
     */
    public final void drawInfo(Graphics graphics, int x, int y) {
        if (this.plantId == -1) {
            return;
        }
        x += 12;
        TextRenderer.drawText(graphics, this.name, x, y - 32, 2);
        PanelDrawer.drawRepeatedImage(graphics, this.rank, x + 2, y - 37);
        if (this.startTime == 0) {
            return;
        }
        graphics.drawImage(Assets.bubbleImage, x - 2, y - 15, Graphics.TOP | Graphics.RIGHT);
        // Seconds are zero-padded and minutes are not: 5 minutes 7 seconds reads 5:07.
        TextRenderer.drawText(graphics, new StringBuffer(String.valueOf(this.minutesLeft)).append(this.secLeft < 10 ? ":0" : ":").append(
            this.secLeft).toString(), x, y - 17, 0);
    }

    /**
     * Centres a kind 1 Effect on the plot, offset by 12 in both directions as drawIcon is.
     */
    public final void showBubble(int x, int y) {
        this.bubble = new Effect((byte) 1, x + 12, y + 12);
    }

    /**
     * Drops the shared tables; cinitclone must run again before any plant is timed, ticked or
     * drawn.
     */
    public static void clears() {
        images = null;
        times = null;
        levels = null;
    }
}
