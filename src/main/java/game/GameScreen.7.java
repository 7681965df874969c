package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.main.MainCanvas;

public final class GameScreen extends ButtonPanel {
    public boolean active = false;
    public boolean locked = false;
    public static byte mode;
    public Actor actor;
    public static int centerX;
    public static int centerY;
    public static byte menuMode;
    public static byte menuTab;
    public static byte menuPage;
    public static byte menuRow;
    public static byte menuColumn;
    public static byte menuLevel;
    public static int panelWidth;
    public static int panelHeight;
    public static int panelX;
    public static int panelY;
    public static int offsetX;
    public static int offsetY;
    public static ItemSlot[] equipment;
    public static ItemSlot[] storedEquipment;
    public static Widget[] shopItems;
    public static Warehouse warehouse;
    public static Widget[] inventory;
    public static Widget[] giftSlots;
    public static Widget[] rewardSlots;
    public static Widget[] tradeSlots;
    public static byte tradeMode;
    public static int[] counts;
    public static String title;
    // Crafting grid: row 0 holds the input slots, row 1 the results; -100 marks a hidden slot.
    public short[][] recipes;
    /**
     * Each show method sets it to pick the screen: 14 present, 15 gift choice, 16 task list, 31
     * feed, 33 upgrade, 34 recipe, 35 pet, 37 gift, 38 craft.
     */
    public static byte screenState;
    public static byte subState;
    /**
     * Shared by every screen. It indexes entries, inventory or giftSlots depending on screenState,
     * and each show method resets it.
     */
    public static int selectedIndex;
    /**
     * The element type depends on the screen: ItemSlot, String[], PetEntry, FeedEntry or Task, so
     * casts must match screenState.
     */
    public Vector entries = new Vector<>();
    public boolean pickingCategory;
    public static Creature selectedCreature;
    public static byte currentCategory;
    public static Vector[] pages;
    public String[] optionLabels;
    public static int activeTaskIndex;
    public Actor[] actors;
    public Image backgroundImage;
    public Image frameImage;
    public Image iconImage;
    public Image arrowImage;
    public Image cursorImage;
    public static Effect[] effects;
    public static byte sourcePet;
    public static byte targetPet;

    /* === Upgrade === */
    public final void showUpgradeList() {
        entries.removeAllElements();
        for (byte index = 0; index < equipment.length; index++) {
            Widget slot;
            // Skips slots with itemId 0, 17, 34, 51 or -1, and items of rank 5.
            if ((slot = new ItemSlot(equipment[index])).itemId != 0 && slot.itemId != 17
                    && slot.itemId != 34 && slot.itemId != 51 && slot.itemId != -1
                    && slot.rank != 5) {
                // Equipment sources are stored as index + 100 and inventory sources as the plain
                // index. The two stay apart while the inventory has fewer than 100 slots.
                slot.progress = index + 100;
                // The grid position comes from the count already listed, not from index, so
                // skipped slots leave no gaps in the 7-column grid.
                slot.placeInGrid(7, panelX + 16, panelY + 142, entries.size());
                entries.addElement(slot);
            }
        }
        for (byte index = 0; index < inventory.length; index++) {
            Widget slot;
            if (inventory[index].kindId == 0 && (slot = new ItemSlot((ItemSlot) inventory[index])).rank != 5) {
                slot.progress = index;
                slot.placeInGrid(7, panelX + 16, panelY + 142, entries.size());
                entries.addElement(slot);
            }
        }
        if (entries == null || entries.size() == 0) {
            MainCanvas.showMessage("B\u1ea1n kh\u00f4ng c\u00f3 \u0111\u1ed3 \u0111\u1ec3 n\u00e2ng c\u1ea5p. Vui l\u00f2ng mua \u0111\u1ed3 t\u1ea1i Qu\u1ea3n l\u00fd c\u1ee7a h\u00e0ng \u1edf Th\u1ecb tr\u1ea5n");
            return;
        }
        // The row count is the entry count divided by 7, rounded up: 15 entries give 3 rows.
        ScrollBar.setup(entries.size() / 7
                + (entries.size() % 7 > 0 ? 1 : 0), 25, 125);
        subState = 0;
        screenState = 33;
        selectedIndex = 0;
        buttonRight = new MenuItem((byte) 3, new UpgradeCallback(this));
        buttonLeft = null;
        buttonCenter = new MenuItem((byte) 1, new UpgradeSelectAction(this));
    }

