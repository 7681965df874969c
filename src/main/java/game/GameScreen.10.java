package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.main.Dialog;

public final class GameScreen extends ButtonPanel {
    public boolean active = false;
    public byte tab = 0;
    public byte cursorY = 0;
    private static byte[] defaultTileData;
    public static String title2;
    public static int dayCount;
    public static byte mode;
    public static int scrollOffset3;
    public static boolean dialogOpen2;
    private static byte blinkPhase;
    public static byte phase;
    public static short bagCapacity;
    public static int timerTicks;
    public static boolean dialogOpen3;
    public static byte pageIndex;
    public static Vector activeSprites;
    public static Vector animalList;
    public static Vector candidates;
    private static Vector deadSprites;
    public static Vector gridItems;
    public static Vector buyList;
    public static int selectedIndex2;
    public static GameScreen instance;
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int gridSize;
    public static int bottomMarginY;
    public static int centerY;
    public static int cursorOffset;
    public static boolean drawCalendarHeader;
    public static boolean drawDayGrid;
    public static byte firstWeekday;
    public static byte animalState;
    public static byte accountLevel;
    public static byte currentLevel;
    public static byte dayOfMonth;
    public static byte fertilizerType;
    public static byte flagG;
    public static byte flagH;
    public static byte flagI;
    public static byte buildingType;
    public static byte decorType;
    public static byte confirmKey;
    public static byte cancelKey;
    public static long elapsedTime;
    public static int cameraX;
    public static int cameraY;
    private static int countA;
    private static int countB;
    private static int accelX;
    private static int accelY;
    public static int scrollX;
    public static int scrollY;
    private static int hoverIndex2;
    private static int maxCameraY;
    public static int buttonOffsetA;
    public static int buttonOffsetB;
    public static int buttonOffsetC;
    public static int buttonOffsetD;
    private static int dragX;
    private static int dragY;
    public static int panelWidth;
    public static int panelHeight;
    public static int panelX;
    public static int panelY;
    public static int barCurrent;
    public static int barMax;
    public static int[] cursorSlots;
    public static int cursorCol;
    public static int cursorRow;
    public static int hoverIndex;
    public static int lastSlot;
    public static ItemSlot[] cellsA;
    public static ItemSlot[] actionItems;
    public static Widget[] animalItems;
    public static Crop mainStat;
    public static Widget[] menuItems;
    public static Widget[] equipSlots;
    public static Widget[] potionSlots;
    public static Widget[] decorItems;
    public static byte coinCount;
    public static int[] itemCounts;
    public static String title;
    public static byte maxItems;
    public static byte effectState;
    public static boolean isBusy;
    public static boolean isTutorial;
    public static boolean confirmed;
    public static byte flagByte;
    public static int currentPageId;
    public static String titleText;
    public static Vector listEntries;
    public static Vector craftEntries;
    public static Vector[] categoryLists;
    public static byte screenState;
    public static byte subState;
    public static int selectedIndex;
    public Vector entries = new Vector();
    public Command backButton;
    public Command backSoftKey;
    public boolean detailMode;
    public Vector actionButtons = new Vector();
    private int listMax;
    private int scrollOffset2;
    private int buttonY;
    private int buttonWidth;
    public static byte activeIndex;
    public static Sprite2 currentItem;
    public static boolean dialogOpen;
    public static byte currentCategory;
    public static byte dirB;
    public static byte dialogSelection;
    /**
     * Captures screenWidth at construction; later changes to screenWidth do not move it.
     */
    public int baseY = GameScreen.screenWidth;
    public static Vector queuedItems;
    public static Vector[] itemLists;
    public static boolean[] flagArray;
    public static byte[] byteArrayA;
    public static byte[] byteArrayB;
    public static Vector bannerList;
    public static boolean confirmed2;
    public static int listCursor;
    private static int listScroll;
    public static boolean[] boolArray;
    public static PlayerPicker dialog;
    private static Button2 softKeyLeft;
    private static Button2 softKeyCenter;
    private static Button2 softKeyRight;
    private static Button2 softKeyExtra;
    private static Button2 backButton2;
    public static CountdownWidget animator;
    public static int animFrame;
    public static int animSpeed;
    public static byte animState;
    public static Actor[] effects;
    public static Vector effects2;
    public static ActionTimer buttonAtlas;
    public static FloatingTag[] cropItems;
    private static String[] floatStrings;
    private static int[] floatX;
    private static int[] floatY;
    private static int[] floatVelX;
    private static int[] floatVelY;
    private static int[] floatLife;
    private static int[] floatKind;
    private static Image[] floatImages;
    private static Vector candidateList;
    private static int candidateIndex;
    public static boolean busy;
    public static int pageCount;
    public static int currentPage;
    public static String[][] dialogTexts;
    private static int dialogX;
    private static int dialogY;
    public static int dialogChoice;
    private static int scrollOffset;
    private static int scrollMax;
    public static byte dialogType;
    public static byte dialogStepA;
    public static byte dialogStepB;
    public static byte dialogStepC;
    private static byte dialogFlag;
    private static short[][] posTableA;
    private static short[][] posTableB;
    private static short[][] posTableC;
    private static byte[][] posTableD;
    public static Player player;
    private static boolean busy2;
    public Button confirmDialog;
    public Button actionPanel;
    public static Vector sparkleList;

