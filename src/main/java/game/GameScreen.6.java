package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.main.Dialog;

public final class GameScreen extends ButtonPanel {

    public boolean active = false;
    public boolean dirty = false;

    public static byte mode;

    public Button dialog2;
    public static int centerX;
    public static int centerY;

    public static boolean calendarHeaderShown;
    public static boolean drawDayGrid;
    public static byte firstWeekday;
    public static byte animalState;
    public static byte accountLevel;
    public static byte currentLevel;
    public static byte dayOfMonth;
    public static byte buildingType;
    public static byte decorType;
    public static byte confirmKey;
    public static byte cancelKey;
    public static int panelWidth;
    public static int panelHeight;
    public static int panelX;
    public static int panelY;
    public static int barCurrent;
    public static int barMax;


    public static int[] cursorSlots;
    public static int cursorCol;
    public static int cursorRow;
    public static Widget menuItems[];
    public static Widget equipSlots[];
    public static byte coinCount;
    public static String title;

    public static byte maxItems;
    public static Vector craftEntries;

    public static byte screenState;
    public static byte subState;
    public static int selectedIndex;

    public Vector entries = new Vector();
    public boolean detailMode;
    public Button detailPanel;
    public Button headerPanel;

    private int scrollOffset2;
    public static Vector[] itemLists;
    public boolean confirmPending;

    public String labels[];

    public static byte animState;
    public static Vector effects2;
    public static ActionTimer buttonAtlas;

    public WalkingSprite[] walkers;

    // ── Header lịch tháng ───────────────────────────────────────