    private void handleUpgradeInput() {
        if (MainCanvas.touched) {
            for (int index = entries.size() - 1; index >= 0; index--) {
                Widget slot;
                if (MainCanvas.isTouchIn((slot = (ItemSlot) entries.elementAt(index)).x, slot.y, slot.cellW, slot.cellH)) {
                    selectedIndex = index;
                    break;
                }
            }
        }
        int size = entries.size();
        if (MainCanvas.keys[MainCanvas.keyRight]) {
            // Each key flag is cleared once handled, so one press moves the cursor one step.
            MainCanvas.keys[MainCanvas.keyRight] = false;
            if (++selectedIndex >= size)
                selectedIndex = 0;
            // Scrolls to the selected row, 7 items per row.
            ScrollBar.scrollTo(selectedIndex / 7);
        } else if (MainCanvas.keys[MainCanvas.keyLeft]) {
            MainCanvas.keys[MainCanvas.keyLeft] = false;
            if (--selectedIndex < 0)
                selectedIndex = size - 1;
            ScrollBar.scrollTo(selectedIndex / 7);
        } else if (MainCanvas.keys[MainCanvas.keyUp]) {
            MainCanvas.keys[MainCanvas.keyUp] = false;
            // On the first row, wrap to the same column of the last row
            if (selectedIndex - 7 >= 0 || (selectedIndex += size / 7 * 7) >= size)
                selectedIndex -= 7;
            ScrollBar.scrollTo(selectedIndex / 7);
        } else if (MainCanvas.keys[MainCanvas.keyDown]) {
            MainCanvas.keys[MainCanvas.keyDown] = false;
            // Down moves one row. If a row below exists but has no item in this column, it jumps
            // to the last item. From the last row it wraps to the same column of the first row.
            // With 17 items: 9 goes to 16, 12 goes to 16, 15 goes to 1.
            if (selectedIndex + 7 < size) {
                selectedIndex += 7;
            } else if (selectedIndex / 7 != size / 7) {
                selectedIndex = size - 1;
            } else {
                selectedIndex %= 7;
            }
            ScrollBar.scrollTo(selectedIndex / 7);
        }
    }

    private void paintUpgradeList(Graphics g) {
        Ui.drawPanel(g, panelX, panelY + 50, panelWidth, panelHeight - 50);
        TextRenderer.drawTitle(g, "Ch\u1ecdn \u0111\u1ed3 mu\u1ed1n n\u00e2ng c\u1ea5p", centerX, panelY + 55, Ui.titleColor, 17);
        g.fillRect(panelX + 5, panelY + 70, panelWidth - 10, 1);
        for (int index = entries.size() - 1; index >= 0; index--) {
            ItemSlot slot;
            (slot = (ItemSlot) entries.elementAt(index)).paint(g);
            if (index == selectedIndex) {
                Ui.drawCursor(g, slot.x, slot.y, slot.cellW, slot.cellH);
                slot.paintAt(g, panelX + 20, panelY + 78);
            }
        }
    }

    // ================================================================
    //  RECIPE LIST
    // ================================================================

    public final void showRecipeList() {
        screenState = 34;
        buttonRight = new MenuItem((byte) 3, new RecipeBackAction(this));
        buttonCenter = new MenuItem((byte) 1, new PlayAction(this));
        buttonLeft = null;
        // Starts on the second option label, so optionLabels needs at least two entries.
        selectedIndex = 1;
    }