    /**
     * Picks the sprite to interact with. Direction 0 rescans from an empty candidate list.
     * Direction 1 steps to the next candidate already collected, without rescanning. Any other
     * value rescans but keeps the old candidates, so a sprite can appear twice.
     */
    public static void selectTarget(int direction) {
        // Remembers where the current target sits in the candidate list so direction 1 continues
        // from it. indexOf gives -1 when it is absent, and the increment below then starts at 0.
        if(currentItem != null) {
            if(candidateList.size() > 0) {
                candidateIndex = candidateList.indexOf(currentItem);
            }
        }
        currentItem = null;
        // currentItem is already cleared, so with no sprites there is no target.
        if(activeSprites == null || activeSprites.size() ==0) {
            return;
        }
        if(direction == 1) {
            if(candidateList.size() == 0) {
                return;
            } else
            {
                // Wraps to the first candidate after the last one.
                if(++candidateIndex >= candidateList.size()) {
                    candidateIndex = 0;
                }
                currentItem = (Sprite2)candidateList.elementAt(candidateIndex);
                return;
            }
        } else
        if(direction == 0) {
            candidateList.removeAllElements();
        }
        // A sprite passing the filter is within 100 on each axis, so its halved distance is at
        // most 99 and the first candidate always beats this start value.
        int bestScore = 100000;
        int currentScore = 0;
        Sprite2 sprite;
        for(int i = 0; i < activeSprites.size(); i++) {
            sprite = (Sprite2)activeSprites.elementAt(i);

            // A sprite qualifies when it is neither Player.get() nor the player field and is not
            // on layer 0 or 4. It must lie strictly inside a 200 by 200 box around Player.get(),
            // be visible if on layer 2, and not be at stage 3 if on layer 5. In FarmGrid modes 0,
            // 4 and 6, when currentPageId is not the player's map, layer 3 is excluded and layer 2
            // is limited to types 21 and 214.
            if(sprite != Player.get() && sprite != player && (sprite.layer != 0 && sprite.layer != 4) && sprite.x > Player.get().x - 100 && sprite.x < Player.get().x + 100 && sprite.y > Player.get().y - 100 && sprite.y < Player.get().y + 100 && (sprite.layer != 2 || ((MapCharacter)sprite).visible) && (sprite.layer != 5 || ((Actor)sprite).stage != 3) && (FarmGrid.mode != 0 && FarmGrid.mode != 6 && FarmGrid.mode != 4 || currentPageId == Player.get().mapId || (sprite.layer != 2 || ((MapCharacter)sprite).type == 21 || ((MapCharacter)sprite).type == 214) && sprite.layer != 3)) {
                // Manhattan distance, halved below. Halving makes neighbouring distances equal,
                // and the strict comparison then keeps the earlier sprite: distances 9 and 8 both
                // score 4, and whichever came first wins.
                currentScore = MathUtil.abs(sprite.x - Player.get().x) + MathUtil.abs(sprite.y - Player.get().y);

                currentScore >>= 1;
                candidateList.addElement(sprite);

                if(currentScore < bestScore) {
                    bestScore = currentScore;
                    currentItem = sprite;
                }
            }
        }

    }