    private void drawCalendarHeader(Graphics g) {
        UiDraw.drawTopBar(g, new StringBuffer()
            .append(Assets.monthNames[currentLevel]).append("    ")
            .toString());
        Assets.monthIcons.drawFrame(currentLevel,
            panelX + panelWidth / 2 + 17, panelY + 13, 0, Graphics.VCENTER|Graphics.HCENTER, g);

        int col = panelX + 15;
        int row = panelY + 25;

        // Text view: the list is clipped below the header and shifted up by the shared scroll
        // offset. The clip and the translation are not undone before returning.
        if (confirmPending && labels != null) {
            TextRenderer.drawText(g,
                ((ListItem) craftEntries.elementAt(selectedIndex)).label,
                centerX, row + 3, 11222129, Graphics.TOP|Graphics.HCENTER);
            g.setClip(panelX, panelY + 45, panelWidth, panelHeight - 60);
            g.translate(0, -ScrollHelper.offset);
            for (int i = 0; i < labels.length; i++) {
                TextRenderer.drawTextPlain(g, labels[i], col, row + 20 + i * 15, 0, 0);
            }
        } else {
            for (byte i = 0; i < 7; i++) {
                g.setColor(11395703);
                g.fillRect(col + i * 25, row, 24, 20);
                TextRenderer.drawText(g, Assets.weekdayNames[i], col + i * 25 + 12, row + 10, 11222129, Graphics.HCENTER|Graphics.VCENTER);
            }
            row += 22;
            ListItem doneDays;

            // vị trí của ngày 1 trong lưới 7 cột
            int sq = firstWeekday + 8 - dayOfMonth % 7 - 2;
            // Day 1 goes in grid cell sq = firstWeekday + 6 - dayOfMonth % 7. For example,
            // firstWeekday 2 and dayOfMonth 10 give 2 + 6 - 3 = 5. When sq reaches 7 or more, the
            // grid is lifted one row (24 px) so that the row holding day 1 still starts under the
            // weekday header.
            int drawY = row - 24 * (sq / 7);
            // Exactly 31 cells are always drawn, and day d reads craftEntries[d - 1], so
            // craftEntries must hold at least 31 entries on this screen.
            for (int i = sq, day = 1; i < sq + 31; i++, day++) {
                int gx = i % 7;
                int gy = i / 7;
                g.setColor(16114291);
                g.fillRect(col + gx * 25, drawY + gy * 25, 24, 24);
                // (day + sq) % 7 == 0 holds exactly when i % 7 == 6, so every day in the last
                // column gets the second colour.
                TextRenderer.drawText(g, new StringBuffer().append(day).toString(), col + gx * 25 + 24, drawY + gy * 25,
                    (day + sq) % 7 == 0 ? 16649525 : 548120,
                    Graphics.TOP|Graphics.RIGHT);
                // An id of 1 marks a day that is already done; it gets a check mark at the bottom
                // of its cell.
                if ((doneDays = (ListItem) craftEntries.elementAt(day - 1)).id == 1) {
                    g.drawImage(Assets.checkIcon, col + gx * 25 +12, drawY + gy * 25 +24, Graphics.HCENTER|Graphics.BOTTOM);
                }
                // This icon is keyed to grid position i - 8, not to the day number. It appears
                // only when the month name at decorType equals the shown month's name; names are
                // compared as strings, not indices.
                if (i - 8 == buildingType && Assets.monthNames[decorType].equals(Assets.monthNames[currentLevel])) {
                    g.drawImage(Assets.firstEventIcon, col + gx * 25, drawY + gy * 25, 0);
                }
                // A confirmKey of -1 means there is no second event, so neither its icon nor its
                // legend line is drawn.
                if (confirmKey != -1 && i - 10 == confirmKey &&
                    Assets.monthNames[cancelKey].equals(Assets.monthNames[currentLevel])) {
                    g.drawImage(Assets.secondEventIcon, col + gx * 25, drawY + gy * 25, 0);
                }
                // i - sq + 1 is the day number, so this outlines the cell for dayOfMonth.
                if (dayOfMonth == i - sq + 1) {
                    g.setColor(548120);
                    g.drawRect(col + gx * 25, drawY + gy * 25, 24, 24);
                }
                // selectedIndex is zero-based here: 0 selects day 1.
                if (i - sq == selectedIndex) {
                    UiDraw.drawFrame(g,col + gx * 25, drawY + gy * 25, 24, 24);
                }
            }

            // A finished selected day shows its own label; otherwise the event legend is drawn in
            // its place.
            if ((doneDays = (ListItem) craftEntries.elementAt(selectedIndex)).id == 1) {
                TextRenderer.drawText(g, doneDays.label, centerX, panelY + panelHeight - 40, 11222129, Graphics.HCENTER|Graphics.VCENTER);
            } else {
                if (confirmKey != -1) {
                    g.drawImage(Assets.secondEventIcon, centerX - 80, panelY + panelHeight - 28, Graphics.LEFT|Graphics.VCENTER);
                    TextRenderer.drawText(g, new StringBuffer()
                        .append("  ").append(Assets.dateLabels[1])
                        .append(confirmKey).append(" - ")
                        .append(Assets.dateLabels[0])
                        .append(Assets.monthNames[cancelKey]).toString(),
                        centerX - 70, panelY + panelHeight - 28, 11222129, Graphics.LEFT|Graphics.VCENTER);
                }
                g.drawImage(Assets.firstEventIcon, centerX - 80, panelY + panelHeight - 50, Graphics.LEFT|Graphics.VCENTER);
                TextRenderer.drawText(g, new StringBuffer()
                    .append("  ").append(Assets.dateLabels[1])
                    .append(buildingType).append(" - ")
                    .append(Assets.dateLabels[0])
                    .append(Assets.monthNames[decorType]).toString(),
                    centerX - 70, panelY + panelHeight - 50, 11222129, Graphics.LEFT|Graphics.VCENTER);
            }
        }
    }

    public final void openDialogMenu() {
        screenState = 11;
        buttonLeft = null;
        selectedIndex = 0;
        buttonRight = new MenuItem((byte) 3, new CloseScreenAction2(this));
        buttonCenter = new MenuItem((byte) 1, new ZoneSelectAction(this));
    }

    // ── Xử lý chạm lưới ──────────────────────────────────────────

    /** Xử lý chạm lên lưới số */
    private void handleItemTouch() {
        if (craftEntries == null || craftEntries.size() == 0) return;
        if (Dialog.pointerDown) {
            // Box height in pixels: 25 per full row of 7, plus 20, plus 25 more for a partial row.
            // For example, 10 entries give 25 + 20 + 25 = 70, so startY = centerY - 25. This must
            // match the same layout in drawNumberGrid, or taps miss the drawn cells.
            int totalRows = craftEntries.size() / 7 * 25 + 20;
            if (craftEntries.size() % 7 > 0) totalRows += 25;
            int startX = panelX + 15;
            int startY = centerY - totalRows / 2 + 10;
            for (byte i = 0; i < craftEntries.size(); i++) {
                if (Dialog.isTappedIn(startX + i % 7 * 25, startY + i / 7 * 25, 24, 24)) {
                    // The first tap on a cell selects it. A second tap on the already selected
                    // cell runs the centre action and skips scrolling for this frame, so
                    // buttonCenter must be set, as openDialogMenu does.
                    if (selectedIndex != i) {
                        selectedIndex = i;
                    } else {
                        buttonCenter.action.perform();
                        return;
                    }
                    break;
                }
            }
        }
        scrollList(craftEntries.size());
    }