    private void handleRecipeInput() {
        // The pager sits beside the sixth entry, so with fewer than six entries there is nothing
        // to tap or switch.
        if (entries == null || entries.size() < 6)
            return;
        if (MainCanvas.touched) {
            // Finds the top of the sixth entry with the same layout paintRecipeList uses: start 30
            // px down, 15 px per line, 10 px after each entry. Entries of 2, 1, 3, 1 and 2 lines
            // put it at panelY + 215.
            int lineY = panelY + 30;
            for (int index = 0; index < entries.size(); index++) {
                String[] lines = (String[]) entries.elementAt(index);
                if (index == 5)
                    break;
                lineY += lines.length * 15 + 10;
            }
            // Taps on the two pager arrows become left and right key presses, so the key branch
            // below handles touch and keys alike. The boxes sit at centerX - 35 and centerX + 29,
            // on either side of the pager drawn from centerX - 20.
            if (MainCanvas.isTapIn(centerX - 35, lineY + 12, 20, 20))
                MainCanvas.keys[MainCanvas.keyLeft] = true;
            if (MainCanvas.isTapIn(centerX - 20 + 49, lineY + 12, 20, 20))
                MainCanvas.keys[MainCanvas.keyRight] = true;
        }
        if (MainCanvas.keys[MainCanvas.keyLeft] || MainCanvas.keys[MainCanvas.keyRight]) {
            MainCanvas.keys[MainCanvas.keyLeft] = false;
            MainCanvas.keys[MainCanvas.keyRight] = false;
            // Either key flips between optionLabels 0 and 1.
            selectedIndex = selectedIndex == 0 ? 1 : 0;
        }
    }

    private void paintRecipeList(Graphics g) {
        Ui.drawScreen(g, Assets.recipeTitle);
        if (entries == null || entries.size() == 0)
            return;
        int lineY = panelY + 30;
        for (int index = 0; index < entries.size(); index++) {
            String[] lines = (String[]) entries.elementAt(index);
            for (int j = 0; j < lines.length; j++) {
                TextRenderer.drawText(g, lines[j], panelX + 18, lineY + j * 15, 0, 0);
            }
            if (index == 5) {
                TextRenderer.drawText(g, optionLabels[selectedIndex], centerX + 5, lineY + 15, 0, 17);
                Ui.drawPager(g, centerX - 20, lineY + 25, 49);
            }
            lineY += lines.length * 15 + 10;
        }
    }

    // ================================================================
    //  PET MAIN
    // ================================================================

    public final void showPetList() {
        if (entries == null || entries.size() == 0)
            return;
        screenState = 35;
        buttonRight = new MenuItem((byte) 3, new OpenStatusAction(this));
        buttonLeft = null;
        buttonCenter = new MenuItem((byte) 1, new ResetSelectAltAction(this));
        int startX = 0, rowY = panelY + 45;
        // Only lists of 8, 31 or 40 pets are laid out here: 8 in 4 columns, the others in 7. Any
        // other size keeps whatever positions the entries already had.
        switch (entries.size()) {
            case 8:
                startX = centerX - 48;
                for (byte index = 0; index < entries.size(); index++)
                    ((PetEntry) entries.elementAt(index)).placeInGrid(4, startX, rowY, index);
                break;
            case 31:
                startX = centerX - 84;
                for (byte index = 0; index < entries.size(); index++)
                    ((PetEntry) entries.elementAt(index)).placeInGrid(7, startX, rowY, index);
                break;
            case 40:
                startX = centerX - 84;
                for (byte index = 0; index < entries.size(); index++)
                    ((PetEntry) entries.elementAt(index)).placeInGrid(7, startX, rowY, index);
                break;
        }
        selectedIndex = 0;
        // -1 means no source or target pet is chosen yet.
        sourcePet = -1;
        targetPet = -1;
    }

    private void paintPetList(Graphics g) {
        if (entries == null || entries.size() == 0)
            return;
        Ui.drawPanel(g, panelX, panelY, panelWidth,
                (entries.size() / 7 + 4) * 24);
        TextRenderer.drawTitle(g, Assets.categoryNames[currentCategory], centerX,
                panelY + 5, Ui.titleColor, 17);
        g.fillRect(panelX + 5, panelY + 20, panelWidth - 10, 1);
        TextRenderer.drawTitle(g,
                optionLabels[1],
                centerX, panelY + 25,
                currentCategory == 0 ? 16775936 : 3977223, 17);
        for (int index = entries.size() - 1; index >= 0; index--) {
            PetEntry pet;
            (pet = (PetEntry) entries.elementAt(index)).paint(g);
            if (index == selectedIndex)
                Ui.drawCursor(g, pet.x, pet.y, pet.cellW, pet.cellH);
        }
    }