    // Sets the state of a tile and its eight neighbours.
    public static void fillNeighbors(int center, byte value)
    {
        Object obj = null;
        int neighbors[] = null;


        if(FarmGrid.mode == 11) {
            neighbors = new int[8];
            // Cell coordinates are shifted by 6 rows and 4 columns into the FarmGrid.columns-wide
            // index space.
            int base= (FarmGrid.cells[center][0] + 6) * FarmGrid.columns + (FarmGrid.cells[center][1] + 4);
            // These offsets are the eight surrounding positions only when FarmGrid.columns is 27.
            // For example, base - 28 is then one row up and one column left.
            int offsets[] = {
                base - 28, base - 27, base - 26, base - 1, base + 1, base + 26, base + 27, base + 28
            };

            // One pass that advances k only on a match, so cells must be stored in the same
            // ascending row-major order as the offsets. A neighbour that is missing or out of
            // order leaves its entry and every later entry at 0.
            for(int k = 0, i = 0; i < FarmGrid.cells.length && k < offsets.length; i++)
                if(offsets[k] / FarmGrid.columns - 6 == FarmGrid.cells[i][0] && offsets[k] % FarmGrid.columns - 4 == FarmGrid.cells[i][1])
                {
                    neighbors[k] = i;
                    k++;
                }

        } else
        {
            // Outside mode 11 the grid is 6 tiles wide: center 14 gives 7, 8, 9, 13, 15, 19, 20,
            // 21. The center must not be on an edge, or indices leave the array or wrap into
            // another row.
            neighbors = (new int[] {
                center - 7, center - 6, center - 5, center - 1, center + 1, center + 5, center + 6, center + 7
            });
        }

        FarmGrid.tiles[neighbors[0]].state = value;
        FarmGrid.tiles[neighbors[1]].state = value;
        FarmGrid.tiles[neighbors[2]].state = value;
        FarmGrid.tiles[neighbors[3]].state = value;
        FarmGrid.tiles[center].state = value;
        FarmGrid.tiles[neighbors[4]].state = value;
        FarmGrid.tiles[neighbors[5]].state = value;
        FarmGrid.tiles[neighbors[6]].state = value;
        FarmGrid.tiles[neighbors[7]].state = value;
        // Tiles are locked only when cleared with -1, and only in modes 6 or 9 or while a
        // fertilizer type is set.
        if(value == -1 && (FarmGrid.mode == 6 || FarmGrid.mode == 9 || fertilizerType != 0))
        {
            FarmGrid.tiles[neighbors[0]].locked = true;
            FarmGrid.tiles[neighbors[1]].locked = true;
            FarmGrid.tiles[neighbors[2]].locked = true;
            FarmGrid.tiles[neighbors[3]].locked = true;
            FarmGrid.tiles[center].locked = true;
            FarmGrid.tiles[neighbors[4]].locked = true;
            FarmGrid.tiles[neighbors[5]].locked = true;
            FarmGrid.tiles[neighbors[6]].locked = true;
            FarmGrid.tiles[neighbors[7]].locked = true;
        }
    }

    public static boolean notInTaskList(int id) {
        // An empty list holds no id, so every id counts as absent.
        if(GameScreen.listEntries.size() == 0) {
            return true;
        }

        for(byte i = 0; i < GameScreen.listEntries.size(); i++) {
            ListItem li = (ListItem)GameScreen.listEntries.elementAt(i);
            if(li.id == id) {
                return false;
            }
        }

        return true;
    }

    /**
     * Adds a line for the given index unless one already exists; an existing line keeps its text.
     * Either way the columns are resized around that line's position and subState becomes 1.
     */
    public final void addOption(int index, String text) {
        int index2=-1;
        if(itemLists[0].size()!=0) {
        for(byte i = 0; i < itemLists[0].size(); i++) {
            TextWrapBox tb = (TextWrapBox)itemLists[0].elementAt(i);
            if(tb.index == index) {
                index2=i;
                break;
            }
        }
        if(index2==-1) {
              itemLists[0].addElement(new TextWrapBox(index,text));
              index2=itemLists[0].size() - 1;
         }
        } else {
           itemLists[0].addElement(new TextWrapBox(index,text));
           index2 = 0;
        }

         resizeItemColumns((byte) index2);


        initInventoryPanel((byte) 0);

        subState = 1;
    }