    // ── Vẽ lưới số ───────────────────────────────────────────────

    private static void drawNumberGrid(Graphics g) {
        int totalRows = craftEntries.size() / 7 * 25 + 20;
        if (craftEntries.size() % 7 > 0) totalRows += 25;
        int startX = panelX + 15;
        int startY = centerY - totalRows / 2 + 10;

        UiDraw.drawHighlightBox(g, panelX + 5, startY - 11, panelWidth - 10, totalRows);

        for (byte i = 0; i < craftEntries.size(); i++) {
            int cx = startX + i % 7 * 25;
            int cy = startY + i / 7 * 25;

            g.drawImage(Assets.cellImage, cx, cy, 0);
            TextRenderer.drawText(g, new StringBuffer().append(i).toString(),
                cx + 12, cy + 1,
                i == animState ? UiDraw.highlightColor : 0,
                Graphics.TOP|Graphics.HCENTER);
            // On this screen each craftEntries element's toString() must parse as an int, the icon
            // frame to draw. In the calendar view the same Vector holds ListItem objects.
            Assets.itemIcons.drawFrame(Integer.parseInt(craftEntries.elementAt(i).toString()),
                cx + 12, cy + 23, 0, Graphics.BOTTOM|Graphics.HCENTER, g);
            if (selectedIndex == i) {
                UiDraw.drawFrame(g,cx, cy, 24, 24);
            }
        }
    }

    public final void openEquipMenu() {
        title = Assets.screenTitles[1];
        screenState = 12;
        subState = 1;
        selectedIndex = 0;
        buttonLeft = null;
        buttonCenter = null;
        buttonRight = new MenuItem((byte) 3, new ShowScreenAction(this));
        buttonLeft = new MenuItem((byte) 4, new CancelAction(this));
        // The confirm button is offered only when the first equip slot holds an icon (iconIndex >=
        // 0).
        if (equipSlots[0].iconIndex >= 0) {
            buttonCenter = new MenuItem((byte) 2, new ConfirmZoneAction(this));
        } else {
            buttonCenter = null;
        }
        setScrollPages(menuItems.length, 3);
    }