    /* === Feed === */
    public final void showFeedList() {
        entries.removeAllElements();
        for (byte index = 0; index < inventory.length; index++) {
            if (inventory[index].kindId == 6) {
                FeedEntry entry;
                (entry = new FeedEntry((FeedEntry) inventory[index])).progress = index;
                entry.placeInGrid(7, panelX + 16, panelY + 142, entries.size());
                entries.addElement(entry);
            }
        }
        if (entries == null || entries.size() == 0) {
            MainCanvas.showMessage(Assets.noFishMessage);
            return;
        }
        ScrollBar.setup(entries.size() / 7
                + (entries.size() % 7 > 0 ? 1 : 0), 25, 125);
        screenState = 31;
        selectedIndex = 0;
        buttonRight = new MenuItem((byte) 3, new ResetMenuAction(this));
        buttonLeft = null;
        buttonCenter = new MenuItem((byte) 1, new BuyItemAction2(this));
    }

    private void handleFeedInput() {
        if (entries == null || entries.size() == 0)
            return;
        // Refresh the copies from the inventory they were taken from
        for (int index = entries.size() - 1; index >= 0; index--) {
            Widget entry;
            (entry = (FeedEntry) entries.elementAt(index)).level = ((FeedEntry) inventory[entry.progress]).level;
            entry.itemId = ((FeedEntry) inventory[entry.progress]).itemId;
        }
        if (MainCanvas.touched) {
            for (int index = entries.size() - 1; index >= 0; index--) {
                Widget entry;
                if (MainCanvas.isTouchIn((entry = (FeedEntry) entries.elementAt(index)).x, entry.y, entry.cellW, entry.cellH)) {
                    selectedIndex = index;
                    break;
                }
            }
        }
        int size = entries.size();
        if (MainCanvas.keys[MainCanvas.keyRight]) {
            MainCanvas.keys[MainCanvas.keyRight] = false;
            if (++selectedIndex >= size)
                selectedIndex = 0;
            ScrollBar.scrollTo(selectedIndex / 7);
        } else if (MainCanvas.keys[MainCanvas.keyLeft]) {
            MainCanvas.keys[MainCanvas.keyLeft] = false;
            if (--selectedIndex < 0)
                selectedIndex = size - 1;
            ScrollBar.scrollTo(selectedIndex / 7);
        } else if (MainCanvas.keys[MainCanvas.keyUp]) {
            MainCanvas.keys[MainCanvas.keyUp] = false;
            // On the first row the index is pushed down to the last row in the same column, or to
            // the row above it when that column is missing there. With 17 items, 2 goes to 16, and
            // 4 goes to 11 because 18 is past the end.
            if (selectedIndex - 7 >= 0 || (selectedIndex += size / 7 * 7) >= size)
                selectedIndex -= 7;
            ScrollBar.scrollTo(selectedIndex / 7);
        } else if (MainCanvas.keys[MainCanvas.keyDown]) {
            MainCanvas.keys[MainCanvas.keyDown] = false;
            // Same rule as the upgrade list. With 17 items: 9 goes to 16, 12 goes to 16, 15 goes
            // to 1.
            if (selectedIndex + 7 < size) {
                selectedIndex += 7;
            } else if (selectedIndex / 7 != size / 7) {
                selectedIndex = size - 1;
            } else {
                selectedIndex %= 7;
            }
            ScrollBar.scrollTo(selectedIndex / 7);
        }
    }

    private void paintFeedList(Graphics g) {
        Ui.drawPanel(g, panelX, panelY + 50, panelWidth, panelHeight - 50);
        TextRenderer.drawTitle(g, "Ch\u1ecdn c\u00e1 mu\u1ed1n nu\u00f4i", centerX, panelY + 55, Ui.titleColor, 17);
        g.fillRect(panelX + 5, panelY + 70, panelWidth - 10, 1);
        for (int index = entries.size() - 1; index >= 0; index--) {
            FeedEntry entry;
            (entry = (FeedEntry) entries.elementAt(index)).paint(g);
            if (index == selectedIndex) {
                Ui.drawCursor(g, entry.x, entry.y, entry.cellW, entry.cellH);
                entry.paintAt(g, panelX + 20, panelY + 78);
            }
        }
    }