    /**
     * Tears down the current map's sprites, tiles and effects. In screenState 6 the panels stay
     * open.
     */
    public final void resetScreen() {
        Dialog.closeAll();
        if(screenState != 6) {
            closePanels();
        }

        if(effects2 != null) {
            effects2.removeAllElements();
        }
        buttonAtlas = null;


        GameScreen.effects = null;
        Actor.count = 0;
        FarmGrid.tiles=null;
        // -1 is the value checkTargetAction needs before it selects a target.
        activeIndex = -1;

        potionSlots = null;
        GameScreen.animalList.removeAllElements();
        GameScreen.activeSprites.removeAllElements();


        GameScreen.bannerList.removeAllElements();
        GameScreen.effects = null;
        if(Player.get().inventory != null) {
            Player.get().inventory.removeAllElements();
        }
        // Runs after the lists are emptied so the dropped objects can be collected before new ones
        // are allocated.
        System.gc();

        // Fresh vectors replace the emptied ones, so code still holding the old vectors sees them
        // empty.
        GameScreen.animalList = new Vector();
        activeSprites = new Vector();
    }

    /**
     * Encodes where a panel is: -1 for the player's own panel, its inventory index otherwise, and
     * 100 when it is in neither.
     */
    public static int indexOfPanel(ActionTimer particle) {
        if(Player.get().panel != null) {
            if(particle == Player.get().panel) {
                return -1;
            }

        }
        if(Player.get().inventory != null) {
            for(byte i = 0; i < Player.get().inventory.size(); i++) {
                if(particle == (ActionTimer)Player.get().inventory.elementAt(i)) {
                    return i;
                }
            }
            return 100;
        } else
        {
            return 100;
        }
    }

    /**
     * Inverse of indexOfPanel. 100 is not an index here, so that result must not be passed back
     * in.
     */
    public static ActionTimer panelAt(int index) {
        if(index == -1) {
            return Player.get().panel;
        } else
        {
            return (ActionTimer)Player.get().inventory.elementAt(index);
        }
    }

    /**
     * Same lookup as addOption, but the line always shows "text: text2", e.g. "Gold: 50".
     */
    public final void addOptionLine(int index, String text, String text2) {
        int index2=-1;
        if(itemLists[0].size()!=0) {
        for(byte i = 0; i < itemLists[0].size(); i++) {
            TextWrapBox tb = (TextWrapBox)itemLists[0].elementAt(i);
            if(tb.index == index) {
                index2=i;
                break;
            }
        }
        if(index2==-1) {
              itemLists[0].addElement(new TextWrapBox(index,text));
              index2=itemLists[0].size() - 1;
         }
        } else {
           itemLists[0].addElement(new TextWrapBox(index,text));
          index2 = 0;
        }

        TextWrapBox tb2 = (TextWrapBox) itemLists[0].elementAt(index2);
        tb2.wrapText(text + ": " + text2);
        // Only lines other than the first line and the dirB line get marked selected here.
        if(index2 != 0) {
           if(dirB != index2) {
            tb2.selected=true;
           }
        }

        // In screenState 4 the columns follow the first line or dirB; otherwise they follow the
        // last line.
        resizeItemColumns((byte)(screenState==4?(index2 == 0 ? index2 : dirB) : itemLists[0].size() - 1));
    }

    /**
     * Prepares the typed-out dialog. textX becomes the drawing x (scrollMax) and textY the drawing
     * y (dialogX).
     */
    public static void setScrollText(String[] lines, int width, int textX, int textY) {
        pageCount = lines.length;
        currentPage = 0;
        GameScreen.dialogTexts = new String[pageCount][];
        scrollOffset = width;
        // Widths under 120 are raised to 120, and text wraps 20 narrower: width 100 wraps at 100.
        if(width < 120) {
            scrollOffset = 120;
        }

        for(int i = 0; i < pageCount; i++) {
            dialogTexts[i] = TextRenderer.normal.wrap(lines[i], scrollOffset - 20);
        }

        scrollMax = textX;
        dialogX = textY;
        // Reveal and drawing do nothing until busy is set.
        busy = true;

        dialogY = 0;
        dialogChoice = 0;
    }

