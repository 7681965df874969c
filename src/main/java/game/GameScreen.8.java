package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.main.Dialog;

/**
 * A Layout whose open methods each set screenState to their own code (17 to 23), reset the
 * selection and rebuild the soft keys. Most state, including selectedIndex and subState, sits in
 * static fields shared by every panel.
 */
public final class GameScreen
extends Layout {
    public boolean isGameActive = false;
    public boolean needsRenderUpdate = false;
    public byte actionCode = 0;
    public static int tickCount;
    public static byte phase;
    public static int pendingValue;
    public static boolean pendingFlag;
    public GameHub hub;
    public static byte sceneId;
    public static String title;
    public static Widget[] menuItems;
    public static Widget[] equipSlots;
    public static Widget[] extraSlots;
    public static int[] cursorSlots;
    public static int[] itemCounts;
    public static int panelX;
    public static int panelY;
    public static int screenWidth;
    public static int centerX;
    public static int centerY;
    public static byte savedMode;
    public static byte savedTab;
    public static byte savedPage;
    public static byte savedSlot;
    public static long lastTime;
    private static int hintTimer;
    private static int hintIndex;
    public Vector entries = new Vector();
    public static byte maxItems;
    public static byte pageCount;
    public static boolean paused;
    public static boolean dirty;
    public static boolean loaded;
    private int currentSelection;
    public static byte[] byteArrayB;
    public static Vector[] itemLists;
    public static boolean[] flagArray;
    public static int panelWidth;
    public static int panelHeight;
    private int scrollOffset2;
    public boolean shopActive;
    public boolean detailMode;
    public short[][] recipePairs;
    private CommandEntry actionWater;
    private CommandEntry actionSpray;
    private CommandEntry actionFertilize;
    public static Vector craftEntries;
    public static byte currentCategory;
    private MenuItem alternateSoftKey;
    public static int listCursor;
    public static byte dirB;
    public String[] labels;
    public static PlayerPicker dialog;
    public static CountdownWidget animator;
    public static int maxRows;
    public static int rowCount;
    public static boolean busy;
    public static int offsetX;
    public static int offsetY;
    public static String[][] textTable;
    public static int tableIndex;
    public static byte tableMode;
    public static byte screenState;
    public static byte subState;
    public static int selectedIndex;

    private void handleEntryInput() {
        if (this.entries.size() == 0)
            return;
        if (Dialog.pointerPressed && Dialog.isPointerIn(GameScreen.centerX - 115, GameScreen.centerY - 120, 230, 240)) {
            int n = GameScreen.centerX - 115;
            int n2 = GameScreen.centerY - 120;
            for (byte by3 = 0; by3 < this.entries.size(); ++by3) {
                if (!Dialog.isTapped(n + 3, n2 + 5 + by3 * 45, 124, 40)) continue;
                selectedIndex = by3;
                // Tapping an entry while the slot column has focus hands focus back and re-inits
                // the scroller for 45 px entry rows.
                if (subState == 1) {
                    subState = 0;
                    Scroller.init(this.entries.size(), 45, 225);
                }
                Scroller.scrollToRow(selectedIndex);
                this.refreshSellButtons();
                break;
            }
            // This reads the selected entry even when no row was tapped, so selectedIndex must
            // already be valid. Slot taps are tested only for group -1 entries, the only kind
            // drawn with slots.
            Task task = (Task)this.entries.elementAt(selectedIndex);
            if (task.group == -1) {
                for (byte by2 = 0; by2 < task.slots.length; ++by2) {
                    if (!Dialog.isTapped(n + 132, n2 + 2 + by2 * 53, 96, 51)) continue;
                    currentCategory = by2;
                    // The first slot tap from the entry column moves focus there and re-inits the
                    // scroller for 61 px slot rows.
                    if (subState == 0) {
                        subState = (byte)1;
                        Scroller.init(task.slots.length, 61, 225);
                    }
                    Scroller.scrollToRow(currentCategory);
                    this.refreshSellButtons();
                    break;
                }
            }
        }
        if (subState == 0) {
            if (Dialog.keyPressed[Dialog.keyUp]) {
                Dialog.keyPressed[Dialog.keyUp] = false;
                selectedIndex = --selectedIndex < 0 ? this.entries.size() - 1 : selectedIndex;
                Scroller.scrollToRow(selectedIndex);
                this.refreshSellButtons();
            } else if (Dialog.keyPressed[Dialog.keyDown]) {
                Dialog.keyPressed[Dialog.keyDown] = false;
                selectedIndex = ++selectedIndex >= this.entries.size() ? 0 : selectedIndex;
                Scroller.scrollToRow(selectedIndex);
                this.refreshSellButtons();
            } else if (Dialog.keyPressed[Dialog.keyRight]) {
                Dialog.keyPressed[Dialog.keyRight] = false;
                Task task = (Task)this.entries.elementAt(selectedIndex);
                if (task.group == -1) {
                    subState = 1;
                    maxRows = task.slots.length;
                    // The slot cursor starts at the entry's row index, clamped to the last slot.
                    // Entry 4 with 3 slots starts on slot 2.
                    currentCategory = maxRows <= selectedIndex ? (byte)(maxRows - 1) : (byte)selectedIndex;
                    // remember the entry list scroll while the slot column is focused
                    dirB = (byte)Scroller.offset;
                    Scroller.init(maxRows, 61, 225);
                    Scroller.scrollToRow(currentCategory);
                    this.refreshSellButtons();
                }
            }
        } else if (subState == 1) {
            if (Dialog.keyPressed[Dialog.keyUp]) {
                Dialog.keyPressed[Dialog.keyUp] = false;
                currentCategory = --currentCategory < 0 ? (byte)(maxRows - 1) : currentCategory;
                Scroller.scrollToRow(currentCategory);
                this.refreshSellButtons();
            } else if (Dialog.keyPressed[Dialog.keyDown]) {
                Dialog.keyPressed[Dialog.keyDown] = false;
                currentCategory = ++currentCategory >= maxRows ? 0 : currentCategory;
                Scroller.scrollToRow(currentCategory);
                this.refreshSellButtons();
            } else if (Dialog.keyPressed[Dialog.keyLeft]) {
                Dialog.keyPressed[Dialog.keyLeft] = false;
                subState = 0;
                // -1 leaves no slot focused; paintEntries draws the slot highlight only while
                // subState is 1.
                currentCategory = -1;
                Scroller.init(this.entries.size(), 45, 225);
                Scroller.scrollToRow(selectedIndex);
                this.refreshSellButtons();
            }
        }
    }

    private void paintEntries(Graphics graphics) {
        int n = GameScreen.centerX - 115;
        int n2 = GameScreen.centerY - 120;
        UiDraw.drawPanel(graphics, n, n2, 230, 240);
        graphics.setClip(n, n2 + 5, 230, 230);
        graphics.setColor(UiDraw.borderColor);
        graphics.drawRect(n + 130, n2, 0, 240);
        if (this.entries.size() == 0) {
            return;
        }
        if (subState == 0) {
            // In subState 0 the Scroller tracks this column. In subState 1 it tracks the slot
            // column, so this column holds the offset saved in dirB.
            graphics.translate(0, - Scroller.offset);
        } else {
            graphics.translate(0, - dirB);
        }
        StringBuffer stringBuffer = null;
        for (byte j = 0; j < this.entries.size(); ++j) {
            Task task = (Task)this.entries.elementAt(j);
            UiDraw.drawHighlight(graphics, n + 3, n2 + 5 + j * 45, 124, 40);
            // An entry with a group of 0 or more shows only a badge and its group number. Group -1
            // entries show stat, exp, a completion mark and a slot column.
            if (task.group > -1) {
                graphics.drawImage(Assets.badgeImage, n + 60, n2 + 5 + j * 45 + 20, 10);
                stringBuffer = new StringBuffer(String.valueOf(task.group));
                TextRenderer.drawText(graphics, stringBuffer.toString(), n + 65, n2 + 25 + j * 45, 0, 6);
                continue;
            }
            stringBuffer = new StringBuffer(String.valueOf(Assets.statLabels[1]));
            TextRenderer.drawText(graphics, stringBuffer.append(": ").toString(), n + 7, n2 + 5 + j * 45 + 10, 0, 6);
            TextRenderer.drawText(graphics, "Exp: ", n + 7, n2 + 6 + j * 45 + 25, 0, 6);
            stringBuffer = new StringBuffer(String.valueOf(task.statValue));
            TextRenderer.drawNumber(graphics, stringBuffer.toString(), 1, n + 40, n2 + 5 + j * 45 + 6, 0);
            stringBuffer = new StringBuffer(String.valueOf(task.exp));
            TextRenderer.drawNumber(graphics, stringBuffer.toString(), 2, n + 40, n2 + 27 + j * 45, 0);
            if (!task.completed) continue;
            // Anchor 10 is RIGHT|VCENTER, so the mark ends at n + 125, left of the divider at n +
            // 130.
            graphics.drawImage(Assets.checkImage, n + 125, n2 + 6 + j * 45 + 25, 10);
        }
        if (selectedIndex == -1) {
            return;
        }
        UiDraw.drawSelection(graphics, n + 3, n2 + 5 + selectedIndex * 45, 124, 40);
        Task task = (Task)this.entries.elementAt(selectedIndex);
        // Grouped entries have no slot column to draw.
        if (task.group > -1) {
            return;
        }
        // The slot column gets a fresh clip and, in subState 1, its own scroll offset, separate
        // from the entry column.
        MathUtil.resetClip(graphics);
        graphics.setClip(n, n2 + 5, 230, 230);
        if (subState == 1) {
            graphics.translate(0, - Scroller.offset);
        }
        if (subState == 1) {
            UiDraw.drawHighlight(graphics, n + 132, n2 + 2 + currentCategory * 63, 96, 61);
        }
        int j = task.slots.length;
        for (byte j2 = 0; j2 < j; ++j2) {
            for (byte j3 = 0; j3 < task.slots[j2].lines.length; ++j3) {
                TextRenderer.drawBoldText(graphics, task.slots[j2].lines[j3], n + 180, n2 + 10 + j3 * 12 + j2 * 63, 0, 3);
            }
            if (task.slots[j2].spriteId == -1) {
                graphics.drawImage(task.slots[j2].image, n + 180, n2 + 40 + j2 * 63, 3);
            } else {
                Assets.itemSprites.drawFrame(task.slots[j2].spriteId, n + 180, n2 + 40 + j2 * 63, 0, 3, graphics);
            }
            TextRenderer.drawText(graphics, task.slots[j2].caption, n + 180, n2 + 55 + j2 * 63, 0, 3);
            if (task.slots[j2].completed) {
                graphics.drawImage(Assets.checkImage, n + 230 - 5, n2 + 55 + j2 * 63, 10);
            }
            graphics.drawRect(n + 135, n2 + 64 + j2 * 63, 90, 0);
        }
    }

    /**
     * The argument becomes currentCategory for this panel.
     */
    public final void enterPanel(byte by) {
        screenState = (byte)17;
        subState = 0;
        selectedIndex = 0;
        currentCategory = by;
        buttonRight = new MenuItem((byte)3, new ReloadAction2(this));
        buttonCenter = null;
        buttonLeft = null;
        layoutGrid(menuItems.length, 3);
    }

    private void handleSlotSelect() {
        int n;
        if (Dialog.pointerPressed) {
            // Cells are hit-tested from last to first, so where two overlap the later one takes
            // the tap. Grid navigation still runs in the same call.
            for (n = menuItems.length - 1; n >= 0; --n) {
                if (!Dialog.isTapped(menuItems[n].x, menuItems[n].y, menuItems[n].cellW, menuItems[n].cellH)) continue;
                selectedIndex = n;
                break;
            }
        }
        navigateGrid(menuItems.length);
        // A slot with iconIndex -1 gets no apply command. The next page is tried instead, and the
        // centre key is cleared only if none opens.
        if (menuItems[selectedIndex].iconIndex != -1) {
            buttonCenter = new MenuItem((byte)1, new ApplySkillAction(this));
            return;
        }
        if (tryOpenNextPage()) return;
        buttonCenter = null;
    }

    public final void openShopList() {
        screenState = (byte)18;
        selectedIndex = 0;
        buttonLeft = null;
        buttonCenter = null;
        buttonRight = new MenuItem((byte)3, new CloseDialogAction2(this));
        // The viewport panelHeight - 55 equals the clip height in paintShopList, with 30 px rows.
        Scroller.init(craftEntries.size(), 30, panelHeight - 55);
    }

    private static void handleShopListInput() {
        if (craftEntries.size() == 0) {
            return;
        }
        if (Dialog.pointerPressed) {
            for (byte by = 0; by < craftEntries.size(); ++by) {
                if (!Dialog.isTapped(panelX + 16, panelY + 45 + by * 30, panelWidth, 30)) continue;
                selectedIndex = by;
                Scroller.scrollToRow(selectedIndex);
                break;
            }
        }
        if (Dialog.keyPressed[Dialog.keyUp]) {
            Dialog.keyPressed[Dialog.keyUp] = false;
            selectedIndex = --selectedIndex < 0 ? craftEntries.size() - 1 : selectedIndex;
            Scroller.scrollToRow(selectedIndex);
        } else if (Dialog.keyPressed[Dialog.keyDown]) {
            Dialog.keyPressed[Dialog.keyDown] = false;
            selectedIndex = ++selectedIndex >= craftEntries.size() ? 0 : selectedIndex;
            Scroller.scrollToRow(selectedIndex);
        }
    }

    private void paintShopList(Graphics graphics) {
        UiDraw.drawTopBar(graphics, title);
        TextRenderer.drawBoldText(graphics, this.labels[0], panelX + 16, panelY + 25, UiDraw.borderColor, 0);
        TextRenderer.drawBoldText(graphics, this.labels[1], panelX + panelWidth - 16, panelY + 25, UiDraw.borderColor, 24);
        if (craftEntries.size() == 0) {
            return;
        }
        graphics.setClip(panelX + 16, panelY + 45, panelWidth - 32, panelHeight - 55);
        graphics.translate(0, - Scroller.offset);
        for (byte by = 0; by < craftEntries.size(); ++by) {
            Entry entry = (Entry)craftEntries.elementAt(by);
            if (selectedIndex == by) {
                UiDraw.drawHighlight(graphics, panelX + 16, panelY + 45 + by * 30, panelWidth, 30);
            }
            TextRenderer.drawText(graphics, entry.label, panelX + 16 + 4, panelY + 45 + 15 + by * 30, UiDraw.borderColor, 6);
            // panelX + 43 + panelWidth - 65 places the amount at panelX + panelWidth - 22.
            TextRenderer.drawText(graphics, entry.amount, panelX + 43 + panelWidth - 65, panelY + 45 + 15 + by * 30, UiDraw.borderColor, 10);
        }
    }

    public final void openDetailList() {
        screenState = (byte)19;
        selectedIndex = 0;
        buttonLeft = null;
        buttonRight = new MenuItem((byte)3, new CloseMenuAction(this));
        if (this.entries.size() == 0) {
            return;
        }
        buttonCenter = new MenuItem((byte)1, new UseSkillAction(this));
        // 15 is the line height paintDetailList uses, and UiDraw.dimAlpha is also its clip height.
        Scroller.setupFixedUnit(this.entries, 15, UiDraw.dimAlpha);
    }

    private void paintDetailList(Graphics graphics) {
        UiDraw.drawTopBar(graphics, Assets.detailListTitle);
        graphics.setClip(panelX + 16, panelY + 30, panelWidth - 32, UiDraw.dimAlpha);
        if (this.entries.size() == 0) {
            return;
        }
        graphics.translate(0, - Scroller.offset);
        int n = 0;
        for (byte by = 0; by < this.entries.size(); ++by) {
            TextItem textItem = (TextItem)this.entries.elementAt(by);
            if (selectedIndex == by) {
                UiDraw.drawHighlight(graphics, panelX + 16, panelY + 31 + n, panelWidth, textItem.lines.length * 15);
            }
            for (byte by2 = 0; by2 < textItem.lines.length; ++by2) {
                if (by2 == 0) {
                    TextRenderer.drawBoldText(graphics, textItem.lines[by2], GameScreen.centerX, panelY + 31 + n + by2 * 15, 0, 17);
                    continue;
                }
                TextRenderer.drawText(graphics, textItem.lines[by2], panelX + 22, panelY + 31 + n + by2 * 15, 0, 0);
            }
            // Each item takes 15 px per line plus a 13 px gap, so a 3-line item pushes the next
            // down by 58 px. The first line is bold and centred on centerX.
            n += textItem.lines.length * 15 + 13;
        }
    }

    public final void openSlotPanel() {
        screenState = (byte)20;
        selectedIndex = 0;
        subState = 0;
        buttonRight = new MenuItem((byte)3, new RefreshLayoutAction(this));
        layoutGrid(menuItems.length, 3);
    }

    private void handleSlotInput() {
        if (Dialog.pointerPressed) {
            for (int n = menuItems.length - 1; n >= 0; --n) {
                if (!Dialog.isTapped(menuItems[n].x, menuItems[n].y, menuItems[n].cellW, menuItems[n].cellH)) continue;
                selectedIndex = n;
                break;
            }
        }
        navigateGrid(menuItems.length);
        buttonCenter = null;
        buttonLeft = new MenuItem((byte)9, new SetSlotAction(this));
        if (menuItems[selectedIndex].iconIndex != -1) {
            // && binds tighter than ||, so the stage test applies only to kind 4. Kinds 6, 3 and 2
            // qualify at any stage.
            if (menuItems[selectedIndex].kindId == 6 || menuItems[selectedIndex].kindId == 3 || menuItems[selectedIndex].kindId == 2 || menuItems[selectedIndex].kindId == 4 && ((Crop)menuItems[selectedIndex]).stage == 4) {
                // Progress 0 offers the clear command under label 1; any other progress offers
                // reset under label 2.
                if (menuItems[selectedIndex].progress == 0) {
                    buttonCenter = new MenuItem((byte)1, new ClearSlotAction(this));
                    return;
                }
                buttonCenter = new MenuItem((byte)2, new ResetSlotAction(this));
                return;
            }
        } else {
            // An empty slot keeps no centre key, since buttonCenter was already cleared above.
            tryOpenNextPage();
        }
    }

    private void paintSlotPanel(Graphics graphics) {
        UiDraw.drawTopBar(graphics, "N\u1ea5u \u0103n");
        for (byte j = 0; j < Assets.cookingHints.length; ++j) {
            TextRenderer.drawText(graphics, Assets.cookingHints[j], centerX, panelY + 20 + j * 11, UiDraw.borderColor, 17);
        }
        GameScreen.drawSlots(graphics, selectedIndex);
        for (byte j = 0; j < menuItems.length; ++j) {
            if (menuItems[j].progress != 1) continue;
            // Anchor 36 is LEFT|BOTTOM, so the check mark sits inside the cell's bottom-left
            // corner.
            graphics.drawImage(Assets.checkImage, menuItems[j].x, menuItems[j].y + menuItems[j].cellH, 36);
        }
    }

    public final void openEntryList() {
        screenState = (byte)21;
        selectedIndex = 0;
        buttonRight = new MenuItem((byte)3, new RefreshStatsAction(this));
        buttonCenter = null;
        buttonLeft = null;
        // The keys were cleared first, so an empty list leaves only the back key. Rows are 20 px
        // in a 200 px viewport.
        if (this.entries == null || this.entries.size() == 0) {
            return;
        }
        buttonCenter = new MenuItem((byte)9, new UseItemAction(this));
        buttonLeft = new MenuItem((byte)8, new UseItemAction2(this));
        Scroller.init(this.entries.size(), 20, 200);
    }

    private void handleEntryList() {
        if (this.entries == null || this.entries.size() == 0) {
            return;
        }
        if (this.shopActive) {
            // slots are laid out in rows of seven
            if (Dialog.pointerPressed) {
                int n2 = menuItems.length - 1;
                while (n2 >= 0) {
                    if (Dialog.isTapped(menuItems[n2].x, menuItems[n2].y, menuItems[n2].cellW, menuItems[n2].cellH)) {
                        currentCategory = (byte)n2;
                        // The scroller counts grid rows, so the slot index is divided by 7.
                        Scroller.scrollToRow((int)currentCategory / 7);
                        break;
                    }
                    --n2;
                }
            }
            if (Dialog.keyPressed[Dialog.keyRight]) {
                Dialog.keyPressed[Dialog.keyRight] = false;
                currentCategory = ++currentCategory >= menuItems.length ? 0 : currentCategory;
                Scroller.scrollToRow((int)currentCategory / 7);
            } else if (Dialog.keyPressed[Dialog.keyLeft]) {
                Dialog.keyPressed[Dialog.keyLeft] = false;
                currentCategory = --currentCategory < 0 ? (byte)(menuItems.length - 1) : currentCategory;
                Scroller.scrollToRow((int)currentCategory / 7);
            } else if (Dialog.keyPressed[Dialog.keyUp]) {
                Dialog.keyPressed[Dialog.keyUp] = false;
                // Up moves back one row of seven. From the top row it adds length/7*7 to land in
                // the same column of the last row. If that row is too short to reach the column,
                // it subtracts 7 again to use the row above. The assignment runs only when the
                // first test fails. With 17 slots, 5 becomes 12 and 2 becomes 16.
                if (currentCategory - 7 >= 0 || (currentCategory += menuItems.length / 7 * 7) >= menuItems.length) {
                    currentCategory -= 7;
                }
                Scroller.scrollToRow((int)currentCategory / 7);
            } else if (Dialog.keyPressed[Dialog.keyDown]) {
                Dialog.keyPressed[Dialog.keyDown] = false;
                // Down moves forward one row when that slot exists. From a row above a short last
                // row it jumps to the last slot, and from the last row it wraps to the same column
                // of the top row. With 17 slots, 12 goes to 16 and 15 goes to 1.
                if (currentCategory + 7 < menuItems.length) {
                    currentCategory += 7;
                } else if ((int)currentCategory / 7 != menuItems.length / 7) {
                    currentCategory = (byte)(menuItems.length - 1);
                } else {
                    currentCategory %= 7;
                }
                Scroller.scrollToRow((int)currentCategory / 7);
            }
            buttonCenter = null;
            // The centre key is offered only for a slot with progress 0 whose kind and icon match
            // a row of recipePairs, read as {kind, icon}. The first matching row's index goes to
            // the action.
            if (menuItems[currentCategory].progress != 0) {
                return;
            }
            byte n3 = 0;
            while (n3 < this.recipePairs.length) {
                if (menuItems[currentCategory].kindId == this.recipePairs[n3][0] && menuItems[currentCategory].iconIndex == this.recipePairs[n3][1]) {
                    buttonCenter = new MenuItem((byte)1, new ToggleSlotAction(this, n3));
                    break;
                }
                ++n3;
            }
            return;
        }
        // While the detail overlay is shown, list input is ignored.
        if (this.detailMode) {
            return;
        }
        if (Dialog.pointerPressed && Dialog.isPointerIn(panelX, panelY, panelWidth, panelHeight)) {
            for (short i = 0; i < this.entries.size(); ++i) {
                if (!Dialog.isTapped(panelX + 11, panelY + 25 + i * 20, panelWidth, 20)) continue;
                // Tapping a different row selects it and restarts the marquee at zero. Tapping the
                // row already selected runs the centre key's command, if one is set.
                if (selectedIndex != i) {
                    selectedIndex = i;
                    this.scrollOffset2 = 0;
                    Scroller.scrollToRow(selectedIndex);
                    break;
                }
                if (buttonCenter != null) {
                    buttonCenter.command.execute();
                    break;
                }
                break;
            }
        }
        if (Dialog.keyPressed[Dialog.keyUp]) {
            Dialog.keyPressed[Dialog.keyUp] = false;
            selectedIndex = --selectedIndex < 0 ? this.entries.size() - 1 : selectedIndex;
            this.scrollOffset2 = 0;
            Scroller.scrollToRow(selectedIndex);
        } else if (Dialog.keyPressed[Dialog.keyDown]) {
            Dialog.keyPressed[Dialog.keyDown] = false;
            selectedIndex = ++selectedIndex >= this.entries.size() ? 0 : selectedIndex;
            this.scrollOffset2 = 0;
            Scroller.scrollToRow(selectedIndex);
        }
        // a selected name wider than the row scrolls to the left and starts over
        int n4 = TextRenderer.smallFont.stringWidth(this.entries.elementAt(selectedIndex).toString());
        // Once the name is wider than the 182 px row, it shifts one pixel left per call. After it
        // has travelled its own width it restarts at 182 and enters again from the right. A 250 px
        // name restarts after 250 calls.
        if (n4 > 182) {
            --this.scrollOffset2;
            if (MathUtil.abs(this.scrollOffset2) >= n4) {
                this.scrollOffset2 = 182;
            }
        }
    }

    private void paintEntryDetail(Graphics graphics, String string) {
        UiDraw.drawTopBar(graphics, string);
        if (this.entries == null || this.entries.size() == 0) {
            return;
        }
        graphics.setClip(panelX + 10, panelY + 25, 185, 205);
        graphics.translate(0, - Scroller.offset);
        UiDraw.drawHighlight(graphics, panelX + 11, panelY + 25 + selectedIndex * 20, panelWidth, 20);
        for (short si = 0; si < this.entries.size(); ++si) {
            // itemCounts is indexed per entry and must be at least as long as entries. Entries
            // with a positive count are drawn bold. Only the selected row takes the marquee
            // offset.
            if (itemCounts[si] > 0) {
                TextRenderer.drawBoldText(graphics, this.entries.elementAt(si).toString(), panelX + 16 + (selectedIndex == si ? this.scrollOffset2 : 0), panelY + 25 + 10 + si * 20, UiDraw.borderColor, 6);
                continue;
            }
            TextRenderer.drawText(graphics, this.entries.elementAt(si).toString(), panelX + 16 + (selectedIndex == si ? this.scrollOffset2 : 0), panelY + 25 + 10 + si * 20, UiDraw.borderColor, 6);
        }
        if (this.detailMode) {
            if (this.labels != null && this.labels.length != 0) {
                MathUtil.resetClip(graphics);
                // The overlay is 15 px per label plus 20, centred on centerY. Four labels give an
                // 80 px box from centerY - 40, with text from centerY - 30.
                int n = this.labels.length * 15 + 20;
                UiDraw.drawPanel(graphics, panelX + 12, centerY - n / 2, 182, n);
                int n2 = centerY - n / 2 + 10;
                byte by = 0;
                while (by < this.labels.length) {
                    TextRenderer.drawText(graphics, this.labels[by], GameScreen.centerX, n2 + by * 15, 0, 17);
                    ++by;
                }
            }
        }
        if (this.shopActive) {
            MathUtil.resetClip(graphics);
            UiDraw.drawTopBar(graphics, this.entries.elementAt(selectedIndex).toString());
            graphics.setColor(UiDraw.borderColor);
            graphics.drawRect(panelX + 16, panelY + 25, panelWidth - 32, 50);
            for (byte j = 0; j < this.labels.length; ++j) {
                TextRenderer.drawText(graphics, this.labels[j], panelX + 16 + 4, panelY + 25 + j * 13, 4145145, 20);
            }
            byte by = currentCategory;
            int n = panelY + panelHeight - 9;
            Assets.currencySprites.drawFrame(0, panelX + 16 - 1, n + 1, 0, 36, graphics);
            TextRenderer.drawNumber(graphics, new StringBuffer(String.valueOf(cursorSlots[0])).toString(), 1, panelX + 16 + 11, n - 10, 0);
            // The right currency icon sits left of the panel's right edge by its number's
            // numberFont width plus 27 px. The number is drawn 12 px to the icon's right.
            int n2 = panelX + panelWidth - TextRenderer.numberFont.stringWidth(new StringBuffer(String.valueOf(cursorSlots[1])).toString()) - 16 - 11;
            Assets.currencySprites.drawFrame(1, n2, n + 1, 0, 36, graphics);
            TextRenderer.drawNumber(graphics, new StringBuffer(String.valueOf(cursorSlots[1])).toString(), 0, n2 + 12, n - 10, 0);
            if (menuItems != null) {
                // The selected slot's preview shows only in subState 0, and not for an empty slot
                // (progress -1).
                if (subState == 0 && menuItems[by].progress != -1) {
                    menuItems[by].paintAt(graphics, panelX + 16 + 4, panelY + 78);
                }
                // The slot grid is clipped to a 75 px band across the full screen width, 142 px
                // below panelY. It scrolls only in subState 0.
                graphics.setClip(0, panelY + 142, screenWidth, 75);
                if (subState == 0) {
                    graphics.translate(0, - Scroller.offset);
                }
                n = 0;
                while (n < menuItems.length) {
                    if (menuItems[n] != null) {
                        if (menuItems[n].progress != -1) {
                            menuItems[n].paint(graphics);
                        } else {
                            graphics.drawImage(Assets.emptySlotImage, menuItems[n].x, menuItems[n].y, 0);
                        }
                        if (subState == 0 && by == n) {
                            UiDraw.drawSelection(graphics, menuItems[n].x, menuItems[n].y, menuItems[n].cellW, menuItems[n].cellH);
                        }
                    }
                    ++n;
                }
                // With fewer slots than maxItems, a tile is drawn centred over the last slot.
                if (menuItems.length != maxItems) {
                    n = menuItems.length - 1;
                    MapData.drawTile(graphics, 1133, menuItems[n].x + menuItems[n].cellW / 2, menuItems[n].y + menuItems[n].cellH / 2, 0, 3);
                }
            }
            byte by2 = 0;
            while (by2 < menuItems.length) {
                if (menuItems[by2].progress == 1) {
                    graphics.drawImage(Assets.checkImage, menuItems[by2].x, menuItems[by2].y + menuItems[by2].cellH, 36);
                }
                ++by2;
            }
        }
    }

    public final void openDetailMode() {
        selectedIndex = 0;
        subState = 0;
        screenState = 22;
        buttonRight = new MenuItem((byte)3, new ClearSlotsAction(this));
        layoutGrid(menuItems.length, 3);
    }

    private void handleDetailInput2() {
        int n;
        if (Dialog.pointerPressed) {
            for (n = menuItems.length - 1; n >= 0; --n) {
                if (!Dialog.isTapped(menuItems[n].x, menuItems[n].y, menuItems[n].cellW, menuItems[n].cellH)) continue;
                selectedIndex = n;
                break;
            }
        }
        navigateGrid(menuItems.length);
        buttonCenter = null;
        // Only a stage 5 crop can be added. count sums the levels of marked slots (progress 1),
        // and icon keeps the icon of the last marked one. The command is offered while fewer than
        // 3 levels are marked, or when the selected crop's icon differs. With nothing marked, icon
        // stays -1.
        if (menuItems[selectedIndex].kindId == 4 && ((Crop)menuItems[selectedIndex]).stage == 5) {
            byte count = 0;
            short icon = -1;
            for (byte by = 0; by < menuItems.length; ++by) {
                if (menuItems[by].progress != 1) continue;
                count += menuItems[by].level;
                icon = menuItems[by].iconIndex;
            }
            if (count < 3 || icon != menuItems[selectedIndex].iconIndex) {
                buttonCenter = new MenuItem((byte)1, new SetSlotAction2(this, icon));
            }
        }
        buttonLeft = null;
        // The confirm key appears as soon as any slot is marked.
        for (byte by = 0; by < menuItems.length; ++by) {
            if (menuItems[by].progress != 1) continue;
            buttonLeft = new MenuItem(Assets.confirmLabel, new ConfirmStoneAction(this));
            return;
        }
    }

    private void paintDetail(Graphics graphics) {
        UiDraw.drawTopBar(graphics, Assets.menuTitles[1]);
        GameScreen.drawSlots(graphics, selectedIndex);
        for (byte j = 0; j < menuItems.length; ++j) {
            if (menuItems[j].progress != 1) continue;
            graphics.drawImage(Assets.checkImage, menuItems[j].x, menuItems[j].y + menuItems[j].cellH, 36);
        }
    }

    public final void openLayoutPanel() {
        screenState = (byte)23;
        subState = 0;
        selectedIndex = 1;
        buttonLeft = null;
        buttonRight = new MenuItem((byte)3, new LayoutBackAction(this));
        for (byte by = 0; by < equipSlots.length; ++by) {
            // Equipment slots form one row, 25 px apart from panelX + 16; slot 2 lands at panelX +
            // 66.
            GameScreen.equipSlots[by].x = GameScreen.panelX + 16 + by * 25;
            GameScreen.equipSlots[by].y = GameScreen.panelY + 25;
        }
        layoutGrid(menuItems.length, 3);
    }

}
