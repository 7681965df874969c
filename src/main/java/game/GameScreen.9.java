package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.main.Dialog;

public final class GameScreen extends ButtonPanel {

    public boolean opened = false;
    public boolean dirty = false;
    public byte viewMode = 0;
    public static byte currentPageId;
    public static int scrollOffset3;
    public Button actionButton;
    public static byte flagByte;
    public static Vector eventQueue;
    public static int cameraX;
    public static int cameraY;
    public static int scrollX;
    public static int panelWidth;
    public static int panelHeight;
    public static int panelX;
    public static int panelY;
    public static int hoverIndex;
    public static int totalPages;
    public static int currentPageNum;
    public static int hoverIndex2;
    public static int flagJustBought;
    public static ItemSlot itemSlots[];
    public static Widget listWidgets[];
    public static Crop mainStat;
    public static Widget menuItems[];
    public static Widget equipSlots[];
    public static int coinIcons[];
    public static byte maxItems;
    public short recipePairs[][];
    public static byte dialogStepA;
    public static int prevState;
    public static String titleText;
    public static Vector listEntries;
    public static Vector craftEntries;
    public static Vector categoryLists[];
    public static byte pageIndex;
    public static byte subState;
    public static int selectedIndex;
    public Vector entries = new Vector();
    public boolean active;
    public Button detailPanel;
    public static Sprite2 currentItem;
    public static boolean dialogOpen2;
    public Button confirmDialog;
    public static byte currentCategory;
    public static Vector gridItems;
    public static Vector itemLists[];
    public static Actor effects[];
    // 浮动文字槽：文字、坐标、速度、生命（-1 为空闲）、类型、图片
    private static String floatStrings[];
    private static int floatX[];
    private static int floatY[];
    private static int floatVelX[];
    private static int floatVelY[];
    private static int floatLife[];
    private static int floatKind[];
    private static Image floatImages[];
    public static byte dialogStepB;
    public static byte dialogStepC;
    public static byte pageId;
    public static Player currentPlayer;
    public Button cancelButton;
    public Button okButton;

    private void handleGridInput() {
        int i;
        if (Dialog.touched) {
            for (i = menuItems.length - 1; i >= 0; i--) {
                if (Dialog.contains(menuItems[i].x, menuItems[i].y, menuItems[i].cellW, menuItems[i].cellH)) {
                    selectedIndex = i;
                    // Scroll pages are rebuilt only when the touch switches between grid and equip
                    // row, so the scroll state is kept within the same area.
                    if (subState != 0) {
                        setScrollPages(menuItems.length, 3);
                    }
                    subState = 0;
                    break;
                }
            }
            // Equip slots are tested after menu cells, so if both contain the touch point the
            // equip slot wins.
            for (i = equipSlots.length - 1; i >= 0; i--) {
                if (Dialog.contains(equipSlots[i].x, equipSlots[i].y, equipSlots[i].cellW, equipSlots[i].cellH)) {
                    selectedIndex = i;
                    if (subState != 1) {
                        setScrollPages(equipSlots.length, 2);
                    }
                    subState = 1;
                    break;
                }
            }
        }
        if (subState == 1) {
            if (Dialog.keys[Dialog.keyLeft]) {
                Dialog.keys[Dialog.keyLeft] = false;
                selectedIndex--;
                // The equip row wraps within indices 0..4, which assumes five slots. colors also
                // has five entries, one per slot.
                if (selectedIndex < 0) {
                    selectedIndex = 4;
                }
            } else if (Dialog.keys[Dialog.keyRight]) {
                Dialog.keys[Dialog.keyRight] = false;
                selectedIndex++;
                if (selectedIndex > 4) {
                    selectedIndex = 0;
                }
            } else if (Dialog.keys[Dialog.keyDown]) {
                Dialog.keys[Dialog.keyDown] = false;
                subState = 0;
                // Moving down into the menu grid clamps the index, because the menu may have fewer
                // cells than the equip row.
                if (selectedIndex >= menuItems.length) {
                    selectedIndex = menuItems.length - 1;
                }
            }
            buttonCenter = null;
            if (subState == 1 && equipSlots[selectedIndex].iconIndex != -1) {
                buttonCenter = new MenuItem((byte) 2, new ShowItemAltAction2(this));
            }
        } else {
            // Moving up is only allowed from the first menu row (index below 7), and the index is
            // clamped to the last equip slot.
            if (Dialog.keys[Dialog.keyUp] && selectedIndex < 7) {
                subState = 1;
                if (selectedIndex > 4) {
                    selectedIndex = 4;
                }
            } else {
                scrollList(menuItems.length);
            }
            buttonCenter = null;
            if (subState == 0 && menuItems[selectedIndex].kindId == 4 && ((Crop) menuItems[selectedIndex]).stage == 5) {
                buttonCenter = new MenuItem((byte) 1, new ShowShopAction(this));
            }
        }
    }