    /**
     * Reveals one character per call. dialogChoice is the line being typed and dialogY the number
     * of its characters shown. Lines "ab" and "c" take two calls, then one. A zero-length line is
     * passed in a single call.
     */
    public static void advanceTextReveal() {
        if(!busy) {
            return;
        }
        if(dialogChoice < dialogTexts[currentPage].length) {
            if(++dialogY >= dialogTexts[currentPage][dialogChoice].length()) {
                dialogY = 0;
                dialogChoice++;
            }
        } else
        {
            if(currentPage < (pageCount - 1)) {
                currentPage++;
                dialogChoice = 0;
                dialogY = 0;
            } else
            {
                // After the last page a close command appears, unless dialogType is 100 or a
                // centre command already exists.
                if(dialogType != 100 && getInstance().buttonCenter == null) {
                    getInstance().buttonCenter = new Command((byte) 1, new CloseAction());
                }
            }
        }
    }

    public static void drawScrollText(Graphics g) {
        if(!busy) {
            return;
        }
        // Undoes any translation so the dialog is drawn in screen coordinates. The clip extends
        // one pixel past the screen on every side.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(-1, -1, screenWidth + 2, screenHeight + 2);
        if(dialogType != 100 && Dialog.current == getInstance()) {
            // Anchor 36 is BOTTOM | LEFT, so the icon sits just above the box. The 1 | 16 below is
            // HCENTER | TOP.
            g.drawImage(Assets.icon, 0, dialogX, 36);
            // The box height grows by 15 per page, not per wrapped line.
            UiDraw.drawHighlightBox(g, 0, dialogX, scrollOffset, dialogTexts.length * 15 + 5 );
        }
        if(dialogType == 100 && Dialog.current instanceof GameScreen) {
            return;
        }
        for(byte i = 0; i < dialogTexts.length; i++) {
            if(i == currentPage) {
                for(int j = 0; j < dialogChoice; j++) {
                    TextRenderer.drawAligned(g, dialogTexts[currentPage][j], scrollMax, dialogX + (i << 4), UiDraw.borderColor, 1 | 16);
                }

            } else
            if(i < currentPage) {
                for(int j = 0; j < dialogTexts[i].length; j++) {
                    TextRenderer.drawAligned(g, dialogTexts[i][j], scrollMax, dialogX + (i << 4), UiDraw.borderColor, 1 | 16);
                }

            }
        }

        // Draws the partly typed line, cut to the characters revealed so far.
        if(dialogChoice < dialogTexts[currentPage].length) {
            TextRenderer.drawAligned(g, dialogTexts[currentPage][dialogChoice].substring(0, dialogY), scrollMax, dialogX + (currentPage << 4), UiDraw.borderColor, 1 | 16);
        }
    }


    /**
     * The map type is stored even when it is 100 and the method returns early.
     */
    public static void openMap(int mapType) {
        if((dialogType = (byte) mapType) == 100) {
            return;
        }
        if(screenState == 6) {
            screenState = (byte) -1;
        }

        // The player field is created, and its icon loaded, only once; later calls reuse it.
        if(player == null) {
            player = new Player();
            player.offsetY = 15;
            player.offsetX = 17;
            player.hitWidth = 18;
            player.speed = 8;
            player.facing = 1;

            Assets.icon = Assets.loader.loadImage("iconTruonglang");
            activeSprites.addElement(player);
        }
        getInstance().buttonLeft = null;
        getInstance().buttonCenter = null;
        getInstance().buttonRight = null;
        dialogStepA = 0;
        dialogStepB = 0;
        dialogStepC = 0;
        // mapType must be a valid row of posTableA and posTableB.
        Player.get().x = posTableA[dialogType][0];
        Player.get().y = posTableA[dialogType][1];
        player.x = posTableB[dialogType][0];
        player.y = posTableB[dialogType][1];
        Player.get().speed = 8;
        player.speed = 8;
        Player.get().animIndex = 0;
        player.animIndex = 0;
        getInstance().buttonLeft = null;
        getInstance().buttonRight = null;
        getInstance().buttonCenter = null;

        if(dialogType == 0) {
            activeSprites.addElement(new MenuEntry(26, (short) 26, Assets.sheet, 312, 360, Assets.loader.loadImage("khoigo")));
        }

        // Rescans from an empty candidate list for the new map.
        selectTarget(0);
    }


