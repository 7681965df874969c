package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.main.Dialog;

public final class Game
        extends Layout {
    public boolean active = false;
    public int currentScreen;
    public boolean dirty = false;
    public byte tab = 0;
    public byte cursorY = 0;
    public static byte mode;
    public Button dialog2;
    public static short bagCapacity;
    public static boolean dialogOpen3;
    public static byte pageIndex;
    public static Vector animalList;
    public static int selectedIndex2;
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int gridSize;
    public static int bottomMarginY;
    public static int centerY;
    public static int cursorOffset;
    public static boolean drawCalendarHeader;
    public static boolean drawDayGrid;
    public static byte animalState;
    public static byte accountLevel;
    public static byte flagH;
    public static byte disconnectTicks;
    public static long elapsedTime;
    public static int panelWidth;
    public static int panelHeight;
    public static int panelX;
    public static int panelY;
    public static int cursorCol;
    public static int cursorRow;
    public static ItemSlot[] cellsA;
    public static Crop mainStat;
    public static Widget[] menuItems;
    public static byte maxItems;
    public static boolean isBusy;
    public static int currentPageId;
    public static byte screenState;
    public static byte subState;
    public static int selectedSlot;
    public Command backButton;
    public Command backSoftKey;
    private Command alternateSoftKey;
    public boolean detailMode;
    public Button detailPanel;
    private CommandEntry actionPlant;
    private CommandEntry actionInfo;
    private CommandEntry actionHarvest;
    public Vector actionButtons = new Vector();
    private int listAccel;
    private int listTarget;
    private int listMax;
    public static byte activeIndex;
    int actionCursor;
    public static boolean dialogOpen;
    public Button cancelButton;
    public static byte currentCategory;
    public static byte dirB;
    public static byte dialogSelection;
    public int baseY = screenWidth;
    private int bufferX;
    public static Vector eventQueue;
    public static Vector[] itemLists;
    public static boolean[] flagArray;
    public static byte[] byteArrayB;
    public static CountdownWidget animator;
    public static int animSpeed;
    public static Item[] effects;
    public static FloatingTag[] cropItems;
    public static byte dialogType;
    public Button confirmDialog;
    public Button actionPanel;

    private void initMessageDialog() {
        dialogSelection = 0;
        // cancelButton is shared by the message dialog and the inventory panel, so each init
        // resets its size, position and label.
        if (cancelButton == null) {
            cancelButton = new Button("", 50, 0);
        }
        cancelButton.width = screenWidth - 20;
        cancelButton.height = 20;
        cancelButton.x = centerX - cancelButton.width / 2;
        // The button sits one button height above the bottom: with height 20 its top is at
        // screenHeight - 40.
        cancelButton.y = screenHeight - (cancelButton.height << 1);
        cancelButton.label = Assets.dialogButtonLabel;
        cancelButton.focused = true;
        dialogOpen = true;
        if (eventQueue == null) {
            eventQueue = new Vector();
        }
        buttonCenter = new Command((byte) 1, new MessageDismissAction(this));
        buttonRight = cancelButton.command;
        buttonLeft = new Command((byte) 3, new MessageCloseAction(this));
    }

    private void drawDialogOptions(Graphics graphics) {
        if (!dialogOpen || cancelButton == null) {
            return;
        }
        // Tabs are 51 px wide on a 53 px pitch, which leaves a 2 px gap; each label is placed at x
        // 25 + index*53, the middle of its tab.
        for (byte index = 0; index < Assets.messageTabLabels.length; index++) {
            if (index == dialogSelection) {
                PanelDrawer.drawRoundedBox(graphics, index * 53, screenHeight - 70, 51, 15, 16777130, 13395524);
            } else {
                PanelDrawer.drawHighlightBox(graphics, index * 53, screenHeight - 70, 51, 15);
            }
            TextDraw.drawText(graphics, Assets.messageTabLabels[index], 25 + index * 53, screenHeight - 62, PanelDrawer.borderColor, 3);
        }
        PanelDrawer.drawHighlightBox(graphics, cancelButton.x - 10, screenHeight - 55, cancelButton.width + 20, 30);
        cancelButton.paint(graphics);
    }

    public final void updateMessageScroll() {
        // At least two entries must be queued, since the pair test below reads element 1.
        if (eventQueue == null || eventQueue.size() == 0) {
            return;
        }
        // Each call advances one scroll cycle. baseY slides in from screenWidth 40 px at a time,
        // stops at 5 and holds there for 25 calls (bufferX), then moves left 2 px per call. With
        // screenWidth 176 it goes 176, 136, 96, 56, 16, and the next step clamps to 5.
        if (bufferX > 0) {
            bufferX--;
            if (bufferX == 0) {
                // Setting -1 ends the hold. Because bufferX is now 0, the block below runs in the
                // same call, and since baseY is no longer positive it takes the 2 px path.
                baseY = -1;
            }
        }
        if (bufferX == 0) {
            if (baseY > 0) {
                baseY -= 40;
                if (baseY <= 5) {
                    bufferX = 25;
                    baseY = 5;
                }
            } else {
                baseY -= 2;
            }
        }
        // Messages are queued in pairs; drop the pair once it has scrolled out.
        if (baseY <= -(TextDraw.primaryFont.stringWidth(eventQueue.elementAt(1).toString())
                + TextDraw.primaryFont.stringWidth(eventQueue.elementAt(0).toString()))) {
            baseY = screenWidth;
            bufferX = 0;
            eventQueue.removeElementAt(0);
            eventQueue.removeElementAt(0);
        }
    }

    public final void drawMessageScroll(Graphics graphics) {
        if (eventQueue != null && eventQueue.size() != 0) {
            MathUtil.resetGraphics(graphics);
            PanelDrawer.drawRoundedBox(graphics, 2, 1, screenWidth - 4, 20, 16777215, 0);
            // The clip keeps the scrolling text inside the 20 px strip.
            graphics.setClip(4, 1, screenWidth - 3, 20);
            // The second string starts right after the first, using the first string's width in
            // secondaryFont.
            TextDraw.drawText(graphics, eventQueue.firstElement().toString(), this.baseY, 11, 0, 6);
            TextDraw.drawTextPlain(graphics, eventQueue.elementAt(1).toString(),
                    this.baseY + TextDraw.secondaryFont.stringWidth(eventQueue.firstElement().toString()), 11, 0, 6);
        }
    }

    private void initInventoryPanel(byte kind) {
        currentCategory = 0;
        subState = 0;
        screenState = 4;
        if (cancelButton == null) {
            cancelButton = new Button("", 50, 0);
        }
        cancelButton.width = panelWidth - 10;
        cancelButton.height = 20;
        cancelButton.x = panelX + 5;
        cancelButton.y = panelY + panelHeight - cancelButton.height + 5;
        cancelButton.label = Assets.dialogButtonLabel;
        cancelButton.focused = true;

        buttonRight = cancelButton.command;
        buttonCenter = new Command((byte) 1, new InventoryConfirmAction(this));
        buttonLeft = new Command((byte) 0, new InventoryCancelAction(this));
        if (currentCategory == 0) {
            // The scroll range is built from the lines of tab dirB; nothing is set up when there
            // are no tabs.
            if (itemLists[0].size() > 0) {
                ScrollHelper.setup(((TextWrapBox) itemLists[0].elementAt(dirB)).lines, 15, PanelDrawer.dimAlpha - 40);
            }
        } else {
            ScrollHelper.setup(itemLists[currentCategory], 15, PanelDrawer.dimAlpha - 20);
        }
        Assets.panelCache = null;
    }

    private static void resizeItemColumns(byte index) {
        // Opening a tab clears its selected mark; drawInventoryPanel colours the other tabs by
        // that mark. dirB must be a valid index into itemLists[0].
        dirB = index;
        TextWrapBox firstEntry;
        (firstEntry = (TextWrapBox) itemLists[0].elementAt(dirB)).selected = false;
        int width;
        // All tabs share 175 px; the selected tab widens to fit its title if needed.
        if ((width = TextDraw.secondaryFont.stringWidth(firstEntry.title)) <= 175 / itemLists[0].size()) {
            for (byte j = 0; j < itemLists[0].size(); j++) {
                TextWrapBox entry;
                (entry = (TextWrapBox) itemLists[0].elementAt(j)).position = 175 / itemLists[0].size();
            }

            return;
        }
        firstEntry.position = width + 2;
        // On this path the division needs at least two tabs.
        int step = (175 - (width + 2)) / (itemLists[0].size() - 1);
        for (byte j = 0; j < itemLists[0].size(); j++) {
            if (j != dirB) {
                TextWrapBox entry;
                (entry = (TextWrapBox) itemLists[0].elementAt(j)).position = step;
            }
        }

        // The selected tab is given the remainder so that the widths add up to exactly 175, which
        // absorbs the rounding of step. With 4 tabs and a title 60 px wide, step is (175-62)/3 =
        // 37 and the selected tab gets 175-111 = 64.
        TextWrapBox last;
        (last = (TextWrapBox) itemLists[0].elementAt(dirB)).position = 175 - step * (itemLists[0].size() - 1);
    }

    private void drawInventoryPanel(Graphics graphics) {
        // The tab frame is drawn only while the tab row has focus (subState 0); -1 matches no tab.
        byte activeTab = subState == 0 ? currentCategory : (byte) -1;
        PanelDrawer.drawTitledPanel(graphics, Assets.inventoryHeaders[currentCategory]);
        for (byte j = 0; j < 3; j++) {
            graphics.drawImage(Assets.slotImage, panelX + 15 + j * 29, panelY + 22, 0);
            // Flagged icons blink, shown on 4 of every 8 frames.
            if (Assets.categoryIcons != null && (!flagArray[j] || (flagArray[j] && Dialog.frameCount % 8 >= 4))) {
                Assets.categoryIcons.paintFrame(j, panelX + 15 + 12 + j * 29, panelY + 22 + 12, 0, 3, graphics);
            }
            if (activeTab == j) {
                PanelDrawer.drawFrame(graphics, panelX + 15 + j * 29, panelY + 22, 24, 24);
            }
        }
        graphics.setColor(PanelDrawer.lineColor);
        graphics.drawRoundRect(panelX + 15, panelY + 49, panelWidth - 30, PanelDrawer.dimAlpha - 7, 10, 10);
        if (cancelButton != null) {
            cancelButton.paint(graphics);
        }
        if (currentCategory == 0) {
            int x = panelX + 16;
            for (byte j = 0; j < itemLists[0].size(); j++) {
                TextWrapBox entry = (TextWrapBox) itemLists[0].elementAt(j);
                Graphics g;
                int y;
                int itemWidth;
                int h;
                int color;

                if (dirB == j) {
                    g = graphics;
                    y = panelY + 49;
                    itemWidth = entry.position;
                    h = 20;
                    color = 16771236;

                } else {
                    g = graphics;
                    y = panelY + 49;
                    itemWidth = entry.position;
                    h = 20;
                    color = entry.selected ? 16361789 : PanelDrawer.fillColor;
                }
                PanelDrawer.drawRoundedBox(g, x, y, itemWidth, h, color, PanelDrawer.borderColor);
                // A title is drawn only when it fits within its tab's width.
                if (TextDraw.secondaryFont.stringWidth(entry.title) <= entry.position) {
                    TextDraw.drawText(graphics, entry.title, x + entry.position / 2, panelY + 60, PanelDrawer.borderColor, 3);
                }
                x += entry.position;
            }
        }
        // The category 0 text starts 72 px below the panel top, under the tab strip; the other
        // categories start at 50. Rows are 15 px apart, the same row height passed to
        // ScrollHelper.setup.
        graphics.setClip(panelX + 15, panelY + (currentCategory == 0 ? 72 : 50), panelWidth - 30,
                PanelDrawer.dimAlpha - (currentCategory == 0 ? 40 : 17));
        // Content is shifted up by the scroll offset, and the clip hides the rows outside the
        // view.
        graphics.translate(0, -ScrollHelper.offset);
        if (currentCategory == 0 && itemLists[0].size() > 0) {
            TextWrapBox entry = (TextWrapBox) itemLists[0].elementAt(dirB);
            for (byte j = 0; j < entry.lines.size(); j++) {
                TextDraw.drawTextPlain(graphics, entry.lines.elementAt(j).toString(), panelX + 18, panelY + 72 + j * 15, 0, 0);
            }
            return;
        }
        for (byte j = 0; j < itemLists[currentCategory].size(); j++) {
            TextDraw.drawTextPlain(graphics, itemLists[currentCategory].elementAt(j).toString(), panelX + 18, panelY + 50 + j * 15, 0,
                    0);
        }
    }

    /**
     * Two 80x20 buttons are placed 30 px apart around centerY. The first starts focused and
     * supplies the right key.
     */
    public final void initConfirmDialog() {
        screenState = 45;
        confirmDialog = new Button();
        confirmDialog.setStyle((byte) 1);
        confirmDialog.width = 80;
        confirmDialog.height = 20;
        confirmDialog.label = Assets.firstChoiceLabel;
        confirmDialog.focused = true;
        confirmDialog.x = centerX - confirmDialog.width / 2;
        confirmDialog.y = centerY - 15;

        buttonRight = confirmDialog.command;
        buttonCenter = new Command((byte) 1, new ConfirmYesAction(this));
        buttonLeft = new Command((byte) 3, new ConfirmNoAction(this));
        actionPanel = new Button();
        actionPanel.width = 80;
        actionPanel.height = 20;
        actionPanel.label = Assets.secondChoiceLabel;
        actionPanel.focused = false;
        actionPanel.x = confirmDialog.x;
        actionPanel.y = centerY + 15;
        actionPanel.setStyle((byte) 1);
    }

    /**
     * This applies only when the last entry is selected and the page holds fewer than maxItems.
     * The left key is cleared, the centre key opens the next page, and true tells the caller to
     * skip its own key setup.
     */
    private boolean tryOpenNextPage() {
        if (selectedSlot == menuItems.length - 1 && menuItems.length < maxItems) {
            buttonLeft = null;
            buttonCenter = new Command((byte) 1, new NextPageAction(this));
            return true;
        }
        return false;
    }

    private void updateMenuInput2() {
        if (menuItems == null || menuItems.length == 0) {
            return;
        }
        // subState 0 drives the menuItems list; subState 1 drives the cellsA cells plus mainStat
        // as slot 4.
        if (detailMode) {
            if (detailPanel != null) {
                detailPanel.update();
            }
            return;
        }
        if (Dialog.pointerDown && Dialog.pointerIn(panelX, panelY, panelWidth, panelHeight)) {
            int idx = menuItems.length - 1;
            while (idx >= 0) {
                if (Dialog.pointerTappedIn(menuItems[idx].left, menuItems[idx].top, menuItems[idx].width, menuItems[idx].height)) {
                    // A first tap selects the entry. A tap on the entry already selected runs the
                    // centre command, but in the list only when dialogType is 100.
                    if (selectedSlot != idx) {
                        selectedSlot = idx;
                    } else if (buttonCenter != null && dialogType == 100) {
                        buttonCenter.action.execute();
                    }
                    if (subState != 0) {
                        subState = 0;
                        Game.setScrollPages(menuItems.length, 3);
                    }
                    break;
                }
                idx--;
            }
            int idx2 = cellsA.length - 1;
            while (idx2 >= 0) {
                if (Dialog.pointerIn(cellsA[idx2].left, cellsA[idx2].top, cellsA[idx2].width, cellsA[idx2].height)) {
                    if (selectedSlot != idx2) {
                        selectedSlot = idx2;
                    } else if (buttonCenter != null) {
                        buttonCenter.action.execute();
                    }
                    if (subState != 1) {
                        subState = 1;
                        ScrollHelper.reset();
                    }
                    break;
                }
                idx2--;
            }
            // Tapping mainStat selects slot 4 and runs the centre command at once, without a prior
            // selecting tap.
            if (Dialog.pointerIn(mainStat.left, mainStat.top, mainStat.width, mainStat.height)) {
                selectedSlot = 4;
                if (buttonCenter != null) {
                    buttonCenter.action.execute();
                }
                if (subState != 1) {
                    subState = 1;
                    ScrollHelper.reset();
                }
            }
        }
        if (subState == 0) {
            // Up from the list moves into the grid: to slot 4 from the first entry, to slot 3 from
            // any other entry below 7.
            if (Dialog.keys[Dialog.keyUp] && selectedSlot < 7) {
                Dialog.keys[Dialog.keyUp] = false;
                selectedSlot = selectedSlot == 0 ? 4 : 3;
                subState = 1;
                ScrollHelper.reset();
                return;
            }
            scrollList(menuItems.length);
            if (tryOpenNextPage()) {
                return;
            }
            buttonLeft = null;
            if (menuItems[selectedSlot].itemId != -1) {
                // Kind 0 and kind 4 entries with an amount from 0 to 16 get the use command; every
                // other entry is offered for sale.
                if ((menuItems[selectedSlot].kind == 0
                        && ((ItemSlot) menuItems[selectedSlot]).amount <= 16 && ((ItemSlot) menuItems[selectedSlot]).amount >= 0)
                        || (menuItems[selectedSlot].kind == 4 && ((Crop) menuItems[selectedSlot]).amount <= 16
                        && ((Crop) menuItems[selectedSlot]).amount >= 0)) {
                    buttonLeft = new Command((byte) 0, new ActionUseItem(this));
                } else {
                    buttonLeft = new Command((byte) 2, new ActionAskSell(this));
                }
            }
            buttonCenter = null;
            if (menuItems[selectedSlot].kind == 4) {
                if (((Crop) menuItems[selectedSlot]).subType == 6) {
                    buttonCenter = new Command((byte) 100, new ActionBuyItem1(this));
                } else if (((Crop) menuItems[selectedSlot]).subType == 7) {
                    buttonCenter = new Command((byte) 101, new ActionBuyItem0(this));
                }
            }
            if (menuItems[selectedSlot].kind == 6 || menuItems[selectedSlot].kind == 3 || menuItems[selectedSlot].kind == 2
                    || (menuItems[selectedSlot].kind == 4
                    && (((Crop) menuItems[selectedSlot]).subType == 4 || ((Crop) menuItems[selectedSlot]).subType == 9))) {
                buttonCenter = new Command((byte) 1, new ActionPlantTwo(this));
            } else {
                // Kind 4 entries with subtype 6 or 7 return here too, so the buy command set above
                // stays on the centre key.
                if (menuItems[selectedSlot].kind != 0 || ((ItemSlot) menuItems[selectedSlot]).amount == 0) {
                    return;
                }
                buttonCenter = new Command((byte) 1, new ActionPlantOne(this));
            }
        } else if (subState == 1) {
            buttonLeft = null;
            buttonCenter = null;
            if (Dialog.keys[Dialog.keyLeft]) {
                Dialog.keys[Dialog.keyLeft] = false;
                // Left from the first cell wraps to slot 4, the mainStat cell.
                if (--selectedSlot < 0) {
                    selectedSlot = 4;
                }
            } else if (Dialog.keys[Dialog.keyRight]) {
                Dialog.keys[Dialog.keyRight] = false;
                // Right past slot 4 leaves the grid and selects the first list entry.
                if (++selectedSlot == 5) {
                    subState = 0;
                    selectedSlot = 0;
                    Game.setScrollPages(menuItems.length, 3);
                }
            } else if (Dialog.keys[Dialog.keyUp]) {
                Dialog.keys[Dialog.keyUp] = false;
                // The cells form two columns. Moving up from the top row wraps to the bottom: slot
                // 1 goes to 3, slot 0 goes to 4 (mainStat).
                if ((selectedSlot -= 2) < 0) {
                    if (selectedSlot % 2 != 0) {
                        selectedSlot += 4;
                    } else {
                        selectedSlot += 6;
                    }
                }
            } else if (Dialog.keys[Dialog.keyDown]) {
                Dialog.keys[Dialog.keyDown] = false;
                // Moving down, slot 3 becomes 1 and slot 4 becomes 0 in the list, while slot 2
                // becomes 4. When the move leaves the grid, the slot is reused as the list index.
                if ((selectedSlot += 2) > 3) {
                    if (selectedSlot % 2 != 0) {
                        selectedSlot -= 4;
                        subState = 0;
                    } else if (selectedSlot > 5) {
                        selectedSlot -= 6;
                        subState = 0;
                    }
                    Game.setScrollPages(menuItems.length, 3);
                }
            }
            if ((selectedSlot == 3 && cellsA[3].itemId != -1) || (selectedSlot == 4 && mainStat.itemId != -1)) {
                buttonCenter = new Command((byte) 2, new ActionSellOne(this));
            } else {
                buttonCenter = null;
            }
            // Slots past the end of cellsA, such as mainStat, get no left command from this check.
            if (selectedSlot <= cellsA.length - 1
                    && cellsA[selectedSlot].amount >= 0
                    && cellsA[selectedSlot].amount <= 16) {
                buttonLeft = new Command(Assets.openMenuCommandId, new ActionOpenMenu(this));
            }
        }
    }

    public static void tickGameTimers() {
        // The body runs at most once every 15 s however often this is called, so every counter
        // below counts 15 s ticks.
        if (System.currentTimeMillis() - Game.elapsedTime < 15000L) {
            return;
        }
        Game.elapsedTime = System.currentTimeMillis();
        // 60 ticks make one step of animalState, which wraps within 0 to 23; at 15 s per tick one
        // step takes 15 minutes.
        if (++Game.accountLevel == 60) {
            Game.accountLevel = 0;
            if (++Game.animalState == 24) {
                Game.animalState = 0;
            }
            // Hours 6 to 17 use the daylight images, the other hours the night versions.
            if (Game.animalState < 18 && Game.animalState >= 6) {
                // Day images are reloaded only when night images were in use (drawDayGrid true)
                // and drawCalendarHeader is off.
                if (Game.drawDayGrid && !Game.drawCalendarHeader) {
                    Assets.backgroundImage = Image.createImage(Assets.backgroundSource);
                    Assets.groundSprite.image = Image.createImage(Assets.groundSource);
                    Assets.objectSprite.image = Image.createImage(Assets.objectSource);
                }
                Game.drawDayGrid = false;
                if (Assets.nightOverlay != null) {
                    Assets.nightOverlay = null;
                }
            } else {
                // The night conversion runs once, on the first night hour. drawDayGrid is set true
                // even if the conversion throws, so it is not tried again until the next day.
                if (!Game.drawCalendarHeader) {
                    if (!Game.drawDayGrid) {
                        try {
                            Assets.backgroundImage = MathUtil.toNightImage(Assets.backgroundSource);
                            Assets.groundSprite.image = MathUtil.toNightImage(Assets.groundSource);
                            Assets.objectSprite.image = MathUtil.toNightImage(Assets.objectSource);
                        } catch (Exception ex2) {
                        }
                    }
                    if (Assets.nightOverlay == null) {
                        Assets.nightOverlay = Assets.resources.load("den");
                    }
                }
                Game.drawDayGrid = true;
            }
            // At animalState 12 the floating tags are hidden, but only when crop tags exist.
            if (Game.animalState == 12 && Game.cropItems != null && Game.cropItems.length > 0) {
                FloatingTag.hidden = true;
            }
        }
        // cursorCol climbs toward cursorRow by one every pageIndex ticks; flagH counts the ticks
        // between steps.
        if (Game.cursorCol < Game.cursorRow && ++Game.flagH >= Game.pageIndex) {
            Game.cursorCol++;
            Game.flagH = 0;
        }
        // The close and timeout happen only if the countdown ends while screenState is 13. Ending
        // on any other screen just stops it.
        if (Game.disconnectTicks > 0 && --Game.disconnectTicks == 0 && Game.screenState == 13) {
            Network.getInstance().close(true);
            Dialog.handleTimeout();
        }
        if (Game.bagCapacity > 0) {
            --Game.bagCapacity;
        }
        if (Game.selectedIndex2 > 0 && --Game.selectedIndex2 == 0) {
            Network.getInstance().send(-11, 25);
        }
        if (Game.animSpeed > 0 && --Game.animSpeed == 0) {
            Game.getInstance().setSubState(-1);
        }
        if (Dialog.activeScreen == CrabTrapScreen.getInstance() && CrabTrapScreen.getInstance().bonusCount > 0) {
            CrabTrapScreen.getInstance().bonusCount--;
            // When the bonus countdown runs out, one piece is added and the countdown restarts
            // from extraCount, until pieces reaches pendingOp.
            if (CrabTrapScreen.getInstance().bonusCount == 0
                    && CrabTrapScreen.getInstance().pieces < CrabTrapScreen.getInstance().pendingOp) {
                CrabTrapScreen.getInstance().pieces++;
                if (CrabTrapScreen.getInstance().pieces < CrabTrapScreen.getInstance().pendingOp) {
                    CrabTrapScreen.getInstance().bonusCount =
                            CrabTrapScreen.getInstance().extraCount;
                }
            }
        }
        if (Dialog.activeScreen == GameBoard.getInstance() && GameBoard.getInstance().bonus > 0) {
            GameBoard.getInstance().bonus--;
            // When bonus runs out, moveCount rises by one and the countdown restarts from
            // lastMove, until moveCount reaches undoCount.
            if (GameBoard.getInstance().bonus == 0
                    && GameBoard.getInstance().moveCount < GameBoard.getInstance().undoCount) {
                GameBoard.getInstance().moveCount++;
                if (GameBoard.getInstance().moveCount < GameBoard.getInstance().undoCount) {
                    GameBoard.getInstance().bonus =
                            GameBoard.getInstance().lastMove;
                }
            }
        }
        if (Player.getCurrent().activeTimer != null) {
            Player.getCurrent().activeTimer.tick();
            ActionTimer timer;
            if (!(timer = Player.getCurrent().activeTimer).finished && !timer.paused) {
                // Seconds borrow from minutes and reload to 60. Once both are zero, -36 is sent,
                // and sent again on every tick until the timer is finished or paused.
                if (timer.seconds != 0 || timer.minutes != 0) {
                    if (timer.seconds >= 0) {
                        timer.seconds--;
                        if (timer.seconds <= 0) {
                            timer.seconds = 0;
                            if (timer.minutes > 0) {
                                timer.minutes--;
                                timer.seconds = 60;
                            } else {
                                Network.getInstance().send(-36, 10);
                            }
                        }
                    }
                } else {
                    Network.getInstance().send(-36, 10);
                }
            }
        }
        if (Player.getCurrent().timers != null) {
            // The loop walks from the end so that it stays in range if a tick removes its own
            // timer.
            for (int idx = Player.getCurrent().timers.size() - 1; idx >= 0; idx--) {
                ((ActionTimer) Player.getCurrent().timers.elementAt(idx)).tick();
            }
        }
        if (Game.screenState == 16 && Game.getInstance().entries != null) {
            for (byte index = 0; index < Game.getInstance().entries.size(); index++) {
                Task task;
                if ((task = (Task) Game.getInstance().entries.elementAt(index)).group > -1) {
                    task.group--;
                    // group counts down to -1. Reaching it refreshes the sell buttons only for the
                    // category currently shown.
                    if (task.group == -1 && Game.currentCategory == index) {
                        Game.getInstance().refreshSellButtons();
                    }
                }
            }
        }
        if (FarmGrid.effect != null) {
            FarmGrid.effect.update();
        }
        // Everything above keeps running while busy or while the overlay is visible; only the
        // countdown widget, effects and items pause.
        if (Game.isBusy || Dialog.overlay.visible) {
            return;
        }
        CountdownWidget countdown;
        // Counting happens only while seconds is above 0, even if minutes are left.
        if (Game.animator != null && (countdown = Game.animator).seconds > 0) {
            countdown.seconds--;
            if (countdown.seconds <= 0) {
                countdown.seconds = 0;
                if (countdown.minutes > 0) {
                    countdown.minutes--;
                    countdown.seconds = 60;
                }
            }
        }
        if (Game.effects != null) {
            for (int idx = Game.effects.length - 1; idx >= 0; idx--) {
                if (Game.effects[idx] != null) {
                    Game.effects[idx].update();
                }
            }
        }
        Item.updateAll();
    }

    /**
     * The current player is checked first, then animalList; the result is null when no id matches.
     * animalList must be set unless the id belongs to the current player.
     */
    public static Player findPageById(int pageId) {
        if (pageId == Player.getCurrent().id) {
            return Player.getCurrent();
        }
        for (byte index = 0; index < Game.animalList.size(); index++) {
            if (((Player) Game.animalList.elementAt(index)).id == pageId) {
                return (Player) Game.animalList.elementAt(index);
            }
        }
        return null;
    }

    public final void updateSoftKeys() {
        if (FarmGrid.mapType == 12) {
            // On map type 12 either owner gets the plain back key, and everyone else gets a reset
            // action.
            if (Player.getCurrent().id == Player.getCurrent().firstOwnerId || Player.getCurrent().id == Player.getCurrent().secondOwnerId) {
                buttonLeft = backSoftKey;
                return;
            }
            buttonLeft = new Command((byte) 3, new ResetPanelAction(this));
            return;
        }
        buttonLeft = new Command((byte) 3, new ResetAllAction2(this));
    }

    public final void navigateToNeighbor() {
        // These are cleared first so that actions from the previous tile never survive a move,
        // including on the early returns below.
        activeIndex = -1;
        actionButtons.removeAllElements();
        // Only these map types build plot actions; all others leave the action list empty.
        if (FarmGrid.mapType != 0 && FarmGrid.mapType != 6 && FarmGrid.mapType != 7 && FarmGrid.mapType != 9 && FarmGrid.mapType != 11
                && FarmGrid.mapType != 12 && FarmGrid.mapType != 13) {
            return;
        }
        // When dialogType is 100 both soft keys are chosen by map type; any other value clears
        // them.
        if (dialogType == 100) {
            if (FarmGrid.mapType != 7 && FarmGrid.mapType != 8 && FarmGrid.mapType != 9 && FarmGrid.mapType != 11
                    && FarmGrid.mapType != 12) {
                if (currentPageId == Player.getCurrent().id) {
                    buttonLeft = backSoftKey;
                } else {
                    buttonLeft = new Command((byte) 7, new RefreshPanelAction2(this));
                }
            } else {
                updateSoftKeys();
            }
            if (FarmGrid.mapType != 12) {
                if (FarmGrid.mapType == 13) {
                    buttonRight = alternateSoftKey;
                } else {
                    buttonRight = backButton;
                }
            }
        } else {
            buttonLeft = null;
            buttonRight = null;
        }
        System.gc();
        // Look one tile ahead in the facing direction; tile 29 carries plot actions.
        switch (Player.getCurrent().direction) {
            // Direction -1 faces +x, 0 faces -x, 1 faces -y and 2 faces +y; 12 is the offset used
            // to reach the neighbouring tile.
            case -1:
                if (FarmGrid.tileAt(Player.getCurrent().posX + 12, Player.getCurrent().posY) == 29) {
                    buildPlotActions(findItemSlotAt(Player.getCurrent().posX + 12, Player.getCurrent().posY));
                }
                break;
            case 0:
                if (FarmGrid.tileAt(Player.getCurrent().posX - 12, Player.getCurrent().posY) == 29) {
                    buildPlotActions(findItemSlotAt(Player.getCurrent().posX - 12, Player.getCurrent().posY));
                }
                return;
            case 1:
                if (FarmGrid.tileAt(Player.getCurrent().posX, Player.getCurrent().posY - 12) == 29) {
                    buildPlotActions(findItemSlotAt(Player.getCurrent().posX, Player.getCurrent().posY - 12));
                }
                return;
            case 2:
                if (FarmGrid.tileAt(Player.getCurrent().posX, Player.getCurrent().posY + 12) == 29) {
                    buildPlotActions(findItemSlotAt(Player.getCurrent().posX, Player.getCurrent().posY + 12));
                }
                return;
            default:
                return;
        }
    }

    /**
     * As a side effect this sets activeIndex to the cell found, or to its parent. When no cell
     * matches it returns null and leaves activeIndex unchanged.
     */
    private static MapCell findItemSlotAt(int x, int y) {
        int length = FarmGrid.cells.length;
        int col = FarmGrid.toTile(x);
        int row = FarmGrid.toTile(y);
        for (byte index = 0; index < length; index++) {
            if (col == FarmGrid.cells[index].col && row == FarmGrid.cells[index].row) {
                // A cell that is part of a larger plot refers to its parent cell.
                if (FarmGrid.cells[index].parentIndex != -1) {
                    Game.activeIndex = FarmGrid.cells[index].parentIndex;
                    return FarmGrid.cells[Game.activeIndex];
                }
                Game.activeIndex = index;
                return FarmGrid.cells[index];
            }
        }
        return null;
    }

    public final void initMenuEntries() {
        actionCursor = 0;
        actionButtons = new Vector();
        // Each entry is added only when its byteArrayB slot is not -1, always in the order 16, 17,
        // 18. The cursor resets because the list is rebuilt.
        if (byteArrayB[0] != -1) {
            actionButtons.addElement(new CommandEntry((byte) 16, new ResetPageAction(this)));
        }
        if (byteArrayB[1] != -1) {
            actionButtons.addElement(new CommandEntry((byte) 17, new SetModeOneAction(this)));
        }
        if (byteArrayB[2] != -1) {
            actionButtons.addElement(new CommandEntry((byte) 18, new SetModeTwoAction(this)));
        }
        layoutButtons();
    }

}