    /* === Gift === */
    public final void showGiftList() {
        screenState = 37;
        subState = 0;
        selectedIndex = 0;
        buttonRight = new MenuItem((byte) 3, new SendTypeAction(this));
        buttonLeft = null;
        setScrollPages(inventory.length, 3);
        title = Assets.giftTitle;
    }

    private void handleGiftInput() {
        if (MainCanvas.touched) {
            for (int index = inventory.length - 1; index >= 0; index--) {
                if (MainCanvas.isTouchIn(inventory[index].x, inventory[index].y, inventory[index].cellW, inventory[index].cellH)) {
                    selectedIndex = index;
                    break;
                }
            }
        }
        scrollList(inventory.length);
        // The center action is offered only for an occupied slot (itemId other than -1). On an
        // empty slot the next page is tried, and the button is removed if that returns false.
        if (inventory[selectedIndex].itemId != -1) {
            buttonCenter = new MenuItem((byte) 1, new ApplyItemOneAction(this));
            return;
        }
        if (!tryOpenNextPage()) {
            buttonCenter = null;
        }
    }

    // ================================================================
    //  CRAFT
    // ================================================================

    public final void showCraftGrid() {
        screenState = 38;
        buttonRight = new MenuItem((byte) 3, new CraftBackAction(this));
        buttonLeft = new MenuItem((byte) 1, new CraftConfirmAction(this));
        buttonCenter = new MenuItem("Ch\u1ecdn", new CraftChooseAction(this));
        // All six slots start as -1, which is empty but visible. paintCraft hides a slot only at
        // -100 and draws an icon only at 0 or above.
        recipes = new short[][]{{-1, -1, -1}, {-1, -1, -1}};
        selectedIndex = 0;
    }

    public final void showCategoryPicker() {
        pickingCategory = true;
        currentCategory = 0;
        buttonLeft = null;
        buttonRight = null;
        buttonCenter = new MenuItem((byte) 1, new CraftCategoryAction(this));
    }

    private void handleCraftInput() {
        if (pickingCategory) {
            if (MainCanvas.touched) {
                for (byte column = 0; column < 3; column++) {
                    // A first tap on an icon selects that category; a second tap on the same icon
                    // runs the center action.
                    if (MainCanvas.isTapIn(centerX - 60 + column * 48, centerY - 100, 24, 24)) {
                        if (currentCategory != column) {
                            currentCategory = column;
                            break;
                        }
                        if (buttonCenter != null) {
                            buttonCenter.action.perform();
                        }
                        break;
                    }
                }
            }
            if (MainCanvas.keys[MainCanvas.keyRight]) {
                MainCanvas.keys[MainCanvas.keyRight] = false;
                // Same 3-slot assumption as the grid cursor: right wraps on recipes[0].length,
                // left to a fixed 2.
                if (++currentCategory >= recipes[0].length) {
                    currentCategory = 0;
                    return;
                }
            } else if (MainCanvas.keys[MainCanvas.keyLeft]) {
                MainCanvas.keys[MainCanvas.keyLeft] = false;
                if (--currentCategory < 0) {
                    currentCategory = 2;
                }
            }
            return;
        }
        // A hidden first input slot turns off all input on the grid.
        if (recipes[0][0] == -100) {
            return;
        }
        if (MainCanvas.touched) {
            for (byte column = 0; column < 3; column++) {
                // A first tap on an input slot selects it; a second tap on the same slot runs the
                // center action.
                if (MainCanvas.isTapIn(centerX - 60 + column * 48, centerY - 40, 24, 24)) {
                    if (selectedIndex != column) {
                        selectedIndex = column;
                        break;
                    }
                    if (buttonCenter != null) {
                        buttonCenter.action.perform();
                    }
                    break;
                }
            }
        }
        if (MainCanvas.keys[MainCanvas.keyRight]) {
            MainCanvas.keys[MainCanvas.keyRight] = false;
            // Right wraps at recipes[0].length while left wraps to a fixed 2. The two agree only
            // while each row holds 3 slots, the count the tap and paint loops also assume.
            if (++selectedIndex >= recipes[0].length) {
                selectedIndex = 0;
                return;
            }
        } else if (MainCanvas.keys[MainCanvas.keyLeft]) {
            MainCanvas.keys[MainCanvas.keyLeft] = false;
            if (--selectedIndex < 0) {
                selectedIndex = 2;
            }
        }
    }