    /**
     * Runs only in screenState -1 while the player has no target.
     */
    public static void checkTargetAction() {
        if(screenState != -1 || Player.get().targetId != -1) {
            return;
        }
        if(!dialogOpen) {
            getInstance().resetSoftKeys();
        }

        if(activeIndex == -1) {
            selectTarget(0);

            if(currentItem != null) {

                // The casts rely on layer 5 sprites being Actors and layer 2 sprites being
                // MapCharacters.
                if(currentItem.layer == 5) {
                    getInstance().buildActions((Actor)currentItem);
                }
                if(currentItem.layer == 2 && ((MapCharacter)currentItem).type == 214) {
                    getInstance().buildActionMenu();
                }
            }
        } else
        {
            currentItem = null;
        }
    }


    public final void buildActionMenu() {
        actionButtons.removeAllElements();

        if(FloatingTag.hidden) {
            actionButtons.addElement(new CommandEntry((byte) 19, new OpenMenuSoundAction(this)));
        }
        actionButtons.addElement(new CommandEntry((byte) 20, new OpenMenuAction(this)));

        if(currentPageId == Player.get().mapId || FarmGrid.mode == 7) {
            actionButtons.addElement(new CommandEntry((byte) 21, new RebuildAction(this)));
        }
        layoutButtons();
    }

    public final void layoutButtons() {
        if(actionButtons == null) {
            return;
        }
        int buttonCount = actionButtons.size();
        // Three buttons with font height 12 need 3 * 12 + 2 * 5 = 46.
        int totalWidth = buttonCount * Assets.font.height + (buttonCount - 1) * 5;

        scrollOffset2 = 0;

        // Half the overflow, so the row can shift equally either way.
        if(totalWidth > buttonWidth) {
            scrollOffset2 = (totalWidth - buttonWidth) >> 1;
        }
        // Centres the row on buttonY + buttonWidth / 2. With buttonY 0 and buttonWidth 100, the
        // 46-wide row starts at 27.
        int startX = buttonY + (buttonWidth >> 1) - (totalWidth >> 1);


        // Each entry is one font height plus 5 after the previous one, e.g. 27, 44, 61.
        for(byte i = 0; i < buttonCount; i++) {
            ((CommandEntry)actionButtons.elementAt(i)).posY = startX + i * (Assets.font.height + 5);
        }

        // With one button or none, the soft keys depend on FarmGrid.mode instead of stepping
        // between buttons.
        if(buttonCount > 1) {
            buttonLeft = new Command((byte) 6, new PrevItemAction(this));
            buttonRight = new Command((byte) 5, new NextItemAction(this));

        } else
        if(FarmGrid.mode == 7 || FarmGrid.mode == 8 || FarmGrid.mode == 9 || FarmGrid.mode == 11) {
            buttonLeft = new Command((byte) 3, new ShuffleAction(this));

            buttonRight = backButton;
        } else
        if(FarmGrid.mode == 13) {
            // mode 13 keeps the current soft keys
        } else
        {
            buttonLeft = backSoftKey;
            buttonRight = backButton;

        }
    }



    public final void openShop(int index) {
        screenState = (byte) 36;
        buttonRight = new Command((byte) 3, new RefreshAction(this));
        buttonCenter = new Command((byte) 1, new OpenCardAction(this));
        buttonLeft = null;
        selectedIndex = index;
        // Rows are 40 high and the visible height is panelHeight - 50, matching the list clip in
        // drawShop.
        ScrollHelper.init(entries.size(), 40, panelHeight - 50);
    }