    private void updateEquipMenu() {
        if (detailMode) {
            if (detailPanel.focused) {
                detailPanel.update();
            } else {
                headerPanel.update();
            }
            // Up and Down only switch focus between the two panels, and the right button follows
            // the focused panel. The keys are cleared so they are not handled again in the same
            // frame.
            if (Dialog.keyStates[Dialog.keyUp] || Dialog.keyStates[Dialog.keyDown]) {
                Dialog.keyStates[Dialog.keyUp] = false;
                Dialog.keyStates[Dialog.keyDown] = false;
                if (detailPanel.focused) {
                    detailPanel.focused = false;
                    headerPanel.focused = true;
                    buttonRight = headerPanel.menuItem;
                    return;
                }
                detailPanel.focused = true;
                headerPanel.focused = false;
                buttonRight = detailPanel.menuItem;
            }
            return;
        }

        // Xử lý chạm ô
        if (Dialog.pointerDown) {
            // Both lists are scanned from the end, so the last-painted cell wins an overlap. Equip
            // slots are tested second, so on a double hit they override a menu hit.
            for (int i = menuItems.length - 1; i >= 0; i--) {
                if (Dialog.isTappedIn(menuItems[i].x, menuItems[i].y,
                        menuItems[i].cellW, menuItems[i].cellH)) {
                    selectedIndex = i;
                    if (subState != 0) {
                        subState = 0;
                        setScrollPages(menuItems.length, 3);
                    }
                    break;
                }
            }
            for (int i = equipSlots.length - 1; i >= 0; i--) {
                if (Dialog.isPressedIn(equipSlots[i].x, equipSlots[i].y,
                        equipSlots[i].cellW, equipSlots[i].cellH)) {
                    selectedIndex = i;
                    if (subState != 1) {
                        subState = 1;
                        setScrollPages(equipSlots.length, 2);
                    }
                    break;
                }
            }
        }

        if (subState == 1) {
            // Right leaves the slots only from the last slot. Elsewhere the key stays set for
            // scrollList to handle.
            if (Dialog.keyStates[Dialog.keyRight]) {
                if (selectedIndex == equipSlots.length - 1) {
                    subState = 0;
                    selectedIndex = 0;
                    Dialog.keyStates[Dialog.keyRight] = false;
                }
            } else if (Dialog.keyStates[Dialog.keyDown]) {
                Dialog.keyStates[Dialog.keyDown] = false;
                subState = 0;
                // The index is clamped because the menu list can be shorter than the slot list.
                if (selectedIndex >= menuItems.length) {
                    selectedIndex = menuItems.length - 1;
                }
            }
            if (subState == 1) {
                scrollList(equipSlots.length);
                // An iconIndex of -100 marks the special slot and -1 an empty one. The special
                // check must come first, since -100 is also not -1.
                if (equipSlots[selectedIndex].iconIndex == -100) {
                    buttonCenter = new MenuItem((byte) 1, new EquipSpecialSlotAction(this));
                    return;
                }
                if (equipSlots[selectedIndex].iconIndex != -1) {
                    buttonCenter = new MenuItem((byte) 2, new EquipSlotAction(this));
                    return;
                }
                buttonCenter = null;
            }
        } else {
            // Up returns to the slots only from menu indices 0–6. The index is clamped to the slot
            // count.
            if (Dialog.keyStates[Dialog.keyUp] && selectedIndex <= 6) {
                subState = 1;
                if (selectedIndex >= equipSlots.length) {
                    selectedIndex = equipSlots.length - 1;
                }
                Dialog.keyStates[Dialog.keyUp] = false;
            }
            if (subState == 0) {
                scrollList(menuItems.length);
                // The last menu cell offers expansion while the list is under maxItems. This takes
                // precedence over any item in that cell.
                if (selectedIndex == menuItems.length - 1 && menuItems.length < maxItems) {
                    buttonCenter = new MenuItem((byte) 1, new ExpandSlotsAction(this));
                    return;
                }
                if (menuItems[selectedIndex].iconIndex != -1) {
                    // còn ô trống trong equipSlots hay không
                    boolean hasFreeSlot = false;
                    for (byte i = 0; i < equipSlots.length; i++) {
                        if (equipSlots[i].iconIndex == -1) {
                            hasFreeSlot = true;
                            break;
                        }
                    }
                    // Equipping needs an empty slot (iconIndex -1), an item with a non-zero
                    // kindId, and at least one coin.
                    if (hasFreeSlot && menuItems[selectedIndex].kindId != 0 && coinCount > 0) {
                        buttonCenter = new MenuItem((byte) 1, new EquipItemAction(this));
                        return;
                    }
                }
                buttonCenter = null;
            }
        }
    }