    private void paintCraft(Graphics g) {
        Ui.drawScreen(g, "");
        for (byte column = 0; column < 3; column++) {
            if (recipes[1][column] != -100) {
                g.drawImage(Assets.slotImage, centerX - 60 + column * 48, centerY + 10, 0);
                if (recipes[1][column] >= 0) {
                    Assets.itemIcons.drawFrame(recipes[1][column], centerX - 60 + column * 48, centerY + 10, 0, 0, g);
                }
            }
            if (recipes[0][column] != -100) {
                g.drawImage(Assets.slotImage, centerX - 60 + column * 48, centerY - 40, 0);
                if (recipes[0][column] >= 0) {
                    Assets.itemIcons.drawFrame(recipes[0][column], centerX - 60 + column * 48, centerY - 40, 0, 0, g);
                }
            }
            if (selectedIndex == column) {
                // The cursor is drawn only on the input row, never on the result row.
                Ui.drawCursor(g, centerX - 60 + column * 48, centerY - 40, 24, 24);
            }
        }
        if (pickingCategory) {
            for (byte column = 0; column < 3; column++) {
                g.drawImage(Assets.slotImage, centerX - 60 + column * 48, centerY - 100, 0);
                // The category number is also the icon frame index, so categories 0 to 2 draw
                // frames 0 to 2.
                Assets.itemIcons.drawFrame(column, centerX - 60 + column * 48, centerY - 100, 0, 0, g);
                if (currentCategory == column) {
                    Ui.drawCursor(g, centerX - 60 + column * 48, centerY - 100, 24, 24);
                }
            }
        }
    }

    // ================================================================
    //  PRESENT
    // ================================================================

    public final void showPresentList() {
        title = "Ch\u1ecdn m\u00f3n \u0111\u1ed3 mu\u1ed1n t\u1eb7ng";
        screenState = 14;
        subState = 0;
        selectedIndex = 0;
        buttonRight = new MenuItem((byte) 3, new PresentBackAction(this));
        buttonLeft = null;
        setScrollPages(inventory.length, 3);
    }

    private void handlePresentInput() {
        if (MainCanvas.touched) {
            for (int index = inventory.length - 1; index >= 0; index--) {
                if (MainCanvas.isTouchIn(inventory[index].x, inventory[index].y, inventory[index].cellW, inventory[index].cellH)) {
                    selectedIndex = index;
                    break;
                }
            }
        }
        scrollList(inventory.length);
        // Same rule as the gift list: occupied slot gives the select action, an empty one tries
        // the next page.
        if (inventory[selectedIndex].itemId != -1) {
            buttonCenter = new MenuItem((byte) 1, new PresentSelectAction(this));
            return;
        }
        if (!tryOpenNextPage()) {
            buttonCenter = null;
        }
    }

    static void sendPresent() {
        // selectedCreature must be a Player here or the cast throws. selectedIndex is sent as the
        // chosen inventory slot.
        Messenger.getInstance().sendGift(((Player) selectedCreature).id, selectedIndex);
        MainCanvas.closeDialog();
    }

    private void paintGiftList(Graphics g) {
        Ui.drawPanel(g, panelX, panelY + 50, panelWidth, panelHeight - 50);
        TextRenderer.drawTitle(g, title, centerX, panelY + 55, Ui.titleColor, 17);
        g.fillRect(panelX + 5, panelY + 70, panelWidth - 10, 1);
        drawSlots(g, selectedIndex);
    }

    // ================================================================
    //  CHOOSE GIFT TYPE
    // ================================================================

    public final void showGiftChoices() {
        screenState = 15;
        selectedIndex = 0;
        subState = 1;
        setScrollPages(giftSlots.length, 2);
        title = "Qu\u00e0 t\u1eb7ng";
        buttonLeft = null;
        for (byte index = 0; index < giftSlots.length; index++)
            giftSlots[index].placeInGrid(7, panelX + 15, panelY + 25, index);
        buttonRight = new MenuItem((byte) 3, new GiftCallback(this));
    }