    /**
     * Shop input. entries must be non-empty and selectedIndex in range, because the selected entry
     * is read on every call.
     */
    private void handleInput2() {
        if(detailMode) {
            // In detail mode, up and down only toggle focus between the two buttons, and the right
            // soft key follows the focused one. Both buttons must exist by then.
            if(Dialog.keys[Dialog.keyDown] || Dialog.keys[Dialog.keyUp]) {
                Dialog.keys[Dialog.keyDown] = false;
                Dialog.keys[Dialog.keyUp] = false;
                if(actionPanel.selected) {
                    actionPanel.selected = false;
                    confirmDialog.selected = true;
                    buttonRight = confirmDialog.command;
                } else
                {
                    actionPanel.selected = true;
                    confirmDialog.selected = false;
                    buttonRight = actionPanel.command;
                }
            }
            if(actionPanel != null) {
                actionPanel.update();
            }
            if(confirmDialog != null) {
                confirmDialog.update();
            }
            return;
        }

        if(Dialog.pointerDown) {
            if(Dialog.pointerInside(panelX, panelY, panelWidth, panelHeight)) {
                for(byte i = 0; i < entries.size(); i++) {
                    // Rows are 40 high from panelY + 40. Tapping another row selects it; tapping
                    // the selected row again runs the centre command.
                    if(Dialog.tappedInside(panelX + 16, panelY + 40 + i * 40, panelWidth - 32, 40)) {
                        if(selectedIndex != i) {
                            selectedIndex = i;
                            ScrollHelper.scrollToRow(i);
                            listCursor = 0;
                        } else
                        if(buttonCenter != null) {
                            buttonCenter.action.execute();
                        }
                        break;
                    }

                }

            }
        }
        if(Dialog.keys[Dialog.keyDown]) {
            Dialog.keys[Dialog.keyDown] = false;
            if(++selectedIndex >= entries.size()) {
                selectedIndex = 0;
            }
            ScrollHelper.scrollToRow(selectedIndex);
            listCursor = 0;
        }
        if(Dialog.keys[Dialog.keyUp]) {
            Dialog.keys[Dialog.keyUp] = false;
            if(--selectedIndex < 0) {
                selectedIndex = entries.size() - 1;
            }
            ScrollHelper.scrollToRow(selectedIndex);
            listCursor = 0;
        }
        // Title marquee: after title.length() * 5 steps the offset jumps to 20 - panelWidth, so
        // the text reenters from the right.
        if(TextRenderer.bold.width(title) > panelWidth - 40) {
            if(++listScroll >= (title.length() * 5)) {
                listScroll = -panelWidth + 20;
            }
        } else
        {
            listScroll = 0;
        }

        String items[];
        // Index 3 holds the description. Without one, the description marquee stays at 0.
        if((items = (String[]) entries.elementAt(selectedIndex))[3] == null) {
            listCursor = 0;
            return;
        }
        if(TextRenderer.normal.width(items[3]) > panelWidth - 40) {
            listCursor++;
            if(listCursor >= items[3].length() * 5) {
                listCursor = -panelWidth + 20;
            }
        } else
        {
            listCursor = 0;
        }
    }

    private void drawShop(Graphics g) {
        UiDraw.drawTopBar(g, "Nạp Tiền");
        // The title row is clipped to 15 pixels so the marquee scrolls inside it.
        g.setClip(panelX + 16, panelY + 18, panelWidth - 32, 15);
        if(title.length() > 0) {
            TextRenderer.draw(g, title, panelX + 16 - listScroll, panelY + 22, 0xff0000, 0);
        }
        g.setClip(panelX + 16, panelY + 40, panelWidth - 32, panelHeight - 50);
        // Shifts the list by the scroll offset so the highlight and the text scroll together.
        g.translate(0, -ScrollHelper.offset);
        UiDraw.fillPanel(g, panelX + 16, panelY + 40 + selectedIndex * 40, panelWidth - 32, 40);
        for(byte i = 0; i < entries.size(); i++) {
            String[] item = (String[]) entries.elementAt(i);
            TextRenderer.draw(g, item[0], panelX + 30, panelY + 45 + i * 40, UiDraw.borderColor, 0);
            // Entries of type "card" show only their name. Only the selected row's description
            // moves with listCursor.
            if(item[1].compareTo("card") != 0) {
                TextRenderer.drawAligned(g, item[3], panelX + 20 - (selectedIndex == i ? listCursor : 0), panelY + 60 + i * 40, UiDraw.borderColor, 0);
            }

        }


        if(detailMode) {
            // The list clip is reset before the overlay is drawn over the list.
            MathUtil.restoreClip(g);
            UiDraw.drawHighlightBox(g, panelX + 10, centerY - 40, panelWidth - 20, 80);
            actionPanel.draw(g);
            confirmDialog.draw(g);
        }

    }

    public static void initItems() {
        // One sparkle built with 1, then six default ones, seven in all.
        sparkleList = new Vector();
         sparkleList.addElement(new SparkleEffect((byte) 1));
        for(byte i = 0; i < 6; i++) {
              sparkleList.addElement(new SparkleEffect());
        }
    }

    public static void returnToMap() {
        getInstance().buttonLeft = getInstance().backSoftKey;
      Player.get().state = (byte) -2;
        getInstance().resetSoftKeys();
        NetClient.getInstance().send(1);
        Dialog.refresh();
    }