    /**
     * One fill colour per equip slot, indexed by slot, so equipSlots may not hold more than five
     * entries.
     */
    private int colors[] = {5737200, 16758308, 7199524, 15023902, 16777106};

    private void paintGrid(Graphics g) {
        PanelDrawer.drawTopBar(g, Assets.barTitles[0]);
        if (subState == 1) {
            equipSlots[selectedIndex].paintAt(g, panelX + 20, panelY + 78);
        }
        for (byte i = 0; i < equipSlots.length; i++) {
            g.setColor(colors[i]);
            g.fillRect(equipSlots[i].x, equipSlots[i].y, equipSlots[i].cellW, equipSlots[i].cellH);
            g.setColor(PanelDrawer.lineColor);
            g.drawRect(equipSlots[i].x, equipSlots[i].y, equipSlots[i].cellW, equipSlots[i].cellH);
            Crop w = (Crop) equipSlots[i];
            if ((w.iconIndex != -1) && (w.icon != null)) {
                // The icon is centred in the 24 px cell, at offset 12.
                g.drawImage(w.icon, w.x + 12, w.y + 12, g.VCENTER | g.HCENTER);
            }
            if (subState == 1 && selectedIndex == i) {
                PanelDrawer.drawFrame(g, equipSlots[i].x, equipSlots[i].y, equipSlots[i].cellW, equipSlots[i].cellH);
            }
        }
        drawSlots(g, selectedIndex);
    }

    public final void enterItemMenu() {
        pageIndex = 24;
        selectedIndex = 0;
        buttonRight = new MenuItem((byte) 3, new RefreshStatusAction(this));
        buttonCenter = null;
        buttonLeft = null;
        confirmPending = false;
        // The right button is set before the empty check, so the menu can always be left even with
        // no entries.
        if (entries == null || entries.size() == 0) {
            return;
        }
        buttonCenter = new MenuItem((byte) 1, new RefreshPanelAction(this));
        // 20 px rows in a 200 px view show ten rows at a time.
        ScrollHelper.init(entries.size(), 20, 200);
    }

    public static void selectMatchingSlot() {
        byte i2, i3;
        // For each menu item the inner loop stops at the first matching recipe pair. If no pair
        // matches, the loop runs to the end and the item is marked -1. A later match overwrites
        // currentCategory, so the last matching item wins.
        for (i2 = 0; i2 < menuItems.length; i2++) {
            for (i3 = 0; i3 < getInstance().recipePairs.length; i3++) {
                if (menuItems[i2].kindId == getInstance().recipePairs[i3][0]
                        && menuItems[i2].iconIndex == getInstance().recipePairs[i3][1]) {
                    currentCategory = i2;
                    break;
                }
            }
            if (i3 == getInstance().recipePairs.length) {
                menuItems[i2].progress = -1;
            }
        }
        // Rows are 7 cells wide, so the row is the index divided by 7.
        ScrollHelper.scrollToRow(currentCategory / 7);
    }