    private void handleGiftChoiceInput() {
        if (giftSlots == null || giftSlots.length == 0)
            return;
        // Inventory slots are tested first and gift slots second, so a touch matching both ends on
        // the gift grid with subState 1.
        if (MainCanvas.touched) {
            for (int index = inventory.length - 1; index >= 0; index--) {
                if (MainCanvas.isTouchIn(inventory[index].x, inventory[index].y, inventory[index].cellW, inventory[index].cellH)) {
                    selectedIndex = index;
                    subState = 0;
                    setScrollPages(inventory.length, 3);
                    break;
                }
            }
            for (int index = giftSlots.length - 1; index >= 0; index--) {
                if (MainCanvas.isTouchIn(giftSlots[index].x, giftSlots[index].y, giftSlots[index].cellW, giftSlots[index].cellH)) {
                    selectedIndex = index;
                    subState = 1;
                    setScrollPages(giftSlots.length, 2);
                    break;
                }
            }
        }
        // subState 1 means the cursor is on the gift grid and 0 means it is on the inventory. Each
        // crossing resets the page setup and clears the key that caused it.
        if (subState == 1) {
            // Right from the last gift slot enters the inventory at slot 0.
            if (MainCanvas.keys[MainCanvas.keyRight] && selectedIndex == giftSlots.length - 1) {
                subState = 0;
                selectedIndex = 0;
                setScrollPages(inventory.length, 3);
                ScrollBar.scrollTo(selectedIndex);
                MainCanvas.keys[MainCanvas.keyRight] = false;
                return;
            }
            // Down from the last gift row moves into the inventory, keeping the column.
            if (MainCanvas.keys[MainCanvas.keyDown] && selectedIndex / 7 == giftSlots.length / 7
                    && selectedIndex + 7 >= giftSlots.length) {
                subState = 0;
                selectedIndex %= 7;
                setScrollPages(inventory.length, 3);
                ScrollBar.scrollTo(selectedIndex);
                MainCanvas.keys[MainCanvas.keyDown] = false;
                return;
            }
            scrollList(giftSlots.length);
            buttonCenter = new MenuItem((byte) 1, new SendRequestHandler(this));
            return;
        }
        // Up from the inventory's first row goes to the last gift slot.
        if (MainCanvas.keys[MainCanvas.keyUp] && selectedIndex < 7) {
            subState = 1;
            selectedIndex = giftSlots.length - 1;
            setScrollPages(giftSlots.length, 2);
            ScrollBar.scrollTo(selectedIndex);
            MainCanvas.keys[MainCanvas.keyUp] = false;
            return;
        }
        scrollList(inventory.length);
        buttonCenter = null;
        buttonLeft = null;
        // Both buttons were just cleared, so only an occupied inventory slot gets the left button.
        if (inventory[selectedIndex].itemId != -1) {
            buttonLeft = new MenuItem((byte) 2, new GiftOptionAction(this));
            return;
        }
        tryOpenNextPage();
    }

    // ================================================================
    //  TASK LIST
    // ================================================================

    public final void showSellList() {
        // Pending key presses are dropped so a key still set from the previous screen does not act
        // on this list.
        MainCanvas.clearKeys();
        screenState = 16;
        selectedIndex = 0;
        subState = 0;
        // -1 means no task is active.
        activeTaskIndex = -1;
        buttonRight = new MenuItem((byte) 3, new OpenSendDialogAction(this));
        refreshSellButtons();
    }

    public final void refreshSellButtons() {
        buttonCenter = null;
        buttonLeft = null;
        // No buttons while subState is 1. Otherwise selectedIndex must lie within entries.
        if (entries.size() == 0 || subState == 1)
            return;
        Task task;
        // Tasks with group 0 or more get only the claim button. Others always get the left action,
        // and the center action once done.
        if ((task = (Task) entries.elementAt(selectedIndex)).group > -1) {
            buttonLeft = null;
            buttonCenter = new MenuItem((byte) 4, new TaskClaimAction(this, task));
            return;
        }
        buttonLeft = new MenuItem((byte) 2, new ApplyItemFiveAction(this, task));
        if (task.done)
            buttonCenter = new MenuItem((byte) 1, new ApplyItemTwoAction(this, task));
    }
}