    static void runUpdate(GameScreen screen) {
        screen.initMessageDialog();
    }

    /**
     * Resets every static field to its default; lists set to null here must be recreated before
     * use. activeIndex becomes 0 here, not the -1 that resetScreen sets.
     */
    public static void clears() {
        defaultTileData = null;
        title2 = null;
        dayCount = 0;
        mode = 0;
        scrollOffset3 = 0;
        dialogOpen2 = false;
        blinkPhase = 0;
        phase = 0;
        bagCapacity = 0;
        timerTicks = 0;
        dialogOpen3 = false;
        pageIndex = 0;
        activeSprites = null;
        animalList = null;
        candidates = null;
        deadSprites = null;
        gridItems = null;
        buyList = null;
        selectedIndex2 = 0;
        instance = null;
        screenWidth = 0;
        screenHeight = 0;
        centerX = 0;
        gridSize = 0;
        bottomMarginY = 0;
        centerY = 0;
        cursorOffset = 0;
        drawCalendarHeader = false;
        drawDayGrid = false;
        firstWeekday = 0;
        animalState = 0;
        accountLevel = 0;
        currentLevel = 0;
        dayOfMonth = 0;
        fertilizerType = 0;
        flagG = 0;
        flagH = 0;
        flagI = 0;
        buildingType = 0;
        decorType = 0;
        confirmKey = 0;
        cancelKey = 0;
        elapsedTime = 0L;
        cameraX = 0;
        cameraY = 0;
        countA = 0;
        countB = 0;
        accelX = 0;
        accelY = 0;
        scrollX = 0;
        scrollY = 0;
        hoverIndex2 = 0;
        maxCameraY = 0;
        buttonOffsetA = 0;
        buttonOffsetB = 0;
        buttonOffsetC = 0;
        buttonOffsetD = 0;
        dragX = 0;
        dragY = 0;
        panelWidth = 0;
        panelHeight = 0;
        panelX = 0;
        panelY = 0;
        barCurrent = 0;
        barMax = 0;
        cursorSlots = null;
        cursorCol = 0;
        cursorRow = 0;
        hoverIndex = 0;
        lastSlot = 0;
        cellsA = null;
        actionItems = null;
        animalItems = null;
        mainStat = null;
        menuItems = null;
        equipSlots = null;
        potionSlots = null;
        decorItems = null;
        coinCount = 0;
        itemCounts = null;
        title = null;
        maxItems = 0;
        effectState = 0;
        isBusy = false;
        isTutorial = false;
        confirmed = false;
        flagByte = 0;
        currentPageId = 0;
        titleText = null;
        listEntries = null;
        craftEntries = null;
        categoryLists = null;
        screenState = 0;
        subState = 0;
        selectedIndex = 0;
        activeIndex = 0;
        currentItem = null;
        dialogOpen = false;
        currentCategory = 0;
        dirB = 0;
        dialogSelection = 0;
        queuedItems = null;
        itemLists = null;
        flagArray = null;
        byteArrayA = null;
        byteArrayB = null;
        bannerList = null;
        confirmed2 = false;
        listCursor = 0;
        listScroll = 0;
        boolArray = null;
        dialog = null;
        softKeyLeft = null;
        softKeyCenter = null;
        softKeyRight = null;
        softKeyExtra = null;
        backButton2 = null;
        animator = null;
        animFrame = 0;
        animSpeed = 0;
        animState = 0;
        effects = null;
        effects2 = null;
        buttonAtlas = null;
        cropItems = null;
        floatStrings = null;
        floatX = null;
        floatY = null;
        floatVelX = null;
        floatVelY = null;
        floatLife = null;
        floatKind = null;
        floatImages = null;
        candidateList = null;
        candidateIndex = 0;
        busy = false;
        pageCount = 0;
        currentPage = 0;
        dialogTexts = null;
        dialogX = 0;
        dialogY = 0;
        dialogChoice = 0;
        scrollOffset = 0;
        scrollMax = 0;
        dialogType = 0;
        dialogStepA = 0;
        dialogStepB = 0;
        dialogStepC = 0;
        dialogFlag = 0;
        posTableA = null;
        posTableB = null;
        posTableC = null;
        posTableD = null;
        player = null;
        busy2 = false;
        sparkleList = null;
    }

}