    private void drawEquipPanel(Graphics g) {
        UiDraw.drawTopBar(g, title);
        if (equipSlots == null || equipSlots.length == 0) return;
        g.setColor(16171381);
        g.fillRect(panelX + 30, panelY + 52, panelWidth - 60, 15);

        if (coinCount == 0) {
            // With zero coins the count blinks: it is drawn 4 frames out of every 8.
            if (Dialog.frameCounter % 8 > 3) {
                TextRenderer.drawText(g,
                    new StringBuffer().append(Assets.countLabels[0]).append(coinCount).append(Assets.countLabels[1]).toString(),
                    centerX, panelY + 52,
                    coinCount == 0 ? UiDraw.highlightColor : UiDraw.borderColor,
                    Graphics.TOP|Graphics.HCENTER);
            }
        } else {
            TextRenderer.drawTextPlain(g, new StringBuffer().append(Assets.countLabels[0]).append(coinCount).append(Assets.countLabels[1]).toString(),
                centerX, panelY + 50,
                coinCount == 0 ? UiDraw.highlightColor : UiDraw.borderColor,
                Graphics.TOP|Graphics.HCENTER);
        }

        if (subState == 1) {
            if (coinCount <= 0) {
                for (byte i = 0; i < Assets.emptyHintLines.length; i++) {
                    TextRenderer.drawTextPlain(g, Assets.emptyHintLines[i],
                        panelX + 20,
                        panelY + 65 + i * 15 + (i == Assets.emptyHintLines.length - 1 ? 4 : 0),
                        0, 0);
                }
                Assets.hintIcons.drawFrame(4, centerX - 20, panelY + 94,
                    0, 0, g);
            } else {
                // Requires selectedIndex < equipSlots.length whenever subState is 1.
                equipSlots[selectedIndex].paintAt(g, panelX + 20, panelY + 78);
            }
        }

        for (byte i = 0; i < equipSlots.length; i++) {
            equipSlots[i].paint(g);
            if (subState == 1 && selectedIndex == i) {
                UiDraw.drawFrame(g, equipSlots[i].x, equipSlots[i].y,
                    equipSlots[i].cellW, equipSlots[i].cellH);
            }
        }

        // Vẽ ô đặc biệt cuối
        int lastIdx = equipSlots.length - 1;
        // equipSlots is known to be non-empty here because of the return above, so lastIdx is at
        // least 0.
        if (equipSlots[lastIdx].iconIndex == -100) {
            MapData.drawTile(g, 1133,
                equipSlots[lastIdx].x + equipSlots[lastIdx].cellW / 2,
                equipSlots[lastIdx].y + equipSlots[lastIdx].cellH / 2,
                0, Graphics.VCENTER|Graphics.HCENTER);
        }
        drawSlots(g, selectedIndex);

        // The detail overlay is drawn last, over a dimmed background, so it covers everything else
        // on the panel.
        if (!detailMode) return;
        MathUtil.dimBackground(g);
        UiDraw.drawHighlightBox(g, panelX + 12, centerY - 42, panelWidth - 24, 60);
        TextRenderer.drawTextPlain(g, Assets.firstOptionLabel, detailPanel.x - 5, detailPanel.y - 10,
            0, 9);
        TextRenderer.drawTextPlain(g, Assets.secondOptionLabel, headerPanel.x - 5, headerPanel.y - 10,
            0, 9);
        detailPanel.paint(g);
        headerPanel.paint(g);
    }

    public final void openSlotMenu() {
        screenState = 13;
        selectedIndex = 0;
        buttonCenter = null;
        buttonLeft = null;
        buttonRight = new MenuItem((byte) 3, new SlotMenuBackAction(this));
        buttonLeft = new MenuItem((byte) 0, new ShopMenuCommand(this));
        selectedIndex = 0;
        setScrollPages(menuItems.length, 3);

        // With no equip slots, the screen opens with no centre button and subState is left
        // unchanged.
        if (equipSlots == null || equipSlots.length == 0) return;
        buttonCenter = new MenuItem((byte) 1, new BuyConfirmCommand(this));
        subState = 1;
        for (byte i = 0; i < equipSlots.length; i++) {
            // Slots are laid out 7 per row; the same width is assumed by the row arithmetic in
            // updateMarkMode.
            equipSlots[i].placeInGrid(7, panelX + 16, panelY + 25, i);
        }
    }

