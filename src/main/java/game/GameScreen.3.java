package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GameScreen extends Layout {
    public boolean active = false;
    public int currentScreen;
    public boolean[] enabledKeys = new boolean[10];
    public boolean dirty = false;
    public byte animFrame2 = 0;
    public byte cursorY = 0;
    public static String caption;
    public static int noticeCount;
    public static byte noticeType;
    public static int noticeTime;
    public Button topInput;
    public Button middleInput;
    public Button bottomInput;
    public static Vector itemQueue;
    public static Vector eventQueue;
    public static Vector messageQueue;
    public static int screenWidth;
    public static int centerX;
    public static int centerY;
    public static byte viewMode;
    public static byte sortMode;
    public static byte filterMode;
    public static byte currentLevel;
    public static byte tabIndex;
    public static byte pageIndex;
    public static byte slotIndex;
    public static byte rowIndex;
    public static byte columnIndex;
    public static byte stepIndex;
    public static byte levelIndex;
    public static byte typeIndex;
    public static byte kindIndex;
    public static int panelWidth;
    public static int panelX;
    public static int panelY;
    public static int[] cursorSlots;
    public static Widget[] menuItems;
    public static Widget[] equipSlots;
    public static Widget[] potionSlots;
    public static int[] itemCounts;
    public static String title;
    public static int currentPageId;
    public static byte screenState;
    public static byte subState;
    public static int selectedIndex;
    public Vector entries = new Vector();
    public Command backButton;
    public boolean detailMode;
    public Button detailPanel;
    public Button headerPanel;
    private CommandEntry tillEntry;
    private CommandEntry waterEntry;
    private CommandEntry sowEntry;
    private CommandEntry tendEntry;
    private CommandEntry harvestEntry;
    private CommandEntry cropInfoEntry;
    private CommandEntry cropDetailEntry;
    private CommandEntry clearEntry;
    public Vector actionButtons = new Vector();
    private int listPos;
    private int buttonX;
    public static byte activeIndex;
    int actionCursor;
    public static byte currentCategory;
    private int bufferY;
    public static byte[] tileTypes;
    public static byte[] tileStates;
    public boolean confirmPending;
    public String[] optionLabels;
    public static boolean dataReady;
    public static int listCursor;
    private static int listScroll;
    public static boolean[] unlockedSlots;
    public static int animFrame;
    public byte menuStep = 0;

    /**
     * Rebuilds actionButtons for the item and resets the cursor to the first button. An item with
     * id -1 leaves the list empty and skips layoutButtons.
     */
    public final void buildActions(Item item) {
        this.actionCursor = 0;
        this.actionButtons = new Vector();
        if (item.id == -1) {
            return;
        }
        // Visiting a friend's farm: only the limited set of actions
        if (FarmMap.mapType == 0 && currentPageId != Player.getInstance().id) {
            // On a friend's farm every applicable action is listed, without the priority used on
            // the own farm.
            if (item.ready) {
                this.actionButtons.addElement(new CommandEntry((byte) 8, new FriendCollectAction(this, item)));
            }
            if (item.upgradeFlag == 1) {
                this.actionButtons.addElement(new CommandEntry((byte) 9, new FriendUpgradeAction(this, item)));
            }
            if (item.state == 0) {
                this.actionButtons.addElement(new CommandEntry((byte) 10, new FriendIdleItemAction(this, item)));
            } else {
                this.actionButtons.addElement(new CommandEntry((byte) 11, new FriendBusyItemAction(this, item)));
            }
            this.layoutButtons();
            return;
        }
        // On the player's own farm, collect, upgrade and the kind 3 action exclude one another,
        // with priority in that order.
        if (item.ready) {
            this.actionButtons.addElement(new CommandEntry((byte) 8, new CollectItemAction(this, item)));
        } else if (item.upgradeFlag == 1) {
            this.actionButtons.addElement(new CommandEntry((byte) 9, new UpgradeItemAction(this, item)));
        } else if (item.kind == 3) {
            this.actionButtons.addElement(new CommandEntry((byte) 4, new SpecialItemAction(this, item)));
        }
        if (item.state == 0) {
            this.actionButtons.addElement(new CommandEntry((byte) 10, new IdleItemAction(this, item)));
            // The secondary action appears only when the idle action is the sole button, that is,
            // when none of the three above was added.
            if (item.kind == 1 && this.actionButtons.size() == 1) {
                this.actionButtons.addElement(new CommandEntry((byte) 13, new SecondaryItemAction(this, item)));
            }
        } else {
            this.actionButtons.addElement(new CommandEntry((byte) 11, new BusyItemAction(this, item)));
        }
        // Improve is offered only for kinds 0 to 2, and only when nothing is waiting to be
        // collected or upgraded.
        if (!item.ready && item.upgradeFlag != 1 && (item.kind == 0 || item.kind == 1 || item.kind == 2)) {
            this.actionButtons.addElement(new CommandEntry((byte) 15, new ImproveItemAction(this, item)));
        }
        // Info and cancel always come last on the own-farm list.
        this.actionButtons.addElement(new CommandEntry((byte) 12, new ItemInfoAction(this, item)));
        this.actionButtons.addElement(new CommandEntry((byte) 14, new ItemCancelAction(this, item)));
        this.layoutButtons();
    }

    /**
     * Returns true on map types 0, 6 and 11 for everyone. On other maps it holds only when the
     * player's access level is 2.
     */
    private static boolean hasWaterSupply() {
        if (FarmMap.mapType == 0 || FarmMap.mapType == 6 || FarmMap.mapType == 11) {
            return true;
        }
        return Player.getInstance().accessLevel == 2;
    }

    /**
     * Appends to actionButtons without clearing it, so callers must start from an empty vector. On
     * map types 0 and 6, another player's page allows only watering and tending, and only on soil
     * type 1.
     */
    private void buildPlotActions(MapCell cell) {
        if ((FarmMap.mapType == 0 || FarmMap.mapType == 6) && this.currentPageId != Player.getInstance().id) {
            this.actionCursor = 0;
            if (cell != null) {
                if (cell.soilType == 1) {
                    if (cell.needsWater) {
                        this.actionButtons.addElement(this.waterEntry);
                        if (cell.crop.plantId > -1 && cell.crop.stage != 4
                                && !cell.crop.tended) {
                            this.actionButtons.addElement(this.tendEntry);
                        }
                    } else if (cell.crop.plantId > -1 && cell.crop.stage != 4
                            && !cell.crop.tended) {
                        this.actionButtons.addElement(this.tendEntry);
                    }
                }
                this.layoutButtons();
            }
        } else {
            this.actionCursor = 0;
            if (cell == null) {
                return;
            }
            // Map type 13 offers only tilling, and only on soil type 3.
            if (FarmMap.mapType == 13) {
                if (cell.soilType == 3) {
                    this.actionButtons.addElement(this.tillEntry);
                }
            } else if (cell.soilType == 0) {
                this.actionButtons.addElement(this.tillEntry);
            } else {
                // A planted crop at stage 4 is harvestable. The info or detail entry joins it only
                // where hasWaterSupply holds, and Plant.levels being 0 picks info over detail.
                if (cell.crop.plantId > -1 && cell.crop.stage == 4) {
                    this.actionButtons.addElement(this.harvestEntry);
                    if (hasWaterSupply()) {
                        if (Plant.levels[cell.crop.plantId] == 0) {
                            this.actionButtons.addElement(this.cropInfoEntry);
                        } else {
                            this.actionButtons.addElement(this.cropDetailEntry);
                        }
                    }
                } else if (cell.needsWater) {
                    this.actionButtons.addElement(this.waterEntry);
                    if (cell.crop.plantId > -1) {
                        switch (cell.crop.stage) {
                            case 0:
                                this.actionButtons.addElement(this.tillEntry);
                                break;
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                                if (hasWaterSupply()) {
                                    if (Plant.levels[cell.crop.plantId] == 0) {
                                        this.actionButtons.addElement(this.cropInfoEntry);
                                    } else {
                                        this.actionButtons.addElement(this.cropDetailEntry);
                                    }
                                }
                                break;
                        }
                        this.actionButtons.addElement(this.clearEntry);
                    }
                } else if (cell.crop.plantId == -1) {
                    this.actionButtons.addElement(this.sowEntry);
                } else {
                    // Soil with a plant that needs no water offers tend until the crop is tended.
                    // It then gets till, info or detail by stage, and always clear.
                    if (!cell.crop.tended) {
                        this.actionButtons.addElement(this.tendEntry);
                    }
                    switch (cell.crop.stage) {
                        case 0:
                            this.actionButtons.addElement(this.tillEntry);
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            if (hasWaterSupply()) {
                                if (Plant.levels[cell.crop.plantId] == 0) {
                                    this.actionButtons.addElement(this.cropInfoEntry);
                                } else {
                                    this.actionButtons.addElement(this.cropDetailEntry);
                                }
                            }
                            break;
                    }
                    this.actionButtons.addElement(this.clearEntry);
                }
            }
            this.layoutButtons();
        }
    }

    private void handlePointer() {
        // Button input is read only in control mode 8, and only while at least one button exists.
        if (this.actionButtons.size() != 0 && Player.getInstance().controlMode == 8) {
            if (game.main.MainCanvas.pointerDown) {
                for (byte index = 0; index < this.actionButtons.size(); index++) {
                    CommandEntry commandEntry = (CommandEntry)this.actionButtons.elementAt(index);
                    // The first tap on a button selects it, and a tap on the already selected
                    // button runs its action. Only the first button under the pointer is handled.
                    if (game.main.MainCanvas.pointerIn(commandEntry.count, this.buttonX - 6, 24, 30)) {
                        if (this.actionCursor == index) {
                            commandEntry.action.execute();
                            break;
                        } else {
                            this.actionCursor = index;
                            break;
                        }
                    }
                }
            }
            if (game.main.MainCanvas.keys[game.main.MainCanvas.keyFire]) {
                // The key flag is cleared before the action runs, so one press executes the action
                // only once.
                game.main.MainCanvas.keys[game.main.MainCanvas.keyFire] = false;
                // actionCursor must index an existing button. buildActions and buildPlotActions
                // reset it to 0.
                CommandEntry commandEntry = (CommandEntry)this.actionButtons.elementAt(this.actionCursor);
                commandEntry.action.execute();
            }
        }
    }

    private void startPlanting() {
        screenState = 0;
        buttonRight = new Command((byte) 3, new PlantingRightAction(this));
        selectedIndex = 0;
        buttonLeft = null;
        buttonCenter = null;
        subState = 0;
        selectedIndex = 0;
        setScrollPages(menuItems.length, 3);
    }

    public final void startHarvestMode() {
        bufferY = 0;
        screenState = 28;
        buttonRight = new Command((byte) 3, new HarvestModeRightAction(this));
        selectedIndex = 0;
        buttonLeft = null;
        buttonCenter = null;
    }

    final void openHarvestList() {
        // Nothing is built when hasEnoughMoney(1) returns true.
        if (hasEnoughMoney(1)) {
            return;
        }
        entries.removeAllElements();
        for (byte i = 0; i < menuItems.length; i++) {
            if (menuItems[i].kindId == 4) {
                Crop crop = new Crop((Crop)menuItems[i]);
                if (crop.variant == 0) {
                    // progress keeps the crop's index in menuItems so the chosen entry can be
                    // traced back to the menu.
                    crop.progress = i;
                    crop.placeInGrid(7, this.panelX + 16, this.panelY + 30, this.entries.size());
                    this.entries.addElement(crop);
                }
            }
        }
        if (entries != null && entries.size() != 0) {
            // Keeps listScroll inside a list that may have become shorter since the last visit.
            if (listScroll >= entries.size()) {
                listScroll = entries.size() - 1;
            }
            // With one harvestable crop the action runs directly. level serves as the remaining
            // count, and the entry is removed instead of dropping to 0.
            if (entries.size() == 1) {
                Crop crop = (Crop)entries.firstElement();
                harvestReady();
                if (crop.level == 1) {
                    entries.removeElement(crop);
                } else {
                    crop.level--;
                }
            } else {
                ScrollHelper.init(entries.size() / 7 + (entries.size() % 7 > 0 ? 1 : 0), 25, 125);
                screenState = 3;
                buttonRight = new Command((byte) 3, new HarvestListRightAction(this));
                buttonLeft = null;
                buttonCenter = new Command((byte) 1, new HarvestListCenterAction(this));
            }
        } else {
            game.main.MainCanvas.showMessage(Texts.noHarvestMessage);
        }
    }

    // Reserves the eight cells around activeIndex for a large plant when all of them are free.
    static boolean canPlaceAround() {
        if (FarmMap.cells == null || FarmMap.cells.length == 0) {
            return false;
        }
        int[] neighbors;
        if (FarmMap.mapType == 11) {
            if (FarmMap.cellCoords[activeIndex].length < 3) {
                return false;
            }
            neighbors = new int[8];
            // Packs the cell's row and column, shifted by 6 and 4, into one key of row * columns +
            // column. With columns of 27, cell (0, 0) gives 6 * 27 + 4 = 166, and 166 / 27 - 6 = 0
            // and 166 % 27 - 4 = 0 unpack it again.
            int center = (FarmMap.cellCoords[activeIndex][0] + 6) * FarmMap.columns + (FarmMap.cellCoords[activeIndex][1] + 4);
            // The offsets 26, 27 and 28 reach the rows above and below only when FarmMap.columns
            // is 27. For key 166 they give 138, 139, 140, 165, 167, 193, 194 and 195.
            int[] neighborKeys = {center - 28, center - 27, center - 26, center - 1,
                    center + 1, center + 26, center + 27, center + 28};
            int found = 0;
            // Each cell is compared only against the next unmatched key. So cellCoords must list
            // the eight neighbors in the same row-major order as neighborKeys for all of them to
            // be found.
            for (int cellIndex = 0; cellIndex < FarmMap.cellCoords.length; cellIndex++) {
                if (neighborKeys[found] / FarmMap.columns - 6 == FarmMap.cellCoords[cellIndex][0]
                        && neighborKeys[found] % FarmMap.columns - 4 == FarmMap.cellCoords[cellIndex][1]) {
                    neighbors[found] = cellIndex;
                    if (found + 1 == neighborKeys.length) {
                        break;
                    }
                    found++;
                }
            }
        } else {
            // Outside map type 11 the cells form rows six wide. For activeIndex 8 the neighbors
            // are 1, 2, 3, 7, 9, 13, 14 and 15.
            neighbors = new int[]{
                activeIndex - 7, activeIndex - 6, activeIndex - 5,
                activeIndex - 1, activeIndex + 1, activeIndex + 5,
                activeIndex + 6, activeIndex + 7
            };
        }
        int cellCount = FarmMap.cells.length;
        // Every neighbor is checked before any is written, so a refusal leaves no cell partly
        // reserved.
        for (byte i = 0; i < neighbors.length; i++) {
            if (neighbors[i] < 0 || neighbors[i] >= cellCount
                    || FarmMap.cells[neighbors[i]].soilType == 0
                    || FarmMap.cells[neighbors[i]].needsWater
                    || FarmMap.cells[neighbors[i]].crop.plantId > -1
                    || FarmMap.cells[neighbors[i]].anchorIndex > -1) {
                return false;
            }
        }
        // activeIndex + 5 is one of the neighbors, so the bounds check above already covers it.
        // Its y must be exactly one 24-pixel row below the center. A center in the first column
        // fails, because activeIndex + 5 then lies on the center's own row.
        if (FarmMap.mapType != 11
                && FarmMap.cells[activeIndex].y != FarmMap.cells[activeIndex + 5].y - 24) {
            return false;
        }
        for (byte i = 0; i < neighbors.length; i++) {
            FarmMap.cells[neighbors[i]].anchorIndex = activeIndex;
        }
        // The center marks itself as its own anchor. Its own soil and crop are not checked here.
        FarmMap.cells[activeIndex].anchorIndex = activeIndex;
        return true;
    }

    final void openSeedList() {
        short season = currentLevel;
        if (FarmMap.mapType == 6 || FarmMap.mapType == 9) {
            // Map types 6 and 9 take the season from the zone instead of currentLevel.
            season = FarmMap.zone.season;
        }
        entries.removeAllElements();
        for (byte i = 0; i < menuItems.length; i++) {
            if (menuItems[i].kindId == 1) {
                Seed seed = new Seed((Seed)menuItems[i]);
                // A seed is listed when the player's level reaches its required level and its
                // season matches the current one. Season 4 and variant 1 seeds are listed in any
                // season.
                if (seed.requiredLevel <= Player.getInstance().level && (seed.season == season
                        || seed.season == 4 || seed.variant == 1)) {
                    // progress keeps the seed's index in menuItems, because entries hold new Seed
                    // objects whose positions differ from the menu's.
                    seed.progress = i;
                    seed.placeInGrid(7, this.panelX + 16, this.panelY + 30, this.entries.size());
                    entries.addElement(seed);
                }
            }
        }
        if (entries != null && entries.size() != 0) {
            // Clamps the remembered cursor so it stays inside a list that may have shrunk since
            // the last visit.
            if (listCursor >= entries.size()) {
                listCursor = entries.size() - 1;
            }
            // A single candidate is planted at once without showing the list. level counts the
            // remaining uses, and the entry is dropped when the last one is spent.
            if (entries.size() == 1) {
                Seed seed = (Seed)entries.firstElement();
                if (hasEnoughMoney((int) seed.price)) {
                    return;
                }
                // canPlaceAround writes anchorIndex when it succeeds. It runs only after the money
                // check has passed, and only for variant 1 seeds.
                if (seed.variant == 1 && !canPlaceAround()) {
                    game.main.MainCanvas.showMessage("B\u1ea1n c\u1ea7n 3x3 \u00f4 \u0111\u1ea5t tr\u1ed1ng \u0111\u00e3 t\u01b0\u1edbi n\u01b0\u1edbc \u0111\u1ec3 tr\u1ed3ng c\u00e2y \u0103n qu\u1ea3 v\u00e0 b\u1ea1n ph\u1ea3i gieo h\u1ea1t gi\u1ed1ng v\u00e0o \u00f4 ch\u00ednh gi\u1eefa");
                    return;
                }
                plantFromQueue();
                if (seed.level == 1) {
                    entries.removeElement(seed);
                } else {
                    seed.level--;
                }
            } else {
                // The list has seven entries per row: 15 entries give 15 / 7 + 1 = 3 rows. The
                // height 125 matches the clip used in paintSeedList.
                ScrollHelper.init(entries.size() / 7 + (entries.size() % 7 > 0 ? 1 : 0), 25, 125);
                screenState = 1;
                buttonRight = new Command((byte) 3, new SeedListRightAction(this));
                buttonLeft = null;
                buttonCenter = new Command((byte) 1, new SeedListCenterAction(this));
            }
        } else {
            // The message is built from two text parts around the season name, so season must be a
            // valid index into Texts.seasonNames.
            game.main.MainCanvas.showMessage(new StringBuffer(String.valueOf(Texts.noSeedMessageParts[0]))
                    .append(Texts.seasonNames[season]).append(Texts.noSeedMessageParts[1]).toString());
        }
    }

    private void paintHarvestList(Graphics graphics) {
        PanelDrawer.drawTopBar(graphics, Texts.harvestTitle);
        if (entries == null || entries.size() == 0) {
            return;
        }
        // The selected crop is shown in full below the 125-pixel list area. A one-pixel separator,
        // drawn as a zero-height rectangle, sits above it.
        Crop crop = (Crop)entries.elementAt(listScroll);
        crop.paintAt(graphics, panelX + 16, panelY + 30 + 125 + 10);
        graphics.setColor(PanelDrawer.borderColor);
        graphics.drawRect(panelX + 16, panelY + 30 + 125 + 5,
                panelWidth - 32, 0);
        // The list rows are shifted up by the scroll offset. The clip and translation are still
        // set when the method returns.
        graphics.setClip(0, panelY + 30, this.screenWidth, 125);
        graphics.translate(0, -ScrollHelper.offset);
        for (byte i = 0; i < entries.size(); i++) {
            Crop crop2 = (Crop)entries.elementAt(i);
            crop2.paint(graphics);
            if (listScroll == i) {
                PanelDrawer.drawFrame(graphics, crop2.x, crop2.y, crop2.cellW, crop2.cellH);
            }
        }
    }

    // Moves the selection through a grid seven items wide, wrapping at the edges.
    private static void scrollList(int count) {
        if (game.main.MainCanvas.keys[game.main.MainCanvas.keyRight]) {
            game.main.MainCanvas.keys[game.main.MainCanvas.keyRight] = false;
            selectedIndex++;
            if (selectedIndex >= count) {
                selectedIndex = 0;
            }
            ScrollHelper.scrollToRow(selectedIndex / 7);
        } else if (game.main.MainCanvas.keys[game.main.MainCanvas.keyLeft]) {
            game.main.MainCanvas.keys[game.main.MainCanvas.keyLeft] = false;
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = count - 1;
            }
            ScrollHelper.scrollToRow(selectedIndex / 7);
        } else if (game.main.MainCanvas.keys[game.main.MainCanvas.keyUp]) {
            game.main.MainCanvas.keys[game.main.MainCanvas.keyUp] = false;
            // The assignment inside the condition runs only when moving up a row would go below
            // zero, because || short-circuits. From the top row it jumps to the same column in row
            // count / 7, and steps back one row if that column does not exist there. With count
            // 17, index 2 goes to 16 and index 5 goes to 19 - 7 = 12.
            if (selectedIndex - 7 >= 0 || (selectedIndex += count / 7 * 7) >= count) {
                selectedIndex -= 7;
            }
            ScrollHelper.scrollToRow(selectedIndex / 7);
        } else if (game.main.MainCanvas.keys[game.main.MainCanvas.keyDown]) {
            game.main.MainCanvas.keys[game.main.MainCanvas.keyDown] = false;
            // With count 17, index 10 cannot move down seven and is not in row 17 / 7 = 2, so it
            // lands on the last item, 16. Index 15 is in row 2 and wraps to column 1 of the top
            // row.
            if (selectedIndex + 7 < count) {
                selectedIndex += 7;
            } else if (selectedIndex / 7 != count / 7) {
                selectedIndex = count - 1;
            } else {
                selectedIndex = selectedIndex % 7;
            }
            ScrollHelper.scrollToRow(selectedIndex / 7);
        }
    }

    private void paintSeedList(Graphics graphics) {
        PanelDrawer.drawTopBar(graphics, Texts.seedTitle);
        if (entries == null || entries.size() == 0) {
            return;
        }
        // Uses the same layout as the harvest list, with listCursor as the selection.
        Seed seed = (Seed)entries.elementAt(listCursor);
        seed.paintAt(graphics, panelX + 16, panelY + 30 + 125 + 10);
        graphics.setColor(PanelDrawer.borderColor);
        graphics.drawRect(panelX + 16, panelY + 30 + 125 + 5,
                panelWidth - 32, 0);
        graphics.setClip(0, panelY + 30, this.screenWidth, 125);
        graphics.translate(0, -ScrollHelper.offset);
        for (byte i = 0; i < entries.size(); i++) {
            Seed seed2 = (Seed)entries.elementAt(i);
            seed2.paint(graphics);
            if (listCursor == i) {
                PanelDrawer.drawFrame(graphics, seed2.x, seed2.y, seed2.cellW, seed2.cellH);
            }
        }
    }

    public final void resetField() {
        // With equipSlots cleared, openFieldGrid and paintFieldGrid skip the slots until the array
        // is filled again.
        equipSlots = null;
        this.resetTransient();
        this.animFrame = 0;
    }

    final void onHarvestPressed() {
        if (equipSlots[selectedIndex].kindId == 4) {
            Crop crop = (Crop)equipSlots[selectedIndex];
            // Crops with these icon indexes are used at once, one unit, without going through the
            // quantity dialog.
            if (crop.iconIndex == 10
                    || crop.iconIndex == 11
                    || crop.iconIndex == 12
                    || crop.iconIndex == 4) {
                Network.getInstance().requestUseItem(equipSlots[selectedIndex].iconIndex, equipSlots[selectedIndex].kindId, 1);
                game.main.MainCanvas.showLoading();
                return;
            }
        }
        // When animFrame is 1000 and no confirmation is pending, one unit is stocked directly.
        if (this.animFrame == 1000 && !this.confirmPending) {
            Network.getInstance().requestStockItem(selectedIndex, 1);
            game.main.MainCanvas.showLoading();
        } else {
            this.detailMode = true;
            this.detailPanel = new Button();
            this.detailPanel.width = 30;
            this.detailPanel.height = 20;
            this.detailPanel.x = this.panelX + 20;
            this.detailPanel.y = this.centerY;
            // The quantity field starts at 1 and takes at most three characters, so entries go up
            // to 999.
            this.detailPanel.setText("1");
            this.detailPanel.focused = true;
            this.detailPanel.setMode((byte) 1);
            this.detailPanel.setMaxLength(3);
            this.buttonLeft = new Command((byte) 3, new HarvestQuantityLeftAction(this));
            // While the field is open, the right soft key belongs to the field's own command.
            this.buttonRight = this.detailPanel.command;
            this.buttonCenter = new Command((byte) 1, new HarvestQuantityCenterAction(this));
        }
    }

    final void openNameDialog() {
        this.detailMode = true;
        this.detailPanel = new Button();
        this.detailPanel.width = 70;
        this.detailPanel.height = 20;
        this.detailPanel.x = this.centerX - 5;
        this.detailPanel.y = this.centerY - 24;
        this.detailPanel.setText(new StringBuffer().append(menuItems[selectedIndex].level).toString());
        this.detailPanel.setMode((byte) 1);
        this.detailPanel.setMaxLength(3);
        this.headerPanel = new Button();
        this.headerPanel.width = 70;
        this.headerPanel.height = 20;
        this.headerPanel.x = this.centerX - 5;
        this.headerPanel.y = this.centerY + 2;
        this.headerPanel.setMode((byte) 1);
        this.headerPanel.setMaxLength(9);
        // When the item's level is 1 the second field takes focus; otherwise the count field does.
        if (menuItems[selectedIndex].level == 1) {
            this.headerPanel.focused = true;
            this.detailPanel.focused = false;
        } else {
            this.detailPanel.focused = true;
            this.headerPanel.focused = false;
        }
        this.buttonLeft = new Command((byte) 3, new NameDialogLeftAction(this));
        this.buttonRight = this.detailPanel.command;
        this.buttonCenter = new Command((byte) 1, new NameDialogCenterAction(this));
    }

    final void onPlantSelected() {
        if (menuItems[selectedIndex].level == 1) {
            // A single unit is sent without a dialog. Screen state 2 places it, state 55 transfers
            // it, and any other state does nothing.
            if (this.screenState == 2) {
                Network.getInstance().requestPlaceItem(selectedIndex, 1);
            } else if (this.screenState == 55) {
                game.main.MainCanvas.showLoading();
                // selectedIndex is narrowed to a byte, so only indexes up to 127 arrive unchanged.
                Network.getInstance().requestTransferItem(currentScreen, (byte) selectedIndex,
                        (byte) 1);
            }
        } else {
            this.detailMode = true;
            this.detailPanel = new Button();
            this.detailPanel.width = 50;
            this.detailPanel.height = 20;
            this.detailPanel.x = this.centerX - this.detailPanel.width / 2;
            this.detailPanel.y = this.centerY;
            this.detailPanel.setText(new StringBuffer().append(menuItems[selectedIndex].level).toString());
            this.detailPanel.focused = true;
            this.detailPanel.setMode((byte) 1);
            this.detailPanel.setMaxLength(3);
            this.buttonLeft = new Command((byte) 3, new PlantQuantityLeftAction(this));
            this.buttonRight = this.detailPanel.command;
            this.buttonCenter = new Command((byte) 1, new PlantQuantityCenterAction(this));
        }
    }

    public final void confirmQuantity() {
        // At level 1, one unit is sent directly. Otherwise the quantity field opens prefilled with
        // the item's level.
        if (menuItems[selectedIndex].level == 1) {
            Network.getInstance().requestItemAction((byte) -10, (byte) 3, 1, selectedIndex, 1);
        } else {
            this.detailMode = true;
            this.detailPanel = new Button();
            this.detailPanel.width = 50;
            this.detailPanel.height = 20;
            this.detailPanel.x = this.centerX - this.detailPanel.width / 2;
            this.detailPanel.y = this.centerY;
            this.detailPanel.setText(new StringBuffer().append(menuItems[selectedIndex].level).toString());
            this.detailPanel.focused = true;
            this.detailPanel.setMode((byte) 1);
            this.detailPanel.setMaxLength(3);
            this.buttonLeft = new Command((byte) 3, new ConfirmQuantityLeftAction(this));
            this.buttonRight = this.detailPanel.command;
            this.buttonCenter = new Command((byte) 1, new ConfirmQuantityCenterAction(this));
        }
    }

    public final void onShopBuy() {
        // The level is read from potionSlots, while the request carries selectedIndex.
        if (potionSlots[selectedIndex].level == 1) {
            Network.getInstance().requestItemAction((byte) -10, (byte) 3, 0, selectedIndex, 1);
        } else {
            this.detailMode = true;
            this.detailPanel = new Button();
            this.detailPanel.width = 50;
            this.detailPanel.height = 20;
            this.detailPanel.x = this.centerX - this.detailPanel.width / 2;
            this.detailPanel.y = this.centerY;
            this.detailPanel.setText(new StringBuffer().append(potionSlots[selectedIndex].level).toString());
            this.detailPanel.focused = true;
            this.detailPanel.setMode((byte) 1);
            this.detailPanel.setMaxLength(3);
            this.buttonLeft = new Command((byte) 3, new ShopBuyLeftAction(this));
            this.buttonRight = this.detailPanel.command;
            this.buttonCenter = new Command((byte) 1, new ShopBuyCenterAction(this));
        }
    }

    public final void onShopSell() {
        if (menuItems[selectedIndex].level == 1) {
            Network.getInstance().requestShopAction(2, selectedIndex, 1);
            game.main.MainCanvas.showLoading();
        } else {
            this.detailMode = true;
            this.detailPanel = new Button();
            this.detailPanel.width = 50;
            this.detailPanel.height = 20;
            this.detailPanel.x = this.centerX - this.detailPanel.width / 2;
            this.detailPanel.y = this.centerY;
            this.detailPanel.setText(new StringBuffer().append(menuItems[selectedIndex].level).toString());
            this.detailPanel.focused = true;
            this.detailPanel.setMode((byte) 1);
            this.detailPanel.setMaxLength(3);
            this.buttonLeft = new Command((byte) 3, new ShopSellLeftAction(this));
            this.buttonRight = this.detailPanel.command;
            this.buttonCenter = new Command((byte) 1, new ShopSellCenterAction(this));
        }
    }

    public final void onShopUse() {
        if (potionSlots[selectedIndex].level == 1) {
            // Sends itemCounts[selectedIndex], not the slot index, as the item argument.
            Network.getInstance().requestShopAction(3, itemCounts[selectedIndex], 1);
        } else {
            this.detailMode = true;
            this.detailPanel = new Button();
            this.detailPanel.width = 50;
            this.detailPanel.height = 20;
            this.detailPanel.x = this.centerX - this.detailPanel.width / 2;
            this.detailPanel.y = this.centerY;
            this.detailPanel.setText(new StringBuffer().append(potionSlots[selectedIndex].level).toString());
            this.detailPanel.focused = true;
            this.detailPanel.setMode((byte) 1);
            this.detailPanel.setMaxLength(3);
            this.buttonLeft = new Command((byte) 3, new ShopUseLeftAction(this));
            this.buttonRight = this.detailPanel.command;
            this.buttonCenter = new Command((byte) 1, new ShopUseCenterAction(this));
        }
    }

    public final void openFieldGrid() {
        screenState = 2;
        subState = 1;
        selectedIndex = 0;
        buttonRight = new Command((byte) 3, new FieldGridRightAction(this));
        buttonLeft = null;
        buttonCenter = null;
        // With no slots, only the right button remains.
        if (equipSlots == null || equipSlots.length == 0) {
            return;
        }
        // The left button appears only when animFrame is not 1000 and the first slot is of kind 2.
        if (animFrame != 1000 && equipSlots[0].kindId == 2) {
            buttonLeft = new Command((byte) 8, new FieldGridLeftAction(this));
        }
        buttonCenter = new Command((byte) 1, new FieldGridCenterAction(this));
        // Two rows per page match the 50-pixel clip in paintFieldGrid.
        setScrollPages(equipSlots.length, 2);
        int x = panelX + 16;
        int y = panelY + 25;
        int idx = 0;

        // Lays slots out seven to a row, five rows at most. Cells are 24 pixels with a 1-pixel
        // gap, giving 25 pixels per step, so slot 8 sits at x + 25, y + 25. Slots past the 35th
        // keep their previous positions.
        for (byte row = 0; row < 5; row++) {
            for (byte col = 0; col < 7; col++) {
                equipSlots[idx].x = x + col * 24 + col;
                equipSlots[idx].y = y + row * 24 + row;
                idx++;
                if (idx == equipSlots.length) {
                    return;
                }
            }
        }
    }

    private void paintFieldGrid(Graphics graphics) {
        PanelDrawer.drawTopBar(graphics, title);
        if (equipSlots == null || equipSlots.length == 0) {
            return;
        }
        if (subState == 1) {
            equipSlots[selectedIndex].paintAt(graphics, this.panelX + 20, this.panelY + 78);
        }
        MathUtil.resetClip(graphics);
        // Fifty pixels show two 25-pixel rows of slots.
        graphics.setClip(0, panelY + 25, this.screenWidth, 50);
        if (subState == 1) {
            graphics.translate(0, -ScrollHelper.offset);
        }
        for (byte i = 0; i < equipSlots.length; i++) {
            equipSlots[i].paint(graphics);
            if (subState == 1 && selectedIndex == i) {
                PanelDrawer.drawFrame(graphics, equipSlots[i].x, equipSlots[i].y, equipSlots[i].cellW, equipSlots[i].cellH);
            }
        }
        MathUtil.resetClip(graphics);
        drawSlots(graphics, selectedIndex);
        if (!this.detailMode) {
            return;
        }
        // Outside sub-state 1 the dialog gets slot -1 and shows only the input field.
        this.paintQuantityDialog(graphics,
                subState == 1 ? equipSlots[selectedIndex].progress : 0,
                subState == 1 ? (int) equipSlots[selectedIndex].quality : -1);
    }

    private void paintQuantityDialog(Graphics graphics, int quantity, int slot) {
        MathUtil.resetClip(graphics);
        PanelDrawer.drawHighlightBox(graphics, this.panelX + 12,
                this.centerY - 42, this.panelWidth - 24, 60);
        TextDraw.drawString(graphics, "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng",
                this.centerX, this.centerY - 25, 0, 3);
        if (slot != -1) {
            int textX = this.detailPanel.x + this.detailPanel.width + 5;
            TextDraw.drawString(graphics, new StringBuffer("X ").append(quantity)
                    .append(" = ").toString(), textX, this.detailPanel.y, 0, 6);
            // The total is computed only for non-empty input. Each piece advances textX by its
            // drawn width, so the next piece follows it.
            if (this.detailPanel.getText().trim().compareTo("") != 0) {
                textX += TextDraw.font.stringWidth(new StringBuffer("X ").append(quantity)
                        .append(" = ").toString());
                // The total is the typed count times the unit quantity. For example, typing 12
                // with quantity 5 gives 60. It is drawn in the warning color when it exceeds
                // cursorSlots[slot].
                int total = Integer.parseInt(this.detailPanel.getText()) * quantity;
                TextDraw.drawString(graphics, new StringBuffer(String.valueOf(total)).toString(), textX, this.detailPanel.y, total > cursorSlots[slot] ? PanelDrawer.warningColor : 0, 6);
                textX += TextDraw.font.stringWidth(new StringBuffer(String.valueOf(total))
                        .append(" ").toString());
                Texts.currencyIcons.draw(slot, textX, this.detailPanel.y, 0, 6, graphics);
            }
        }
        this.detailPanel.paint(graphics);
    }

    public final void enterMode(int kind, int mode) {
        subState = (byte)mode;
        selectedIndex = 0;
        screenState = 7;
        currentCategory = 0;
        buttonRight = new Command((byte) 3, new ModeRightAction(this));
        buttonLeft = null;
        buttonCenter = null;
    }
}
