/*
 * Shows a popup list of MenuItem entries that the player moves through with keys or touch, and
 * confirms to run an item's action. open sizes and places the box from the item texts and a
 * placement mode, and resets scrolling. Each frame, update reads key and pointer input,
 * animateScroll eases the scroll offset toward its target, and paint draws the visible rows
 * shifted by that offset. The scroll fields are static, so every ScrollMenu instance shares one
 * scroll position, and clears resets it.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.main.MainCanvas;

public final class ScrollMenu {
    public boolean active;
    public Vector items;
    public int selected;

    private int menuX;

    private int menuY;

    private int menuWidth;

    private int menuHeight;

    private int lastY;

    private static int targetScroll;

    /**
     * Current scroll offset in pixels, and the amount paint shifts the rows up.
     */
    private static int scrollPos;

    /**
     * Held in sixteenths of a pixel, since animateScroll adds velocity >> 4 to the position.
     */
    private static int scrollVelocity;

    private static int scrollAccel;

    private static int scrollLimit;

    private int dragDelta = 0;

    static {
        Static.regClass(7);
        cinitclone();
    }


    public static void cinitclone() {
    }

    public final void open(Vector vector, int mode) {
        MainCanvas.clearKeys();
        // An empty list leaves the previous items, geometry and active flag unchanged; only the
        // keys have been cleared.
        if (vector.size() == 0) {
            return;
        }
        this.items = vector;
        this.menuWidth = 0;
        this.menuHeight = 0;
        for (int i = 0; i < this.items.size(); i++) {
            MenuItem menuItem = (MenuItem) this.items.elementAt(i);
            int width = TextRenderer.font.stringWidth(menuItem.text);
            if (width > this.menuWidth) {
                this.menuWidth = width;
            }
        }
        // At most five 20-pixel rows show, plus 20 pixels of padding: 3 items give 3*20+20 = 80,
        // and 8 items give 100+20 = 120.
        if (this.items.size() > 5) {
            this.menuHeight = 100;
        } else {
            this.menuHeight = this.items.size() * 20;
        }
        this.menuHeight += 20;
        if (this.menuWidth < 100) {
            this.menuWidth = 100;
        }
        // Width is the widest text, at least 100, rounded down to a multiple of 10, plus 20: a
        // widest text of 137 gives 130+20 = 150.
        this.menuWidth = ((this.menuWidth / 10) * 10) + 20;
        // Mode 3 centres the box; other modes put its bottom 27 pixels above the screen edge, at
        // the left for 0, the right for 1, centred otherwise.
        if (mode == 3) {
            this.menuX = GameScreen.centerX - (this.menuWidth / 2);
            this.menuY = GameScreen.centerY - (this.menuHeight / 2);
        } else {
            if (mode == 0) {
                this.menuX = 2;
            } else if (mode == 1) {
                this.menuX = (GameScreen.screenWidth - this.menuWidth) - 2;
            } else {
                this.menuX = GameScreen.centerX - (this.menuWidth >> 1);
            }
            this.menuY = (GameScreen.screenHeight - 27) - this.menuHeight;
        }
        this.lastY = GameScreen.screenHeight - 20;
        this.active = true;
        this.selected = 0;
        // Scroll range is the content height beyond five rows: 8 items give 160-100 = 60, and five
        // or fewer clamp to 0.
        scrollLimit = (this.items.size() * 20) - 100;
        System.out.println(new StringBuffer("cmyLim=").append(scrollLimit).toString());
        if (scrollLimit < 0) {
            scrollLimit = 0;
        }
        targetScroll = 0;
        scrollPos = 0;
    }

    public final void update() {
        boolean moved = false;
        // Up and down wrap between the first and last rows; only one key branch runs per call.
        if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
            moved = true;
            this.selected--;
            if (this.selected < 0) {
                this.selected = this.items.size() - 1;
            }
        } else if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
            moved = true;
            this.selected++;
            if (this.selected > this.items.size() - 1) {
                this.selected = 0;
            }
        } else if (MainCanvas.keyPressed[MainCanvas.fireKey] || MainCanvas.keyPressed[MainCanvas.leftSoftKey]) {
            this.active = false;
            if (((MenuItem) this.items.elementAt(this.selected)).action != null) {
                ((MenuItem) this.items.elementAt(this.selected)).action.perform();
            }
        } else if (MainCanvas.keyPressed[MainCanvas.rightSoftKey]) {
            this.active = false;
        }
        // The drag is multiplied by the integer ratio of content height to box height: 20 items
        // give 400/120 = 3, while five or fewer give 0 and leave it unscaled.
        if (MainCanvas.pointerDown) {
            this.dragDelta = MainCanvas.pointerY - MainCanvas.pressY;
            int factor = (this.items.size() * 20) / this.menuHeight;
            if (factor != 0) {
                this.dragDelta *= factor;
            }
        }
        // While touching inside the box, the target follows the drag and may overshoot either end
        // by up to 30 pixels until animateScroll pulls it back.
        if (MainCanvas.touched && MainCanvas.isPointerIn(this.menuX, this.menuY, this.menuWidth, this.menuHeight)) {
            targetScroll = this.dragDelta + scrollPos;
            if (targetScroll < -30) {
                targetScroll = -30;
            }
            if (targetScroll > scrollLimit + 30) {
                targetScroll = scrollLimit + 30;
            }
            // This is the press point's y within the scrolled content, with rows 20 tall starting
            // 10 down: target 0, menuY 100 and press y 155 give 55, so row (55-10)/20 = 2.
            int offset = (targetScroll - this.menuY) + MainCanvas.pressY;
            if (this.dragDelta == 0) {
                moved = true;
            }
            int row = (offset - 10) / 20;
            // a second tap on the already selected row runs its action
            if (this.selected == row && this.dragDelta == 0) {
                this.active = false;
                if (((MenuItem) this.items.elementAt(this.selected)).action != null) {
                    ((MenuItem) this.items.elementAt(this.selected)).action.perform();
                }
                MainCanvas.touched = false;
            }
            // Clamping makes taps in the padding select the first or last item.
            this.selected = row;
            if (this.selected < 0) {
                this.selected = 0;
            }
            if (this.selected >= this.items.size()) {
                this.selected = this.items.size() - 1;
            }
        }
        // Places the selected row two rows below the top: row 4 with scrollLimit 60 targets 80-40
        // = 40. At either end, the position jumps at once, so a wrap is not animated.
        if (moved) {
            targetScroll = (this.selected * 20) - 40;
            if (targetScroll > scrollLimit) {
                targetScroll = scrollLimit;
            }
            if (targetScroll < 0) {
                targetScroll = 0;
            }
            if (this.selected == this.items.size() - 1 || this.selected == 0) {
                scrollPos = targetScroll;
            }
        }
        if (MainCanvas.touched) {
            // The bottom-right 60x30 area closes the menu without an action; the bottom-centre and
            // bottom-left areas confirm, like fire.
            if (MainCanvas.isPointerIn(GameScreen.screenWidth - 60, GameScreen.screenHeight - 30, 60, 30)) {
                this.active = false;
                MainCanvas.touched = false;
            }
            if (MainCanvas.isPointerIn((GameScreen.centerX - 30) + 0, GameScreen.screenHeight - 30, 60, 30) || MainCanvas.isPointerIn(0 + 0, GameScreen.screenHeight - 30, 60, 30)) {
                this.active = false;
                if (((MenuItem) this.items.elementAt(this.selected)).action != null) {
                    ((MenuItem) this.items.elementAt(this.selected)).action.perform();
                }
                MainCanvas.touched = false;
            }
            // A list that fits cannot scroll; this return also skips the key clearing at the
            // method's end.
            if (scrollLimit <= 0) {
                scrollPos = 0;
                targetScroll = 0;
                return;
            }
            targetScroll = scrollPos - MainCanvas.getDragDistance();
            if (targetScroll > scrollLimit) {
                targetScroll = scrollLimit;
            }
            if (targetScroll < 0) {
                targetScroll = 0;
            }
        }
        MainCanvas.clearKeys();
    }

    public final void paint(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip((this.menuX - 2) + 0, (this.menuY - 2) + 0, this.menuWidth + 5, this.menuHeight + 5);
        g.translate((this.menuX - 2) + 0, this.menuY + 0);
        PanelDrawer.drawHighlightBox(g, 1, 0, this.menuWidth + 3, this.menuHeight + 2);
        g.setClip(1 + 0, 10 + 0, this.menuWidth + 3, this.menuHeight - 20);
        // Row i is drawn at y 10+i*20, shifted up by scrollPos, and its highlight starts 2 pixels
        // higher.
        g.translate(4 + 0, 3 + 0 + (-scrollPos));
        for (int i = 0; i < this.items.size(); i++) {
            g.setColor(0);
            if (i == this.selected) {
                g.setColor(16777130);
                g.fillRect(0 - 3, 8 + 0 + (i * 20), this.menuWidth + 2, 20);
            }
            TextRenderer.drawText(g, ((MenuItem) this.items.elementAt(i)).text, 2 + 0, 10 + 0 + (i * 20), PanelDrawer.borderColor, 0);
        }
        MathUtil.resetClip(g);
        if (MainCanvas.currentScreen == CardMenu.getInstance()) {
            PanelDrawer.drawFooter(g);
        }
        int footerY = (GameScreen.screenHeight - (PanelDrawer.margin >> 1)) + 0;
        Assets.softKeyIcons.drawFrame(1, 5, footerY, 0, 6, g);
        Assets.softKeyIcons.drawFrame(3, GameScreen.screenWidth - 5, footerY, 0, 10, g);
    }

    public final void animateScroll() {
        // Spring step: acceleration is four times the distance left, position moves by
        // velocity/16, and only velocity's low four bits remain. From 0 toward 60: velocity 240,
        // position 15, velocity 0; then 180, 26, 4.
        if (scrollPos != targetScroll) {
            scrollAccel = (targetScroll - scrollPos) << 2;
            scrollVelocity += scrollAccel;
            scrollPos += scrollVelocity >> 4;
            scrollVelocity &= 15;
        }
        if (this.lastY > this.menuY) {
            int step = (this.lastY - this.menuY) >> 1;
            if (step < 1) {
                step = 1;
            }
            this.lastY -= step;
        }
        this.lastY = this.menuY;
        // Once an overshoot settles near its target, the target snaps to the nearer end: 0 above
        // the top, scrollLimit past the bottom.
        if (Math.abs(targetScroll - scrollPos) < 15 && scrollPos < 0) {
            targetScroll = 0;
        }
        if (Math.abs(targetScroll - scrollPos) < 10 && scrollPos > scrollLimit) {
            targetScroll = scrollLimit;
        }
    }

    /**
     * Also zeroes velocity, which open leaves as it was.
     */
    public static void clears() {
        targetScroll = 0;
        scrollPos = 0;
        scrollVelocity = 0;
        scrollAccel = 0;
        scrollLimit = 0;
    }
}