    private void updateMarkMode() {
        if (equipSlots == null || equipSlots.length == 0) return;
        if (detailMode) {
            if (detailPanel != null) detailPanel.update();
            return;
        }

        // Xử lý chạm ô
        if (Dialog.pointerDown) {
            for (int i = menuItems.length - 1; i >= 0; i--) {
                boolean hit;
                // A cell in the group that is not focused needs a press; a cell in the focused
                // group answers to a tap.
                if (subState != 0) {
                    hit = Dialog.isPressedIn(menuItems[i].x, menuItems[i].y,
                             menuItems[i].cellW, menuItems[i].cellH);
                } else {
                    hit = Dialog.isTappedIn(menuItems[i].x, menuItems[i].y,
                             menuItems[i].cellW, menuItems[i].cellH);
                }
                if (hit) {
                    selectedIndex = i;
                    if (subState != 0) {
                        subState = 0;
                        setScrollPages(menuItems.length, 3);
                    }
                    break;
                }
            }
            for (int i = equipSlots.length - 1; i >= 0; i--) {
                boolean hit;
                if (subState != 1) {
                    hit = Dialog.isPressedIn(equipSlots[i].x, equipSlots[i].y,
                             equipSlots[i].cellW, equipSlots[i].cellH);
                } else {
                    hit = Dialog.isTappedIn(equipSlots[i].x, equipSlots[i].y,
                             equipSlots[i].cellW, equipSlots[i].cellH);
                }
                if (hit) {
                    selectedIndex = i;
                    if (subState != 1) {
                        subState = 1;
                        setScrollPages(equipSlots.length, 2);
                    }
                    break;
                }
            }
        }

        if (subState == 1) {
            if (Dialog.keyStates[Dialog.keyRight] && selectedIndex == equipSlots.length - 1) {
                subState = 0;
                selectedIndex = 0;
                setScrollPages(menuItems.length, 3);
                ScrollHelper.scrollToRow(selectedIndex);
                Dialog.keyStates[Dialog.keyRight] = false;
                return;
            }
            // Down leaves the slots only from the final row, landing in the same column of the
            // menu. For example, 10 slots put indices 7–9 in row 1 and 10 / 7 = 1, so Down on 8
            // selects menu index 1. When the slot count is a multiple of 7, this test never
            // matches.
            if (Dialog.keyStates[Dialog.keyDown] &&
                selectedIndex / 7 == equipSlots.length / 7 &&
                selectedIndex + 7 >= equipSlots.length) {
                subState = 0;
                selectedIndex %= 7;
                setScrollPages(menuItems.length, 3);
                ScrollHelper.scrollToRow(selectedIndex);
                Dialog.keyStates[Dialog.keyDown] = false;
                return;
            }
            scrollList(equipSlots.length);
            buttonLeft = new MenuItem((byte) 0, new MainMenuCommand(this));
            if (equipSlots[selectedIndex].iconIndex != -1) {
                buttonCenter = new MenuItem((byte) 1, new BuyAltCommand(this));
            } else {
                buttonCenter = null;
            }
        } else {
            // Up from the menu's top row (indices 0–6) always jumps to the last slot, whatever the
            // column.
            if (Dialog.keyStates[Dialog.keyUp] && selectedIndex < 7) {
                subState = 1;
                selectedIndex = equipSlots.length - 1;
                setScrollPages(equipSlots.length, 2);
                ScrollHelper.scrollToRow(selectedIndex);
                Dialog.keyStates[Dialog.keyUp] = false;
                return;
            }
            scrollList(menuItems.length);
            // Both buttons are cleared every frame and rebuilt from the current selection.
            buttonLeft = buttonCenter = null;
            if (menuItems[selectedIndex].iconIndex != -1) {
                buttonLeft = new MenuItem((byte) 2, new SlotItemAction(this));
            } else {
                // An empty menu cell offers no item action and calls tryOpenNextPage instead.
                tryOpenNextPage();
            }
        }
    }

    // ── Danh sách trứng để ấp ─────────────────────────────────────

    public final void buildRecordList() {
        entries.removeAllElements();   
        for (byte i = 0; i < menuItems.length; i++) {
            // Only kind 4 items with iconIndex from 111 to 119 inclusive are listed.
            if (menuItems[i].kindId == 4 &&
                menuItems[i].iconIndex >= 111 && menuItems[i].iconIndex <= 119) {
                Crop entry = new Crop((Crop) menuItems[i]);
                // progress keeps the item's index in menuItems, so the copy can refer back to its
                // source cell.
                entry.progress = i;
                // The grid position is taken before adding, so entries fill consecutive cells 0,
                // 1, 2 and so on.
                entry.placeInGrid(7, panelX + 16, panelY + 142, entries.size());
                entries.addElement(entry);
            }
        }

        // With no matching items, a message is shown and the current screen state is kept.
        if (entries == null || entries.size() == 0) {
            Dialog.showMessage(Assets.noEggMessage);
            return;
        }
        // The row count is entries / 7 rounded up; for example, 9 entries give 2 rows.
        ScrollHelper.init(entries.size() / 7 + (entries.size() % 7 > 0 ? 1 : 0), 25, 125);
        screenState = 29;
        selectedIndex = 0;
        buttonRight = new MenuItem((byte) 3, new EggListBackAction(this));
        buttonLeft = null;
        buttonCenter = new MenuItem((byte) 1, new EggListSelectAction(this));
    }