    public final void returnToList() {
        ScrollHelper.init(entries.size(), 20, 200);
        ScrollHelper.scrollToRow(selectedIndex);
        getInstance().confirmPending = false;
        // Clear the -1 marks left by selectMatchingSlot so every item is usable again.
        for (byte i = 0; i < menuItems.length; i++) {
            menuItems[i].progress = 0;
        }
        buttonLeft = null;
        getInstance().buttonCenter = new MenuItem((byte) 1, new ShowMenuAction(this));
        getInstance().buttonRight = new MenuItem((byte) 3, new RefreshViewAction(this));
    }

    public boolean confirmPending;//为确认使用该道具选项

    private void handleListInput2() {
        byte i2;
        if (entries == null || entries.size() == 0) {
            return;
        }
        if (confirmPending) {
            if (detailPanel.focused) {
                detailPanel.update();
                if (Dialog.touched) {
                    for (int i = menuItems.length - 1; i >= 0; i--) {
                        if (Dialog.contains(menuItems[i].x, menuItems[i].y,
                                menuItems[i].cellW, menuItems[i].cellH)) {
                            detailPanel.focused = false;
                            currentCategory = (byte) i;
                            detailPanel.centerY = panelY + 66;
                            getInstance().buttonRight = new MenuItem((byte) 3, new RefreshAltAction(this));
                            break;
                        }
                    }
                }
                if (Dialog.keys[Dialog.keyDown]) {
                    Dialog.keys[Dialog.keyDown] = false;
                    detailPanel.focused = false;
                    currentCategory = 0;
                    detailPanel.centerY = panelY + 66;
                    getInstance().buttonRight = new MenuItem((byte) 3, new ClearBattleAction(this));
                    return;
                }
            } else {
                if (Dialog.touched) {
                    int i;
                    for (i = menuItems.length - 1; i >= 0; i--) {
                        if (Dialog.contains(menuItems[i].x, menuItems[i].y,
                                menuItems[i].cellW, menuItems[i].cellH)) {
                            currentCategory = (byte) i;
                            detailPanel.centerY = panelY + 66;
                            detailPanel.focused = false;
                            ScrollHelper.scrollToRow(currentCategory / 7);
                            buttonRight = new MenuItem((byte) 3, new OpenCardAction(this));
                            break;
                        }
                    }
                    // The detail panel is hit-tested around its vertical center. Focusing it
                    // raises it to panelY+86 and lends its own button to the right soft key.
                    if (Dialog.tapped(detailPanel.x,
                            detailPanel.centerY - detailPanel.height / 2,
                            detailPanel.width, detailPanel.height)) {
                        detailPanel.centerY = panelY + 86;
                        detailPanel.focused = true;
                        currentCategory = 0;
                        buttonRight = detailPanel.menuItem;
                    }
                }
                if (Dialog.keys[Dialog.keyRight]) {
                    Dialog.keys[Dialog.keyRight] = false;
                    currentCategory++;
                    if (currentCategory >= menuItems.length) {
                        currentCategory = 0;
                    }
                    ScrollHelper.scrollToRow(currentCategory / 7);
                } else if (Dialog.keys[Dialog.keyLeft]) {
                    Dialog.keys[Dialog.keyLeft] = false;
                    currentCategory--;
                    if (currentCategory < 0) {
                        currentCategory = (byte) (menuItems.length - 1);
                    }
                    ScrollHelper.scrollToRow(currentCategory / 7);
                } else if (Dialog.keys[Dialog.keyUp]) {
                    Dialog.keys[Dialog.keyUp] = false;
                    // Moving up from the first row moves focus to the detail panel and resets the
                    // grid cursor to 0.
                    if (currentCategory - 7 < 0) {
                        detailPanel.focused = true;
                        detailPanel.centerY = panelY + 86;
                        currentCategory = 0;
                        buttonRight = detailPanel.menuItem;
                    } else {
                        currentCategory -= 7;
                    }
                    ScrollHelper.scrollToRow(currentCategory / 7);
                } else if (Dialog.keys[Dialog.keyDown]) {
                    Dialog.keys[Dialog.keyDown] = false;
                    if (currentCategory + 7 < menuItems.length) {
                        currentCategory += 7;
                    } else {
                        // At the bottom with no full row below: from any earlier row jump to the
                        // last cell, but from the last row wrap to the same column of the first
                        // row. With 17 cells, index 12 goes to 16 and index 15 goes to 1.
                        if (currentCategory / 7 != menuItems.length / 7) {
                            currentCategory = (byte) (menuItems.length - 1);
                        } else {
                            currentCategory %= 7;
                        }
                    }
                    ScrollHelper.scrollToRow(currentCategory / 7);
                }

                buttonCenter = null;
                // Only items still at progress 0 can offer the center action. selectMatchingSlot
                // sets non-matching items to -1 and returnToList resets them to 0.
                if (menuItems[currentCategory].progress == 0) {
                    for (i2 = 0; i2 < recipePairs.length; i2++) {
                        if (menuItems[currentCategory].kindId == recipePairs[i2][0]
                                && menuItems[currentCategory].iconIndex == recipePairs[i2][1]) {
                            // The recipe index is handed to the action so it knows which pair
                            // matched.
                            buttonCenter = new MenuItem((byte) 1, new ClearMatchAction(this, i2));
                            return;
                        }
                    }
                }
            }
            return;
        }
        if (active) {
            return;
        }
        if (Dialog.touched && Dialog.tapped(panelX, panelY, panelWidth, panelHeight)) {
            for (short i3 = 0; i3 < entries.size(); i3++) {
                // List rows are 20 px tall, starting 25 px below the panel top.
                if (Dialog.contains(panelX + 11, panelY + 25 + i3 * 20,
                        panelWidth, 20)) {
                    // The first tap on a row selects it, and a second tap on the already selected
                    // row runs the center action.
                    if (selectedIndex != i3) {
                        selectedIndex = i3;
                        ScrollHelper.scrollToRow(i3);
                    } else {
                        if (buttonCenter != null) {
                            buttonCenter.action.perform();
                        }
                    }
                    break;
                }
            }
        }
        // Up and down wrap around the list ends.
        if (Dialog.keys[Dialog.keyUp]) {
            Dialog.keys[Dialog.keyUp] = false;
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = entries.size() - 1;
            }
            ScrollHelper.scrollToRow(selectedIndex);
        } else if (Dialog.keys[Dialog.keyDown]) {
            Dialog.keys[Dialog.keyDown] = false;
            selectedIndex++;
            if (selectedIndex >= entries.size()) {
                selectedIndex = 0;
            }
            ScrollHelper.scrollToRow(selectedIndex);
        }
    }

    public final void enterSlotMenu() {
        pageIndex = 25;
        selectedIndex = 0;
        subState = 1;
        buttonRight = new MenuItem((byte) 3, new ShowItemAltAction(this));
        setScrollPages(equipSlots.length, 2);
    }

    private void handleGridInputAll() {
        int i;
        if (equipSlots == null || equipSlots.length == 0) {
            return;
        }
        if (active) {
            if (detailPanel != null) {
                detailPanel.update();
            }
            return;
        }
        if (Dialog.touched) {
            for (i = menuItems.length - 1; i >= 0; i--) {
                if (Dialog.contains(menuItems[i].x, menuItems[i].y, menuItems[i].cellW, menuItems[i].cellH)) {
                    selectedIndex = i;
                    subState = 0;
                    setScrollPages(menuItems.length, 3);
                    break;
                }
            }
            for (i = equipSlots.length - 1; i >= 0; i--) {
                if (Dialog.contains(equipSlots[i].x, equipSlots[i].y, equipSlots[i].cellW, equipSlots[i].cellH)) {
                    selectedIndex = i;
                    subState = 1;
                    setScrollPages(equipSlots.length, 2);
                    break;
                }
            }
        }
        if (subState == 1) {
            // Pressing right on the last equip slot leaves the equip row and goes to the first
            // menu cell.
            if (Dialog.keys[Dialog.keyRight] && selectedIndex == equipSlots.length - 1) {
                subState = 0;
                selectedIndex = 0;
                setScrollPages(menuItems.length, 3);
                ScrollHelper.scrollToRow(selectedIndex);
                Dialog.keys[Dialog.keyRight] = false;
                return;
            } else if (Dialog.keys[Dialog.keyDown] && selectedIndex + 7 >= equipSlots.length) {
                subState = 0;
                selectedIndex %= 7;
                setScrollPages(menuItems.length, 3);
                Dialog.keys[Dialog.keyDown] = false;
                return;
            }
            buttonLeft = null;
            scrollList(equipSlots.length);
            buttonCenter = null;
            if (equipSlots[selectedIndex].iconIndex != -1) {
                buttonCenter = new MenuItem((byte) 1, new RemoveItemAction(this));
            }
        } else {
            if (Dialog.keys[Dialog.keyUp] && selectedIndex < 7) {
                subState = 1;
                // Moving up from the first menu row lands in the same column of the last equip
                // row, clamped to the last slot. With 12 slots, index 5 goes to 11 and index 2
                // goes to 2 + 7 = 9.
                if ((equipSlots.length - 1) % 7 < selectedIndex) {
                    selectedIndex = equipSlots.length - 1;
                } else {
                    selectedIndex += ((equipSlots.length - 1) / 7) * 7;
                }
                setScrollPages(equipSlots.length, 2);
                ScrollHelper.scrollToRow(selectedIndex);
                Dialog.keys[Dialog.keyUp] = false;
                return;
            }
            scrollList(menuItems.length);
            buttonCenter = null;
            buttonLeft = null;
            if (menuItems[selectedIndex].iconIndex != -1) {
                buttonLeft = new MenuItem((byte) 2, new OpenListAction(this));
            } else {
                // An empty menu cell offers no left action and falls back to validateSelection.
                validateSelection();
            }
        }
    }

    public final void enterDetailMenu() {
        pageIndex = 26;
        selectedIndex = 0;
        buttonRight = new MenuItem((byte) 3, new CloseDetailAction(this));
        buttonLeft = null;
        buttonCenter = null;
        if (craftEntries == null) {
            return;
        }
        ScrollHelper.init(craftEntries.size(), 50, 200);
    }

    private static void handleDetailInput3() {
        if (craftEntries == null || craftEntries.size() == 0) {
            return;
        }
        if (Dialog.touched) {
            for (int i = craftEntries.size() - 1; i >= 0; i--) {
                // Hit boxes match the painted 48 px boxes at a 50 px pitch.
                if (Dialog.contains(panelX + 15, panelY + 25 + i * 50,
                        panelWidth - 30, 48)) {
                    selectedIndex = i;
                    ScrollHelper.scrollToRow(i);
                    break;
                }
            }
        }
        if (Dialog.keys[Dialog.keyUp]) {
            Dialog.keys[Dialog.keyUp] = false;
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = craftEntries.size() - 1;
            }
            ScrollHelper.scrollToRow(selectedIndex);
        } else if (Dialog.keys[Dialog.keyDown]) {
            Dialog.keys[Dialog.keyDown] = false;
            selectedIndex++;
            if (selectedIndex >= craftEntries.size()) {
                selectedIndex = 0;
            }
            ScrollHelper.scrollToRow(selectedIndex);
        }
    }

    private void paintDetailList2(Graphics g) {
        PanelDrawer.drawTopBar(g, Assets.listTitle);
        if (craftEntries == null || craftEntries.size() == 0) {
            return;
        }
        g.setClip(panelX, panelY + 25, panelWidth, 200);
        // Drawing is shifted up by the scroll offset inside the 200 px clip.
        g.translate(0, -ScrollHelper.offset);
        // Entries are 50 px apart and boxes 48 px high, leaving a 2 px gap. The highlight is drawn
        // before the loop so it lies under the selected box.
        PanelDrawer.fillPanel(g, panelX + 15, panelY + 25 + selectedIndex * 50, panelWidth - 30, 48);
        for (int i = craftEntries.size() - 1; i >= 0; i--) {
            CraftEntry k = (CraftEntry) craftEntries.elementAt(i);
            int x = panelX + 15, y = panelY + 25 + i * 50;
            g.setColor(9787904);
            g.drawRoundRect(x, y, panelWidth - 30, 48, 10, 10);
            SpriteDrawer.drawTile(g, k.iconId, x + 5, y + 5, 0, 0);
            TextRenderer.drawText(g, k.subtitle, x + 5, y + 30, 11222129, 0);
            g.drawImage(Assets.coinImage, x + 37, y + 14, 6);
            TextRenderer.drawText(g, k.title, x + 52, y + 14, PanelDrawer.borderColor, Graphics.VCENTER | Graphics.LEFT);

            Assets.statIconA.drawFrame(0, x + 116, y + 10, 0, Graphics.VCENTER | Graphics.LEFT, g);
            if (k.count > 0) {
                TextRenderer.drawText(g, String.valueOf(k.count), x + 140, y + 10, PanelDrawer.borderColor, Graphics.VCENTER | Graphics.LEFT);
                g.drawImage(Assets.countIcon, x + 151, y + 10, Graphics.VCENTER | Graphics.LEFT);
            }
            Assets.statIconA.drawFrame(1, x + 116, y + 25, 0, Graphics.VCENTER | Graphics.LEFT, g);
            PanelDrawer.drawRoundedBoxRadius(g, x + 131, y + 22, 40, 8, 2960685, 9787904, 4);
            g.setColor(6747934);
            // Progress is scaled onto a 40 px bar, so 50 draws 20 px. This assumes values from 0
            // to 100.
            g.fillRect(x + 131, y + 23, k.progress * 40 / 100, 6);
            Assets.statIconB.drawFrame(0, x + 116, y + 40, 0, Graphics.VCENTER | Graphics.LEFT, g);
            // The stat line is shown only when an effect with this item key exists in the group
            // given by scrollOffset3.
            Actor c = findItemById(k.itemKey, (byte) scrollOffset3);
            if (c != null) {
                TextRenderer.drawText(g, String.valueOf(c.current) + ":" + c.maximum, x + 132, y + 40, PanelDrawer.borderColor, Graphics.VCENTER | Graphics.LEFT);
            }
        }
    }

    /**
     * Returns the first effect matching both key and group, or null if there are none.
     */
    private static Actor findItemById(int key, byte group) {
        if (effects == null || effects.length == 0) {
            return null;
        }
        for (byte i = 0; i < effects.length; i++) {
            if (effects[i].itemKey == key && effects[i].group == group) {
                return effects[i];
            }
        }
        return null;
    }

    public final void enterSummaryMenu() {
        pageIndex = 27;
        buttonLeft = null;
        buttonCenter = null;
        selectedIndex = 0;
        if (entries.size() > 0) {
            // The center action is offered only when there is at least one entry.
            buttonCenter = new MenuItem((byte) 11, new RemoveSlotAction(this));
        }
        buttonRight = new MenuItem((byte) 3, new CloseWindowAction(this));
    }

    private void handleSummaryInput() {
        if (Dialog.touched) {
            int offsetY = 0;
            for (byte it = 0; it < entries.size(); it++) {
                TextItem item = (TextItem) entries.elementAt((int) it);
                // Entries have variable height: 15 px per line plus a 13 px gap. A 3-line entry is
                // 45 px tall, and the next one starts 58 px lower.
                if (Dialog.contains(panelX + 15, panelY + 26 + offsetY, panelWidth, item.lines.length * 15)) {
                    selectedIndex = it;
                    ScrollHelper.scrollToItem(it);
                    break;
                }
                offsetY += (item.lines.length * 15) + 13;
            }
        }
        // Unlike the other lists, this one clamps at both ends instead of wrapping.
        if (Dialog.keys[Dialog.keyUp]) {
            Dialog.keys[Dialog.keyUp] = false;
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
            ScrollHelper.scrollToItem(selectedIndex);
        } else if (Dialog.keys[Dialog.keyDown]) {
            Dialog.keys[Dialog.keyDown] = false;
            selectedIndex++;
            if (selectedIndex >= entries.size()) {
                selectedIndex = entries.size() - 1;
            }
            ScrollHelper.scrollToItem(selectedIndex);
        }
    }

    private void paintSummaryList(Graphics g) {
        PanelDrawer.drawTopBar(g, "");
        // The clip is set before the empty check, so it stays in force even when nothing is drawn.
        g.setClip(panelX + 15, panelY + 25, panelWidth - 30, 200);
        if (entries.size() == 0) {
            return;
        }
        g.translate(0, -ScrollHelper.offset);
        int offsetY = 0;
        for (byte i = 0; i < entries.size(); i++) {
            TextItem item = (TextItem) entries.elementAt(i);
            if (selectedIndex == i) {
                PanelDrawer.fillPanel(g, panelX + 15, panelY + 26 + offsetY, panelWidth, item.lines.length * 15);
            }

            for (byte j = 0; j < item.lines.length; j++) {
                TextRenderer.drawTextLine(g, item.lines[j], panelX + 15, panelY + 26 + offsetY + j * 15, 0, 0);
            }
            offsetY += (item.lines.length * 15) + 13;
        }
    }

    private static void initFloatingText() {
        floatX = new int[5];
        floatY = new int[5];
        floatVelX = new int[5];
        floatVelY = new int[5];
        floatLife = new int[5];
        floatKind = new int[5];
        floatStrings = new String[5];
        floatImages = new Image[5];
        for (int i = 0; i < 5; i++) {
            // -1 marks a free slot, so all five start free.
            floatLife[i] = -1;
        }
    }

    public static final void showFloatingNumber(int type, int value) {
        switch (type) {
            case 0:
            case 1:
            case 2:
                getInstance();
                // Non-negative values get a leading plus sign, so 5 shows "+5", 0 shows "+0" and
                // -3 shows "-3". Types outside 0..5 show nothing.
                addFloatingText(value >= 0 ? "+" + value : String.valueOf(value), type, Player.current().x, Player.current().y - 38, 0, -1);
                break;
            case 3:
                getInstance();
                addFloatingText(value >= 0 ? "+" + value : String.valueOf(value), type, Player.current().x, Player.current().y - 38, 0, -1);
                break;
            case 4:
                if (currentItem != null) {
                    getInstance();
                    // SP numbers sit 20 px left of the current item for type 4 and 20 px right for
                    // type 5, raised by a height looked up by the actor's kind.
                    addFloatingText(value >= 0 ? "+" + value + "SP" : String.valueOf(value) + "SP", 0, currentItem.x - 20, currentItem.y - SpriteDrawer.extraFlagB[((Actor) currentItem).kindIndex], 0, -1);
                }
                break;
            case 5:
                if (currentItem != null) {
                    getInstance();
                    addFloatingText(value >= 0 ? "+" + value + "SP" : String.valueOf(value) + "SP", 1, currentItem.x + 20, currentItem.y - SpriteDrawer.extraFlagB[((Actor) currentItem).kindIndex], 0, -1);
                }
                break;
        }
    }

    public static void addFloatingText(String text, int type, int x, int y, int style, int extra) {
        // Takes the first free slot. When all five are busy, the text is dropped.
        int i = -1;
        for (int j = 0; j < 5; j++) {
            if (floatLife[j] == -1) {
                i = j;
                break;
            }
        }
        if (i == -1) {
            return;
        }
        floatStrings[i] = text;
        floatX[i] = x;
        floatY[i] = y;
        floatVelX[i] = 0;
        // Every entry starts in place and rises 2 px per update.
        floatVelY[i] = -2;
        floatLife[i] = 0;
        floatKind[i] = type;
    }

    public static void addFloatingImage(Image img, int type, int x, int y, int style, int extra) {
        int i = -1;
        for (int j = 0; j < 5; j++) {
            if (floatLife[j] == -1) {
                i = j;
                break;
            }
        }
        if (i == -1) {
            return;
        }
        floatStrings[i] = "";
        floatImages[i] = img;
        floatX[i] = x;
        floatY[i] = y;
        floatVelX[i] = 0;
        floatVelY[i] = -2;
        floatLife[i] = 0;
        // Image entries always use kind 6, whatever type is passed in.
        floatKind[i] = 6;
    }

    public static final void updateFloatingTexts() {
        for (int i = 0; i < 5; i++) {
            if (floatLife[i] != -1) {
                // Life advances by the sign of the vertical velocity, and the slot is freed once
                // life passes 70. Every slot is started with velocity -2.
                floatLife[i] += MathUtil.sign(floatVelY[i]);
                if (floatLife[i] > 70) {
                    floatLife[i] = -1;
                }
                floatX[i] += floatVelX[i];
                floatY[i] += floatVelY[i];
            }
        }
    }//刷新一下每个浮空文字的生命周期++，x，y

    public static final void paintFloatingTexts(Graphics g) {
        for (int i = 0; i < 5; i++) {
            if (floatLife[i] != -1) {
                if (floatKind[i] == 6) {
                    // Kind 6 draws a plus sign with the image 10 px to its right.
                    TextRenderer.drawText(g, "+", floatX[i], floatY[i], Graphics.VCENTER);
                    g.drawImage(floatImages[i], floatX[i] + 10, floatY[i], Graphics.VCENTER | Graphics.LEFT);
                } else if (floatKind[i] == 3) {
                    TextRenderer.drawTextLine(g, floatStrings[i], floatX[i], floatY[i], Graphics.VCENTER);
                } else if (floatKind[i] == 7) {
                    TextRenderer.drawText(g, floatStrings[i], floatX[i], floatY[i], Graphics.VCENTER);
                } else if (floatKind[i] == 8) {
                    TextRenderer.drawText(g, floatStrings[i], floatX[i], floatY[i], 16777215, Graphics.VCENTER | Graphics.HCENTER);
                } else {
                    TextRenderer.drawStyledText(g, floatStrings[i], floatKind[i], floatX[i], floatY[i], Graphics.VCENTER);
                }
            }
        }
    }

    public static void setScrollPages(int count, int rows) {
        // Page count is the number of 7-wide rows, rounded up, with each row 25 px high and a view
        // of rows*25 px. For example, 17 cells with rows=3 gives 3 rows and a 75 px view.
        ScrollHelper.init(count / 7 + ((count % 7 > 0) ? 1 : 0), 25, rows * 25);
    }

    public static void buildGrid(int count) {
        int maxRows = 5;
        int startX = panelX + 16;
        int startY = panelY + 142;
        setScrollPages(menuItems.length, 3);
        // The cursor starts on the last cell.
        selectedIndex = menuItems.length - 1;
        ScrollHelper.scrollToRow(selectedIndex);
        byte itemIndex = 0;
        // At most 5 rows of 7, so no more than 35 cells are laid out.
        for (byte row = 0; row < maxRows; row++) {
            for (byte column = 0; column < 7; column++) {
                // When fewer than maxItems cells are used, the last cell is always replaced by a
                // new ItemSlot, and building stops there.
                if (count < maxItems && itemIndex == count - 1) {
                    menuItems[itemIndex] = new ItemSlot();
                    // Cells are 24 px with a 1 px gap, so the pitch is 25 px. Column 3 sits at
                    // startX + 75.
                    menuItems[itemIndex].x = startX + column * 24 + column;
                    menuItems[itemIndex].y = startY + row * 24 + row;
                    return;
                }
                // Existing cells are reused and only empty ones get a new Seed, so the items in
                // them survive a rebuild.
                if (menuItems[itemIndex] == null) {
                    menuItems[itemIndex] = new Seed();
                }
                menuItems[itemIndex].x = startX + column * 24 + column;
                menuItems[itemIndex].y = startY + row * 24 + row;
                if (++itemIndex == count) {
                    return;
                }
            }
        }
    }
}