    private void updateRecordList() {
        if (entries == null || entries.size() == 0) return;
        Crop entry;
        if (Dialog.pointerDown) {
            for (int i = entries.size() - 1; i >= 0; i--) {
                entry = (Crop) entries.elementAt(i);
                if (Dialog.isTappedIn(entry.x, entry.y, entry.cellW, entry.cellH)) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        int count = entries.size();
        if (Dialog.keyStates[Dialog.keyRight]) {
            Dialog.keyStates[Dialog.keyRight] = false;
            // Left and Right wrap around the whole list. Only one key is handled per frame because
            // of the returns.
            if (++selectedIndex >= count) selectedIndex = 0;
            ScrollHelper.scrollToRow(selectedIndex / 7);
            return;
        }
        if (Dialog.keyStates[Dialog.keyLeft]) {
            Dialog.keyStates[Dialog.keyLeft] = false;
            if (--selectedIndex < 0) selectedIndex = count - 1;
            ScrollHelper.scrollToRow(selectedIndex / 7);
            return;
        }
        if (Dialog.keyStates[Dialog.keyUp]) {
            Dialog.keyStates[Dialog.keyUp] = false;
            if (selectedIndex - 7 < 0) {
                // Up from the top row moves to the same column in the last row, stepping back a
                // row if that cell does not exist. With 10 entries, index 2 goes to 9 and index 5
                // goes to 5.
                selectedIndex += count / 7 * 7;
                if (selectedIndex >= count) selectedIndex -= 7;
            } else {
                selectedIndex -= 7;
            }
            ScrollHelper.scrollToRow(selectedIndex / 7);
            return;
        }
        if (Dialog.keyStates[Dialog.keyDown]) {
            Dialog.keyStates[Dialog.keyDown] = false;
            if (selectedIndex + 7 < count) {
                selectedIndex += 7;
            } else {
                // Down with no cell below moves to the last entry if a shorter row lies below.
                // From the last row it wraps to the same column in the top row. With 10 entries,
                // index 5 goes to 9 and index 8 goes to 1.
                if (selectedIndex / 7 != count / 7) {
                    selectedIndex = count - 1;
                } else {
                    selectedIndex %= 7;
                }
            }
            ScrollHelper.scrollToRow(selectedIndex / 7);
        }
    }

    private void drawRecordList(Graphics g) {
        UiDraw.drawHighlightBox(g, panelX, panelY + 50, panelWidth, panelHeight - 50);
        TextRenderer.drawText(g, "Ch\u1ecdn tr\u1ee9ng mu\u1ed1n \u1ea5p",
            centerX, panelY + 55, UiDraw.borderColor, Graphics.HCENTER|Graphics.TOP);
        g.fillRect(panelX + 5, panelY + 70, panelWidth - 10, 1);

        Crop entry;
        for (int i = entries.size() - 1; i >= 0; i--) {
            entry = (Crop) entries.elementAt(i);
            entry.paint(g);
            if (i == selectedIndex) {
                UiDraw.drawFrame(g, entry.x, entry.y, entry.cellW, entry.cellH);
                entry.paintAt(g, panelX + 20, panelY + 78);
            }
        }
    }

    public final void buildFilterList() {
        entries.removeAllElements();

        for (byte i = 0; i < menuItems.length; i++) {
            if (menuItems[i].kindId == 4 &&
                (menuItems[i].iconIndex == 63 || menuItems[i].iconIndex == 64 ||
                 menuItems[i].iconIndex == 65 || menuItems[i].iconIndex == 130)) {
                Crop filter = new Crop((Crop) menuItems[i]);
                filter.progress = i;
                filter.placeInGrid(7, panelX + 16, panelY + 142, entries.size());
                entries.addElement(filter);
            }
        }

        // Unlike the egg list, this screen opens even when empty. Focus then starts on
        // FarmGrid.activeItem (subState 1) instead of the list.
        subState = 1;
        if (entries != null && entries.size() > 0) {
            ScrollHelper.init(entries.size() / 7 +
                (entries.size() % 7 > 0 ? 1 : 0), 25, 125);
            subState = 0;
        }
        screenState = 32;
        selectedIndex = 0;
        buttonRight = new MenuItem((byte) 3, new FilterListBackAction(this));
        buttonLeft = null;
    }

    private void updateFilterList() {
        if (entries == null || entries.size() == 0) return;
        Crop filter;
        int count;
        if (Dialog.pointerDown) {
            for (int i = entries.size() - 1; i >= 0; i--) {
                filter = (Crop) entries.elementAt(i);
                if (Dialog.isTappedIn(filter.x, filter.y, filter.cellW, filter.cellH)) {
                    selectedIndex = i;
                    subState = 0;
                    break;
                }
            }
            // activeItem is dereferenced here without a null check, so it must be set while this
            // list has entries. A tap on it is tested after the list, so it wins.
            if (Dialog.isTappedIn(FarmGrid.activeItem.x, FarmGrid.activeItem.y,
                    FarmGrid.activeItem.cellW, FarmGrid.activeItem.cellH)) {
                subState = 1;
            }
        }
        // The centre button is cleared each frame and recreated only for a non-empty selected
        // filter.
        buttonCenter = null;
        if (subState == 0) {
            count = entries.size();
            if (Dialog.keyStates[Dialog.keyRight]) {
                Dialog.keyStates[Dialog.keyRight] = false;
                if (++selectedIndex >= count) selectedIndex = 0;
                ScrollHelper.scrollToRow(selectedIndex / 7);
            } else if (Dialog.keyStates[Dialog.keyLeft]) {
                Dialog.keyStates[Dialog.keyLeft] = false;
                if (--selectedIndex < 0) selectedIndex = count - 1;
                ScrollHelper.scrollToRow(selectedIndex / 7);
            } else if (Dialog.keyStates[Dialog.keyUp]) {
                Dialog.keyStates[Dialog.keyUp] = false;
                // Up from the top row moves focus to activeItem and keeps selectedIndex as it is.
                if (selectedIndex - 7 < 0) {
                    subState = 1;
                    return;
                }
                selectedIndex -= 7;
                ScrollHelper.scrollToRow(selectedIndex / 7);
            } else if (Dialog.keyStates[Dialog.keyDown]) {
                Dialog.keyStates[Dialog.keyDown] = false;
                if (selectedIndex + 7 < count) {
                    selectedIndex += 7;
                } else {
                    if (selectedIndex / 7 != count / 7) {
                        selectedIndex = count - 1;
                    } else {
                        selectedIndex %= 7;
                    }
                }
                ScrollHelper.scrollToRow(selectedIndex / 7);
            }
            if (count > 0) {
                filter = (Crop) entries.elementAt(selectedIndex);
                if (filter.iconIndex != -1) {
                    buttonCenter = new MenuItem((byte) 1, new FilterItemAction(this, filter));
                }
            }
        } else if (subState == 1) {
            if (Dialog.keyStates[Dialog.keyDown]) {
                Dialog.keyStates[Dialog.keyDown] = false;
                subState = 0;
                // Down from activeItem selects index 3, or the last entry when there are fewer
                // than four.
                selectedIndex = entries.size() >= 4 ? 3 : entries.size() - 1;
            }
        }
    }

    /** Vẽ danh sách lọc */
    private void drawFilterList(Graphics g) {
        UiDraw.drawHighlightBox(g, panelX, panelY + 50, panelWidth, panelHeight - 50);
        if (FarmGrid.activeItem != null) {
            FarmGrid.activeItem.paint(g);
            if (subState == 1) {
                UiDraw.drawFrame(g, FarmGrid.activeItem.x, FarmGrid.activeItem.y, FarmGrid.activeItem.cellW, FarmGrid.activeItem.cellH);
                FarmGrid.activeItem.paintAt(g, panelX + 20, panelY + 84);
            }
        }
        if (entries == null || entries.size() == 0) return;
        Crop filter;
        for (int i = entries.size() - 1; i >= 0; i--) {
            filter = (Crop) entries.elementAt(i);
            filter.paint(g);
            if (subState == 0 && i == selectedIndex) {
                UiDraw.drawFrame(g, filter.x, filter.y, filter.cellW, filter.cellH);
                filter.paintAt(g, panelX + 20, panelY + 84);
            }
        }
    }
}
