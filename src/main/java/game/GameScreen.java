package game;

import game.main.MainCanvas;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends ButtonPanel {

    public boolean active = false;
    public int currentScreen;
    public boolean[] enabledKeys = new boolean[10];
    public boolean visible = false;
    public static byte subState;
    public byte subStep = 0;
    private static byte[] topTabCategories;
    public static String statusText;
    public static int statusCode;
    public static byte mode;
    public static int scrollOffset3;
    public static boolean dialogOpen2;
    public Button confirmDialog2;
    public Button dialog2;
    public Button activeMenu;
    private static byte blinkPhase;
    public static byte selectedTool;
    public static short toolUses;
    public static int chosenCandidate;
    public static boolean dialogOpen3;
    public static byte energyInterval;
    public static Vector activeSprites;
    public static Vector otherPlayers;
    public static Vector candidates;
    private static Vector deadSprites;
    public static Vector gridItems;
    public static Vector guestList;
    public static int badgeCountdown;
    public static GameScreen instance;
    public static int screenWidth;
    public static int screenHeight;
    public static int mapWidth;
    public static int mapHeight;
    public static int viewX;
    public static int viewY;
    public static int viewScale;
    public static boolean refreshPending;
    public static boolean reloadPending;
    public static byte firstWeekday;
    public static byte animalState;
    public static byte gameMinute;
    public static byte dayOfMonth;
    public static byte growthSpeed;
    public static byte harvestRate;
    public static byte waterRate;
    public static byte weather;
    public static byte season;
    public static byte hourOfDay;
    public static byte secondEventMonth;
    public static byte secondEventDay;
    public static byte menuKey;
    public static long lastClockTick;
    public static int offsetX;
    public static int offsetY;
    private static int accelX;
    private static int accelY;
    public static int hoverIndex;
    public static int maxCameraY;
    public static int cameraX;
    public static int cameraY;
    private static int cameraMinX;
    private static int cameraMinY;
    public static int panelWidth;
    public static int panelHeight;
    public static int panelX;
    public static int panelY;
    private static int tilesAcross;
    private static int tilesDown;
    public static int barTimer;
    public static int barMax;
    public static int barCurrent;
    public static int barTarget;
    public static int thingX;
    public static int thingY;
    public static int[] cursorSlots;
    public static int money;
    public static int displayedMoney;
    public static int experience;
    public static int maxExperience;
    public static ItemSlot[] seedCells;
    public static ItemSlot[] toolCells;
    public static Widget[] shopItems;
    public static Fertilizer selectedFertilizer;
    public static Widget[] ownedItems;
    public static Widget[] giftItems;
    public static Widget[] menuItems;
    public static Widget[] osinBagItems;
    public static byte coinCount;
    public static int[] itemCounts;
    public static String messageText;
    public static byte messageType;
    public static byte messageStep;
    public static boolean isBusy;
    public static boolean touchEnabled;
    public static boolean keyLocked;
    public short[][] recipePairs;
    public static byte hoverSlot;
    public static int currentPageId;
    public static String ownerName;
    public static Vector listEntries;
    public static Vector pendingList;
    public static Vector[] categoryLists;
    public static byte screenState;
    public static byte previousState;
    public static int selectedIndex;
    public Vector entries = new Vector();
    public MenuItem bagSoftKey;
    public MenuItem menuSoftKey;
    private MenuItem alternateSoftKey;
    public boolean detailMode;
    public Button detailPanel;
    public Button headerPanel;
    private CommandEntry actionWater;
    private CommandEntry actionClose;
    private CommandEntry actionPlant;
    private CommandEntry actionInfo;
    private CommandEntry actionHarvest;
    private CommandEntry actionSpray;
    private CommandEntry actionFertilize;
    private CommandEntry actionRemove;
    public Vector actionButtons = new Vector();
    private int listPos;
    private int scrollOffset2;
    private int listAccel;
    private int listTarget;
    private int listMax;
    private int stripX;
    private int stripY;
    private int stripWidth;
    public static byte activeIndex;
    int actionCursor;
    public static Sprite2 currentItem;
    public static boolean dialogOpen;
    public Button cancelButton;
    public static byte currentCategory;
    public static byte sortOrder;
    public static byte dialogSelection;
    public int messageScrollX = screenWidth;
    private int messageScrollHold;
    private int topListMarquee;
    public static Vector eventQueue;
    public static Vector[] itemLists;
    public static boolean[] tabAlerts;
    public static byte[] ownedTools;
    public static byte[] rideModes;
    public boolean confirmPending;
    public String[] labels;
    public static Vector bannerList;
    public static boolean confirmed2;
    public static int listCursor;
    private static int listScroll;
    public static boolean[] boolArray;
    public static PlayerPicker dialog;
    private static Button2 fireButton;
    private static Button2 hudRight;
    private static Button2 hudTop;
    private static Button2 hudBottom;
    private static Button2 dragPad;
    public static CountdownWidget animator;
    public static int headerNumber;
    public static int raceCountdown;
    private int coinPanelOffset = 0;
    public byte animFrame2 = 0;
    public static byte currentZone;
    public static Actor[] farmActors;
    public static Vector effects2;
    public static ActionTimer buttonAtlas;
    public WalkingSprite[] slots;
    public Button[] buttons;
    public Image backImage;
    public Image pondImage0;
    public Image pondImage1;
    public Image pondImage2;
    public Image pondImage3;
    public static FloatingTag[] cropItems;
    private int[] colors = new int[] {0x578AF0, 0xFFB624, 0x6DDB24, 0xE53F1E,
            0xFFFF92};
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
    public static int playerId;
    public static int maxRows;
    public static String[][] dialogTexts;
    private static int dialogX;
    private static int dialogY;
    public static int dialogChoice;
    private static int scrollOffset;
    private static int scrollMax;
    public static byte currentTutorialStage;
    public static byte dialogStepA;
    public static byte dialogStepB;
    public static byte dialogStepC;
    private static byte dialogFlag;
    private static short[][] playerStartPos;
    private static short[][] companionStartPos;
    private static short[][] posTableC;
    private static byte[][] posTableD;
    public static Player player;
    private static boolean busy2;
    public Button confirmDialog;
    public Button actionPanel;
    public static Vector globalMessages;

    static {
        Static.regClass(14);
        cinitclone();
    }

    // Initial values of the static fields.
    public static void cinitclone() {
        // The top list's tabs ask for categories 0,1,2,3,4,6,7,8: positions 0-4 map to themselves,
        // then the value 5 is skipped, so position 5 holds 6 and position 7 holds 8.
        byte[] order = new byte[8];
        order[1] = 1;
        order[2] = 2;
        order[3] = 3;
        order[4] = 4;
        order[5] = 6;
        order[6] = 7;
        order[7] = 8;
        topTabCategories = order;
        // Many of these defaults are assigned again in resetState; a default changed here has to
        // be changed there too, or a reset gives different state from a fresh start.
        mode = -1;
        scrollOffset3 = 0;
        dialogOpen2 = false;
        blinkPhase = 0;
        chosenCandidate = 0;
        dialogOpen3 = false;
        energyInterval = 28;
        activeSprites = new Vector();
        otherPlayers = new Vector();
        candidates = new Vector();
        deadSprites = null;
        gridItems = null;
        guestList = null;
        badgeCountdown = -1;
        refreshPending = false;
        growthSpeed = 1;
        harvestRate = 2;
        waterRate = 1;
        lastClockTick = 0L;
        thingX = 10;
        thingY = 10;
        cursorSlots = new int[2];
        money = 10;
        displayedMoney = 10;
        coinCount = 0;
        messageText = "";
        hoverSlot = -1;
        ownerName = "";
        listEntries = new Vector();
        categoryLists = new Vector[]{new Vector(), new Vector()};
        screenState = -1;
        activeIndex = -1;
        currentItem = null;
        currentCategory = 0;
        itemLists = new Vector[]{new Vector(), new Vector(), new Vector()};
        tabAlerts = new boolean[3];
        ownedTools = new byte[]{-1, -1, -1, -1};
        rideModes = new byte[]{-1, -1, -1};
        bannerList = new Vector();
        confirmed2 = false;
        headerNumber = 0;
        raceCountdown = 0;
        candidateList = new Vector();
        candidateIndex = -1;
        busy = false;
        currentTutorialStage = 100;
        // playerStartPos and companionStartPos both hold 17 rows of two shorts each.
        playerStartPos = new short[][] {
            new short[] {312, 264},
            new short[] {312, 288},
            new short[] {312, 288},
            new short[] {216, 408},
            new short[] {31, 336},
            new short[] {348, 144},
            new short[] {348, 144},
            new short[] {288, 132},
            new short[] {72, 144},
            new short[] {336, 240},
            new short[] {384, 672},
            new short[] {384, 672},
            new short[] {204, 240},
            new short[] {204, 240},
            new short[] {576, 480},
            new short[] {576, 480},
            new short[] {120, 240} };
        companionStartPos = new short[][] {
            new short[] {348, 264},
            new short[] {348, 264},
            new short[] {348, 264},
            new short[] {192, 408},
            new short[] {72, 336},
            new short[] {324, 144},
            new short[] {324, 144},
            new short[] {312, 144},
            new short[] {72, 168},
            new short[] {312, 240},
            new short[] {360, 672},
            new short[] {360, 672},
            new short[] {240, 240},
            new short[] {240, 240},
            new short[] {576, 456},
            new short[] {576, 456},
            new short[] {144, 240} };
        // Each row is a flat run of short pairs, so every non-empty row has an even length; some
        // rows are empty arrays rather than null, so their length is 0.
        waypoints = new short[][] {
            new short[] {312, 336, 312, 288},
            new short[0],
            new short[] {348, 216},
            new short[] {192, 336, 72, 336, 48, 336, 24, 336},
            new short[] {216, 312, 240, 288, 300, 264, 300, 144, 324, 144, 348, 144},
            new short[0],
            new short[] {312, 144, 288, 144, 288, 132},
            new short[] {300, 144, 300, 288, 192, 288, 192, 192, 72, 192, 72, 168, 72, 144},
            new short[] {72, 192, 192, 192, 192, 360, 216, 360, 216, 432},
            new short[] {204, 240, 288, 240, 336, 240, 336, 672, 360, 672, 384, 672},
            new short[0],
            new short[] {336, 672, 336, 240, 240, 240, 204, 240},
            new short[0],
            new short[] {360, 240, 360, 456, 576, 456, 576, 480},
            new short[0],
            new short[] {336, 456, 336, 504},
            new short[] {120, 132, 96, 132, 72, 132, 132, 132, 132, 120, 132, 108, 132, 144, 168, 144, 192, 144, 168, 192, 120, 192, 96, 192, 120, 288} };
        // 17 rows, the same row count as playerStartPos and companionStartPos. Entries not set stay 0 by Java's
        // array default, and every row ends with the value 3.
        byte[][] steps = new byte[17][];
        byte[] row0 = new byte[8];
        row0[3] = 2;
        row0[4] = 4;
        row0[5] = 2;
        row0[7] = 3;
        steps[0] = row0;
        byte[] row1 = new byte[3];
        row1[1] = 4;
        row1[2] = 3;
        steps[1] = row1;
        byte[] row2 = new byte[5];
        row2[3] = 1;
        row2[4] = 3;
        steps[2] = row2;
        byte[] row3 = new byte[8];
        row3[1] = 1;
        row3[2] = 1;
        row3[3] = 2;
        row3[5] = 2;
        row3[6] = 4;
        row3[7] = 3;
        steps[3] = row3;
        byte[] row4 = new byte[10];
        row4[1] = 1;
        row4[2] = 2;
        row4[3] = 4;
        row4[5] = 1;
        row4[6] = 1;
        row4[7] = 1;
        row4[8] = 2;
        row4[9] = 3;
        steps[4] = row4;
        byte[] row5 = new byte[8];
        row5[3] = 4;
        row5[5] = 4;
        row5[7] = 3;
        steps[5] = row5;
        byte[] row6 = new byte[6];
        row6[0] = 1;
        row6[1] = 2;
        row6[2] = 2;
        row6[5] = 3;
        steps[6] = row6;
        byte[] row7 = new byte[12];
        row7[0] = 1;
        row7[1] = 1;
        row7[2] = 1;
        row7[3] = 1;
        row7[4] = 1;
        row7[5] = 1;
        row7[6] = 2;
        row7[11] = 3;
        steps[7] = row7;
        steps[8] = new byte[]{1, 1, 1, 1, 1, 3};
        byte[] row9 = new byte[12];
        row9[3] = 2;
        row9[4] = 4;
        row9[5] = 2;
        row9[7] = 1;
        row9[8] = 1;
        row9[9] = 1;
        row9[10] = 2;
        row9[11] = 3;
        steps[9] = row9;
        byte[] row10 = new byte[4];
        row10[3] = 3;
        steps[10] = row10;
        byte[] row11 = new byte[10];
        row11[1] = 1;
        row11[2] = 1;
        row11[3] = 1;
        row11[4] = 2;
        row11[6] = 4;
        row11[8] = 4;
        row11[9] = 3;
        steps[11] = row11;
        byte[] row12 = new byte[6];
        row12[3] = 4;
        row12[5] = 3;
        steps[12] = row12;
        steps[13] = new byte[]{1, 1, 1, 2, 3};
        byte[] row14 = new byte[6];
        row14[5] = 3;
        steps[14] = row14;
        byte[] row15 = new byte[8];
        row15[5] = 6;
        row15[6] = 6;
        row15[7] = 3;
        steps[15] = row15;
        byte[] row16 = new byte[19];
        row16[1] = 1;
        row16[2] = 1;
        row16[3] = 2;
        row16[5] = 1;
        row16[6] = 1;
        row16[7] = 2;
        row16[9] = 1;
        row16[10] = 1;
        row16[11] = 6;
        row16[13] = 1;
        row16[14] = 1;
        row16[15] = 2;
        row16[17] = 6;
        row16[18] = 3;
        steps[16] = row16;
        stepActions = steps;
        companion = null;
        rewardGiven = false;
    }

    /**
     * Called by the canvas once, before the first screen, with its size. The layouts assume a
     * 240x320 screen: a 210x240 panel centred above the 30 px soft-key bar, the login form around
     * the middle, and sparkles bursting between 30 px from the top and the middle.
     */
    public static void initScreen(int w, int h) {
        screenWidth = w;
        screenHeight = h;
        centerX = w / 2;
        centerY = h / 2;
        panelWidth = w - 30;
        panelHeight = h - 80;
        panelX = (w - panelWidth) / 2;
        panelY = (h - 30 - panelHeight) / 2;
        loginFormY = centerY;
        sparkleMinY = 30;
        sparkleMaxY = centerY;
    }

    /**
     * The instance is created on first call only. Its constructor and field initialisers read
     * screenWidth and screenHeight, so those must be set before this first runs.
     */
    public static GameScreen getInstance() {
        if (instance == null) {
            instance = new GameScreen();
        }
        return instance;
    }

    public GameScreen() {
        // Resources are loaded before any command or handler is built.
        loadResources();

        menuSoftKey = new MenuItem((byte)0, new MenuSoftKeyHandler(this));

        this.bagSoftKey = new MenuItem((byte)4, new BagSoftKeyHandler(this));
        // A fresh screen starts with bagSoftKey on the right soft key and menuSoftKey on the left,
        // the same pair resetTransient restores for the player's own farm.
        this.buttonRight = this.bagSoftKey;
        this.buttonLeft = menuSoftKey;

        this.stripX = 40;
        // Derived from the screen size at construction time: a height of 320 gives 320 - 45 = 275,
        // and a width of 240 gives a stripWidth of 240 - 80 = 160. A later change of screen size
        // does not move these values.
        this.stripY = GameScreen.screenHeight - 5 * 9;
        this.stripWidth = GameScreen.screenWidth - 5 * 16;

        this.tillEntry = new CommandEntry((byte)0, new TillHandler(this));

        this.waterEntry = new CommandEntry((byte)1, new WaterHandler(this));

        this.tendEntry = new CommandEntry((byte)3, new TendAction(this));

        this.cropInfoEntry = new CommandEntry((byte)5, new UprootAction(this));

        this.cropDetailEntry = new CommandEntry((byte)6, new UprootWithAxeAction(this));

        this.harvestEntry = new CommandEntry((byte)4, new HarvestAction(this));

        this.axeEntry = new CommandEntry((byte)6, new UseAxeAction(this));

        this.hammerEntry = new CommandEntry((byte)7, new UseHammerAction(this));

        this.sowEntry = new CommandEntry((byte)2, new SowAction(this));

        this.clearEntry = new CommandEntry((byte)15, new RemoveHandler(this));

        this.alternateSoftKey = new MenuItem((byte)11, new LeaveMapAction(this));
    }

    /**
     * Builds what paint and onFrame use from the first frame on: the floating-text slots and, on
     * touch screens, the HUD buttons.
     */
    private void loadResources() {
        initFloatingText();
        createButtons();
    }

    /**
     * Calling this may create the singleton, because every step goes through getInstance.
     */
    public static void resetState() {

        Assets.farmBackground = null;
        Assets.farmForeground = null;
        Assets.farmOverlay = null;
        // This runs before the static lists are replaced, so the soft keys it sets up read the old
        // currentTutorialStage and scene values.
        getInstance().resetTransient();

        getInstance().cancelButton = null;
        Player.instance = null;
        menuItems = null;

        dialogOpen = false;

        itemLists = new Vector[]{new Vector(), new Vector(), new Vector()};
        tabAlerts = new boolean[3];
        ownedTools = new byte[]{-1, -1, -1, -1};
        rideModes = new byte[]{-1, -1, -1};
        bannerList = new Vector();

        categoryLists = new Vector[]{new Vector(), new Vector()};

        mode = -1;
        scrollOffset3 = 0;
        dialogOpen2 = false;
        blinkPhase = 0;
        chosenCandidate = 0;
        dialogOpen3 = false;
        energyInterval = 28;
        activeSprites = new Vector();
        otherPlayers = new Vector();
        candidates = new Vector();
        deadSprites = null;
        gridItems = null;
        guestList = null;
        badgeCountdown = -1;
        refreshPending = false;
        // Unlike cinitclone, a reset also clears reloadPending.
        reloadPending = false;
        getInstance().recipePairs = null;
        getInstance().entries = new Vector();
        getInstance().labels = null;
        getInstance().confirmPending = false;
        getInstance();
        // Set again after the list and array resets; resetTransient already set it to -1.
        screenState = -1;
    }

    // Shows the not-enough-money message and returns true when money is below the given amount.
    static boolean hasEnoughMoney(int amount) {
        // The check is strict, so money equal to the amount passes: with money 1 and amount 1 this
        // returns false and shows nothing.
        if (money < amount) {
            NetClient.getInstance().sendCommand(-11, 0);
            return true;
        }
        return false;
    }

    /**
     * Clears the popups and all three soft keys, then rebuilds them only when currentTutorialStage is 100,
     * its starting value.
     */
    public final void resetTransient() {
        screenState = -1;
        dialogOpen = false;
        detailMode = false;
        entries.removeAllElements();
        MainCanvas.closeMenu();
        buttonRight = null;
        buttonLeft = null;
        buttonCenter = null;
        pendingList = null;
        // For any other currentTutorialStage the method leaves the left, right and center soft keys all
        // null.
        if (currentTutorialStage != 100) {
            return;
        }
        buttonRight = bagSoftKey;
        // Scene types 7, 8, 9, 11 and 12 take their soft keys from updateSoftKeys; every other
        // scene uses the back key on the right plus a left key chosen by page owner.
        if (FarmGrid.mapType != 7 && FarmGrid.mapType != 8 && FarmGrid.mapType != 9
                && FarmGrid.mapType != 12 && FarmGrid.mapType != 11) {
            // Visiting another player's farm gets its own left soft key.
            if (currentPageId == Player.current().playerId) {
                buttonLeft = menuSoftKey;
            } else {
                buttonLeft = new MenuItem((byte) 7, new GoHomeAction(this));
            }
        } else {
            updateSoftKeys();
            // the groom or the bride on the altar spot gets the altar flag back on the right key
            if (FarmGrid.mapType == 12) {
                tryProposal();
            }
        }
        buttonCenter = null;
    }

    public static void enterScreen() {
        currentPageId = Player.current().playerId;

        // -100 is a one-shot flag: it is cleared to 0 and screen 7 is requested instead of the
        // scene's own screen.
        if (headerNumber == -100) {
            headerNumber = 0;
            NetClient.getInstance().requestScreen(0x7);
            return;
        }

        // Scene 6 requests screen 0; every other scene type requests its own number.
        NetClient.getInstance().requestScreen(FarmGrid.mapType == 6 ? 0 : FarmGrid.mapType);
        getInstance().buttonLeft = getInstance().menuSoftKey;
    }

    protected static void applySickle() {
        Player.current().setAction((byte)4);

        // -1 is passed where plantSeed and fertilize pass an owned-item slot, since this action
        // uses no item.
        NetClient.getInstance().sendPlotAction(activeIndex, 4, -1);
        game.main.MainCanvas.closeDialog();
    }

    protected final void waterPlot() {
        if (hasEnoughMoney(1)) {
            return;
        }
        Player.current().setAction((byte) 1);
        NetClient.getInstance().sendPlotAction(activeIndex, 1, -1);
    }

    /**
     * The index is handed to the confirm handler, so it is fixed when the dialog opens, not when
     * the player confirms.
     */
    final void confirmUproot(byte index) {
        game.main.MainCanvas.showConfirm("B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n ph\u00e1 c\u00e2y tr\u1ed3ng n\u00e0y kh\u00f4ng?",
                new MenuItem((byte) 1, new ConfirmUprootAction(this, index)));
    }

    final void useHammer() {
        if (hasEnoughMoney(1)) {
            return;
        }
        // ownedTools entries start at -1 and reset to -1 in resetState. Here -1 at index 1 stops
        // the action with a message; useAxe checks index 0 the same way.
        if (ownedTools[1] == -1) {
            game.main.MainCanvas.showMessage("B\u1ea1n ch\u01b0a c\u00f3 B\u00faa, h\u00e3y \u0111i mua B\u00faa t\u1ea1i M\u00e1y B\u00e1n H\u00e0ng T\u1ef1 \u0110\u1ed9ng trong n\u00f4ng tr\u1ea1i");
            return;
        }
        // activeIndex is cleared before sending. The request uses the plot id of currentItem,
        // which must be a PlotWidget or the cast throws ClassCastException.
        activeIndex = -1;
        NetClient.getInstance().sendToolUse(((PlotWidget) currentItem).plotId);
        actionButtons.removeAllElements();
    }

    final void useAxe() {
        if (hasEnoughMoney(1)) {
            return;
        }
        if (ownedTools[0] == -1) {
            game.main.MainCanvas.showMessage("B\u1ea1n ch\u01b0a c\u00f3 R\u00ecu, h\u00e3y \u0111i mua R\u00ecu t\u1ea1i M\u00e1y B\u00e1n H\u00e0ng T\u1ef1 \u0110\u1ed9ng trong n\u00f4ng tr\u1ea1i");
            return;
        }
        activeIndex = -1;
        NetClient.getInstance().sendToolUse(((PlotWidget) currentItem).plotId);
        actionButtons.removeAllElements();
    }

    protected final void tillPlot() {
        if (hasEnoughMoney(1)) {
            return;
        }
        Player.current().setAction((byte) 0);
        NetClient.getInstance().sendTill(activeIndex);
    }

    protected final void removePlant() {
        // A crop at stage 0 asks for confirmation first and skips the money check here.
        // activeIndex must be a valid index into FarmGrid.plots.
        if (FarmGrid.plots[activeIndex].crop != null && FarmGrid.plots[activeIndex].crop.stage == 0) {
            game.main.MainCanvas.showConfirm("B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n ph\u00e1 c\u00e2y tr\u1ed3ng n\u00e0y kh\u00f4ng?",
                    new MenuItem((byte) 1, new ConfirmRemovePlantAction(this)));
            return;
        }
        if (hasEnoughMoney(1)) {
            return;
        }
        Player.current().setAction((byte) 0);
        NetClient.getInstance().sendPlotAction(activeIndex, 0, -1);
        // Only this path plays the action effect; the confirmed path goes through
        // ConfirmRemovePlantAction instead.
        showActionEffect((byte) 0);
    }

    /**
     * Shows the tool of a plot action (Player.setAction's numbers) in the HUD, where paint draws
     * the actionType icon.
     */
    private void showActionEffect(byte action) {
        actionType = action;
    }

    final void plantSeed() {
        // The seed is picked with listCursor, while fertilize picks its item with rowCursor.
        Seed seed = (Seed) entries.elementAt(listCursor);
        // A count of 1 removes the item from stock instead of dropping to 0, so a stocked item
        // never holds a count of 0.
        if (ownedItems[seed.slot].quantity == 1) {
            ownedItems[seed.slot].removeFromStock();
        } else {
            ownedItems[seed.slot].quantity--;
        }
        // Local plot state is changed before the request is sent, so the screen shows the new crop
        // straight away, without waiting for a reply.
        FarmGrid.plots[activeIndex].crop.plantId = seed.cropId;
        FarmGrid.plots[activeIndex].crop.restart();
        // The seed name must be at least 10 characters long, or substring throws
        // StringIndexOutOfBoundsException.
        FarmGrid.plots[activeIndex].crop.name = seed.name.substring(10);
        FarmGrid.plots[activeIndex].crop.growTime = seed.growTime;
        Player.current().setAction((byte) 2);
        NetClient.getInstance().sendPlotAction(activeIndex, 2, seed.slot);
        // Crop info is requested only when no sprite is loaded yet for this crop id.
        if (Plant.images[seed.cropId] == null) {
            NetClient.getInstance().requestCropInfo(seed.cropId, activeIndex);
        }
        // A price of zero or less changes neither money nor the stat display. The negative change
        // is shown before money is reduced by the same amount.
        if (seed.price > 0) {
            showFloatingNumber(3, -seed.price);
            money -= seed.price;
        }
    }

    final void fertilize() {
        // The entry must be a Crop, or the cast throws ClassCastException; its slot indexes
        // ownedItems just as in plantSeed.
        Widget fertilizer = (Crop) entries.elementAt(rowCursor);
        if (ownedItems[fertilizer.slot].quantity == 1) {
            ownedItems[fertilizer.slot].removeFromStock();
        } else {
            ownedItems[fertilizer.slot].quantity--;
        }
        // The plot is marked fertilized locally before the request goes out.
        FarmGrid.plots[activeIndex].crop.tended = true;
        Player.current().setAction((byte) 3);
        NetClient.getInstance().sendPlotAction(activeIndex, 3, fertilizer.slot);
        game.main.MainCanvas.closeDialog();
    }

    /**
     * Keys are routed in strict order: a busy flag drops every key, then the secondary dialogs,
     * then the active menu, then the current screen state, and last the cancel button.
     */
    public final void onKey(final int key) {
        if (isBusy) {
            return;
        }
        // While dialogOpen3 is set and both dialogs exist, the key never reaches anything else,
        // even when neither dialog is open.
        if (dialogOpen3 && confirmDialog2 != null && dialog2 != null) {
            if (confirmDialog2.focused) {
                confirmDialog2.handleKey(key);
                return;
            }
            if (dialog2.focused) {
                dialog2.handleKey(key);
            }
            return;
        }
        // The active menu gets the key without stopping the dispatch, so the same key also goes on
        // to the screen state handling below.
        if (this.activeMenu != null) {
            this.activeMenu.handleKey(key);
        }
        // Every state above -1 ends at the return after this switch, so the cancel button at the
        // end only sees keys when screenState is -1.
        if (screenState > -1) {
            switch (screenState) {
                // States 0 and 1 swallow every key.
                case 0:
                case 1:
                    return;
                case 2:
                    if (this.detailPanel != null && this.detailPanel.focused) {
                        this.detailPanel.handleKey(key);
                        return;
                    }
                    break;
                case 4:
                    if (this.cancelButton != null) {
                        this.cancelButton.handleKey(key);
                        return;
                    }
                    break;
                case 8:
                case 44:
                    if (this.detailPanel != null && this.detailPanel.focused) {
                        this.detailPanel.handleKey(key);
                        return;
                    }
                    break;
                case 12:
                    // In detail mode both detailPanel and headerPanel must be non-null, since
                    // neither is null-checked here.
                    if (this.detailMode) {
                        if (this.detailPanel.focused) {
                            this.detailPanel.handleKey(key);
                            return;
                        }
                        this.headerPanel.handleKey(key);
                        return;
                    }
                    break;
                case 24:
                    if (this.detailPanel != null && this.detailPanel.focused) {
                        this.detailPanel.handleKey(key);
                        return;
                    }
                    break;
                case 36:
                case 40:
                    if (this.actionPanel != null && this.actionPanel.focused) {
                        this.actionPanel.handleKey(key);
                        return;
                    }
                    if (this.confirmDialog != null && this.confirmDialog.focused) {
                        this.confirmDialog.handleKey(key);
                        return;
                    }
                    break;
                case 42:
                    // confirmDialog must exist whenever the player role is 2 and category 0 is
                    // selected in this state.
                    if (Player.current().role == 2 && currentCategory == 0) {
                        this.confirmDialog.handleKey(key);
                        return;
                    }
                    break;
                case 45:
                    // State 45 expects both confirmDialog and actionPanel to be set; a null either
                    // one throws NullPointerException.
                    if (this.confirmDialog.focused) {
                        this.confirmDialog.handleKey(key);
                        return;
                    }
                    if (this.actionPanel.focused) {
                        this.actionPanel.handleKey(key);
                        return;
                    }
                    break;
                case 46:
                    // selectedIndex must be a valid index into buttons, with a non-null entry
                    // there.
                    if (this.buttons[selectedIndex].focused) {
                        this.buttons[selectedIndex].handleKey(key);
                        return;
                    }
                    break;
                case 55:
                    if (this.detailPanel != null && this.detailPanel.focused) {
                        this.detailPanel.handleKey(key);
                        return;
                    }
                    break;
                case 56:
                    // There is no return here, but the return after the switch gives the same
                    // result as the other cases.
                    if (this.detailPanel != null && this.detailPanel.focused) {
                        this.detailPanel.handleKey(key);
                    }
                    break;
                case 48:
                    if (this.amountInput != null && this.amountInput.focused) {
                        this.amountInput.handleKey(key);
                        return;
                    }
                    if (this.messageInput != null && this.messageInput.focused) {
                        this.messageInput.handleKey(key);
                        return;
                    }
                    break;
                default:
                    break;
            }
            return;
        }
        if (dialogOpen && cancelButton != null) {
            cancelButton.handleKey(key);
        }
    }
    public boolean dirty = false;
    public byte tab = 0;
    public byte cursorY = 0;
    public static String noticeText;
    public static int noticeTimer;
    public static byte noticeType;
    public static int requestCounter;
    public static boolean awaitingReply;
    public Button firstInput;
    public Button secondInput;
    public Button thirdInput;
    public static short sequenceId;
    public static int pendingRequest;
    public static boolean needsRefresh;
    public static byte daysRemaining;
    public static Vector itemList;
    public static Vector questList;
    public static Vector recipes;
    public static Vector mailList;
    public static int selectedSlot;
    public static int centerX;
    public static int contentWidth;
    public static int contentHeight;
    public static int centerY;
    public static int contentTop;
    public static boolean musicEnabled;
    public static boolean soundEnabled;
    public static byte weekday;
    public static byte hour;
    public static byte minute;
    public static byte actionType;
    public static byte statGold;
    public static byte menuLevel;
    public static byte walletBalance;
    public static byte daysPassed;
    public static byte harvestCount;
    public static byte optionSound;
    public static byte optionMusic;
    public static byte optionVibrate;
    public static byte optionLanguage;
    public static int stamina;
    public static int staminaMax;
    public static int[] hudBalances;
    public static int exp;
    public static int expMax;
    public static Widget[] menuEntries;
    public static String title;
    public static boolean paintSuspended;
    public static byte enterBuildingId;
    public static byte screenId;
    public static byte famBadgeId;
    public static byte slotCursor;
    private MenuItem pendingCommand;
    private CommandEntry selectedCommand;
    private int buttonAreaX;
    private int buttonAreaY;
    private int buttonAreaWidth;
    public static byte[] actionStates;
    public static byte[] slotStates;
    public static int bonusPoints;
    private static Button2 interactButton;
    private static Button2 firstPadButton;
    private static Button2 secondPadButton;
    private static Button2 thirdPadButton;
    private static Button2 menuButton;
    private int curtainOffset = 0;
    public byte arrowFrame = 0;
    public static Vector pendingEffects;
    public static ActionTimer actionTimer;
    public static MenuItem[] popupItems;
    private static String[] cachedLabels;
    private static int[] xpTable;
    private static int[] rewardTable;
    public static byte tutorialStep;
    public Button topInput;
    public Button bottomInput;

    /**
     * Renders the map, its entities, the HUD, the open screen and the overlays.
     */
    public final void paint(Graphics g) {
        try {
            // This returns before the screen is cleared, so nothing is drawn while the blocking
            // popup is up.
            if (MainCanvas.notice.visible) {
                return;
            }
            g.setColor(0);
            g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
            // The clear above runs first, so a suspended paint shows a black screen rather than a
            // stale frame.
            if (GameScreen.paintSuspended) {
                return;
            }
            FarmGrid.paintBackdrop(g);
            g.translate(-GameScreen.cameraX, -GameScreen.cameraY);
            FarmGrid.paintTiles(g);
            // The draw order below sets the layering. On mapType 12 the spawned effects are drawn
            // after the ground creatures instead of here, so they appear above them.
            if (FarmGrid.mapType != 12) {
                Effect.paintSpawned(g);
            }
            Creature.paintAir(g);
            FarmGrid.paintLowerLayer(g);
            if (FarmGrid.groundItems != null) {
                for (short i = 0; i < FarmGrid.groundItems.length; i++) {
                    FarmGrid.groundItems[i].draw(g);
                }
            }
            FarmGrid.paintMiddleLayer(g);
            GameScreen.drawWorld(g);
            FarmGrid.paintForeground(g);
            FarmGrid.paintUpperLayer(g);
            if (FarmGrid.overlayItems != null) {
                for (short i = 0; i < FarmGrid.overlayItems.length; i++) {
                    FarmGrid.overlayItems[i].draw(g);
                }
            }
            FarmGrid.paintTopLayer(g);
            // Speech bubbles, drawn back to front
            for (int j = FarmGrid.entities.length - 1; j >= 0; j--) {
                MapCharacter character = FarmGrid.entities[j];
                if (character.lines != null) {
                    PanelDrawer.drawRoundedBox(g, character.textX, character.textY, character.textWidth, character.textHeight, 0xFFFFFF, 0x00);
                    int length = character.lines.length;
                    for (byte line = 0; line < length; line++) {
                        // The text is inset 5 px and each line is 15 px lower than the last, so
                        // line 2 starts at textY + 35. The byte counter limits a bubble to 127
                        // lines.
                        TextRenderer.drawText(g, character.lines[line], character.textX + 5, character.textY + 5 + line * 15, 0x00, 0);
                    }
                }
            }
            Creature.paintGround(g);
            if (FarmGrid.mapType == 12) {
                Effect.paintSpawned(g);
            }
            Effect.paintEffects(g);
            // The active plot's crop info is drawn only on these map types, only when activeIndex is a
            // valid index into plots, and only when that plot is inside the view.
            if ((FarmGrid.mapType == 0 || FarmGrid.mapType == 6 || FarmGrid.mapType == 7 || FarmGrid.mapType == 9 || FarmGrid.mapType == 11 || FarmGrid.mapType == 13) && FarmGrid.plots != null && GameScreen.activeIndex >= 0 && GameScreen.activeIndex < FarmGrid.plots.length && !MathUtil.isOffScreen(FarmGrid.plots[GameScreen.activeIndex].x, FarmGrid.plots[GameScreen.activeIndex].y)) {
                if (FarmGrid.plots[GameScreen.activeIndex].crop != null) {
                    FarmGrid.plots[GameScreen.activeIndex].crop.drawInfo(g, FarmGrid.plots[GameScreen.activeIndex].x, FarmGrid.plots[GameScreen.activeIndex].y);
                }
            }
            paintFloatingTexts(g);
            // Layer 2 is cast to MapCharacter here, so every entity put on layer 2 must be one.
            if (GameScreen.currentItem != null && GameScreen.currentItem.layer == 2) {
                MapCharacter character = (MapCharacter) GameScreen.currentItem;
                if (character.headId == -1) {
                    // Anchor 33 is HCENTER | BOTTOM. frameCount % 6 > 2 lifts the arrow 2 px for
                    // three of every six frames, which makes it bob.
                    g.drawImage(Assets.pointerArrow, GameScreen.currentItem.posX, character.posY - character.height - 5 - (MainCanvas.frameCount % 6 > 2 ? 2 : 0), Graphics.HCENTER | Graphics.BOTTOM);
                }
            }
            if (GameScreen.screenState == 47) {
                if (this.slots != null) {
                    g.setColor(0);
                    g.drawRect(72, 144, 1, 144);
                    g.setColor(16131331);
                    g.drawRect(WalkingSprite.limitX, 144, 1, 144);
                    for (byte k = 0; k < this.slots.length; k++) {
                        this.slots[k].paint(g);
                    }
                    // A slotCursor of -1 means no slot is pointed at. The upper bound guards
                    // against a cursor left over from a longer slot list.
                    if (GameScreen.slotCursor != -1 && GameScreen.slotCursor < this.slots.length) {
                        g.drawImage(Assets.pointerArrow, this.slots[GameScreen.slotCursor].posX, this.slots[GameScreen.slotCursor].posY - 35 - (MainCanvas.frameCount % 6 > 2 ? 2 : 0), Graphics.HCENTER | Graphics.BOTTOM);
                    }
                }
            }
            super.paint(g);
            if (this.actionButtons.size() != 0 && !GameScreen.busy) {
                // The clip starts 6 px above the strip so the raised selected button is not cut
                // off. The translate by -listPos scrolls the strip sideways.
                g.setClip(this.stripX, this.stripY - 6, this.stripWidth + 1, 50);
                g.translate(-this.listPos, 0);
                for (byte index = 0; index < this.actionButtons.size(); index++) {
                    CommandEntry entry = (CommandEntry) this.actionButtons.elementAt(index);
                    // The button under actionCursor is drawn 6 px higher to mark it as selected.
                    int buttonTop = this.stripY - ((this.actionCursor == index) ? 6 : 0);
                    Assets.actionIcons.drawFrame(entry.token, entry.count, buttonTop, 0, 0, g);
                    // Unavailable actions are crossed out
                    if ((entry.token == 6 && GameScreen.ownedTools[0] == -1) || (entry.token == 7 && GameScreen.ownedTools[1] == -1) || (entry.token == 10 && GameScreen.ownedTools[2] == -1) || (entry.token == 11 && GameScreen.ownedTools[3] == -1)) {
                        g.setColor(16581122);
                        // ownedTools slots 0 to 3 belong to action types 6, 7, 10 and 11, and a
                        // value of -1 crosses that icon out. These two lines draw an X corner to
                        // corner across the icon frame.
                        g.drawLine(entry.count + 1, buttonTop + 1, entry.count + Assets.actionIcons.width - 1, buttonTop + Assets.actionIcons.frameHeight - 1);
                        g.drawLine(entry.count + 1, buttonTop + Assets.actionIcons.frameHeight - 1, entry.count + Assets.actionIcons.width - 1, buttonTop + 1);
                    }
                }
                MathUtil.resetClip(g);
            }
            if (MainCanvas.touchEnabled) {
                GameScreen.hudRight.paint(g);
                GameScreen.hudTop.paint(g);
                GameScreen.hudBottom.paint(g);
                // The drag pad shows only when no center button, screen or popup is open. The
                // fire button also needs the action strip to be empty, because the strip takes
                // its place.
                if (this.buttonCenter == null && GameScreen.screenState == -1 && !MainCanvas.notice.visible && MainCanvas.currentDialog == null) {
                    GameScreen.dragPad.paint(g);
                    if (this.actionButtons.size() <= 0) {
                        GameScreen.fireButton.paint(g);
                    }
                }
            }

            PanelDrawer.drawRoundedBoxRadius(g, 8, 8, 40, 9, 0xB6EA4, 0xFAFEFF, 4);
            g.setColor(0);
            g.fillRect(9, 10, 38, 5);

            // An expMax of zero throws ArithmeticException here, which the catch at the end
            // swallows, so the rest of the HUD and every overlay are skipped for that frame. The
            // bar fills 38 px, so exp 50 of expMax 200 gives 1900 / 200 = 9 px.
            int xp = GameScreen.exp * 38 / GameScreen.expMax;
            g.setColor(0xDDBF9);
            g.fillRect(9, 10, xp, 5);

            g.drawImage(Assets.barIcon, 8, 16, Graphics.HCENTER | Graphics.BOTTOM);

            PanelDrawer.drawRoundedBoxRadius(g, 49, 8, 13, 9, 0xB6EA4, 0xFAFEFF, 4);
            g.setColor(0);
            g.fillRect(50, 10, 11, 5);

            // The day count is drawn only while exp is below expMax.
            if (GameScreen.exp < GameScreen.expMax)
                TextRenderer.drawNumber(g, GameScreen.daysRemaining - GameScreen.daysPassed + "", 55, 9, 2);

            PanelDrawer.drawRoundedBoxRadius(g, 8, 16, 54, 6, 0xB85844, 0xFAFEFF, 4);
            // The energy bar fills 52 px, so energy 30 of maxEnergy 100 gives
            // 1560 / 100 = 15 px. A maxEnergy of zero aborts the frame the same way as expMax.
            int sp = GameScreen.energy * 52 / GameScreen.maxEnergy;
            g.setColor(0);
            g.fillRect(9, 18, 52, 2);
            g.setColor(0xF6FF00);
            g.fillRect(9, 18, sp, 2);

            Assets.actionTypeIcons.drawFrame(GameScreen.actionType, 65, 14, 0, Graphics.VCENTER | Graphics.LEFT, g);
            TextRenderer.drawText(g, GameScreen.statGold + "", 82, 6, 0);

            // The hour and minute are printed as plain numbers without padding, so 9 and 5 show as
            // "9:5". A weekday of 1 shows its own label, and any other value shows "T" followed by
            // the number.
            TextRenderer.drawText(g, GameScreen.hour + ":" + GameScreen.gameMinute + "  " + (GameScreen.weekday == 1 ? "CN" : "T" + GameScreen.weekday), 10, 23, 0);

            g.drawImage(Assets.walletIcon, 66, 23, 0);

            TextRenderer.drawText(g, GameScreen.walletBalance + "", 80, 23, 0);

            Assets.currencyIcons.drawFrame(0, GameScreen.screenWidth - 5, 15, 0, Graphics.VCENTER | Graphics.RIGHT, g);
            TextRenderer.drawNumber(g, GameScreen.hudBalances[0] + "", 1, GameScreen.screenWidth - 17, 10, 1);
            Assets.currencyIcons.drawFrame(1, GameScreen.screenWidth - 5, 30, 0, Graphics.VCENTER | Graphics.RIGHT, g);
            TextRenderer.drawNumber(g, GameScreen.hudBalances[1] + "", 0, GameScreen.screenWidth - 17, 25, 1);
            TextRenderer.drawText(g, "Lv " + Player.current().level, GameScreen.screenWidth - 10, 37, 1);

            // frameCount % 10 > 4 makes these alert icons blink: each is drawn for five of every
            // ten frames.
            if (Assets.alertIconLeft != null && (MainCanvas.frameCount % 10) > 4) {
                g.drawImage(Assets.alertIconLeft, 10, 49, Graphics.VCENTER | Graphics.LEFT);
            }
            if (Assets.alertIconRight != null && (MainCanvas.frameCount % 10) > 4) {
                g.drawImage(Assets.alertIconRight, 40, 49, Graphics.VCENTER | Graphics.LEFT);
            }

            // A value of 2 shows both status icons, 0 only the first, 1 only the second, and a
            // negative value shows neither.
            if ((GameScreen.enterBuildingId == 0 || GameScreen.enterBuildingId == 2) && (MainCanvas.frameCount % 10) > 4) {
                Assets.statusIcons.drawFrame(0, GameScreen.screenWidth - 5, 49, 0, Graphics.VCENTER | Graphics.RIGHT, g);
            }
            if (GameScreen.enterBuildingId >= 1 && (MainCanvas.frameCount % 10) > 4) {
                Assets.statusIcons.drawFrame(1, GameScreen.screenWidth - 24, 49, 0, Graphics.VCENTER | Graphics.RIGHT, g);
            }
            if (Assets.centerAlertIcon != null && (MainCanvas.frameCount % 10) > 4) {
                g.drawImage(Assets.centerAlertIcon, GameScreen.centerX, 5, Graphics.TOP | Graphics.HCENTER);
            }

            PanelDrawer.drawNotifyBadge(g, GameScreen.centerX, 12);

            // A screenState of -1 means no screen is open. Several ids share a painter: 2, 13, 15 and
            // 25 use paintFieldGrid, and 14, 17 and 37 use paintGiftList.
            if (GameScreen.screenState != -1) {
                switch (GameScreen.screenState) {
                    case 0: {
                        this.drawStats(g);
                        break;
                    }
                    case 11: {
                        drawNumberGrid(g);
                        break;
                    }
                    case 16: {
                        this.paintEntries(g);
                        break;
                    }
                    case 50: {
                        drawDetail(g);
                        break;
                    }
                    case 4: {
                        this.drawChatLog(g);
                        break;
                    }
                    case 46: {
                        this.drawTicketScreen(g);
                        break;
                    }
                    case 47: {
                        this.drawFinished(g);
                        break;
                    }
                    case 8: {
                        this.paintWarehouseTab(g);
                        break;
                    }
                    case 6: {
                        drawTabContent(g);
                        break;
                    }
                    case 9: {
                        this.drawTopList(g);
                        break;
                    }
                    case 12: {
                        this.drawOwnStall(g);
                        break;
                    }
                    case 49: {
                        drawPlayerList(g);
                        break;
                    }
                    case 51: {
                        drawAvailableList(g);
                        break;
                    }
                    case 52: {
                        drawPairPanel(g);
                        break;
                    }
                    case 5: {
                        paintEntryList(g);
                        break;
                    }
                    case 29: {
                        this.drawEggList(g);
                        break;
                    }
                    case 7: {
                        this.paintMessageTab(g);
                        break;
                    }
                    case 56: {
                        this.paintOsinBagTab(g);
                        break;
                    }
                    case 1: {
                        this.paintSeedList(g);
                        break;
                    }
                    case 13: {
                        // Screen 13 is the only field-grid screen that sets the title, here from
                        // harvestCount, before painting.
                        title = new StringBuffer().append(GameScreen.harvestCount).toString();
                        this.paintFieldGrid(g);
                        break;
                    }
                    case 10: {
                        this.drawCalendar(g);
                        break;
                    }
                    case 14: {
                        this.paintGiftList(g);
                        break;
                    }
                    case 30: {
                        this.drawPond(g);
                        break;
                    }
                    case 43: {
                        this.drawFamPanel(g);
                        break;
                    }
                    case 48: {
                        // The clip is reset to the full screen first, because an earlier step can
                        // leave it narrowed to the button strip.
                        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                        PanelDrawer.drawTopBar(g, Assets.smallPanelFrame);
                        Player.drawAvatar(g, Player.current().head, Player.current().body, Player.current().legs, Player.current().accessory, Player.current().direction, GameScreen.centerX - 9, GameScreen.centerY - 50);
                        TextRenderer.drawText(g, new StringBuffer().append(Assets.firstFieldLabel).append(" : ").toString(), this.messageInput.x, this.amountInput.y - 5, 0, 0);
                        TextRenderer.drawText(g, new StringBuffer().append(Assets.secondFieldLabel).append(" : ").toString(), this.messageInput.x, this.amountInput.y + this.amountInput.height - 5, 0, 0);
                        this.amountInput.paint(g);
                        this.messageInput.paint(g);
                        break;
                    }
                    case 53: {
                        this.drawOsinHire(g);
                        break;
                    }
                    case 55: {
                        this.drawOsinPanel(g);
                        break;
                    }
                    case 31: {
                        this.paintFeedList(g);
                        break;
                    }
                    case 32: {
                        this.drawFilterList(g);
                        break;
                    }
                    case 33: {
                        this.paintUpgradeList(g);
                        break;
                    }
                    case 2: {
                        this.paintFieldGrid(g);
                        break;
                    }
                    case 34: {
                        this.paintRecipeList(g);
                        break;
                    }
                    case 35: {
                        this.paintLuckyDraw(g);
                        break;
                    }
                    case 15: {
                        this.paintFieldGrid(g);
                        break;
                    }
                    case 25: {
                        this.paintFieldGrid(g);
                        break;
                    }
                    case 54: {
                        this.drawChecklist(g);
                        break;
                    }
                    case 3: {
                        this.paintHarvestList(g);
                        break;
                    }
                    case 28: {
                        drawProfile(g);
                        break;
                    }
                    case 36: {
                        this.drawShop(g);
                        break;
                    }
                    case 18: {
                        this.paintShopList(g);
                        break;
                    }
                    case 42: {
                        this.drawNotice(g);
                        break;
                    }
                    case 17: {
                        this.paintGiftList(g);
                        break;
                    }
                    case 38: {
                        this.paintCraft(g);
                        break;
                    }
                    case 26: {
                        this.paintCraftEntryList(g);
                        break;
                    }
                    case 27: {
                        this.paintSummaryList(g);
                        break;
                    }
                    case 21: {
                        this.paintEntryDetail(g, "C\u00f4ng th\u1ee9c m\u00f3n \u0103n");
                        break;
                    }
                    case 45: {
                        PanelDrawer.drawHighlightBox(g, this.confirmDialog.x - 10, this.confirmDialog.y - 15, this.confirmDialog.width + 20, 60);
                        this.confirmDialog.paint(g);
                        this.actionPanel.paint(g);
                        break;
                    }
                    case 20: {
                        this.paintCookingPanel(g);
                        break;
                    }
                    case 19: {
                        this.paintDetailList(g);
                        break;
                    }
                    case 40: {
                        PanelDrawer.drawHighlightBox(g, GameScreen.panelX, GameScreen.centerY - 50, GameScreen.panelWidth, 100);
                        TextRenderer.drawText(g, "Huy hi\u1ec7u Fam:", this.confirmDialog.x, this.confirmDialog.y + 25, PanelDrawer.borderColor, Graphics.VCENTER | Graphics.LEFT);
                        Assets.famBadges.drawFrame(GameScreen.famBadgeId, this.confirmDialog.x + 125, this.confirmDialog.y + 25, 0, Graphics.HCENTER | Graphics.VCENTER, g);
                        if (GameScreen.selectedIndex == 1) {
                            PanelDrawer.drawSideMarkers(g, this.confirmDialog.x + 100, this.confirmDialog.y + 25, 50);
                        }
                        this.confirmDialog.paint(g);
                        this.actionPanel.paint(g);
                        break;
                    }
                    case 23: {
                        this.paintGrid(g);
                        break;
                    }
                    case 22: {
                        this.paintStonePress(g);
                        break;
                    }
                    case 37: {
                        this.paintGiftList(g);
                        break;
                    }
                    case 41: {
                        drawSimpleList(g);
                        break;
                    }
                    case 44: {
                        this.paintFamWarehouseTab(g);
                        break;
                    }
                    case 39: {
                        this.drawGuide(g);
                        break;
                    }
                    case 24: {
                        this.paintEntryDetail(g, "");
                        // The confirm panel is drawn over the entry detail with the clip reset, so
                        // it is not cut to the detail's area.
                        if (this.confirmPending) {
                            MathUtil.resetClip(g);
                            this.detailPanel.paint(g);
                        }
                        break;
                    }
                }
            }
            this.drawChatInput(g);
            this.drawMessageScroll(g);
            GameScreen.drawScrollText(g);
            // Pending global messages black out everything drawn so far and show only their
            // sparkle effects. Only the duel overlay below is drawn over them.
            if (GameScreen.globalMessages != null && GameScreen.globalMessages.size() != 0) {
                g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                g.setColor(0);
                g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                for (byte i2 = 0; i2 < GameScreen.globalMessages.size(); ++i2) {
                    ((SparkleEffect) GameScreen.globalMessages.elementAt(i2)).paint(g);
                }
            }
            // The duel overlay needs a duel on mapType 12 with the player on one of the two duel
            // maps.
            if (Player.duelActive && FarmGrid.mapType == 12 && (Player.current().playerId == Player.current().firstOwnerId || Player.current().playerId == Player.current().secondOwnerId)) {
                if (!Player.duelEnding && Player.leftReady && Player.rightReady) {
                    // A side that has picked (not -1) shows its arrow animating through
                    // arrowFrame. A side that has not picked shows frame 1 held still.
                    if (Player.current().leftPick != -1) {
                        Assets.arrowRight.drawFrame(this.arrowFrame, GameScreen.screenWidth / 2 - 10, GameScreen.screenHeight / 2 - Assets.arrowRight.frameHeight / 2, 0, 0, g);
                    } else {
                        Assets.arrowRight.drawFrame(1, GameScreen.screenWidth / 2 - 10, GameScreen.screenHeight / 2 - Assets.arrowRight.frameHeight / 2, 0, 0, g);
                    }
                    if (Player.current().rightPick != -1) {
                        Assets.arrowLeft.drawFrame(this.arrowFrame, GameScreen.screenWidth / 2 - Assets.arrowLeft.width + 10, GameScreen.screenHeight / 2 - Assets.arrowLeft.frameHeight / 2, 0, 0, g);
                    } else {
                        Assets.arrowLeft.drawFrame(1, GameScreen.screenWidth / 2 - Assets.arrowLeft.width + 10, GameScreen.screenHeight / 2 - Assets.arrowLeft.frameHeight / 2, 0, 0, g);
                    }
                }
                if (Player.duelEnding) {
                    // The two curtains slide in from opposite edges by curtainOffset, and each is
                    // centered vertically.
                    g.drawImage(Assets.curtainRight, GameScreen.screenWidth - this.curtainOffset, GameScreen.screenHeight / 2 - Assets.curtainRight.getHeight() / 2, 0);
                    g.drawImage(Assets.curtainLeft, -Assets.curtainLeft.getWidth() + this.curtainOffset, GameScreen.screenHeight / 2 - Assets.curtainLeft.getHeight() / 2, 0);
                }
            }
        }
        catch (Exception error) {
            // Any exception ends the frame wherever it was thrown and is only printed, so later
            // layers simply do not appear until the next paint.
            error.printStackTrace();
        }
    }

    public final void openIngredientPicker() {
        this.active = false;
        GameScreen.selectedIndex = 0;
        GameScreen.screenState = 54;
        Recipe recipe = null;
        // Finds the recipe being edited
        for (byte i = 0; i < GameScreen.recipes.size() && (recipe = (Recipe) GameScreen.recipes.elementAt(i)).id != this.currentScreen; i++) {
        }
        for (byte index = 0; index < this.enabledKeys.length; index++) {
            // This copies the recipe's flags into the 10 checklist boxes, so ingredientFlags must
            // hold at least 10 entries.
            this.enabledKeys[index] = recipe.ingredientFlags[index];
        }
        // The checklist uses only the center and left soft buttons. The right one is cleared so a
        // button left from the previous screen cannot fire.
        this.buttonCenter = new MenuItem("Chọn", new ToggleSelectionAction(this));
        this.buttonLeft = new MenuItem((byte) 1, new AssignTasksAction(this));
        this.buttonRight = null;
    }

    /**
     * Returns the first recipe whose id matches, or null when none does. recipes must not be null
     * here.
     */
    public static Recipe findRecipeById(int recipeId) {
        for (byte i = 0; i < GameScreen.recipes.size(); i++) {
            if (((Recipe) GameScreen.recipes.elementAt(i)).id == recipeId) {
                return (Recipe) GameScreen.recipes.elementAt(i);
            }
        }
        return null;
    }

    /**
     * Marks every recipe that uses ingredient flag as highlighted and unlocked. It does nothing
     * while the recipe list is not loaded. flag must be a valid index into ingredientFlags.
     */
    public static void unlockRecipeFlag(byte flag) {
        if (GameScreen.recipes == null) {
            return;
        }
        for (byte i = 0; i < GameScreen.recipes.size(); i++) {
            Recipe recipe = (Recipe) GameScreen.recipes.elementAt(i);
            if (recipe.ingredientFlags[flag]) {
                recipe.highlighted = true;
                recipe.unlocked = true;
            }
        }
    }

    /**
     * Unticks the first other option once more options are ticked than the recipe allows.
     */
    public final void limitSelection() {
        // This is set before the lookup, so it stays true even when no recipe matches.
        this.active = true;
        Recipe recipe = findRecipeById(this.currentScreen);
        if (recipe == null) {
            return;
        }
        byte counter = 0;
        for (byte i = 0; i < this.enabledKeys.length; i++) {
            if (this.enabledKeys[i]) {
                counter++;
            }
        }
        // When more boxes are ticked than ingredientIds allows, the lowest-index ticked box other
        // than the one just tapped is cleared. For example, with a limit of 2 and boxes 1 and 4
        // ticked, tapping 7 makes 3 ticked and clears box 1. Only one box is cleared per call.
        if (recipe != null && counter > recipe.ingredientIds.length) {
            for (byte i = 0; i < this.enabledKeys.length; i++) {
                if (this.enabledKeys[i] && i != GameScreen.selectedIndex) {
                    this.enabledKeys[i] = false;
                    break;
                }
            }
        }
    }

    private void handleChecklistInput() {
        if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
            // The key flag is cleared once it is handled, so a held key moves the cursor one row
            // per press. The cursor stays within 0..9, the ten checklist rows.
            MainCanvas.keyPressed[MainCanvas.keyUp] = false;
            if (GameScreen.selectedIndex > 0) {
                GameScreen.selectedIndex--;
            }
        }
        if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
            MainCanvas.keyPressed[MainCanvas.keyDown] = false;
            if (GameScreen.selectedIndex < 9) {
                GameScreen.selectedIndex++;
            }
        }
        if (MainCanvas.touched) {
            for (byte i = 0; i < 10; i++) {
                // The hit rows are 20 px tall starting at panelY + 26, the same geometry
                // drawChecklist uses. Both must change together or taps land on the wrong row.
                if (MainCanvas.isPointerIn(GameScreen.panelX + 25, GameScreen.panelY + 26 + i * 20, 20, 20)) {
                    GameScreen.selectedIndex = i;
                    // Tapping a ticked box unticks it without any check. Only ticking goes through
                    // limitSelection.
                    if (this.enabledKeys[GameScreen.selectedIndex]) {
                        this.enabledKeys[GameScreen.selectedIndex] = false;
                    }
                    else {
                        this.enabledKeys[GameScreen.selectedIndex] = true;
                        this.limitSelection();
                    }
                }
            }
        }
    }

    /**
     * The row layout must match the hit areas in handleChecklistInput: each box is 20 px high from panelY +
     * 26, with labels at panelX + 50.
     */
    private void drawChecklist(Graphics g) {
        PanelDrawer.drawTopBar(g, Assets.checklistTitle);
        for (byte i = 0; i < 10; i++) {
            PanelDrawer.drawRoundPanel(g, GameScreen.panelX + 25, GameScreen.panelY + 26 + i * 20, 20, 20);
            TextRenderer.drawText(g, Assets.choreNames[i], GameScreen.panelX + 50, GameScreen.panelY + 26 + i * 20, 0, 0);
            if (this.enabledKeys[i]) {
                g.drawImage(Assets.checkMark, GameScreen.panelX + 35, GameScreen.panelY + 35 + i * 20, Graphics.HCENTER | Graphics.VCENTER);
            }
            if (i == GameScreen.selectedIndex) {
                g.drawImage(Assets.pointerIcon, GameScreen.panelX + 35, GameScreen.panelY + 45 + i * 20, Graphics.BOTTOM | Graphics.LEFT);
            }
        }
    }

    public final void openOsinPanel() {
        GameScreen.screenState = 55;
        this.buttonRight = new MenuItem((byte) 3, new OsinMenuAction(this));
        GameScreen.selectedIndex = 0;
        this.buttonLeft = null;
        this.buttonCenter = null;
        GameScreen.slotCursor = 0;
        GameScreen.selectedIndex = 0;
        // menuItems must be loaded before this menu opens, because its length sets the scroll
        // pages.
        setScrollPages(GameScreen.menuItems.length, 3);
        // The Osin requests carry the name of the Osin whose panel this is: the title of the
        // gridItems entry whose screenId is currentScreen, as drawOsinPanel shows it.
        for (byte index = 0; index < gridItems.size(); index++) {
            MenuItem2 osin = (MenuItem2) gridItems.elementAt(index);
            if (osin.screenId == this.currentScreen) {
                this.name = osin.title;
            }
        }
    }

    /**
     * Name of the Osin whose panel is open.
     */
    public String name;
    public static String caption;
    public static int noticeCount;
    public static int noticeTime;
    public Button middleInput;
    public static Vector itemQueue;
    public static Vector messageQueue;
    public static byte viewMode;
    public static byte sortMode;
    public static byte filterMode;
    public static byte currentLevel;
    public static byte tabIndex;
    public static byte slotIndex;
    public static byte rowIndex;
    public static byte columnIndex;
    public static byte stepIndex;
    public static byte levelIndex;
    public static byte typeIndex;
    public static byte kindIndex;
    public static Widget[] equipSlots;
    public static Widget[] warehouseSlots;
    private CommandEntry tillEntry;
    private CommandEntry waterEntry;
    private CommandEntry sowEntry;
    private CommandEntry tendEntry;
    private CommandEntry harvestEntry;
    private CommandEntry cropInfoEntry;
    private CommandEntry cropDetailEntry;
    private CommandEntry clearEntry;
    /** The axe on a stump and the hammer on a rock (a PlotWidget as the target). */
    private CommandEntry axeEntry;
    private CommandEntry hammerEntry;
    public static byte[] tileTypes;
    public static byte[] tileStates;
    public String[] optionLabels;
    public static boolean dataReady;
    public static boolean[] unlockedSlots;
    public byte menuStep = 0;

    /**
     * Rebuilds actionButtons for the item and resets the cursor to the first button. An item with
     * id -1 leaves the list empty and skips layoutButtons.
     */
    public final void buildActions(Actor item) {
        this.actionCursor = 0;
        this.actionButtons = new Vector();
        if (item.actorId == -1) {
            return;
        }
        // Visiting a friend's farm: only the limited set of actions
        if (FarmGrid.mapType == 0 && currentPageId != Player.current().playerId) {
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
        } else if (item.actorType == 3) {
            this.actionButtons.addElement(new CommandEntry((byte) 4, new SellAnimalAction(this, item)));
        }
        if (item.state == 0) {
            this.actionButtons.addElement(new CommandEntry((byte) 10, new IdleItemAction(this, item)));
            // The secondary action appears only when the idle action is the sole button, that is,
            // when none of the three above was added.
            if (item.actorType == 1 && this.actionButtons.size() == 1) {
                this.actionButtons.addElement(new CommandEntry((byte) 13, new PutAwayBuildingAction(this, item)));
            }
        } else {
            this.actionButtons.addElement(new CommandEntry((byte) 11, new BusyItemAction(this, item)));
        }
        // Improve is offered only for kinds 0 to 2, and only when nothing is waiting to be
        // collected or upgraded.
        if (!item.ready && item.upgradeFlag != 1 && (item.actorType == 0 || item.actorType == 1 || item.actorType == 2)) {
            this.actionButtons.addElement(new CommandEntry((byte) 15, new ImproveItemAction(this, item)));
        }
        // Info and cancel always come last on the own-farm list.
        this.actionButtons.addElement(new CommandEntry((byte) 12, new ItemInfoAction(this, item)));
        this.actionButtons.addElement(new CommandEntry((byte) 14, new CloseActionBarAction(this)));
        this.layoutButtons();
    }

    /**
     * Returns true on map types 0, 6 and 11 for everyone. On other maps it holds only when the
     * player's access level is 2.
     */
    private static boolean hasWaterSupply() {
        if (FarmGrid.mapType == 0 || FarmGrid.mapType == 6 || FarmGrid.mapType == 11) {
            return true;
        }
        return Player.current().accountType == 2;
    }

    /**
     * Appends to actionButtons without clearing it, so callers must start from an empty vector. On
     * map types 0 and 6, another player's page allows only watering and tending, and only on soil
     * type 1.
     */
    private void buildPlotActions(MapCell cell) {
        if ((FarmGrid.mapType == 0 || FarmGrid.mapType == 6) && this.currentPageId != Player.current().playerId) {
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
            if (FarmGrid.mapType == 13) {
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

    private void updateWorld() {
        // Button input is read only in control mode 8, and only while at least one button exists.
        // In the tutorial the stage handlers take the keys (stage 11 runs the bar's button itself).
        if (currentTutorialStage == 100 && this.actionButtons.size() != 0 && Player.current().action == 8) {
            if (MainCanvas.pointerDown) {
                for (byte index = 0; index < this.actionButtons.size(); index++) {
                    CommandEntry commandEntry = (CommandEntry)this.actionButtons.elementAt(index);
                    // The first tap on a button selects it, and a tap on the already selected
                    // button runs its action. Only the first button under the pointer is handled.
                    if (MainCanvas.isPointerIn(commandEntry.count - this.listPos, this.stripY - 6, 24, 30)) {
                        if (this.actionCursor == index) {
                            commandEntry.action.perform();
                            break;
                        } else {
                            this.actionCursor = index;
                            break;
                        }
                    }
                }
            }
            if (MainCanvas.keyPressed[MainCanvas.fireKey]) {
                // The key flag is cleared before the action runs, so one press executes the action
                // only once.
                MainCanvas.keyPressed[MainCanvas.fireKey] = false;
                // actionCursor must index an existing button. buildActions and buildPlotActions
                // reset it to 0.
                CommandEntry commandEntry = (CommandEntry)this.actionButtons.elementAt(this.actionCursor);
                commandEntry.action.perform();
            }
        }
    }

    final void openCharacterScreen() {
        screenState = 0;
        buttonRight = new MenuItem((byte) 3, new CharacterRightAction(this));
        selectedIndex = 0;
        buttonLeft = null;
        buttonCenter = null;
        subState = 0;
        selectedIndex = 0;
        setScrollPages(menuItems.length, 3);
    }

    public final void openProfile() {
        topListMarquee = 0;
        screenState = 28;
        buttonRight = new MenuItem((byte) 3, new ProfileRightAction(this));
        selectedIndex = 0;
        buttonLeft = null;
        buttonCenter = null;
    }

    final void openFertilizerList() {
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
            // Keeps rowCursor inside a list that may have become shorter since the last visit.
            if (rowCursor >= entries.size()) {
                rowCursor = entries.size() - 1;
            }
            // With one harvestable crop the action runs directly. level serves as the remaining
            // count, and the entry is removed instead of dropping to 0.
            if (entries.size() == 1) {
                Crop crop = (Crop)entries.firstElement();
                fertilize();
                if (crop.level == 1) {
                    entries.removeElement(crop);
                } else {
                    crop.level--;
                }
            } else {
                ScrollHelper.init(entries.size() / 7 + (entries.size() % 7 > 0 ? 1 : 0), 25, 125);
                screenState = 3;
                buttonRight = new MenuItem((byte) 3, new HarvestListRightAction(this));
                buttonLeft = null;
                buttonCenter = new MenuItem((byte) 1, new HarvestListCenterAction(this));
            }
        } else {
            MainCanvas.showMessage(Assets.noHarvestMessage);
        }
    }

    // Reserves the eight cells around activeIndex for a large plant when all of them are free.
    static boolean canPlaceAround() {
        if (FarmGrid.plots == null || FarmGrid.plots.length == 0) {
            return false;
        }
        int[] neighbors;
        if (FarmGrid.mapType == 11) {
            if (FarmGrid.cellCoords[activeIndex].length < 3) {
                return false;
            }
            // A neighbor not found keeps -1, which the bounds check below refuses.
            neighbors = new int[]{-1, -1, -1, -1, -1, -1, -1, -1};
            // Packs the cell's row and column, shifted by 6 and 4, into one key of row * columns +
            // column. With columns of 27, cell (0, 0) gives 6 * 27 + 4 = 166, and 166 / 27 - 6 = 0
            // and 166 % 27 - 4 = 0 unpack it again.
            int center = (FarmGrid.cellCoords[activeIndex][0] + 6) * FarmGrid.columns + (FarmGrid.cellCoords[activeIndex][1] + 4);
            // The offsets 26, 27 and 28 reach the rows above and below only when FarmGrid.columns
            // is 27. For key 166 they give 138, 139, 140, 165, 167, 193, 194 and 195.
            int[] neighborKeys = {center - 28, center - 27, center - 26, center - 1,
                    center + 1, center + 26, center + 27, center + 28};
            int found = 0;
            // Each cell is compared only against the next unmatched key. So cellCoords must list
            // the eight neighbors in the same row-major order as neighborKeys for all of them to
            // be found.
            for (int cellIndex = 0; cellIndex < FarmGrid.cellCoords.length; cellIndex++) {
                if (neighborKeys[found] / FarmGrid.columns - 6 == FarmGrid.cellCoords[cellIndex][0]
                        && neighborKeys[found] % FarmGrid.columns - 4 == FarmGrid.cellCoords[cellIndex][1]) {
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
        int cellCount = FarmGrid.plots.length;
        // Every neighbor is checked before any is written, so a refusal leaves no cell partly
        // reserved.
        for (byte i = 0; i < neighbors.length; i++) {
            if (neighbors[i] < 0 || neighbors[i] >= cellCount
                    || FarmGrid.plots[neighbors[i]].soilType == 0
                    || FarmGrid.plots[neighbors[i]].needsWater
                    || FarmGrid.plots[neighbors[i]].crop.plantId > -1
                    || FarmGrid.plots[neighbors[i]].treeCenter > -1) {
                return false;
            }
        }
        // activeIndex + 5 and + 7 are neighbors, so the bounds check above already covers them.
        // Their y must be exactly one 24-pixel row below the center. A center in the first column
        // fails, because activeIndex + 5 then lies on the center's own row, and one in the last
        // column too, because activeIndex + 7 then lies two rows below.
        if (FarmGrid.mapType != 11
                && (FarmGrid.plots[activeIndex].y != FarmGrid.plots[activeIndex + 5].y - 24
                || FarmGrid.plots[activeIndex].y != FarmGrid.plots[activeIndex + 7].y - 24)) {
            return false;
        }
        for (byte i = 0; i < neighbors.length; i++) {
            FarmGrid.plots[neighbors[i]].treeCenter = activeIndex;
        }
        // The center marks itself as its own anchor. Its own soil and crop are not checked here.
        FarmGrid.plots[activeIndex].treeCenter = activeIndex;
        return true;
    }

    final void openSeedList() {
        short season = currentLevel;
        if (FarmGrid.mapType == 6 || FarmGrid.mapType == 9) {
            // Map types 6 and 9 take the season from the zone instead of currentLevel.
            season = GameScreen.season;
        }
        entries.removeAllElements();
        for (byte i = 0; i < menuItems.length; i++) {
            if (menuItems[i].kindId == 1) {
                Seed seed = new Seed((Seed)menuItems[i]);
                // A seed is listed when the player's level reaches its required level and its
                // season matches the current one. Season 4 and variant 1 seeds are listed in any
                // season.
                if (seed.requiredLevel <= Player.current().level && (seed.season == season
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
                // canPlaceAround writes the plots' state when it succeeds. It runs only after the money
                // check has passed, and only for variant 1 seeds.
                if (seed.variant == 1 && !canPlaceAround()) {
                    MainCanvas.showMessage("B\u1ea1n c\u1ea7n 3x3 \u00f4 \u0111\u1ea5t tr\u1ed1ng \u0111\u00e3 t\u01b0\u1edbi n\u01b0\u1edbc \u0111\u1ec3 tr\u1ed3ng c\u00e2y \u0103n qu\u1ea3 v\u00e0 b\u1ea1n ph\u1ea3i gieo h\u1ea1t gi\u1ed1ng v\u00e0o \u00f4 ch\u00ednh gi\u1eefa");
                    return;
                }
                plantSeed();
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
                buttonRight = new MenuItem((byte) 3, new SeedListRightAction(this));
                buttonLeft = null;
                buttonCenter = new MenuItem((byte) 1, new SeedListCenterAction(this));
            }
        } else {
            // The message is built from two text parts around the season name, so season must be a
            // valid index into Assets.seasonNames.
            MainCanvas.showMessage(new StringBuffer(String.valueOf(Assets.noSeedMessageParts[0]))
                    .append(Assets.seasonNames[season]).append(Assets.noSeedMessageParts[1]).toString());
        }
    }

    private void paintHarvestList(Graphics graphics) {
        PanelDrawer.drawTopBar(graphics, Assets.harvestTitle);
        if (entries == null || entries.size() == 0) {
            return;
        }
        // The selected crop is shown in full below the 125-pixel list area. A one-pixel separator,
        // drawn as a zero-height rectangle, sits above it.
        Crop crop = (Crop)entries.elementAt(rowCursor);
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
            if (rowCursor == i) {
                PanelDrawer.drawFrame(graphics, crop2.x, crop2.y, crop2.cellW, crop2.cellH);
            }
        }
    }

    // Moves the selection through a grid seven items wide, wrapping at the edges.
    private static void scrollList(int count) {
        if (MainCanvas.keyPressed[MainCanvas.keyRight]) {
            MainCanvas.keyPressed[MainCanvas.keyRight] = false;
            selectedIndex++;
            if (selectedIndex >= count) {
                selectedIndex = 0;
            }
            ScrollHelper.scrollToRow(selectedIndex / 7);
        } else if (MainCanvas.keyPressed[MainCanvas.keyLeft]) {
            MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = count - 1;
            }
            ScrollHelper.scrollToRow(selectedIndex / 7);
        } else if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
            MainCanvas.keyPressed[MainCanvas.keyUp] = false;
            // The assignment inside the condition runs only when moving up a row would go below
            // zero, because || short-circuits. From the top row it jumps to the same column in row
            // count / 7, and steps back one row if that column does not exist there. With count
            // 17, index 2 goes to 16 and index 5 goes to 19 - 7 = 12.
            if (selectedIndex - 7 >= 0 || (selectedIndex += count / 7 * 7) >= count) {
                selectedIndex -= 7;
            }
            ScrollHelper.scrollToRow(selectedIndex / 7);
        } else if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
            MainCanvas.keyPressed[MainCanvas.keyDown] = false;
            // With count 17, index 10 cannot move down seven and is not in the last row
            // (17 - 1) / 7 = 2, so it lands on the last item, 16. Index 15 is in row 2 and wraps
            // to column 1 of the top row.
            if (selectedIndex + 7 < count) {
                selectedIndex += 7;
            } else if (selectedIndex / 7 != (count - 1) / 7) {
                selectedIndex = count - 1;
            } else {
                selectedIndex = selectedIndex % 7;
            }
            ScrollHelper.scrollToRow(selectedIndex / 7);
        }
    }

    private void paintSeedList(Graphics graphics) {
        PanelDrawer.drawTopBar(graphics, Assets.seedTitle);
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
        this.headerNumber = 0;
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
                NetClient.getInstance().requestUseItem(equipSlots[selectedIndex].iconIndex, equipSlots[selectedIndex].kindId, 1);
                MainCanvas.showWaiting();
                return;
            }
        }
        // When headerNumber is 1000 and no confirmation is pending, one unit is stocked directly.
        if (this.headerNumber == 1000 && !this.confirmPending) {
            NetClient.getInstance().requestStockItem(selectedIndex, 1);
            MainCanvas.showWaiting();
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
            this.detailPanel.setInputMode((byte) 1);
            this.detailPanel.setMaxLength(3);
            this.buttonLeft = new MenuItem((byte) 3, new HarvestQuantityLeftAction(this));
            // While the field is open, the right soft key belongs to the field's own command.
            this.buttonRight = this.detailPanel.command;
            this.buttonCenter = new MenuItem((byte) 1, new HarvestQuantityCenterAction(this));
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
        this.detailPanel.setInputMode((byte) 1);
        this.detailPanel.setMaxLength(3);
        this.headerPanel = new Button();
        this.headerPanel.width = 70;
        this.headerPanel.height = 20;
        this.headerPanel.x = this.centerX - 5;
        this.headerPanel.y = this.centerY + 2;
        this.headerPanel.setInputMode((byte) 1);
        this.headerPanel.setMaxLength(9);
        // When the item's level is 1 the second field takes focus; otherwise the count field does.
        if (menuItems[selectedIndex].level == 1) {
            this.headerPanel.focused = true;
            this.detailPanel.focused = false;
        } else {
            this.detailPanel.focused = true;
            this.headerPanel.focused = false;
        }
        this.buttonLeft = new MenuItem((byte) 3, new NameDialogLeftAction(this));
        this.buttonRight = this.detailPanel.command;
        this.buttonCenter = new MenuItem((byte) 1, new NameDialogCenterAction(this));
    }

    final void onPlantSelected() {
        if (menuItems[selectedIndex].level == 1) {
            // A single unit is sent without a dialog. Screen state 2 places it, state 55 transfers
            // it, and any other state does nothing.
            if (this.screenState == 2) {
                NetClient.getInstance().requestPlaceItem(selectedIndex, 1);
            } else if (this.screenState == 55) {
                MainCanvas.showWaiting();
                // selectedIndex is narrowed to a byte, so only indexes up to 127 arrive unchanged.
                NetClient.getInstance().requestTransferItem(currentScreen, (byte) selectedIndex,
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
            this.detailPanel.setInputMode((byte) 1);
            this.detailPanel.setMaxLength(3);
            this.buttonLeft = new MenuItem((byte) 3, new PlaceQuantityLeftAction(this));
            this.buttonRight = this.detailPanel.command;
            this.buttonCenter = new MenuItem((byte) 1, new PlaceQuantityCenterAction(this));
        }
    }

    public final void depositToWarehouse() {
        // At level 1, one unit is sent directly. Otherwise the quantity field opens prefilled with
        // the item's level.
        if (menuItems[selectedIndex].level == 1) {
            NetClient.getInstance().requestItemAction((byte) -10, (byte) 3, 1, selectedIndex, 1);
        } else {
            this.detailMode = true;
            this.detailPanel = new Button();
            this.detailPanel.width = 50;
            this.detailPanel.height = 20;
            this.detailPanel.x = this.centerX - this.detailPanel.width / 2;
            this.detailPanel.y = this.centerY;
            this.detailPanel.setText(new StringBuffer().append(menuItems[selectedIndex].level).toString());
            this.detailPanel.focused = true;
            this.detailPanel.setInputMode((byte) 1);
            this.detailPanel.setMaxLength(3);
            this.buttonLeft = new MenuItem((byte) 3, new ConfirmQuantityLeftAction(this));
            this.buttonRight = this.detailPanel.command;
            this.buttonCenter = new MenuItem((byte) 1, new ConfirmQuantityCenterAction(this));
        }
    }

    public final void withdrawFromWarehouse() {
        // The level is read from warehouseSlots, while the request carries selectedIndex.
        if (warehouseSlots[selectedIndex].level == 1) {
            NetClient.getInstance().requestItemAction((byte) -10, (byte) 3, 0, selectedIndex, 1);
        } else {
            this.detailMode = true;
            this.detailPanel = new Button();
            this.detailPanel.width = 50;
            this.detailPanel.height = 20;
            this.detailPanel.x = this.centerX - this.detailPanel.width / 2;
            this.detailPanel.y = this.centerY;
            this.detailPanel.setText(new StringBuffer().append(warehouseSlots[selectedIndex].level).toString());
            this.detailPanel.focused = true;
            this.detailPanel.setInputMode((byte) 1);
            this.detailPanel.setMaxLength(3);
            this.buttonLeft = new MenuItem((byte) 3, new WithdrawQuantityLeftAction(this));
            this.buttonRight = this.detailPanel.command;
            this.buttonCenter = new MenuItem((byte) 1, new WithdrawQuantityCenterAction(this));
        }
    }

    public final void depositToFamWarehouse() {
        if (menuItems[selectedIndex].level == 1) {
            NetClient.getInstance().requestShopAction(2, selectedIndex, 1);
            MainCanvas.showWaiting();
        } else {
            this.detailMode = true;
            this.detailPanel = new Button();
            this.detailPanel.width = 50;
            this.detailPanel.height = 20;
            this.detailPanel.x = this.centerX - this.detailPanel.width / 2;
            this.detailPanel.y = this.centerY;
            this.detailPanel.setText(new StringBuffer().append(menuItems[selectedIndex].level).toString());
            this.detailPanel.focused = true;
            this.detailPanel.setInputMode((byte) 1);
            this.detailPanel.setMaxLength(3);
            this.buttonLeft = new MenuItem((byte) 3, new FamWarehouseDepositQuantityLeftAction(this));
            this.buttonRight = this.detailPanel.command;
            this.buttonCenter = new MenuItem((byte) 1, new FamWarehouseDepositQuantityCenterAction(this));
        }
    }

    public final void withdrawFromFamWarehouse() {
        if (warehouseSlots[selectedIndex].level == 1) {
            // Sends itemCounts[selectedIndex], not the slot index, as the item argument.
            NetClient.getInstance().requestShopAction(3, itemCounts[selectedIndex], 1);
        } else {
            this.detailMode = true;
            this.detailPanel = new Button();
            this.detailPanel.width = 50;
            this.detailPanel.height = 20;
            this.detailPanel.x = this.centerX - this.detailPanel.width / 2;
            this.detailPanel.y = this.centerY;
            this.detailPanel.setText(new StringBuffer().append(warehouseSlots[selectedIndex].level).toString());
            this.detailPanel.focused = true;
            this.detailPanel.setInputMode((byte) 1);
            this.detailPanel.setMaxLength(3);
            this.buttonLeft = new MenuItem((byte) 3, new FamWarehouseWithdrawQuantityLeftAction(this));
            this.buttonRight = this.detailPanel.command;
            this.buttonCenter = new MenuItem((byte) 1, new FamWarehouseWithdrawQuantityCenterAction(this));
        }
    }

    public final void openFieldGrid() {
        screenState = 2;
        subState = 1;
        selectedIndex = 0;
        buttonRight = new MenuItem((byte) 3, new FieldGridRightAction(this));
        buttonLeft = null;
        buttonCenter = null;
        // With no slots, only the right button remains.
        if (equipSlots == null || equipSlots.length == 0) {
            return;
        }
        // The left button appears only when headerNumber is not 1000 and the first slot is of kind 2.
        if (headerNumber != 1000 && equipSlots[0].kindId == 2) {
            buttonLeft = new MenuItem((byte) 8, new FieldGridLeftAction(this));
        }
        buttonCenter = new MenuItem((byte) 1, new FieldGridCenterAction(this));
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
                subState == 1 ? equipSlots[selectedIndex].quality : -1);
    }

    private void paintQuantityDialog(Graphics graphics, int quantity, int slot) {
        MathUtil.resetClip(graphics);
        PanelDrawer.drawHighlightBox(graphics, this.panelX + 12,
                this.centerY - 42, this.panelWidth - 24, 60);
        TextRenderer.drawText(graphics, "Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng",
                this.centerX, this.centerY - 25, 0, Graphics.HCENTER | Graphics.VCENTER);
        if (slot != -1) {
            int textX = this.detailPanel.x + this.detailPanel.width + 5;
            TextRenderer.drawText(graphics, new StringBuffer("X ").append(quantity)
                    .append(" = ").toString(), textX, this.detailPanel.y, 0, Graphics.VCENTER | Graphics.LEFT);
            // The total is computed only for non-empty input. Each piece advances textX by its
            // drawn width, so the next piece follows it.
            if (this.detailPanel.getText().trim().compareTo("") != 0) {
                textX += TextRenderer.font.stringWidth(new StringBuffer("X ").append(quantity)
                        .append(" = ").toString());
                // The total is the typed count times the unit quantity. For example, typing 12
                // with quantity 5 gives 60. It is drawn in the warning color when it exceeds
                // cursorSlots[slot].
                int total = Integer.parseInt(this.detailPanel.getText()) * quantity;
                TextRenderer.drawText(graphics, new StringBuffer(String.valueOf(total)).toString(), textX, this.detailPanel.y, total > cursorSlots[slot] ? PanelDrawer.highlightColor : 0, Graphics.VCENTER | Graphics.LEFT);
                textX += TextRenderer.font.stringWidth(new StringBuffer(String.valueOf(total))
                        .append(" ").toString());
                Assets.currencyIcons.drawFrame(slot, textX, this.detailPanel.y, 0, Graphics.VCENTER | Graphics.LEFT, graphics);
            }
        }
        this.detailPanel.paint(graphics);
    }

    public final void enterMode(int kind, int mode) {
        subState = (byte)mode;
        selectedIndex = 0;
        screenState = 7;
        currentCategory = 0;
        buttonRight = new MenuItem((byte) 3, new ModeRightAction(this));
        buttonLeft = null;
        buttonCenter = null;
    }

    // Message list, bag, storage and list screens: input handling and drawing.
    public int targetId;
    public static String pairTitle;
    public static int dayCount;
    public static byte refreshPrice;
    public static short durationFrames;
    private static int cameraRemainderY;
    public static int scrollX;
    public static int scrollY;
    public static int maxCameraX;
    public static byte maxItems;
    public static byte maxWarehouseItems;
    public static Vector craftEntries;

    /**
     * Touch picks a tab or a row, and the four keys change the category or the row. Each key flag
     * is cleared once handled, so one press acts only once.
     */
    private void updateMessageInput() {
        if (MainCanvas.touched) {
            // Remembered so messages are re-requested only when the tab tap actually changed the
            // category.
            byte category = currentCategory;
            GameScreen.selectTab(subState == 2 ? 2 : 3);
            if (category != currentCategory) {
                // Category 2 requests code 4. Otherwise the code is category plus subState, so
                // category 1 with subState 2 asks for 3.
                NetClient.getInstance().requestMessages(currentCategory == 2 ? 4 : currentCategory + subState);
            }
            // Each entry is as tall as its lines plus a gap of 13 pixels.
            int offset = 0;
            // Row geometry must match paintMessageTab, moved up by the scroll offset as it draws
            // them. Entries of 2 and 3 lines start at panelY+50 and panelY+93, since 2*15+13 = 43.
            for (byte b = 0; b < this.entries.size(); b = (byte)(b + 1)) {
                TextItem block = (TextItem)this.entries.elementAt(b);
                if (MainCanvas.isPointerIn(panelX + 16, panelY + 50 + offset - ScrollHelper.offset, panelWidth, block.lines.length * 15)) {
                    selectedIndex = b;
                    ScrollHelper.scrollToRow(b);
                    break;
                }
                offset += block.lines.length * 15 + 13;
            }
        }
        if (MainCanvas.keyPressed[MainCanvas.keyLeft]) {
            MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
            if (--currentCategory < 0) {
                currentCategory = (byte) (subState == 2 ? 1 : 2);
            }
            NetClient.getInstance().requestMessages(currentCategory == 2 ? 4 : currentCategory + subState);
            return;
        }
        if (MainCanvas.keyPressed[MainCanvas.keyRight]) {
            MainCanvas.keyPressed[MainCanvas.keyRight] = false;
            // Next cycles through the mode's tabs: 0 and 1 in mode 2, else 0, 1 and 2.
            if (++currentCategory > (subState == 2 ? 1 : 2)) {
                currentCategory = 0;
            }
            NetClient.getInstance().requestMessages(currentCategory == 2 ? 4 : currentCategory + subState);
            return;
        }
        if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
            MainCanvas.keyPressed[MainCanvas.keyUp] = false;
            if (--selectedIndex < 0) {
                selectedIndex = 0;
            }
            ScrollHelper.scrollToRow(selectedIndex);
            return;
        }
        if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
            MainCanvas.keyPressed[MainCanvas.keyDown] = false;
            // Clamps at the last entry.
            if (++selectedIndex >= this.entries.size()) {
                selectedIndex = this.entries.size() - 1;
            }
            ScrollHelper.scrollToRow(selectedIndex);
        }
    }

    /**
     * Draws the tab row for the current subState, then the entries clipped to the panel and
     * shifted by the scroll offset.
     */
    private void paintMessageTab(Graphics graphics) {
        if (subState == 0) {
            PanelDrawer.drawSlotRow(graphics, 3, Assets.tabTitles[currentCategory], PanelDrawer.listHeight, currentCategory, Assets.tabSprite);
        } else if (subState == 2) {
            PanelDrawer.drawSlotRow(graphics, 2, Assets.altTabTitles[currentCategory], PanelDrawer.listHeight, currentCategory, Assets.tabSprite);
        } else if (subState == 3) {
            PanelDrawer.drawSlotRow(graphics, 3, Assets.tabTitles[4], PanelDrawer.listHeight, currentCategory, Assets.tabSprite);
        }
        // The clip height reuses PanelDrawer.listHeight, the same value passed to drawSlotRow.
        graphics.setClip(panelX + 15, panelY + 49, panelWidth - 30, PanelDrawer.listHeight);
        if (this.entries.size() == 0) {
            return;
        }
        // Graphics.translate is cumulative and is not undone here, so the shift stays in effect
        // for whatever is painted next on this Graphics.
        graphics.translate(0, -ScrollHelper.offset);
        int offset = 0;
        for (byte b = 0; b < this.entries.size(); b = (byte)(b + 1)) {
            TextItem block = (TextItem)this.entries.elementAt(b);
            // The highlight is filled before the lines so the text stays on top of it.
            if (selectedIndex == b) {
                PanelDrawer.fillPanel(graphics, panelX + 16, panelY + 50 + offset, panelWidth, block.lines.length * 15);
            }
            for (byte line = 0; line < block.lines.length; line = (byte)(line + 1)) {
                TextRenderer.drawText(graphics, block.lines[line], panelX + 19, panelY + 50 + offset + line * 15, 0, 0);
            }
            offset += block.lines.length * 15 + 13;
        }
    }

    /**
     * Asks how many of the selected upper-grid item to act on. A single item is sent at once with
     * quantity 1, and no dialog opens.
     */
    public final void openQuantityDialog() {
        if (osinBagItems[selectedIndex].quantity == 1) {
            NetClient.getInstance().sendItemAction(this.targetId, selectedIndex, 1);
            return;
        }
        // While detailMode is set, the update methods feed input only to detailPanel.
        this.detailMode = true;
        this.detailPanel = new Button();
        this.detailPanel.width = 50;
        this.detailPanel.height = 20;
        this.detailPanel.x = centerX - this.detailPanel.width / 2;
        this.detailPanel.y = centerY;
        // Prefilled with the full amount. The field is numeric with at most 3 digits, so entries
        // stop at 999.
        this.detailPanel.setText(new StringBuffer().append(osinBagItems[selectedIndex].quantity).toString());
        this.detailPanel.numeric = true;
        this.detailPanel.setInputMode((byte)1);
        this.detailPanel.setMaxLength(3);
        // Left cancels, right is the field's own back item, and centre confirms.
        this.buttonLeft = new MenuItem((byte)3, new CancelQuantityAction(this));
        this.buttonRight = this.detailPanel.command;
        this.buttonCenter = new MenuItem((byte)1, new ConfirmQuantityAction(this));
    }

    /**
     * Opens with focus on the first upper cell. Only the right soft key is set until input picks a
     * cell.
     */
    public final void openOsinBag() {
        screenState = 56;
        selectedIndex = 0;
        subState = 1;
        this.buttonRight = new MenuItem((byte)3, new CloseOsinBagAction(this));
        this.buttonLeft = null;
        this.buttonCenter = null;
        if (osinBagItems != null) {
            GameScreen.setScrollPages(osinBagItems.length, 2);
        }
    }

    /**
     * Both grids share selectedIndex and the soft keys, and subState says which grid they refer
     * to. Nothing happens while the upper grid is null or empty.
     */
    private void updateOsinBagInput() {
        int n;
        if (osinBagItems != null && osinBagItems.length > 0) {
            // An open quantity field takes all input.
            if (this.detailMode) {
                if (this.detailPanel != null) {
                    this.detailPanel.update();
                }
                return;
            }
            if (MainCanvas.touched) {
                // This is the lower grid's band. Cells are scanned from last to first, and the
                // first hit wins.
                if (MainCanvas.isPointerIn(panelX, panelY + 142, panelWidth, 75)) {
                    for (n = menuItems.length - 1; n >= 0; --n) {
                        if (subState != 0) {
                            // A tap in the grid without focus only moves focus and selection
                            // there. It never triggers an action.
                            if (!MainCanvas.isPointerIn(menuItems[n].x, menuItems[n].y, menuItems[n].cellW, menuItems[n].cellH)) continue;
                            if (selectedIndex != n) {
                                selectedIndex = n;
                            }
                            subState = 0;
                            GameScreen.setScrollPages(menuItems.length, 3);
                            break;
                        }
                        // In the focused grid the first tap selects a cell, and a second tap on
                        // the same cell runs the centre soft key.
                        if (MainCanvas.isPointerIn(menuItems[n].x, menuItems[n].y - ScrollHelper.offset, menuItems[n].cellW, menuItems[n].cellH)) {
                            if (selectedIndex != n) {
                                selectedIndex = n;
                            } else if (this.buttonCenter != null) {
                                this.buttonCenter.action.perform();
                            }
                            if (subState == 0) break;
                            subState = 0;
                            GameScreen.setScrollPages(menuItems.length, 3);
                            break;
                        }
                    }
                }
                // This is the upper grid's band, matching the 50-pixel clip in paintOsinBagTab.
                if (MainCanvas.isPointerIn(panelX, panelY + 25, panelWidth, 50)) {
                    for (n = osinBagItems.length - 1; n >= 0; --n) {
                        if (subState != 1) {
                            if (!MainCanvas.isPointerIn(osinBagItems[n].x, osinBagItems[n].y, osinBagItems[n].cellW, osinBagItems[n].cellH)) continue;
                            if (selectedIndex != n) {
                                selectedIndex = n;
                            }
                            subState = 1;
                            GameScreen.setScrollPages(osinBagItems.length, 2);
                            break;
                        }
                        if (MainCanvas.isPointerIn(osinBagItems[n].x, osinBagItems[n].y - ScrollHelper.offset, osinBagItems[n].cellW, osinBagItems[n].cellH)) {
                            if (selectedIndex != n) {
                                selectedIndex = n;
                            } else if (this.buttonCenter != null) {
                                this.buttonCenter.action.perform();
                            }
                            if (subState == 1) break;
                            subState = 1;
                            GameScreen.setScrollPages(osinBagItems.length, 2);
                            break;
                        }
                    }
                }
            }
            // Checked again because the centre action run by a tap above may have opened the
            // quantity field in this same frame.
            if (this.detailMode) {
                if (this.detailPanel != null) {
                    this.detailPanel.update();
                }
                return;
            }
            if (subState == 1) {
                // Next on the last upper cell moves focus to the first lower cell.
                if (MainCanvas.keyPressed[MainCanvas.keyRight] && selectedIndex == osinBagItems.length - 1) {
                    subState = 0;
                    selectedIndex = 0;
                    GameScreen.setScrollPages(menuItems.length, 3);
                    ScrollHelper.scrollToRow(selectedIndex);
                    MainCanvas.keyPressed[MainCanvas.keyRight] = false;
                    return;
                }
                // Moving down from the last row of 7 slots jumps to the lower grid.
                if (MainCanvas.keyPressed[MainCanvas.keyDown] && selectedIndex / 7 == (osinBagItems.length - 1) / 7 && selectedIndex + 7 >= osinBagItems.length) {
                    subState = 0;
                    // Keeps the column: with 10 upper cells, cell 8 is in the last row since 8/7
                    // == 9/7, and it lands on lower cell 1.
                    selectedIndex %= 7;
                    GameScreen.setScrollPages(menuItems.length, 3);
                    ScrollHelper.scrollToRow(0);
                    MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                    return;
                }
                // The remaining keys move selectedIndex inside the upper grid.
                GameScreen.scrollList(osinBagItems.length);
                // Soft keys are rebuilt every frame from the selected cell, so no action outlives
                // a move.
                this.buttonCenter = null;
                this.buttonLeft = null;
                if (osinBagItems[selectedIndex].iconIndex != -1) {
                    this.buttonCenter = new MenuItem((byte)4, new OsinBagCenterAction(this));
                } else if (selectedIndex == osinBagItems.length - 1 && osinBagItems.length < maxItems) {
                    this.buttonLeft = null;
                    this.buttonCenter = new MenuItem((byte)1, new ExpandOsinBagAction(this));
                }
            } else {
                // Up from the first row of the lower grid goes to the last upper cell, not to the
                // same column.
                if (MainCanvas.keyPressed[MainCanvas.keyUp] && selectedIndex < 7) {
                    subState = 1;
                    selectedIndex = osinBagItems.length - 1;
                    GameScreen.setScrollPages(osinBagItems.length, 2);
                    ScrollHelper.scrollToRow(selectedIndex);
                    MainCanvas.keyPressed[MainCanvas.keyUp] = false;
                    return;
                }
                GameScreen.scrollList(menuItems.length);
                this.buttonCenter = null;
                this.buttonLeft = null;
                if (menuItems[selectedIndex].iconIndex != -1) {
                    // kindId 0 cells are cast to ItemSlot, so that kind must always be an
                    // ItemSlot.
                    if (menuItems[selectedIndex].kindId == 0 && ((ItemSlot)menuItems[selectedIndex]).quantity == 0) {
                        this.buttonLeft = new MenuItem((byte)0, new ItemMenuAction(this));
                    } else {
                        this.buttonLeft = new MenuItem((byte)2, new OpenBagDeleteDialogAction(this));
                    }
                } else {
                    this.tryOfferExpandBag();
                }
            }
        }
    }

    /**
     * Paints the selected upper item's preview, then the upper grid in its 50-pixel band, then the
     * lower grid, with the quantity field on top.
     */
    private void paintOsinBagTab(Graphics graphics) {
        PanelDrawer.drawTopBar(graphics, "T\u00fai \u0111\u1ed3 osin");
        MathUtil.resetClip(graphics);
        if (osinBagItems != null) {
            if (subState == 1) {
                // Drawn before the band clip so the preview, which sits below the band, is not cut
                // off.
                osinBagItems[selectedIndex].paintAt(graphics, panelX + 20, panelY + 78);
            }
            graphics.setClip(0, panelY + 25, screenWidth, 50);
            // Only the grid with focus follows ScrollHelper.offset, because the scroll state is
            // shared between both grids.
            if (subState == 1) {
                graphics.translate(0, -ScrollHelper.offset);
            }
            for (byte b = 0; b < osinBagItems.length; b = (byte)(b + 1)) {
                if (osinBagItems[b] == null) continue;
                osinBagItems[b].paint(graphics);
                if (subState != 1 || b != selectedIndex) continue;
                PanelDrawer.drawFrame(graphics, osinBagItems[selectedIndex].x, osinBagItems[selectedIndex].y, osinBagItems[selectedIndex].cellW, osinBagItems[selectedIndex].cellH);
            }
            // Marks the last cell while the grid is below maxItems. That cell is the one offering
            // expansion.
            if (osinBagItems.length != maxItems) {
                int last = osinBagItems.length - 1;
                SpriteDrawer.drawTile(graphics, 1133, osinBagItems[last].x + osinBagItems[last].cellW / 2, osinBagItems[last].y + osinBagItems[last].cellH / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        MathUtil.resetClip(graphics);
        GameScreen.drawSlots(graphics, selectedIndex);
        // Painted last so the field lies over both grids.
        if (this.detailMode) {
            this.paintQuantityDialog(graphics, -1, -1);
        }
    }

    /**
     * Same layout as openOsinBag, but over warehouseSlots.
     */
    public final void openWarehouse() {
        screenState = 8;
        selectedIndex = 0;
        subState = 1;
        this.buttonRight = new MenuItem((byte)3, new CloseWarehouseAction(this));
        this.buttonLeft = null;
        this.buttonCenter = null;
        if (warehouseSlots != null) {
            GameScreen.setScrollPages(warehouseSlots.length, 2);
        }
    }

    /**
     * Same touch and key handling as updateOsinBagInput, over warehouseSlots with maxWarehouseItems as the
     * slot cap.
     */
    private void updateWarehouseInput() {
        int n;
        if (warehouseSlots != null && warehouseSlots.length != 0) {
            if (this.detailMode) {
                if (this.detailPanel != null) {
                    this.detailPanel.update();
                }
                return;
            }
            if (MainCanvas.touched) {
                if (MainCanvas.isPointerIn(panelX, panelY + 142, panelWidth, 75)) {
                    for (n = menuItems.length - 1; n >= 0; --n) {
                        if (subState != 0) {
                            if (!MainCanvas.isPointerIn(menuItems[n].x, menuItems[n].y, menuItems[n].cellW, menuItems[n].cellH)) continue;
                            if (selectedIndex != n) {
                                selectedIndex = n;
                            }
                            subState = 0;
                            GameScreen.setScrollPages(menuItems.length, 3);
                            break;
                        }
                        if (MainCanvas.isPointerIn(menuItems[n].x, menuItems[n].y - ScrollHelper.offset, menuItems[n].cellW, menuItems[n].cellH)) {
                            if (selectedIndex != n) {
                                selectedIndex = n;
                            } else if (this.buttonCenter != null) {
                                this.buttonCenter.action.perform();
                            }
                            if (subState == 0) break;
                            subState = 0;
                            GameScreen.setScrollPages(menuItems.length, 3);
                            break;
                        }
                    }
                }
                if (MainCanvas.isPointerIn(panelX, panelY + 25, panelWidth, 50)) {
                    for (n = warehouseSlots.length - 1; n >= 0; --n) {
                        if (subState != 1) {
                            if (!MainCanvas.isPointerIn(warehouseSlots[n].x, warehouseSlots[n].y, warehouseSlots[n].cellW, warehouseSlots[n].cellH)) continue;
                            if (selectedIndex != n) {
                                selectedIndex = n;
                            }
                            subState = 1;
                            GameScreen.setScrollPages(warehouseSlots.length, 2);
                            break;
                        }
                        if (MainCanvas.isPointerIn(warehouseSlots[n].x, warehouseSlots[n].y - ScrollHelper.offset, warehouseSlots[n].cellW, warehouseSlots[n].cellH)) {
                            if (selectedIndex != n) {
                                selectedIndex = n;
                            } else if (this.buttonCenter != null) {
                                this.buttonCenter.action.perform();
                            }
                            if (subState == 1) break;
                            subState = 1;
                            GameScreen.setScrollPages(warehouseSlots.length, 2);
                            break;
                        }
                    }
                }
            }
            if (this.detailMode) {
                if (this.detailPanel != null) {
                    this.detailPanel.update();
                }
                return;
            }
            if (subState == 1) {
                if (MainCanvas.keyPressed[MainCanvas.keyRight] && selectedIndex == warehouseSlots.length - 1) {
                    subState = 0;
                    selectedIndex = 0;
                    GameScreen.setScrollPages(menuItems.length, 3);
                    ScrollHelper.scrollToRow(selectedIndex);
                    MainCanvas.keyPressed[MainCanvas.keyRight] = false;
                    return;
                }
                if (MainCanvas.keyPressed[MainCanvas.keyDown] && selectedIndex / 7 == (warehouseSlots.length - 1) / 7 && selectedIndex + 7 >= warehouseSlots.length) {
                    subState = 0;
                    selectedIndex %= 7;
                    GameScreen.setScrollPages(menuItems.length, 3);
                    ScrollHelper.scrollToRow(0);
                    MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                    return;
                }
                GameScreen.scrollList(warehouseSlots.length);
                this.buttonCenter = null;
                this.buttonLeft = null;
                if (warehouseSlots[selectedIndex].iconIndex != -1) {
                    this.buttonCenter = new MenuItem((byte)4, new WarehouseWithdrawAction(this));
                    // kindId 0 cells are cast to ItemSlot and kindId 4 cells to Crop, so those
                    // kinds must hold those types. An empty stack or a crop at stage 0 gets the
                    // item menu; anything else gets the delete dialog.
                    if (warehouseSlots[selectedIndex].kindId == 0 && ((ItemSlot)warehouseSlots[selectedIndex]).quantity == 0 || warehouseSlots[selectedIndex].kindId == 4 && ((Crop)warehouseSlots[selectedIndex]).stage == 0) {
                        this.buttonLeft = new MenuItem((byte)0, new OpenItemMenuAction(this));
                    } else {
                        this.buttonLeft = new MenuItem((byte)2, new OpenDeleteDialogAction(this));
                    }
                } else if (selectedIndex == warehouseSlots.length - 1 && warehouseSlots.length < maxWarehouseItems) {
                    this.buttonLeft = null;
                    this.buttonCenter = new MenuItem((byte)1, new ExpandSlotsAction(this));
                }
            } else {
                if (MainCanvas.keyPressed[MainCanvas.keyUp] && selectedIndex < 7) {
                    System.out.println("up");
                    subState = 1;
                    selectedIndex = warehouseSlots.length - 1;
                    GameScreen.setScrollPages(warehouseSlots.length, 2);
                    ScrollHelper.scrollToRow(selectedIndex);
                    MainCanvas.keyPressed[MainCanvas.keyUp] = false;
                    return;
                }
                GameScreen.scrollList(menuItems.length);
                this.buttonCenter = null;
                this.buttonLeft = null;
                if (menuItems[selectedIndex].iconIndex != -1) {
                    this.buttonCenter = new MenuItem((byte)4, new WarehouseDepositAction(this));
                    if (menuItems[selectedIndex].kindId == 0 && ((ItemSlot)menuItems[selectedIndex]).quantity == 0) {
                        this.buttonLeft = new MenuItem((byte)0, new OpenDepositDialogAction(this));
                    } else {
                        this.buttonLeft = new MenuItem((byte)2, new OpenBagDeleteDialogAction(this));
                    }
                } else {
                    this.tryOfferExpandBag();
                }
            }
        }
    }

    private void paintWarehouseTab(Graphics graphics) {
        PanelDrawer.drawTopBar(graphics, "Kho");
        MathUtil.resetClip(graphics);
        if (warehouseSlots != null) {
            if (subState == 1) {
                warehouseSlots[selectedIndex].paintAt(graphics, panelX + 20, panelY + 78);
            }
            graphics.setClip(0, panelY + 25, screenWidth, 50);
            if (subState == 1) {
                graphics.translate(0, -ScrollHelper.offset);
            }
            for (byte b = 0; b < warehouseSlots.length; b = (byte)(b + 1)) {
                if (warehouseSlots[b] == null) continue;
                warehouseSlots[b].paint(graphics);
                if (subState != 1 || b != selectedIndex) continue;
                PanelDrawer.drawFrame(graphics, warehouseSlots[selectedIndex].x, warehouseSlots[selectedIndex].y, warehouseSlots[selectedIndex].cellW, warehouseSlots[selectedIndex].cellH);
            }
            // The cap here is maxWarehouseItems, matching the expansion check in updateWarehouseInput.
            if (warehouseSlots.length != maxWarehouseItems) {
                int last = warehouseSlots.length - 1;
                SpriteDrawer.drawTile(graphics, 1133, warehouseSlots[last].x + warehouseSlots[last].cellW / 2, warehouseSlots[last].y + warehouseSlots[last].cellH / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        MathUtil.resetClip(graphics);
        GameScreen.drawSlots(graphics, selectedIndex);
        if (this.detailMode) {
            this.paintQuantityDialog(graphics, -1, -1);
        }
    }

    /**
     * Uses the same warehouseSlots array as the potion screen.
     */
    public final void openFamWarehouse() {
        screenState = 44;
        selectedIndex = 0;
        subState = 1;
        this.buttonRight = new MenuItem((byte)3, new CloseFamWarehouseAction(this));
        this.buttonLeft = null;
        this.buttonCenter = null;
        if (warehouseSlots != null) {
            GameScreen.setScrollPages(warehouseSlots.length, 2);
        }
    }

    /**
     * Same navigation as updateWarehouseInput. Only the soft keys differ, and they depend on the
     * account type.
     */
    private void updateFamWarehouseInput() {
        int n;
        if (warehouseSlots != null && warehouseSlots.length != 0) {
            if (this.detailMode) {
                if (this.detailPanel != null) {
                    this.detailPanel.update();
                }
                return;
            }
            if (MainCanvas.touched) {
                if (MainCanvas.isPointerIn(panelX, panelY + 142, panelWidth, 75)) {
                    for (n = menuItems.length - 1; n >= 0; --n) {
                        if (subState != 0) {
                            if (!MainCanvas.isPointerIn(menuItems[n].x, menuItems[n].y, menuItems[n].cellW, menuItems[n].cellH)) continue;
                            if (selectedIndex != n) {
                                selectedIndex = n;
                            }
                            subState = 0;
                            GameScreen.setScrollPages(menuItems.length, 3);
                            break;
                        }
                        if (MainCanvas.isPointerIn(menuItems[n].x, menuItems[n].y - ScrollHelper.offset, menuItems[n].cellW, menuItems[n].cellH)) {
                            if (selectedIndex != n) {
                                selectedIndex = n;
                            } else if (this.buttonCenter != null) {
                                this.buttonCenter.action.perform();
                            }
                            if (subState == 0) break;
                            subState = 0;
                            GameScreen.setScrollPages(menuItems.length, 3);
                            break;
                        }
                    }
                }
                if (MainCanvas.isPointerIn(panelX, panelY + 25, panelWidth, 50)) {
                    for (n = warehouseSlots.length - 1; n >= 0; --n) {
                        if (subState != 1) {
                            if (!MainCanvas.isPointerIn(warehouseSlots[n].x, warehouseSlots[n].y, warehouseSlots[n].cellW, warehouseSlots[n].cellH)) continue;
                            if (selectedIndex != n) {
                                selectedIndex = n;
                            }
                            subState = 1;
                            GameScreen.setScrollPages(warehouseSlots.length, 2);
                            break;
                        }
                        if (MainCanvas.isPointerIn(warehouseSlots[n].x, warehouseSlots[n].y - ScrollHelper.offset, warehouseSlots[n].cellW, warehouseSlots[n].cellH)) {
                            if (selectedIndex != n) {
                                selectedIndex = n;
                            } else if (this.buttonCenter != null) {
                                this.buttonCenter.action.perform();
                            }
                            if (subState == 1) break;
                            subState = 1;
                            GameScreen.setScrollPages(warehouseSlots.length, 2);
                            break;
                        }
                    }
                }
            }
            if (this.detailMode) {
                if (this.detailPanel != null) {
                    this.detailPanel.update();
                }
                return;
            }
            if (subState == 1) {
                if (MainCanvas.keyPressed[MainCanvas.keyRight] && selectedIndex == warehouseSlots.length - 1) {
                    subState = 0;
                    selectedIndex = 0;
                    GameScreen.setScrollPages(menuItems.length, 3);
                    ScrollHelper.scrollToRow(selectedIndex);
                    MainCanvas.keyPressed[MainCanvas.keyRight] = false;
                    return;
                }
                if (MainCanvas.keyPressed[MainCanvas.keyDown] && selectedIndex / 7 == (warehouseSlots.length - 1) / 7 && selectedIndex + 7 >= warehouseSlots.length) {
                    subState = 0;
                    selectedIndex %= 7;
                    GameScreen.setScrollPages(menuItems.length, 3);
                    ScrollHelper.scrollToRow(0);
                    MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                    return;
                }
                GameScreen.scrollList(warehouseSlots.length);
                this.buttonCenter = null;
                this.buttonLeft = null;
                if (warehouseSlots[selectedIndex].iconIndex != -1) {
                    this.buttonCenter = new MenuItem((byte)4, new FamWarehouseWithdrawAction(this));
                    // The left action on an occupied cell exists only for account types 1 and 2.
                    if (Player.current().accountType == 2 || Player.current().accountType == 1) {
                        this.buttonLeft = new MenuItem((byte)2, new OpenDeleteDialogAction(this));
                    }
                } else if (selectedIndex == warehouseSlots.length - 1 && warehouseSlots.length < maxWarehouseItems && Player.current().accountType == 2) {
                    this.buttonLeft = null;
                    this.buttonCenter = new MenuItem((byte)1, new ExpandFamWarehouseAction(this));
                }
            } else {
                if (MainCanvas.keyPressed[MainCanvas.keyUp] && selectedIndex < 7) {
                    subState = 1;
                    selectedIndex = warehouseSlots.length - 1;
                    GameScreen.setScrollPages(warehouseSlots.length, 2);
                    ScrollHelper.scrollToRow(selectedIndex);
                    MainCanvas.keyPressed[MainCanvas.keyUp] = false;
                    return;
                }
                GameScreen.scrollList(menuItems.length);
                this.buttonCenter = null;
                this.buttonLeft = null;
                if (menuItems[selectedIndex].iconIndex != -1) {
                    this.buttonCenter = new MenuItem((byte)4, new FamWarehouseDepositAction(this));
                } else {
                    this.tryOfferExpandBag();
                }
            }
        }
    }

    private void paintFamWarehouseTab(Graphics graphics) {
        PanelDrawer.drawTopBar(graphics, "Kho");
        MathUtil.resetClip(graphics);
        if (warehouseSlots != null) {
            if (subState == 1) {
                warehouseSlots[selectedIndex].paintAt(graphics, panelX + 20, panelY + 78);
            }
            graphics.setClip(0, panelY + 25, screenWidth, 50);
            if (subState == 1) {
                graphics.translate(0, -ScrollHelper.offset);
            }
            for (byte b = 0; b < warehouseSlots.length; b = (byte)(b + 1)) {
                if (warehouseSlots[b] == null) continue;
                warehouseSlots[b].paint(graphics);
                if (subState != 1 || b != selectedIndex) continue;
                PanelDrawer.drawFrame(graphics, warehouseSlots[selectedIndex].x, warehouseSlots[selectedIndex].y, warehouseSlots[selectedIndex].cellW, warehouseSlots[selectedIndex].cellH);
            }
            // The marker is drawn only for account type 2, the only type offered expansion in
            // updateFamWarehouseInput.
            if (Player.current().accountType == 2 && warehouseSlots.length != maxWarehouseItems) {
                int last = warehouseSlots.length - 1;
                SpriteDrawer.drawTile(graphics, 1133, warehouseSlots[last].x + warehouseSlots[last].cellW / 2, warehouseSlots[last].y + warehouseSlots[last].cellH / 2, 0, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        MathUtil.resetClip(graphics);
        GameScreen.drawSlots(graphics, selectedIndex);
        if (this.detailMode) {
            this.paintQuantityDialog(graphics, -1, -1);
        }
    }

    /**
     * The left and centre keys are set only when the list has entries. The right key is always
     * set, so the screen can be left even when the list is empty.
     */
    public final void openFriendList() {
        selectedIndex = 0;
        screenState = 5;
        this.buttonLeft = null;
        this.buttonCenter = null;
        if (listEntries.size() > 0) {
            // Grid mode 12 swaps the left action and drops the centre one.
            if (FarmGrid.mapType == 12) {
                this.buttonLeft = new MenuItem((byte)1, new FriendListLeftAction(this));
            } else {
                this.buttonLeft = new MenuItem((byte)0, new FriendMenuAction(this));
            }
            if (FarmGrid.mapType != 12) {
                this.buttonCenter = new MenuItem((byte)1, new FriendChatAction(this));
            }
            // Rows are 30 pixels in a 180-pixel view, the same figures paintEntryList uses for its
            // clip and rows.
            ScrollHelper.init(listEntries.size(), 30, 180);
        }
        this.buttonRight = new MenuItem((byte)3, new FriendListRightAction(this));
    }

    private static void paintEntryList(Graphics graphics) {
        PanelDrawer.drawTopBar(graphics, Assets.headers[0]);
        if (listEntries.size() == 0) {
            return;
        }
        graphics.setClip(panelX, panelY + 35, panelWidth, 180);
        graphics.translate(0, -ScrollHelper.offset);
        // The highlight spans row selectedIndex from panelY+35. Text at panelY+50 + b*30 falls 15
        // pixels into each row, so row 2 spans 95 to 125 below panelY with its text at 110.
        PanelDrawer.fillPanel(graphics, panelX + 12, panelY + 35 + selectedIndex * 30, panelWidth - 24, 30);
        for (byte b = 0; b < listEntries.size(); b = (byte)(b + 1)) {
            int rowY = panelY + 50 + b * 30;
            ListItem listItem = (ListItem)listEntries.elementAt(b);
            TextRenderer.drawText(graphics, listItem.label, panelX + 18, rowY, 0, Graphics.VCENTER | Graphics.LEFT);
            if (listItem.detail != null) {
                TextRenderer.drawText(graphics, listItem.detail, panelX + (panelWidth >> 1), rowY, 0, Graphics.HCENTER | Graphics.VCENTER);
            }
            Assets.statusIcon.drawFrame(listItem.kind == 0 ? 0 : 3, panelX + panelWidth - 18, rowY, 0, Graphics.VCENTER | Graphics.RIGHT, graphics);
        }
    }

    /**
     * Raw categories 6 and above are stored one lower, so 6 becomes 5 and 7 becomes 6.
     */
    public final void openGroup(byte category) {
        GameScreen.currentCategory = category;
        if (category >= 6) {
            GameScreen.currentCategory = (byte)(category - 1);
        }
        selectedIndex = 0;
        screenState = 9;
        this.buttonCenter = null;
        // Categories 2 and 5 have no per-entry left action.
        if (GameScreen.currentCategory == 2 || GameScreen.currentCategory == 5) {
            this.buttonLeft = null;
        } else if (category != 6) {
            this.refreshEntryCommands();
        }
        this.buttonRight = new MenuItem((byte)3, new ClearListAction(this));
        // Rows are 30 pixels tall in a view of PanelDrawer.listHeight.
        ScrollHelper.init(craftEntries.size(), 30, PanelDrawer.listHeight);
        // Category 0 replaces the scroll limits after init: maxTarget becomes 15*90 - 75 = 1275.
        if (GameScreen.currentCategory == 0) {
            ScrollHelper.anchor = 0;
            ScrollHelper.targetOffset = 0;
            ScrollHelper.maxTarget = 0;
            ScrollHelper.gap = 75;
            ScrollHelper.step = 15;
            ScrollHelper.maxTarget = 15 * 90 - ScrollHelper.gap;
        }
    }

    /**
     * Rebuilds the left soft key for the selected entry. Categories 2 and 5 are left untouched.
     */
    private void refreshEntryCommands() {
        if (currentCategory == 5 || currentCategory == 2) {
            return;
        }
        this.buttonLeft = null;
        if (craftEntries.size() > 0) {
            // Assumes selectedIndex lies inside craftEntries.
            ListItem listItem = (ListItem)craftEntries.elementAt(selectedIndex);
            VisitRankedGardenAction chooseItemAction = new VisitRankedGardenAction(this);
            BefriendAction sendCoinsAction = new BefriendAction(this, listItem);
            // No action on the player's own entry.
            if (listItem.id == Player.current().playerId) {
                this.buttonLeft = null;
            } else if (GameScreen.notInFriendList(listItem.id)) {
                this.buttonLeft = new MenuItem((byte)0, new VisitOrBefriendMenuAction(this, chooseItemAction, sendCoinsAction));
            } else {
                this.buttonLeft = new MenuItem((byte)4, chooseItemAction);
            }
        }
    }

    public static int sparkleMaxY;
    public static int loginFormY;
    public static int sparkleMinY;
    private static int cameraRemainderX;

    public static int visibleColStart;
    public static int visibleRowStart;
    public static int visibleColEnd;
    public static int visibleRowEnd;
    public static byte flagByte;

    /**
     * draw top list
     */
		private void drawTopList(Graphics g){
        PanelDrawer.drawSlotRow(g, 8, "B\u1ea3ng top", PanelDrawer.listHeight, currentCategory, Assets.topTabIcons);
        if (craftEntries.size() == 0) {
            return;
        }

        for (byte i = 0; i < craftEntries.size(); i++) {

            // The translation and clip are reset at the top of every row because the category 5
            // branch narrows the clip to 130 px. Without the reset, later rows would stay clipped
            // to that narrower region.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(panelX + 15, panelY + 49, panelWidth - 30, PanelDrawer.listHeight);
            g.translate(0, -ScrollHelper.offset);

            ListItem it = (ListItem) craftEntries.elementAt(i);
            if (selectedIndex == i) {
                PanelDrawer.fillPanel(g, panelX + 16, panelY + 50 + (i) * 30, panelWidth, 30);
            }
            // Category 5 uses a different row layout: level on the right, then name, separator and
            // title. Other categories show a marker, the label and a right-aligned detail.
            if (currentCategory != 5) {
                Assets.markerSprite.drawFrame(it.kind == 0 ? 0 : 3, panelX + 18, panelY + 50 + 16 + i * 30, 0, Graphics.VCENTER | Graphics.LEFT, g);

                TextRenderer.drawText(g, (it.label), panelX + 18 + 12, panelY + 50 + 15 + i * 30, PanelDrawer.borderColor, Graphics.VCENTER | Graphics.LEFT);
                TextRenderer.drawText(g, (it.detail), panelX + panelWidth - 18, panelY + 50 + 15 + i * 30, PanelDrawer.borderColor, Graphics.VCENTER | Graphics.RIGHT);
            } else {
                TextRenderer.drawText(g, (it.level + ""), panelX + panelWidth - 18, panelY + 50 + (7) + i * 30, PanelDrawer.borderColor, Graphics.RIGHT);

                // The narrower clip keeps the shifted name and title from drawing over the level.
                // The level was already drawn at the right edge before the clip changed.
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.setClip(panelX + 15, panelY + 49, 130, PanelDrawer.listHeight);
                g.translate(0, -ScrollHelper.offset);

                // topListMarquee shifts only the selected row sideways. The separator and title move with
                // it, so all three stay aligned.
                TextRenderer.drawText(g, (it.name), panelX + 22 + (selectedIndex == i ? topListMarquee : 0), panelY + 50 + 15 + i * 30, PanelDrawer.borderColor, Graphics.VCENTER | Graphics.LEFT);
                // In MIDP, an anchor of 0 is treated as TOP|LEFT.
                g.drawImage(Assets.rowSeparator, panelX + 40 + 70 + (selectedIndex == i ? topListMarquee : 0), panelY + 50 + 2 + 10 + i * 30, 0);
                TextRenderer.drawText(g, (it.title), panelX + 50 + 70 + Assets.rowSeparator.getWidth() + (selectedIndex == i ? topListMarquee : 0), panelY + 50 + 15 + i * 30, PanelDrawer.borderColor, Graphics.VCENTER | Graphics.LEFT);
            }
        }
    }

    /**
     * update soft key 2
     */
    private void updateInboxKeys() {
        super.buttonRight = new MenuItem((byte) 3, new TabsRightAction(this));
        if (currentCategory == 0) {
            super.buttonLeft = null;
            super.buttonCenter = null;
            return;
        }
        // The center and left keys exist only when the current category has items. The first
        // category never gets them.
        if (categoryLists[currentCategory].size() > 0) {
            super.buttonCenter = new MenuItem((byte) 1, new TabsCenterAction(this));
            super.buttonLeft = new MenuItem((byte) 2, new TabsLeftAction(this));
        } else {
            super.buttonCenter = null;
            super.buttonLeft = null;
        }
    }

    public final void showGuide() {
        screenState = 39;

        super.buttonLeft = null;
        super.buttonRight = new MenuItem((byte) 3, new GuideRightAction(this));
        super.buttonCenter = new MenuItem((byte) 1, new GuideCenterAction(this));

        selectedIndex = 0;
        confirmPending = false;

        ScrollHelper.setupFixedUnit(entries, 15, PanelDrawer.listHeight - 2);
    }

    private void handleGuideInput() {
        if (confirmPending) {
            if (labels == null) {
                return;
            }
            if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
                MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                // Up and down page by whole screens of 15 px lines. For example, panelHeight 240
                // gives (240 - 60) / 15 = 12 lines per step. Overshooting the end wraps to line 0,
                // and going below 0 wraps to the last line. The compound assignment narrows the
                // result back to byte.
                subState += ((panelHeight - 60) / 15);
                if (subState >= labels.length) {
                    subState = 0;
                }
                ScrollHelper.scrollToRow(subState);
            }
            if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
                MainCanvas.keyPressed[MainCanvas.keyUp] = false;
                subState -= ((panelHeight - 60) / 15);
                if (subState < 0) {
                    subState = (byte) (labels.length - 1);
                }
                ScrollHelper.scrollToRow(subState);
            }
            return;
        }

        int dY = 0;
        if (MainCanvas.pointerDown
                && MainCanvas.isPointerIn(panelX, panelY, panelWidth, panelHeight)) {
            for (byte n = 0; n < entries.size(); ++n) {
                TextItem it = (TextItem) entries.elementAt(n);

                // Rows have variable height: lines * 15 px plus a 13 px gap. A 2-line item takes
                // 30 + 13 = 43 px. The hit offsets match drawGuide's layout, which starts at
                // panelY + 30.
                if (MainCanvas.isPointerIn(panelX + 16, panelY + 30 + dY - ScrollHelper.offset, panelWidth, it.lines.length * 15)) {
                    if (selectedIndex != n) {
                        selectedIndex = n;
                        ScrollHelper.scrollToItem(n);
                        break;
                    } else {
                        // Tapping the row that is already selected acts as the center soft key.
                        // This relies on buttonCenter being set for this screen, which
                        // showGuide does.
                        super.buttonCenter.action.perform();
                        break;
                    }
                }
                dY += it.lines.length * 15 + 13;
            }
        }

        // This list clamps at both ends instead of wrapping, unlike handleListKeys and the member
        // list.
        if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
            MainCanvas.keyPressed[MainCanvas.keyUp] = false;
            --selectedIndex;
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }

            ScrollHelper.scrollToItem(selectedIndex);
        } else if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
            MainCanvas.keyPressed[MainCanvas.keyDown] = false;
            ++selectedIndex;
            if (selectedIndex >= entries.size()) {
                selectedIndex = entries.size() - 1;
            }
            ScrollHelper.scrollToItem(selectedIndex);
        }
    }

    /**
     * draw guide
     */
    private void drawGuide(Graphics g) {
        PanelDrawer.drawTopBar(g, "H\u01b0\u1edbng d\u1eabn");

        g.setClip(panelX + 15, panelY + 30, panelWidth - 30, panelHeight - 45);

        // When confirmPending is set and labels exist, plain text lines are drawn at 15 px steps
        // instead of the selectable list.
        if (confirmPending && labels != null) {
            int tX,
                 tY;
            tX = panelX + 15;
            tY = panelY + 10;

            g.setClip(panelX, panelY + 30, panelWidth, panelHeight - 40);
            g.translate(0, -ScrollHelper.offset);

            for (int i = 0; i < labels.length; i++) {
                TextRenderer.drawText(g, labels[i], tX, tY + 20 + (i) * 15, 0, 0);
            }
        } else {
            g.translate(0, -ScrollHelper.offset);
            int dY = 0;
            for (byte i = 0; i < entries.size(); i++) {
                TextItem it = (TextItem) entries.elementAt(i);
                if (selectedIndex == i) {
                    PanelDrawer.fillPanel(g, panelX + 16, panelY + 30 + dY, panelWidth, it.lines.length * 15);
                }
                for (byte j = 0; j < it.lines.length; j++) {
                    TextRenderer.drawText(g, (it.lines[j]), panelX + 18, panelY + 30 + dY + j * 15, 0, 0);
                }

                dY += it.lines.length * 15 + 13;
            }
        }
    }

    /**
     * Name string
     */
    public final void showNameEditor() {
        selectedIndex = 0;
        currentCategory = 0;
        screenState = 40;

        confirmDialog = new Button();

        confirmDialog.width = 170;
        confirmDialog.height = 20;
        confirmDialog.setInputMode((byte) 0);
        confirmDialog.x = centerX - confirmDialog.width / 2;
        confirmDialog.y = centerY - 25;
        confirmDialog.focused = true;
        confirmDialog.hint = "T\u00ean FAM (t\u1ed1i \u0111a 10 k\u00fd t\u1ef1)";
        confirmDialog.setMaxLength(10);

        actionPanel = new Button();
        actionPanel.width = 170;
        actionPanel.height = 20;
        actionPanel.setInputMode((byte) 0);
        actionPanel.focused = false;

        actionPanel.x = confirmDialog.x;
        // The slogan field sits 30 px below the name field: centerY - 25 + 20 + 30 = centerY + 25.
        actionPanel.y = confirmDialog.y + actionPanel.height + 30;
        actionPanel.hint = "Slogan";

        super.buttonLeft = new MenuItem((byte) 3, new NameEditorLeftAction(this));
        // The right soft key is the text field's own key, so it follows the field's behaviour.
        super.buttonRight = confirmDialog.command;
        super.buttonCenter = new MenuItem((byte) 1, new NameEditorCenterAction(this));
    }

    public final void showSubmenu() {
        screenState = 41;
        selectedIndex = 0;

        ScrollHelper.init(craftEntries.size(), 30, PanelDrawer.listHeight + 25);

        super.buttonRight = new MenuItem((byte) 3, new SubmenuRightAction(this));
        super.buttonLeft = null;
        super.buttonCenter = new MenuItem((byte) 1, new SubmenuCenterAction(this));
    }

    /**
     * handle list input
     */
    private void handleListKeys() {
        if (MainCanvas.pointerDown
                && MainCanvas.isPointerIn(panelX, panelY, panelWidth, panelHeight)) {
            for (int n = 0; n < craftEntries.size(); ++n) {
                // Tap rows are 30 px tall starting at panelY + 30 less the scroll offset, matching
                // drawSimpleList.
                if (MainCanvas.isPointerIn(panelX, panelY + 30 + n * 30 - ScrollHelper.offset, panelWidth, 30)) {
                    if (selectedIndex != n) {
                        selectedIndex = n;
                    } else {
                        super.buttonCenter.action.perform();
                    }
                }
            }
        }
        if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
            MainCanvas.keyPressed[MainCanvas.keyDown] = false;

            selectedIndex++;
            // Down wraps from the last row to the first, and up wraps from the first to the last.
            if (selectedIndex >= craftEntries.size()) {
                selectedIndex = 0;
            }

            ScrollHelper.scrollToRow(selectedIndex);
        } else {
            if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
                MainCanvas.keyPressed[MainCanvas.keyUp] = false;

                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = craftEntries.size() - 1;
                }

                ScrollHelper.scrollToRow(selectedIndex);
            }
        }
    }

    /**
     * draw simple list
     */
    private static void drawSimpleList(Graphics g) {
        PanelDrawer.drawTopBar(g, "");

        g.setClip(panelX + 15, panelY + 29, panelWidth - 30, PanelDrawer.listHeight + 25);
        g.translate(0, -ScrollHelper.offset);

        for (byte i = 0; i < craftEntries.size(); i++) {
            ListItem it = (ListItem) craftEntries.elementAt(i);

            if (selectedIndex == i) {
                PanelDrawer.fillPanel(g, panelX + 16, panelY + 30 + (i) * 30, panelWidth, 30);
            }

            TextRenderer.drawText(g, (it.label), panelX + 18, panelY + 30 + 15 + i * 30, PanelDrawer.borderColor, Graphics.VCENTER | Graphics.LEFT);
            TextRenderer.drawText(g, (it.detail), panelX + panelWidth - 18, panelY + 30 + 15 + i * 30, PanelDrawer.borderColor, Graphics.VCENTER | Graphics.RIGHT);
        }
    }

    private void loadMenu(int index) {
        selectedIndex = 0;

        if (index == 0) {
            scrollOffset3 = 0;
            if (labels != null) {
                // The scroll range depends on the notice length: 20 or more lines give 3 units of
                // 120 px, 9 to 19 give 2, fewer give 0. It is applied only while the first tab is
                // active.
                if (labels.length >= 20) {
                    scrollOffset3 = 3;
                } else {
                    if (labels.length >= 9) {
                        scrollOffset3 = 2;
                    } else {
                        scrollOffset3 = 0;
                    }
                }
                if (currentCategory == 0) {
                    ScrollHelper.init(scrollOffset3, 120, PanelDrawer.listHeight - 25);
                }
            }
            if (Player.current().role == 2) {
                // The field is created only when absent, so switching tabs keeps the text already
                // typed.
                if (confirmDialog == null) {
                    confirmDialog = new Button();

                    confirmDialog.width = panelWidth - 10;
                    confirmDialog.height = 20;
                    confirmDialog.setInputMode((byte) 0);
                    confirmDialog.x = panelX + 5;
                    confirmDialog.y = panelY + panelHeight - confirmDialog.height + 5;
                    confirmDialog.focused = true;
                    confirmDialog.setMaxLength(500);
                }
                super.buttonRight = confirmDialog.command;
                super.buttonLeft = new MenuItem((byte) 3, new NoticeLeftAction(this));
                super.buttonCenter = new MenuItem((byte) 1, new NoticeCenterAction(this));
            } else {
                super.buttonRight = new MenuItem((byte) 3, new NoticeRightAction(this));
                super.buttonLeft = null;
                super.buttonCenter = null;
            }
        }
        if (index == 1) {
            // The input loses focus on the list tab so key presses go to list navigation.
            if (confirmDialog != null) {
                confirmDialog.focused = false;
            }
            if (craftEntries == null || craftEntries.size() == 0) {
                super.buttonRight = new MenuItem((byte) 3, new NoticeEmptyRightAction(this));
                super.buttonLeft = null;
                super.buttonCenter = null;
            } else {
                ScrollHelper.init(craftEntries.size(), 50, 180);
                super.buttonCenter = new MenuItem((byte) 1, new NoticeListCenterAction(this));
                super.buttonLeft = new MenuItem((byte) 2, new NoticeListLeftAction(this));
                super.buttonRight = new MenuItem((byte) 3, new NoticeListRightAction(this));
            }
        }
    }

    public final void resetToMain() {
        // The field is cleared before loadMenu so a role 2 player gets it rebuilt with the notice
        // layout, full width and 500 chars. Otherwise the 170 px, 10 char name field from
        // showNameEditor would be reused.
        confirmDialog = null;
        screenState = 42;
        subState = 0;
        currentCategory = 0;
        selectedIndex = 0;
        loadMenu(currentCategory);
    }

    /**
     * draw notices
     */
    private void drawNotice(Graphics g) {
        PanelDrawer.drawSlotRow(g, 2, "Th\u00f4ng b\u00e1o", PanelDrawer.listHeight, currentCategory, Assets.tabIcons);

        // Painting this needs confirmDialog to exist. loadMenu(0) creates it for role 2 before
        // this tab is shown.
        if (Player.current().role == 2 && currentCategory == 0) {
            confirmDialog.paint(g);
        }

        g.setClip(panelX + 15, panelY + 49, panelWidth - 30, currentCategory == 0 ? PanelDrawer.listHeight - 5 : PanelDrawer.listHeight);
        g.translate(0, -ScrollHelper.offset);

        if (currentCategory == 0) {
            if (labels != null) {
                for (byte n = 0; n < labels.length; ++n) {
                    TextRenderer.drawText(g, labels[n], panelX + 18, panelY + 50 + n * 15, 0, 0);
                }
            }
        } else {
            if (craftEntries != null) {
                int dY = 0;
                for (byte n = 0; n < craftEntries.size(); ++n) {
                    TextItem t = (TextItem) craftEntries.elementAt(n);
                    if (selectedIndex == n) {
                        PanelDrawer.fillPanel(g, panelX + 16, panelY + 50 + dY, panelWidth, t.lines.length * 15);
                    }
                    for (byte i = 0; i < t.lines.length; i++) {
                        TextRenderer.drawText(g, (t.lines[i]), panelX + 18, panelY + 50 + dY + i * 15, 0, 0);
                    }
                    dY += t.lines.length * 15 + 13;
                }
            }
        }
    }

    public final void showMemberList() {
        screenState = 43;

        super.buttonRight = new MenuItem((byte) 3, new MemberListRightAction(this));
        super.buttonCenter = null;
        super.buttonLeft = null;

        selectedIndex = 0;

        ScrollHelper.init(craftEntries.size(), 30, 150);
    }

    /**
     * show confirm dialog
     */
    public final void showConfirm() {
        subState = 0;
        detailMode = true;

        super.buttonRight = null;
        super.buttonLeft = null;
        super.buttonCenter = new MenuItem((byte) 1, new MemberStatusConfirmAction(this));
    }

    /**
     * handle family input
     */
    private void handleMemberInput() {
        // In the detail popup, role 0 can only look. Only role 2 may move between the two fields.
        // Other roles stay on the subState that showConfirm set to 0.
        if (detailMode) {
            if (Player.current().role == 0) {
                return;
            }

            if (MainCanvas.pointerDown) {
                for (byte i = 0; i < 2; i++) {
                    if (Player.current().role == 2 && MainCanvas.isPointerIn(panelX, centerY - 60 + 5 + i * 30, panelWidth, 25)) {
                        subState = i;
                    }
                }
                if (MainCanvas.isPointerIn(panelX + 100 - 25, centerY - 60 + 5 + subState * 30, 30, 25)) {
                    // Taps on the side arrows are turned into left/right key presses so touch and
                    // keys share the toggle code below.
                    MainCanvas.keyPressed[MainCanvas.keyLeft] = true;
                }
                if (MainCanvas.isPointerIn(panelX + 100 + 75 - 10, centerY - 60 + 5 + subState * 30, 30, 25)) {
                    MainCanvas.keyPressed[MainCanvas.keyRight] = true;
                }
            }

            if (Player.current().role == 2 && MainCanvas.keyPressed[MainCanvas.keyDown]) {
                MainCanvas.keyPressed[MainCanvas.keyDown] = false;

                subState++;
                if (subState >= 2) {
                    subState = 0;
                }
            } else if (Player.current().role == 2 && MainCanvas.keyPressed[MainCanvas.keyUp]) {
                MainCanvas.keyPressed[MainCanvas.keyUp] = false;

                subState--;
                if (subState < 0) {
                    subState = 1;
                }
            } else if (MainCanvas.keyPressed[MainCanvas.keyLeft] || MainCanvas.keyPressed[MainCanvas.keyRight]) {
                MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
                MainCanvas.keyPressed[MainCanvas.keyRight] = false;

                PlayerEntry entry = (PlayerEntry) craftEntries.elementAt(selectedIndex);
                switch (subState) {
                    case 0:
                        entry.online = !entry.online;
                        break;

                    case 1:
                        // Any status other than 0 becomes 0, so status 2 drops to 0 instead of 1.
                        entry.status = entry.status == 0 ? (byte) 1 : (byte) 0;
                        break;
                }
            }
        } else {
            if (MainCanvas.pointerDown
                    && MainCanvas.isPointerIn(panelX, panelY, panelWidth, panelHeight)) {
                // The tap rows start at panelY + 65 with 30 px height, moved up by the scroll
                // offset, the same as the highlight in drawFamPanel.
                for (int n = craftEntries.size() - 1; n >= 0; --n) {
                    if (MainCanvas.isPointerIn(panelX + 12, panelY + 65 + (n - 0) * 30 - ScrollHelper.offset, panelWidth - 24, 30)) {
                        if (selectedIndex != n) {
                            selectedIndex = n;
                            ScrollHelper.scrollToRow(n);
                            break;
                        } else {
                            if (super.buttonCenter != null) {
                                super.buttonCenter.action.perform();
                                // This returns so the soft-key rebuild below does not replace the
                                // action that just ran.
                                return;
                            }
                            break;
                        }
                    }
                }
            }
            if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
                MainCanvas.keyPressed[MainCanvas.keyUp] = false;

                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = craftEntries.size() - 1;
                }
                ScrollHelper.scrollToRow(selectedIndex);
            }
            if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
                MainCanvas.keyPressed[MainCanvas.keyDown] = false;

                selectedIndex++;
                if (selectedIndex >= craftEntries.size()) {
                    selectedIndex = 0;
                }

                ScrollHelper.scrollToRow(selectedIndex);
            }

            // The center key is rebuilt every frame from the selected member and the player's
            // role. Role 2 gets it unless status is 2, role 1 only for status 0, and role 0
            // always.
            super.buttonCenter = null;
            // craftEntries must not be empty here, because the selected entry is read
            // unconditionally.
            PlayerEntry entry = (PlayerEntry) craftEntries.elementAt(selectedIndex);
            if (Player.current().role == 2 && entry.status != 2
                    || Player.current().role == 1 && entry.status == 0
                    || Player.current().role == 0) {
                super.buttonCenter = new MenuItem((byte) 1, new MemberCenterAction(this));
            }

            super.buttonLeft = null;
            // No left key is offered when the list has a single member or when the entry's score
            // equals the player's id.
            if (craftEntries.size() > 1 && entry.score != Player.current().playerId) {
                if (Player.current().role == 2 || Player.current().role == 1 && entry.status == 0) {
                    super.buttonLeft = new MenuItem(Assets.menuLabel, new MemberLeftAction(this, entry));
                } else {
                    super.buttonLeft = new MenuItem("T.v\u01b0\u1eddn", new VisitMemberGardenAction(this, entry));
                }
            }
        }
    }

    /**
     * draw family
     */
    private void drawFamPanel(Graphics g) {
        PanelDrawer.drawTopBar(g, title);

        PanelDrawer.drawRoundedBoxRadius(g, panelX + 15, panelY + 22, panelWidth - 30, 20, 16171381, 15708510, 8);
        TextRenderer.drawText(g, "Điểm FAM: " + headerNumber, centerX, panelY + 25, 0, Graphics.TOP | Graphics.HCENTER);

        g.setColor(0xffe8a4);
        g.drawRect(panelX + 10, panelY + 43, panelWidth - 20, 20);

		//draw line
        for (byte n = 0; n < 3; ++n) {
            // A zero-width drawRect draws a 180 px vertical divider. The dividers sit at 55, 105
            // and 155 px from panelX, between the four 50 px columns.
            g.drawRect(panelX + 10 + 45 + n * 50, panelY + 43, 0, 180);
        }
        
        for (byte n = 0; n < 4; ++n) {
            TextRenderer.drawBoldText(g, Assets.memberColumns[n], panelX + 10 + 20 + n * 50, panelY + 43 + 2, PanelDrawer.borderColor, Graphics.TOP | Graphics.HCENTER);
        }

        g.setClip(panelX, panelY + 65, panelWidth, 150);
        g.translate(0, -ScrollHelper.offset);

        for (byte n = 0; n < craftEntries.size(); ++n) {
            // dY is the row's vertical middle: row top panelY + 65 + n * 30, plus 15.
            int dY = panelY + 80 + n * 30;
            PlayerEntry entry = (PlayerEntry) craftEntries.elementAt(n);
            if (n == selectedIndex) {
                PanelDrawer.fillPanel(g, panelX + 12, panelY + 65 + selectedIndex * 30, panelWidth - 24, 30);
            }

            // The row whose score equals the player's id gets green 3 px bars along its top and
            // bottom edges.
            if (entry.score == Player.current().playerId) {
                g.setColor(0x08e808);

                g.fillRect(panelX + 12, panelY + 65 + n * 30, panelWidth - 24, 3);
                g.fillRect(panelX + 12, panelY + 65 + n * 30 + 27, panelWidth - 24, 3);
            }

            // Status sets the name style: 2 is bold red, 1 is blue, anything else is black.
            if (entry.status == 2) {
                TextRenderer.drawBoldText(g, entry.shortName, panelX + 10 + 18, dY, 0xd7043b, Graphics.VCENTER | Graphics.LEFT);
            } else {
                if (entry.status == 1) {
                    TextRenderer.drawText(g, entry.shortName, panelX + 10 + 18, dY, 0x2c04d7, Graphics.VCENTER | Graphics.LEFT);
                } else {
                    TextRenderer.drawText(g, entry.shortName, panelX + 10 + 18, dY, 0, Graphics.VCENTER | Graphics.LEFT);
                }
            }
            Assets.markerSprite.drawFrame(entry.rank == 0 ? 0 : 3, panelX + 10 + 5, dY, 0, Graphics.VCENTER | Graphics.LEFT, g);
            if (entry.friend) {
                // Anchor 3 is HCENTER|VCENTER, which centers the tick on the column and on the
                // row's middle.
                g.drawImage(Assets.tickImage, panelX + 10 + 70, dY, Graphics.HCENTER | Graphics.VCENTER);
            }
            TextRenderer.drawText(g, entry.wins + "", panelX + 10 + 120, dY, 0x2c04d7, Graphics.HCENTER | Graphics.VCENTER);
            if (entry.online) {
                g.drawImage(Assets.tickImage, panelX + 10 + 170, dY, Graphics.HCENTER | Graphics.VCENTER);
            }
        }

        if (detailMode) {
            MathUtil.dimBackground(g);
            PanelDrawer.drawHighlightBox(g, panelX, centerY - 80, panelWidth, 160);
            PlayerEntry entry = (PlayerEntry) craftEntries.elementAt(selectedIndex);

            TextRenderer.drawBoldText(g, entry.name, centerX, centerY - 80 + 10, PanelDrawer.borderColor, Graphics.TOP | Graphics.HCENTER);

            for (byte n = 0; n < Assets.memberFields.length; ++n) {
                TextRenderer.drawText(g, Assets.memberFields[n], panelX + 10, centerY - 80 + 30 + n * 30, 0, 0);
            }

            TextRenderer.drawText(g, entry.online ? "Có" : Assets.noText, panelX + 135, centerY - 50, 0, Graphics.TOP | Graphics.HCENTER);
            // statusNames is indexed by status directly, so status must stay within that array.
            TextRenderer.drawText(g, Assets.statusNames[entry.status], panelX + 135, centerY - 50 + 30, 0, Graphics.TOP | Graphics.HCENTER);
            TextRenderer.drawText(g, entry.level + "", panelX + 135, centerY - 50 + 60, 0, Graphics.TOP | Graphics.HCENTER);
            TextRenderer.drawText(g, entry.wins + "", panelX + 135, centerY - 50 + 90, 0, Graphics.TOP | Graphics.HCENTER);
            // The markers track subState at 30 px steps, lined up with the value rows starting at
            // centerY - 50.
            PanelDrawer.drawSideMarkers(g, panelX + 100, centerY - 42 + subState * 30, 70);
        }
    }

    /**
     * show tab box
     */
    public final void showTabs() {
        // The category is clamped before it indexes categoryLists. An out-of-range value falls
        // back to the first tab.
        if (currentCategory < 0 || currentCategory >= categoryLists.length)
        {
            currentCategory = 0;
        }
        screenState = 6;
        selectedIndex = 0;

        // Scroll setup is skipped for an empty category. The previous scroll state is left as it
        // is.
        if (categoryLists[currentCategory].size() > 0) {
            ScrollHelper.setupFixedUnit(categoryLists[currentCategory], 15, PanelDrawer.listHeight - 2);
        }
        updateInboxKeys();
        flagByte = -1;
    }

    /**
     * Tabs are 24 px squares on a 29 px pitch. Tab 2, for example, spans panelX + 73 to panelX +
     * 97. A tap outside all tabs leaves currentCategory unchanged.
     */
    private static void selectTab(int count) {

        for (byte index = 0; index < count; ++index) {
            if (MainCanvas.isPointerIn(panelX + 15 + index * 29, panelY + 22, 24, 24)) {
                currentCategory = index;
                return;
            }
        }
    }

    /**
     * draw tab items
     */
    private static void drawTabContent(Graphics g) {
        PanelDrawer.drawSlotRow(g, 2, Assets.titles[2], PanelDrawer.listHeight, currentCategory, Assets.tabIcons);

        if (categoryLists[currentCategory].size() == 0) {
            return;
        }

        g.setClip(panelX + 15, panelY + 49, panelWidth - 30, PanelDrawer.listHeight);
        g.translate(0, -ScrollHelper.offset);

        int dY = 0;
        for (byte i = 0; i < categoryLists[currentCategory].size(); i++) {
            TextItem it = (TextItem) categoryLists[currentCategory].elementAt(i);
            if (selectedIndex == i) {
                PanelDrawer.fillPanel(g, panelX + 16, panelY + 50 + dY, panelWidth, it.lines.length * 15);
            }
            for (byte j = 0; j < it.lines.length; j++) {
                TextRenderer.drawText(g, (it.lines[j]), panelX + 18, panelY + 50 + dY + j * 15, 0, 0);
            }

            dY += it.lines.length * 15 + 13;
        }
    }

    /**
     * show the calendar
     */
    public final void showCalendar() {
        selectedIndex = 0;
        screenState = 10;

        super.buttonLeft = null;
        super.buttonCenter = null;
        super.buttonRight = new MenuItem((byte) 3, new CalendarRightAction(this));
    }

    private void handleCalendarInput() {
        if (confirmPending) {
            if (labels == null) {
                return;
            }
            if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
                MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                subState += ((panelHeight - 60) / 15);
                if (subState >= labels.length) {
                    subState = 0;
                }
                ScrollHelper.scrollToRow(subState);
            }
            if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
                MainCanvas.keyPressed[MainCanvas.keyUp] = false;
                subState -= ((panelHeight - 60) / 15);
                if (subState < 0) {
                    subState = (byte) (labels.length - 1);
                }
                ScrollHelper.scrollToRow(subState);
            }
            return;
        }

        if (MainCanvas.pointerDown) {
            // day cells: 7 columns of 25px, starting at the first weekday offset
            int dX = panelX + 15;
            int dY = panelY + 50 - 3;
            // The first grid cell index is firstWeekday + 8 - dayOfMonth % 7 - 2. For example,
            // firstWeekday 3 and dayOfMonth 10 give 3 + 8 - 3 - 2 = 6, so day index 0 sits in
            // column 6 of row 0. Values of 7 or more move the grid up one row per 7, by 24 px
            // each.
            int n = (firstWeekday + 8 - dayOfMonth % 7) - 2;
            dY = dY - n / 7 * 24;

            int index = 0;
            // The loop covers 31 consecutive cells from the first-day cell, so index equals k - n.
            // Cells are 25 px apart with a 24 px hit box, which leaves a 1 px gap between them.
            for (int k = n; k < n + 31; k++) {
                if (MainCanvas.isPointerIn(dX + k % 7 * 25, dY + k / 7 * 25, 24, 24)) {
                    selectedIndex = index;
                    break;
                }

                index++;
            }
        }

        scrollList(31);
        if (craftEntries == null || craftEntries.size() == 0) {
            return;
        }

        // selectedIndex is used directly as an index here, so craftEntries needs an entry for
        // every day index a tap can produce (0 to 30). The center key is offered only when that
        // day's item has id 1.
        if (((ListItem) craftEntries.elementAt(selectedIndex)).id == 1) {
            super.buttonCenter = new MenuItem((byte) 1, new CalendarCenterAction(this));
        } else {
            super.buttonCenter = null;
        }
    }

    public static boolean calendarHeaderShown;
    public static boolean nightMode;
    public static byte firstEventDay;
    public static byte firstEventMonth;
    public static int energy;
    public static int maxEnergy;

    public WalkingSprite[] walkers;

    // ── Header lịch tháng ───────────────────────────────────────

    private void drawCalendar(Graphics g) {
        PanelDrawer.drawTopBar(g, new StringBuffer()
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
                TextRenderer.drawText(g, labels[i], col, row + 20 + i * 15, 0, 0);
            }
        } else {
            for (byte i = 0; i < 7; i++) {
                g.setColor(11395703);
                g.fillRect(col + i * 25, row, 24, 20);
                TextRenderer.drawText(g, Assets.weekdayNames[i], col + i * 25 + 12, row + 10, 11222129, Graphics.HCENTER|Graphics.VCENTER);
            }
            row += 22;
            ListItem dayItem;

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
                if ((dayItem = (ListItem) craftEntries.elementAt(day - 1)).id == 1) {
                    g.drawImage(Assets.checkIcon, col + gx * 25 +12, drawY + gy * 25 +24, Graphics.HCENTER|Graphics.BOTTOM);
                }
                // This icon marks the day number firstEventDay, the day its legend line names. It
                // appears only when the month name at firstEventMonth equals the shown month's name;
                // names are compared as strings, not indices.
                if (day == firstEventDay && Assets.monthNames[firstEventMonth].equals(Assets.monthNames[currentLevel])) {
                    g.drawImage(Assets.firstEventIcon, col + gx * 25, drawY + gy * 25, 0);
                }
                // A secondEventDay of -1 means there is no second event, so neither its icon nor its
                // legend line is drawn.
                if (secondEventDay != -1 && day == secondEventDay &&
                    Assets.monthNames[secondEventMonth].equals(Assets.monthNames[currentLevel])) {
                    g.drawImage(Assets.secondEventIcon, col + gx * 25, drawY + gy * 25, 0);
                }
                // i - sq + 1 is the day number, so this outlines the cell for dayOfMonth.
                if (dayOfMonth == i - sq + 1) {
                    g.setColor(548120);
                    g.drawRect(col + gx * 25, drawY + gy * 25, 24, 24);
                }
                // selectedIndex is zero-based here: 0 selects day 1.
                if (i - sq == selectedIndex) {
                    PanelDrawer.drawFrame(g,col + gx * 25, drawY + gy * 25, 24, 24);
                }
            }

            // A finished selected day shows its own label; otherwise the event legend is drawn in
            // its place.
            if ((dayItem = (ListItem) craftEntries.elementAt(selectedIndex)).id == 1) {
                TextRenderer.drawText(g, dayItem.label, centerX, panelY + panelHeight - 40, 11222129, Graphics.HCENTER|Graphics.VCENTER);
            } else {
                if (secondEventDay != -1) {
                    g.drawImage(Assets.secondEventIcon, centerX - 80, panelY + panelHeight - 28, Graphics.LEFT|Graphics.VCENTER);
                    TextRenderer.drawText(g, new StringBuffer()
                        .append("  ").append(Assets.dateLabels[1])
                        .append(secondEventDay).append(" - ")
                        .append(Assets.dateLabels[0])
                        .append(Assets.monthNames[secondEventMonth]).toString(),
                        centerX - 70, panelY + panelHeight - 28, 11222129, Graphics.LEFT|Graphics.VCENTER);
                }
                g.drawImage(Assets.firstEventIcon, centerX - 80, panelY + panelHeight - 50, Graphics.LEFT|Graphics.VCENTER);
                TextRenderer.drawText(g, new StringBuffer()
                    .append("  ").append(Assets.dateLabels[1])
                    .append(firstEventDay).append(" - ")
                    .append(Assets.dateLabels[0])
                    .append(Assets.monthNames[firstEventMonth]).toString(),
                    centerX - 70, panelY + panelHeight - 50, 11222129, Graphics.LEFT|Graphics.VCENTER);
            }
        }
    }

    public final void openZoneGrid() {
        screenState = 11;
        buttonLeft = null;
        selectedIndex = 0;
        buttonRight = new MenuItem((byte) 3, new CloseZoneGridAction(this));
        buttonCenter = new MenuItem((byte) 1, new ZoneSelectAction(this));
    }

    // ── Xử lý chạm lưới ──────────────────────────────────────────

    /** Xử lý chạm lên lưới số */
    private void handleItemTouch() {
        if (craftEntries == null || craftEntries.size() == 0) return;
        if (MainCanvas.pointerDown) {
            // Box height in pixels: 25 per full row of 7, plus 20, plus 25 more for a partial row.
            // For example, 10 entries give 25 + 20 + 25 = 70, so startY = centerY - 25. This must
            // match the same layout in drawNumberGrid, or taps miss the drawn cells.
            int totalRows = craftEntries.size() / 7 * 25 + 20;
            if (craftEntries.size() % 7 > 0) totalRows += 25;
            int startX = panelX + 15;
            int startY = centerY - totalRows / 2 + 10;
            for (byte i = 0; i < craftEntries.size(); i++) {
                if (MainCanvas.isPointerIn(startX + i % 7 * 25, startY + i / 7 * 25, 24, 24)) {
                    // The first tap on a cell selects it. A second tap on the already selected
                    // cell runs the centre action and skips scrolling for this frame, so
                    // buttonCenter must be set, as openZoneGrid does.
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

        PanelDrawer.drawHighlightBox(g, panelX + 5, startY - 11, panelWidth - 10, totalRows);

        for (byte i = 0; i < craftEntries.size(); i++) {
            int cx = startX + i % 7 * 25;
            int cy = startY + i / 7 * 25;

            g.drawImage(Assets.cellImage, cx, cy, 0);
            TextRenderer.drawText(g, new StringBuffer().append(i).toString(),
                cx + 12, cy + 1,
                i == currentZone ? PanelDrawer.highlightColor : 0,
                Graphics.TOP|Graphics.HCENTER);
            // On this screen each craftEntries element's toString() must parse as an int, the icon
            // frame to draw. In the calendar view the same Vector holds ListItem objects.
            Assets.itemIcons.drawFrame(Integer.parseInt(craftEntries.elementAt(i).toString()),
                cx + 12, cy + 23, 0, Graphics.BOTTOM|Graphics.HCENTER, g);
            if (selectedIndex == i) {
                PanelDrawer.drawFrame(g,cx, cy, 24, 24);
            }
        }
    }

    public final void openOwnStall() {
        title = Assets.screenTitles[1];
        screenState = 12;
        subState = 1;
        selectedIndex = 0;
        buttonLeft = null;
        buttonCenter = null;
        buttonRight = new MenuItem((byte) 3, new StallRightAction(this));
        buttonLeft = new MenuItem((byte) 4, new StallLeftAction(this));
        // The confirm button is offered only when the first equip slot holds an icon (iconIndex >=
        // 0).
        if (equipSlots[0].iconIndex >= 0) {
            buttonCenter = new MenuItem((byte) 2, new StallCenterAction(this));
        } else {
            buttonCenter = null;
        }
        setScrollPages(menuItems.length, 3);
    }

    private void updateOwnStall() {
        if (detailMode) {
            if (detailPanel.focused) {
                detailPanel.update();
            } else {
                headerPanel.update();
            }
            // Up and Down only switch focus between the two panels, and the right button follows
            // the focused panel. The keys are cleared so they are not handled again in the same
            // frame.
            if (MainCanvas.keyPressed[MainCanvas.keyUp] || MainCanvas.keyPressed[MainCanvas.keyDown]) {
                MainCanvas.keyPressed[MainCanvas.keyUp] = false;
                MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                if (detailPanel.focused) {
                    detailPanel.focused = false;
                    headerPanel.focused = true;
                    buttonRight = headerPanel.command;
                    return;
                }
                detailPanel.focused = true;
                headerPanel.focused = false;
                buttonRight = detailPanel.command;
            }
            return;
        }

        // Xử lý chạm ô
        if (MainCanvas.pointerDown) {
            // Both lists are scanned from the end, so the last-painted cell wins an overlap. Equip
            // slots are tested second, so on a double hit they override a menu hit.
            for (int i = menuItems.length - 1; i >= 0; i--) {
                if (MainCanvas.isPointerIn(menuItems[i].x, menuItems[i].y - (subState == 0 ? ScrollHelper.offset : 0),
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
                if (MainCanvas.isPointerIn(equipSlots[i].x, equipSlots[i].y,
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
            if (MainCanvas.keyPressed[MainCanvas.keyRight]) {
                if (selectedIndex == equipSlots.length - 1) {
                    subState = 0;
                    selectedIndex = 0;
                    MainCanvas.keyPressed[MainCanvas.keyRight] = false;
                }
            } else if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
                MainCanvas.keyPressed[MainCanvas.keyDown] = false;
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
                    buttonCenter = new MenuItem((byte) 1, new StallUnlockSlotAction(this));
                    return;
                }
                if (equipSlots[selectedIndex].iconIndex != -1) {
                    buttonCenter = new MenuItem((byte) 2, new StallTakeBackAction(this));
                    return;
                }
                buttonCenter = null;
            }
        } else {
            // Up returns to the slots only from menu indices 0–6. The index is clamped to the slot
            // count.
            if (MainCanvas.keyPressed[MainCanvas.keyUp] && selectedIndex <= 6) {
                subState = 1;
                if (selectedIndex >= equipSlots.length) {
                    selectedIndex = equipSlots.length - 1;
                }
                MainCanvas.keyPressed[MainCanvas.keyUp] = false;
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
                        buttonCenter = new MenuItem((byte) 1, new OpenNameDialogAction(this));
                        return;
                    }
                }
                buttonCenter = null;
            }
        }
    }

    private void drawOwnStall(Graphics g) {
        PanelDrawer.drawTopBar(g, title);
        if (equipSlots == null || equipSlots.length == 0) return;
        g.setColor(16171381);
        g.fillRect(panelX + 30, panelY + 52, panelWidth - 60, 15);

        if (coinCount == 0) {
            // With zero coins the count blinks: it is drawn 4 frames out of every 8.
            if (MainCanvas.frameCount % 8 > 3) {
                TextRenderer.drawText(g,
                    new StringBuffer().append(Assets.countLabels[0]).append(coinCount).append(Assets.countLabels[1]).toString(),
                    centerX, panelY + 52,
                    coinCount == 0 ? PanelDrawer.highlightColor : PanelDrawer.borderColor,
                    Graphics.TOP|Graphics.HCENTER);
            }
        } else {
            TextRenderer.drawText(g, new StringBuffer().append(Assets.countLabels[0]).append(coinCount).append(Assets.countLabels[1]).toString(),
                centerX, panelY + 50,
                coinCount == 0 ? PanelDrawer.highlightColor : PanelDrawer.borderColor,
                Graphics.TOP|Graphics.HCENTER);
        }

        if (subState == 1) {
            if (coinCount <= 0) {
                for (byte i = 0; i < Assets.emptyHintLines.length; i++) {
                    TextRenderer.drawText(g, Assets.emptyHintLines[i],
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
                PanelDrawer.drawFrame(g, equipSlots[i].x, equipSlots[i].y,
                    equipSlots[i].cellW, equipSlots[i].cellH);
            }
        }

        // Vẽ ô đặc biệt cuối
        int lastIdx = equipSlots.length - 1;
        // equipSlots is known to be non-empty here because of the return above, so lastIdx is at
        // least 0.
        if (equipSlots[lastIdx].iconIndex == -100) {
            SpriteDrawer.drawTile(g, 1133,
                equipSlots[lastIdx].x + equipSlots[lastIdx].cellW / 2,
                equipSlots[lastIdx].y + equipSlots[lastIdx].cellH / 2,
                0, Graphics.VCENTER|Graphics.HCENTER);
        }
        drawSlots(g, selectedIndex);

        // The detail overlay is drawn last, over a dimmed background, so it covers everything else
        // on the panel.
        if (!detailMode) return;
        MathUtil.dimBackground(g);
        PanelDrawer.drawHighlightBox(g, panelX + 12, centerY - 42, panelWidth - 24, 60);
        TextRenderer.drawText(g, Assets.firstOptionLabel, detailPanel.x - 5, detailPanel.y - 10,
            0, 9);
        TextRenderer.drawText(g, Assets.secondOptionLabel, headerPanel.x - 5, headerPanel.y - 10,
            0, 9);
        detailPanel.paint(g);
        headerPanel.paint(g);
    }

    public final void openSellerStall() {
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
            // updateSellerStall.
            equipSlots[i].placeInGrid(7, panelX + 16, panelY + 25, i);
        }
    }

    private void updateSellerStall() {
        if (equipSlots == null || equipSlots.length == 0) return;
        if (detailMode) {
            if (detailPanel != null) detailPanel.update();
            return;
        }

        // Xử lý chạm ô
        if (MainCanvas.pointerDown) {
            for (int i = menuItems.length - 1; i >= 0; i--) {
                boolean hit;
                // A cell in the group that is not focused needs a press; a cell in the focused
                // group answers to a tap.
                if (subState != 0) {
                    hit = MainCanvas.isPointerIn(menuItems[i].x, menuItems[i].y,
                             menuItems[i].cellW, menuItems[i].cellH);
                } else {
                    hit = MainCanvas.isPointerIn(menuItems[i].x, menuItems[i].y - ScrollHelper.offset,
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
                    hit = MainCanvas.isPointerIn(equipSlots[i].x, equipSlots[i].y,
                             equipSlots[i].cellW, equipSlots[i].cellH);
                } else {
                    hit = MainCanvas.isPointerIn(equipSlots[i].x, equipSlots[i].y - ScrollHelper.offset,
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
            if (MainCanvas.keyPressed[MainCanvas.keyRight] && selectedIndex == equipSlots.length - 1) {
                subState = 0;
                selectedIndex = 0;
                setScrollPages(menuItems.length, 3);
                ScrollHelper.scrollToRow(selectedIndex);
                MainCanvas.keyPressed[MainCanvas.keyRight] = false;
                return;
            }
            // Down leaves the slots only from the final row, landing in the same column of the
            // menu. For example, 10 slots put indices 7–9 in row 1 and (10 - 1) / 7 = 1, so Down
            // on 8 selects menu index 1.
            if (MainCanvas.keyPressed[MainCanvas.keyDown] &&
                selectedIndex / 7 == (equipSlots.length - 1) / 7 &&
                selectedIndex + 7 >= equipSlots.length) {
                subState = 0;
                selectedIndex %= 7;
                setScrollPages(menuItems.length, 3);
                ScrollHelper.scrollToRow(selectedIndex / 7);
                MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                return;
            }
            scrollList(equipSlots.length);
            buttonLeft = new MenuItem((byte) 0, new SellerStallMenuCommand(this));
            if (equipSlots[selectedIndex].iconIndex != -1) {
                buttonCenter = new MenuItem((byte) 1, new BuyAltCommand(this));
            } else {
                buttonCenter = null;
            }
        } else {
            // Up from the menu's top row (indices 0–6) always jumps to the last slot, whatever the
            // column.
            if (MainCanvas.keyPressed[MainCanvas.keyUp] && selectedIndex < 7) {
                subState = 1;
                selectedIndex = equipSlots.length - 1;
                setScrollPages(equipSlots.length, 2);
                ScrollHelper.scrollToRow(selectedIndex / 7);
                MainCanvas.keyPressed[MainCanvas.keyUp] = false;
                return;
            }
            scrollList(menuItems.length);
            // Both buttons are cleared every frame and rebuilt from the current selection.
            buttonLeft = buttonCenter = null;
            if (menuItems[selectedIndex].iconIndex != -1) {
                buttonLeft = new MenuItem((byte) 2, new OpenSellOrderAction(this));
            } else {
                // An empty menu cell offers no item action and calls tryOfferExpandBag instead.
                tryOfferExpandBag();
            }
        }
    }

    // ── Danh sách trứng để ấp ─────────────────────────────────────

    public final void buildEggList() {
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
            MainCanvas.showMessage(Assets.noEggMessage);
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

    private void updateEggList() {
        if (entries == null || entries.size() == 0) return;
        Crop entry;
        if (MainCanvas.pointerDown) {
            for (int i = entries.size() - 1; i >= 0; i--) {
                entry = (Crop) entries.elementAt(i);
                if (MainCanvas.isPointerIn(entry.x, entry.y, entry.cellW, entry.cellH)) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        int count = entries.size();
        if (MainCanvas.keyPressed[MainCanvas.keyRight]) {
            MainCanvas.keyPressed[MainCanvas.keyRight] = false;
            // Left and Right wrap around the whole list. Only one key is handled per frame because
            // of the returns.
            if (++selectedIndex >= count) selectedIndex = 0;
            ScrollHelper.scrollToRow(selectedIndex / 7);
            return;
        }
        if (MainCanvas.keyPressed[MainCanvas.keyLeft]) {
            MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
            if (--selectedIndex < 0) selectedIndex = count - 1;
            ScrollHelper.scrollToRow(selectedIndex / 7);
            return;
        }
        if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
            MainCanvas.keyPressed[MainCanvas.keyUp] = false;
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
        if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
            MainCanvas.keyPressed[MainCanvas.keyDown] = false;
            if (selectedIndex + 7 < count) {
                selectedIndex += 7;
            } else {
                // Down with no cell below moves to the last entry if a shorter row lies below.
                // From the last row it wraps to the same column in the top row. With 10 entries,
                // index 5 goes to 9 and index 8 goes to 1.
                if (selectedIndex / 7 != (count - 1) / 7) {
                    selectedIndex = count - 1;
                } else {
                    selectedIndex %= 7;
                }
            }
            ScrollHelper.scrollToRow(selectedIndex / 7);
        }
    }

    private void drawEggList(Graphics g) {
        PanelDrawer.drawHighlightBox(g, panelX, panelY + 50, panelWidth, panelHeight - 50);
        TextRenderer.drawText(g, "Ch\u1ecdn tr\u1ee9ng mu\u1ed1n \u1ea5p",
            centerX, panelY + 55, PanelDrawer.borderColor, Graphics.HCENTER|Graphics.TOP);
        g.fillRect(panelX + 5, panelY + 70, panelWidth - 10, 1);

        Crop entry;
        for (int i = entries.size() - 1; i >= 0; i--) {
            entry = (Crop) entries.elementAt(i);
            entry.paint(g);
            if (i == selectedIndex) {
                PanelDrawer.drawFrame(g, entry.x, entry.y, entry.cellW, entry.cellH);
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
        if (MainCanvas.pointerDown) {
            for (int i = entries.size() - 1; i >= 0; i--) {
                filter = (Crop) entries.elementAt(i);
                if (MainCanvas.isPointerIn(filter.x, filter.y, filter.cellW, filter.cellH)) {
                    selectedIndex = i;
                    subState = 0;
                    break;
                }
            }
            // activeItem is dereferenced here without a null check, so it must be set while this
            // list has entries. A tap on it is tested after the list, so it wins.
            if (MainCanvas.isPointerIn(FarmGrid.activeItem.x, FarmGrid.activeItem.y,
                    FarmGrid.activeItem.cellW, FarmGrid.activeItem.cellH)) {
                subState = 1;
            }
        }
        // The centre button is cleared each frame and recreated only for a non-empty selected
        // filter.
        buttonCenter = null;
        if (subState == 0) {
            count = entries.size();
            if (MainCanvas.keyPressed[MainCanvas.keyRight]) {
                MainCanvas.keyPressed[MainCanvas.keyRight] = false;
                if (++selectedIndex >= count) selectedIndex = 0;
                ScrollHelper.scrollToRow(selectedIndex / 7);
            } else if (MainCanvas.keyPressed[MainCanvas.keyLeft]) {
                MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
                if (--selectedIndex < 0) selectedIndex = count - 1;
                ScrollHelper.scrollToRow(selectedIndex / 7);
            } else if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
                MainCanvas.keyPressed[MainCanvas.keyUp] = false;
                // Up from the top row moves focus to activeItem and keeps selectedIndex as it is.
                if (selectedIndex - 7 < 0) {
                    subState = 1;
                    return;
                }
                selectedIndex -= 7;
                ScrollHelper.scrollToRow(selectedIndex / 7);
            } else if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
                MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                if (selectedIndex + 7 < count) {
                    selectedIndex += 7;
                } else {
                    if (selectedIndex / 7 != (count - 1) / 7) {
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
            if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
                MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                subState = 0;
                // Down from activeItem selects index 3, or the last entry when there are fewer
                // than four.
                selectedIndex = entries.size() >= 4 ? 3 : entries.size() - 1;
            }
        }
    }

    /** Vẽ danh sách lọc */
    private void drawFilterList(Graphics g) {
        PanelDrawer.drawHighlightBox(g, panelX, panelY + 50, panelWidth, panelHeight - 50);
        if (FarmGrid.activeItem != null) {
            FarmGrid.activeItem.paint(g);
            if (subState == 1) {
                PanelDrawer.drawFrame(g, FarmGrid.activeItem.x, FarmGrid.activeItem.y, FarmGrid.activeItem.cellW, FarmGrid.activeItem.cellH);
                FarmGrid.activeItem.paintAt(g, panelX + 20, panelY + 84);
            }
        }
        if (entries == null || entries.size() == 0) return;
        Crop filter;
        for (int i = entries.size() - 1; i >= 0; i--) {
            filter = (Crop) entries.elementAt(i);
            filter.paint(g);
            if (subState == 0 && i == selectedIndex) {
                PanelDrawer.drawFrame(g, filter.x, filter.y, filter.cellW, filter.cellH);
                filter.paintAt(g, panelX + 20, panelY + 84);
            }
        }
    }
    public boolean locked = false;
    public Actor actor;
    public static byte menuMode;
    public static byte menuTab;
    public static byte menuPage;
    public static byte menuRow;
    public static byte menuColumn;
    public static ItemSlot[] equipment;
    public static ItemSlot[] storedEquipment;
    public static Vector warehouse;
    public static Widget[] inventory;
    public static Widget[] giftSlots;
    public static Widget[] rewardSlots;
    public static Widget[] tradeSlots;
    public static byte tradeMode;
    public static int[] counts;
    // Crafting grid: row 0 holds the input slots, row 1 the results; -100 marks a hidden slot.
    public short[][] recipeSlots;
    public boolean pickingCategory;
    public static Sprite2 selectedCreature;
    public static Vector[] pages;
    public static int activeTaskIndex;
    public static Vector actors;
    public Image backgroundImage;
    public Image frameImage;
    public Image iconImage;
    public Image arrowImage;
    public Image cursorImage;
    public static byte sourcePet;
    public static byte targetPet;

    /* === Upgrade === */
    public final void showUpgradeList() {
        entries.removeAllElements();
        for (byte index = 0; index < equipment.length; index++) {
            Widget slot;
            // Skips slots with itemId 0, 17, 34, 51 or -1, and items of rank 5.
            if ((slot = new ItemSlot(equipment[index])).iconIndex != 0 && slot.iconIndex != 17
                    && slot.iconIndex != 34 && slot.iconIndex != 51 && slot.iconIndex != -1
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
        for (byte index = 0; index < menuItems.length; index++) {
            Widget slot;
            if (menuItems[index].kindId == 0 && (slot = new ItemSlot((ItemSlot) menuItems[index])).rank != 5) {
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
        ScrollHelper.init(entries.size() / 7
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
                if (MainCanvas.isPointerIn((slot = (ItemSlot) entries.elementAt(index)).x, slot.y, slot.cellW, slot.cellH)) {
                    selectedIndex = index;
                    break;
                }
            }
        }
        int size = entries.size();
        if (MainCanvas.keyPressed[MainCanvas.keyRight]) {
            // Each key flag is cleared once handled, so one press moves the cursor one step.
            MainCanvas.keyPressed[MainCanvas.keyRight] = false;
            if (++selectedIndex >= size)
                selectedIndex = 0;
            // Scrolls to the selected row, 7 items per row.
            ScrollHelper.scrollToRow(selectedIndex / 7);
        } else if (MainCanvas.keyPressed[MainCanvas.keyLeft]) {
            MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
            if (--selectedIndex < 0)
                selectedIndex = size - 1;
            ScrollHelper.scrollToRow(selectedIndex / 7);
        } else if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
            MainCanvas.keyPressed[MainCanvas.keyUp] = false;
            // On the first row, wrap to the same column of the last row
            if (selectedIndex - 7 >= 0 || (selectedIndex += size / 7 * 7) >= size)
                selectedIndex -= 7;
            ScrollHelper.scrollToRow(selectedIndex / 7);
        } else if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
            MainCanvas.keyPressed[MainCanvas.keyDown] = false;
            // Down moves one row. If a row below exists but has no item in this column, it jumps
            // to the last item. From the last row it wraps to the same column of the first row.
            // With 17 items: 9 goes to 16, 12 goes to 16, 15 goes to 1.
            if (selectedIndex + 7 < size) {
                selectedIndex += 7;
            } else if (selectedIndex / 7 != (size - 1) / 7) {
                selectedIndex = size - 1;
            } else {
                selectedIndex %= 7;
            }
            ScrollHelper.scrollToRow(selectedIndex / 7);
        }
    }

    private void paintUpgradeList(Graphics g) {
        PanelDrawer.drawHighlightBox(g, panelX, panelY + 50, panelWidth, panelHeight - 50);
        TextRenderer.drawBoldText(g, "Ch\u1ecdn \u0111\u1ed3 mu\u1ed1n n\u00e2ng c\u1ea5p", centerX, panelY + 55, PanelDrawer.borderColor, 17);
        g.fillRect(panelX + 5, panelY + 70, panelWidth - 10, 1);
        for (int index = entries.size() - 1; index >= 0; index--) {
            ItemSlot slot;
            (slot = (ItemSlot) entries.elementAt(index)).paint(g);
            if (index == selectedIndex) {
                PanelDrawer.drawFrame(g, slot.x, slot.y, slot.cellW, slot.cellH);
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
        buttonCenter = new MenuItem((byte) 1, new RecipeBookPageAction(this));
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
            if (MainCanvas.isPointerIn(centerX - 35, lineY + 12, 20, 20))
                MainCanvas.keyPressed[MainCanvas.keyLeft] = true;
            if (MainCanvas.isPointerIn(centerX - 20 + 49, lineY + 12, 20, 20))
                MainCanvas.keyPressed[MainCanvas.keyRight] = true;
        }
        if (MainCanvas.keyPressed[MainCanvas.keyLeft] || MainCanvas.keyPressed[MainCanvas.keyRight]) {
            MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
            MainCanvas.keyPressed[MainCanvas.keyRight] = false;
            // Either key flips between optionLabels 0 and 1.
            selectedIndex = selectedIndex == 0 ? 1 : 0;
        }
    }

    private void paintRecipeList(Graphics g) {
        PanelDrawer.drawTopBar(g, Assets.recipeTitle);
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
                PanelDrawer.drawSideMarkers(g, centerX - 20, lineY + 25, 49);
            }
            lineY += lines.length * 15 + 10;
        }
    }

    // ================================================================
    //  PET MAIN
    // ================================================================

    public final void showLuckyDraw() {
        if (entries == null || entries.size() == 0)
            return;
        screenState = 35;
        buttonRight = new MenuItem((byte) 3, new CloseLuckyDrawAction(this));
        buttonLeft = null;
        buttonCenter = new MenuItem((byte) 1, new SpinAction(this));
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

    private void paintLuckyDraw(Graphics g) {
        if (entries == null || entries.size() == 0)
            return;
        PanelDrawer.drawHighlightBox(g, panelX, panelY, panelWidth,
                (entries.size() / 7 + 4) * 24);
        TextRenderer.drawBoldText(g, Assets.categoryNames[currentCategory], centerX,
                panelY + 5, PanelDrawer.borderColor, 17);
        g.fillRect(panelX + 5, panelY + 20, panelWidth - 10, 1);
        TextRenderer.drawBoldText(g,
                optionLabels[1],
                centerX, panelY + 25,
                currentCategory == 0 ? 16775936 : 3977223, 17);
        for (int index = entries.size() - 1; index >= 0; index--) {
            PetEntry pet;
            (pet = (PetEntry) entries.elementAt(index)).paint(g);
            if (index == selectedIndex)
                PanelDrawer.drawFrame(g, pet.x, pet.y, pet.cellW, pet.cellH);
        }
    }

    /* === Feed === */
    public final void showFeedList() {
        entries.removeAllElements();
        for (byte index = 0; index < menuItems.length; index++) {
            if (menuItems[index].kindId == 6) {
                FeedEntry entry;
                (entry = new FeedEntry((FeedEntry) menuItems[index])).progress = index;
                entry.placeInGrid(7, panelX + 16, panelY + 142, entries.size());
                entries.addElement(entry);
            }
        }
        if (entries == null || entries.size() == 0) {
            MainCanvas.showMessage(Assets.noFishMessage);
            return;
        }
        ScrollHelper.init(entries.size() / 7
                + (entries.size() % 7 > 0 ? 1 : 0), 25, 125);
        screenState = 31;
        selectedIndex = 0;
        buttonRight = new MenuItem((byte) 3, new ResetMenuAction(this));
        buttonLeft = null;
        buttonCenter = new MenuItem((byte) 1, new StockFishAction(this));
    }

    private void handleFeedInput() {
        if (entries == null || entries.size() == 0)
            return;
        // Refresh the copies from the inventory they were taken from
        for (int index = entries.size() - 1; index >= 0; index--) {
            Widget entry;
            (entry = (FeedEntry) entries.elementAt(index)).level = ((FeedEntry) menuItems[entry.progress]).level;
            entry.iconIndex = ((FeedEntry) menuItems[entry.progress]).iconIndex;
        }
        if (MainCanvas.touched) {
            for (int index = entries.size() - 1; index >= 0; index--) {
                Widget entry;
                if (MainCanvas.isPointerIn((entry = (FeedEntry) entries.elementAt(index)).x, entry.y, entry.cellW, entry.cellH)) {
                    selectedIndex = index;
                    break;
                }
            }
        }
        int size = entries.size();
        if (MainCanvas.keyPressed[MainCanvas.keyRight]) {
            MainCanvas.keyPressed[MainCanvas.keyRight] = false;
            if (++selectedIndex >= size)
                selectedIndex = 0;
            ScrollHelper.scrollToRow(selectedIndex / 7);
        } else if (MainCanvas.keyPressed[MainCanvas.keyLeft]) {
            MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
            if (--selectedIndex < 0)
                selectedIndex = size - 1;
            ScrollHelper.scrollToRow(selectedIndex / 7);
        } else if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
            MainCanvas.keyPressed[MainCanvas.keyUp] = false;
            // On the first row the index is pushed down to the last row in the same column, or to
            // the row above it when that column is missing there. With 17 items, 2 goes to 16, and
            // 4 goes to 11 because 18 is past the end.
            if (selectedIndex - 7 >= 0 || (selectedIndex += size / 7 * 7) >= size)
                selectedIndex -= 7;
            ScrollHelper.scrollToRow(selectedIndex / 7);
        } else if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
            MainCanvas.keyPressed[MainCanvas.keyDown] = false;
            // Same rule as the upgrade list. With 17 items: 9 goes to 16, 12 goes to 16, 15 goes
            // to 1.
            if (selectedIndex + 7 < size) {
                selectedIndex += 7;
            } else if (selectedIndex / 7 != (size - 1) / 7) {
                selectedIndex = size - 1;
            } else {
                selectedIndex %= 7;
            }
            ScrollHelper.scrollToRow(selectedIndex / 7);
        }
    }

    private void paintFeedList(Graphics g) {
        PanelDrawer.drawHighlightBox(g, panelX, panelY + 50, panelWidth, panelHeight - 50);
        TextRenderer.drawBoldText(g, "Ch\u1ecdn c\u00e1 mu\u1ed1n nu\u00f4i", centerX, panelY + 55, PanelDrawer.borderColor, 17);
        g.fillRect(panelX + 5, panelY + 70, panelWidth - 10, 1);
        for (int index = entries.size() - 1; index >= 0; index--) {
            FeedEntry entry;
            (entry = (FeedEntry) entries.elementAt(index)).paint(g);
            if (index == selectedIndex) {
                PanelDrawer.drawFrame(g, entry.x, entry.y, entry.cellW, entry.cellH);
                entry.paintAt(g, panelX + 20, panelY + 78);
            }
        }
    }

    /* === Gift === */
    public final void showGiftList() {
        screenState = 37;
        subState = 0;
        selectedIndex = 0;
        buttonRight = new MenuItem((byte) 3, new GiftListRightAction(this));
        buttonLeft = null;
        setScrollPages(menuItems.length, 3);
        title = Assets.giftTitle;
    }

    private void handleGiftInput() {
        if (MainCanvas.touched) {
            for (int index = menuItems.length - 1; index >= 0; index--) {
                if (MainCanvas.isPointerIn(menuItems[index].x, menuItems[index].y - ScrollHelper.offset, menuItems[index].cellW, menuItems[index].cellH)) {
                    selectedIndex = index;
                    break;
                }
            }
        }
        scrollList(menuItems.length);
        // The center action is offered only for an occupied slot (itemId other than -1). On an
        // empty slot the next page is tried, and the button is removed if that returns false.
        if (menuItems[selectedIndex].iconIndex != -1) {
            buttonCenter = new MenuItem((byte) 1, new TakeGiftAction(this));
            return;
        }
        if (!tryOfferExpandBag()) {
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
        recipeSlots = new short[][]{{-1, -1, -1}, {-1, -1, -1}};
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
                    if (MainCanvas.isPointerIn(centerX - 60 + column * 48, centerY - 100, 24, 24)) {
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
            if (MainCanvas.keyPressed[MainCanvas.keyRight]) {
                MainCanvas.keyPressed[MainCanvas.keyRight] = false;
                // Same 3-slot assumption as the grid cursor: right wraps on recipeSlots[0].length,
                // left to a fixed 2.
                if (++currentCategory >= recipeSlots[0].length) {
                    currentCategory = 0;
                    return;
                }
            } else if (MainCanvas.keyPressed[MainCanvas.keyLeft]) {
                MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
                if (--currentCategory < 0) {
                    currentCategory = 2;
                }
            }
            return;
        }
        // A hidden first input slot turns off all input on the grid.
        if (recipeSlots[0][0] == -100) {
            return;
        }
        if (MainCanvas.touched) {
            for (byte column = 0; column < 3; column++) {
                // A first tap on an input slot selects it; a second tap on the same slot runs the
                // center action.
                if (MainCanvas.isPointerIn(centerX - 60 + column * 48, centerY - 40, 24, 24)) {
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
        if (MainCanvas.keyPressed[MainCanvas.keyRight]) {
            MainCanvas.keyPressed[MainCanvas.keyRight] = false;
            // Right wraps at recipeSlots[0].length while left wraps to a fixed 2. The two agree only
            // while each row holds 3 slots, the count the tap and paint loops also assume.
            if (++selectedIndex >= recipeSlots[0].length) {
                selectedIndex = 0;
                return;
            }
        } else if (MainCanvas.keyPressed[MainCanvas.keyLeft]) {
            MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
            if (--selectedIndex < 0) {
                selectedIndex = 2;
            }
        }
    }

    private void paintCraft(Graphics g) {
        PanelDrawer.drawTopBar(g, "");
        for (byte column = 0; column < 3; column++) {
            if (recipeSlots[1][column] != -100) {
                g.drawImage(Assets.slotImage, centerX - 60 + column * 48, centerY + 10, 0);
                if (recipeSlots[1][column] >= 0) {
                    Assets.itemIcons.drawFrame(recipeSlots[1][column], centerX - 60 + column * 48, centerY + 10, 0, 0, g);
                }
            }
            if (recipeSlots[0][column] != -100) {
                g.drawImage(Assets.slotImage, centerX - 60 + column * 48, centerY - 40, 0);
                if (recipeSlots[0][column] >= 0) {
                    Assets.itemIcons.drawFrame(recipeSlots[0][column], centerX - 60 + column * 48, centerY - 40, 0, 0, g);
                }
            }
            if (selectedIndex == column) {
                // The cursor is drawn only on the input row, never on the result row.
                PanelDrawer.drawFrame(g, centerX - 60 + column * 48, centerY - 40, 24, 24);
            }
        }
        if (pickingCategory) {
            for (byte column = 0; column < 3; column++) {
                g.drawImage(Assets.slotImage, centerX - 60 + column * 48, centerY - 100, 0);
                // The category number is also the icon frame index, so categories 0 to 2 draw
                // frames 0 to 2.
                Assets.itemIcons.drawFrame(column, centerX - 60 + column * 48, centerY - 100, 0, 0, g);
                if (currentCategory == column) {
                    PanelDrawer.drawFrame(g, centerX - 60 + column * 48, centerY - 100, 24, 24);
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
        setScrollPages(menuItems.length, 3);
    }

    private void handlePresentInput() {
        if (MainCanvas.touched) {
            for (int index = menuItems.length - 1; index >= 0; index--) {
                if (MainCanvas.isPointerIn(menuItems[index].x, menuItems[index].y - ScrollHelper.offset, menuItems[index].cellW, menuItems[index].cellH)) {
                    selectedIndex = index;
                    break;
                }
            }
        }
        scrollList(menuItems.length);
        // Same rule as the gift list: occupied slot gives the select action, an empty one tries
        // the next page.
        if (menuItems[selectedIndex].iconIndex != -1) {
            buttonCenter = new MenuItem((byte) 1, new PresentSelectAction(this));
            return;
        }
        if (!tryOfferExpandBag()) {
            buttonCenter = null;
        }
    }

    static void sendPresent() {
        // currentItem must be a Player here or the cast throws. selectedIndex is sent as the
        // chosen inventory slot.
        NetClient.getInstance().sendGift(((Player) currentItem).playerId, selectedIndex);
        MainCanvas.closeDialog();
    }

    private void paintGiftList(Graphics g) {
        PanelDrawer.drawHighlightBox(g, panelX, panelY + 50, panelWidth, panelHeight - 50);
        TextRenderer.drawBoldText(g, title, centerX, panelY + 55, PanelDrawer.borderColor, 17);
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
        setScrollPages(equipSlots.length, 2);
        title = "Qu\u00e0 t\u1eb7ng";
        buttonLeft = null;
        for (byte index = 0; index < equipSlots.length; index++)
            equipSlots[index].placeInGrid(7, panelX + 15, panelY + 25, index);
        buttonRight = new MenuItem((byte) 3, new GiftCallback(this));
    }

    private void handleGiftChoiceInput() {
        if (equipSlots == null || equipSlots.length == 0)
            return;
        // Inventory slots are tested first and gift slots second, so a touch matching both ends on
        // the gift grid with subState 1.
        if (MainCanvas.touched) {
            for (int index = menuItems.length - 1; index >= 0; index--) {
                if (MainCanvas.isPointerIn(menuItems[index].x, menuItems[index].y - (subState == 0 ? ScrollHelper.offset : 0), menuItems[index].cellW, menuItems[index].cellH)) {
                    selectedIndex = index;
                    subState = 0;
                    setScrollPages(menuItems.length, 3);
                    break;
                }
            }
            for (int index = equipSlots.length - 1; index >= 0; index--) {
                if (MainCanvas.isPointerIn(equipSlots[index].x, equipSlots[index].y - (subState == 1 ? ScrollHelper.offset : 0), equipSlots[index].cellW, equipSlots[index].cellH)) {
                    selectedIndex = index;
                    subState = 1;
                    setScrollPages(equipSlots.length, 2);
                    break;
                }
            }
        }
        // subState 1 means the cursor is on the gift grid and 0 means it is on the inventory. Each
        // crossing resets the page setup and clears the key that caused it.
        if (subState == 1) {
            // Right from the last gift slot enters the inventory at slot 0.
            if (MainCanvas.keyPressed[MainCanvas.keyRight] && selectedIndex == equipSlots.length - 1) {
                subState = 0;
                selectedIndex = 0;
                setScrollPages(menuItems.length, 3);
                ScrollHelper.scrollToRow(selectedIndex);
                MainCanvas.keyPressed[MainCanvas.keyRight] = false;
                return;
            }
            // Down from the last gift row moves into the inventory, keeping the column.
            if (MainCanvas.keyPressed[MainCanvas.keyDown] && selectedIndex / 7 == (equipSlots.length - 1) / 7
                    && selectedIndex + 7 >= equipSlots.length) {
                subState = 0;
                selectedIndex %= 7;
                setScrollPages(menuItems.length, 3);
                ScrollHelper.scrollToRow(selectedIndex / 7);
                MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                return;
            }
            scrollList(equipSlots.length);
            buttonCenter = new MenuItem((byte) 1, new TakeFromGiftBoxHandler(this));
            return;
        }
        // Up from the inventory's first row goes to the last gift slot.
        if (MainCanvas.keyPressed[MainCanvas.keyUp] && selectedIndex < 7) {
            subState = 1;
            selectedIndex = equipSlots.length - 1;
            setScrollPages(equipSlots.length, 2);
            ScrollHelper.scrollToRow(selectedIndex / 7);
            MainCanvas.keyPressed[MainCanvas.keyUp] = false;
            return;
        }
        scrollList(menuItems.length);
        buttonCenter = null;
        buttonLeft = null;
        // Both buttons were just cleared, so only an occupied inventory slot gets the left button.
        if (menuItems[selectedIndex].iconIndex != -1) {
            buttonLeft = new MenuItem((byte) 2, new GiftOptionAction(this));
            return;
        }
        tryOfferExpandBag();
    }

    // ================================================================
    //  TASK LIST
    // ================================================================

    public final void showTaskList() {
        // Pending key presses are dropped so a key still set from the previous screen does not act
        // on this list.
        MainCanvas.clearKeys();
        screenState = 16;
        selectedIndex = 0;
        subState = 0;
        // -1 means no task is active.
        activeTaskIndex = -1;
        // 45 px entry rows in a 225 px view, as the entry column scrolls in handleEntryInput.
        ScrollHelper.init(entries.size(), 45, 225);
        buttonRight = new MenuItem((byte) 3, new OpenDropQuestDialogAction(this));
        refreshTaskButtons();
    }

    public final void refreshTaskButtons() {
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
        buttonLeft = new MenuItem((byte) 2, new TaskAcceptAction(this, task));
        if (task.done)
            buttonCenter = new MenuItem((byte) 1, new TaskHandInAction(this, task));
    }

    /**
     * A Layout whose open methods each set screenState to their own code (17 to 23), reset the
     * selection and rebuild the soft keys. Most state, including selectedIndex and subState, sits in
     * static fields shared by every panel.
     */
    public boolean isGameActive = false;
    public boolean needsRenderUpdate = false;
    public byte actionCode = 0;
    public static int tickCount;
    public static int pendingValue;
    public static boolean pendingFlag;
    public GameState hub;
    public static byte sceneId;
    public static Widget[] extraSlots;
    public static byte savedMode;
    public static byte savedTab;
    public static byte savedPage;
    public static byte savedSlot;
    public static long lastTime;
    private static int hintTimer;
    private static int hintIndex;
    public static int pageCount;
    public static boolean paused;
    public static boolean loaded;
    private int currentSelection;
    public boolean shopActive;
    public static byte dirB;
    public static int rowCount;
    public static String[][] textTable;
    public static int tableIndex;
    public static byte tableMode;

    private void handleEntryInput() {
        if (this.entries.size() == 0)
            return;
        if (MainCanvas.touched && MainCanvas.isPointerIn(GameScreen.centerX - 115, GameScreen.centerY - 120, 230, 240)) {
            int left = GameScreen.centerX - 115;
            int top = GameScreen.centerY - 120;
            for (byte row = 0; row < this.entries.size(); ++row) {
                if (!MainCanvas.isPointerIn(left + 3, top + 5 + row * 45 - (subState == 0 ? ScrollHelper.offset : dirB), 124, 40)) continue;
                selectedIndex = row;
                // Tapping an entry while the slot column has focus hands focus back and re-inits
                // the scroller for 45 px entry rows.
                if (subState == 1) {
                    subState = 0;
                    ScrollHelper.init(this.entries.size(), 45, 225);
                }
                ScrollHelper.scrollToRow(selectedIndex);
                this.refreshTaskButtons();
                break;
            }
            // This reads the selected entry even when no row was tapped, so selectedIndex must
            // already be valid. Slot taps are tested only for group -1 entries, the only kind
            // drawn with slots.
            Task task = (Task)this.entries.elementAt(selectedIndex);
            if (task.group == -1) {
                for (byte slot = 0; slot < task.slots.length; ++slot) {
                    if (!MainCanvas.isPointerIn(left + 132, top + 2 + slot * 63 - (subState == 1 ? ScrollHelper.offset : 0), 96, 61)) continue;
                    currentCategory = slot;
                    // The first slot tap from the entry column moves focus there, as the right key
                    // does: it keeps the entry list scroll in dirB and re-inits the scroller for
                    // 61 px slot rows.
                    if (subState == 0) {
                        subState = 1;
                        maxRows = task.slots.length;
                        dirB = (byte)ScrollHelper.offset;
                        ScrollHelper.init(maxRows, 61, 225);
                    }
                    ScrollHelper.scrollToRow(currentCategory);
                    this.refreshTaskButtons();
                    break;
                }
            }
        }
        if (subState == 0) {
            if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
                MainCanvas.keyPressed[MainCanvas.keyUp] = false;
                selectedIndex = --selectedIndex < 0 ? this.entries.size() - 1 : selectedIndex;
                ScrollHelper.scrollToRow(selectedIndex);
                this.refreshTaskButtons();
            } else if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
                MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                selectedIndex = ++selectedIndex >= this.entries.size() ? 0 : selectedIndex;
                ScrollHelper.scrollToRow(selectedIndex);
                this.refreshTaskButtons();
            } else if (MainCanvas.keyPressed[MainCanvas.keyRight]) {
                MainCanvas.keyPressed[MainCanvas.keyRight] = false;
                Task task = (Task)this.entries.elementAt(selectedIndex);
                if (task.group == -1) {
                    subState = 1;
                    maxRows = task.slots.length;
                    // The slot cursor starts at the entry's row index, clamped to the last slot.
                    // Entry 4 with 3 slots starts on slot 2.
                    currentCategory = maxRows <= selectedIndex ? (byte)(maxRows - 1) : (byte)selectedIndex;
                    // remember the entry list scroll while the slot column is focused
                    dirB = (byte)ScrollHelper.offset;
                    ScrollHelper.init(maxRows, 61, 225);
                    ScrollHelper.scrollToRow(currentCategory);
                    this.refreshTaskButtons();
                }
            }
        } else if (subState == 1) {
            if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
                MainCanvas.keyPressed[MainCanvas.keyUp] = false;
                currentCategory = --currentCategory < 0 ? (byte)(maxRows - 1) : currentCategory;
                ScrollHelper.scrollToRow(currentCategory);
                this.refreshTaskButtons();
            } else if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
                MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                currentCategory = ++currentCategory >= maxRows ? 0 : currentCategory;
                ScrollHelper.scrollToRow(currentCategory);
                this.refreshTaskButtons();
            } else if (MainCanvas.keyPressed[MainCanvas.keyLeft]) {
                MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
                subState = 0;
                // -1 leaves no slot focused; paintEntries draws the slot highlight only while
                // subState is 1.
                currentCategory = -1;
                ScrollHelper.init(this.entries.size(), 45, 225);
                ScrollHelper.scrollToRow(selectedIndex);
                this.refreshTaskButtons();
            }
        }
    }

    private void paintEntries(Graphics graphics) {
        int left = GameScreen.centerX - 115;
        int top = GameScreen.centerY - 120;
        PanelDrawer.drawHighlightBox(graphics, left, top, 230, 240);
        graphics.setClip(left, top + 5, 230, 230);
        graphics.setColor(PanelDrawer.borderColor);
        graphics.drawRect(left + 130, top, 0, 240);
        if (this.entries.size() == 0) {
            return;
        }
        if (subState == 0) {
            // In subState 0 the Scroller tracks this column. In subState 1 it tracks the slot
            // column, so this column holds the offset saved in dirB.
            graphics.translate(0, - ScrollHelper.offset);
        } else {
            graphics.translate(0, - dirB);
        }
        for (byte row = 0; row < this.entries.size(); ++row) {
            Task task = (Task)this.entries.elementAt(row);
            PanelDrawer.fillPanel(graphics, left + 3, top + 5 + row * 45, 124, 40);
            // An entry with a group of 0 or more shows only a badge and its group number. Group -1
            // entries show stat, exp, a completion mark and a slot column.
            if (task.group > -1) {
                graphics.drawImage(Assets.badgeImage, left + 60, top + 5 + row * 45 + 20, 10);
                TextRenderer.drawText(graphics, new StringBuffer(String.valueOf(task.group)).toString(), left + 65, top + 25 + row * 45, 0, 6);
                continue;
            }
            TextRenderer.drawText(graphics, new StringBuffer(String.valueOf(Assets.statLabels[1])).append(": ").toString(), left + 7, top + 5 + row * 45 + 10, 0, 6);
            TextRenderer.drawText(graphics, "Exp: ", left + 7, top + 6 + row * 45 + 25, 0, 6);
            TextRenderer.drawNumber(graphics, new StringBuffer(String.valueOf(task.gold)).toString(), 1, left + 40, top + 5 + row * 45 + 6, 0);
            TextRenderer.drawNumber(graphics, new StringBuffer(String.valueOf(task.exp)).toString(), 2, left + 40, top + 27 + row * 45, 0);
            if (!task.done) continue;
            // Anchor 10 is RIGHT|VCENTER, so the mark ends at left + 125, left of the divider at
            // left + 130.
            graphics.drawImage(Assets.checkImage, left + 125, top + 6 + row * 45 + 25, 10);
        }
        if (selectedIndex == -1) {
            return;
        }
        PanelDrawer.drawFrame(graphics, left + 3, top + 5 + selectedIndex * 45, 124, 40);
        Task task = (Task)this.entries.elementAt(selectedIndex);
        // Grouped entries have no slot column to draw.
        if (task.group > -1) {
            return;
        }
        // The slot column gets a fresh clip and, in subState 1, its own scroll offset, separate
        // from the entry column.
        MathUtil.resetClip(graphics);
        graphics.setClip(left, top + 5, 230, 230);
        if (subState == 1) {
            graphics.translate(0, - ScrollHelper.offset);
        }
        if (subState == 1) {
            PanelDrawer.fillPanel(graphics, left + 132, top + 2 + currentCategory * 63, 96, 61);
        }
        int slotCount = task.slots.length;
        for (byte slot = 0; slot < slotCount; ++slot) {
            for (byte line = 0; line < task.slots[slot].lines.length; ++line) {
                TextRenderer.drawBoldText(graphics, task.slots[slot].lines[line], left + 180, top + 10 + line * 12 + slot * 63, 0, 3);
            }
            if (task.slots[slot].spriteId == -1) {
                graphics.drawImage(task.slots[slot].image, left + 180, top + 40 + slot * 63, 3);
            } else {
                Assets.itemSprites.drawFrame(task.slots[slot].spriteId, left + 180, top + 40 + slot * 63, 0, 3, graphics);
            }
            TextRenderer.drawText(graphics, task.slots[slot].caption, left + 180, top + 55 + slot * 63, 0, 3);
            if (task.slots[slot].completed) {
                graphics.drawImage(Assets.checkImage, left + 230 - 5, top + 55 + slot * 63, 10);
            }
            graphics.drawRect(left + 135, top + 64 + slot * 63, 90, 0);
        }
    }

    /**
     * The argument becomes currentCategory for this panel.
     */
    public final void enterPanel(byte category) {
        screenState = 17;
        subState = 0;
        selectedIndex = 0;
        currentCategory = category;
        buttonRight = new MenuItem((byte)3, new ItemPanelRightAction(this));
        buttonCenter = null;
        buttonLeft = null;
        setScrollPages(menuItems.length, 3);
    }

    private void handleSlotSelect() {
        int n;
        if (MainCanvas.touched) {
            // Cells are hit-tested from last to first, so where two overlap the later one takes
            // the tap. Grid navigation still runs in the same call.
            for (n = menuItems.length - 1; n >= 0; --n) {
                if (!MainCanvas.isPointerIn(menuItems[n].x, menuItems[n].y - ScrollHelper.offset, menuItems[n].cellW, menuItems[n].cellH)) continue;
                selectedIndex = n;
                break;
            }
        }
        scrollList(menuItems.length);
        // A slot with iconIndex -1 gets no apply command. The next page is tried instead, and the
        // centre key is cleared only if none opens.
        if (menuItems[selectedIndex].iconIndex != -1) {
            buttonCenter = new MenuItem((byte)1, new ApplySkillAction(this));
            return;
        }
        if (tryOfferExpandBag()) return;
        buttonCenter = null;
    }

    public final void openShopList() {
        screenState = 18;
        selectedIndex = 0;
        buttonLeft = null;
        buttonCenter = null;
        buttonRight = new MenuItem((byte)3, new CloseShopListAction(this));
        // The viewport panelHeight - 55 equals the clip height in paintShopList, with 30 px rows.
        ScrollHelper.init(craftEntries.size(), 30, panelHeight - 55);
    }

    private static void handleShopListInput() {
        if (craftEntries.size() == 0) {
            return;
        }
        if (MainCanvas.touched) {
            for (byte by = 0; by < craftEntries.size(); ++by) {
                if (!MainCanvas.isPointerIn(panelX + 16, panelY + 45 + by * 30 - ScrollHelper.offset, panelWidth, 30)) continue;
                selectedIndex = by;
                ScrollHelper.scrollToRow(selectedIndex);
                break;
            }
        }
        if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
            MainCanvas.keyPressed[MainCanvas.keyUp] = false;
            selectedIndex = --selectedIndex < 0 ? craftEntries.size() - 1 : selectedIndex;
            ScrollHelper.scrollToRow(selectedIndex);
        } else if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
            MainCanvas.keyPressed[MainCanvas.keyDown] = false;
            selectedIndex = ++selectedIndex >= craftEntries.size() ? 0 : selectedIndex;
            ScrollHelper.scrollToRow(selectedIndex);
        }
    }

    private void paintShopList(Graphics graphics) {
        PanelDrawer.drawTopBar(graphics, title);
        TextRenderer.drawBoldText(graphics, this.labels[0], panelX + 16, panelY + 25, PanelDrawer.borderColor, 0);
        TextRenderer.drawBoldText(graphics, this.labels[1], panelX + panelWidth - 16, panelY + 25, PanelDrawer.borderColor, 24);
        if (craftEntries.size() == 0) {
            return;
        }
        graphics.setClip(panelX + 16, panelY + 45, panelWidth - 32, panelHeight - 55);
        graphics.translate(0, - ScrollHelper.offset);
        for (byte by = 0; by < craftEntries.size(); ++by) {
            ListItem entry = (ListItem)craftEntries.elementAt(by);
            if (selectedIndex == by) {
                PanelDrawer.fillPanel(graphics, panelX + 16, panelY + 45 + by * 30, panelWidth, 30);
            }
            TextRenderer.drawText(graphics, entry.label, panelX + 16 + 4, panelY + 45 + 15 + by * 30, PanelDrawer.borderColor, 6);
            // panelX + 43 + panelWidth - 65 places the amount at panelX + panelWidth - 22.
            TextRenderer.drawText(graphics, entry.detail, panelX + 43 + panelWidth - 65, panelY + 45 + 15 + by * 30, PanelDrawer.borderColor, 10);
        }
    }

    public final void openDetailList() {
        screenState = 19;
        selectedIndex = 0;
        buttonLeft = null;
        buttonCenter = null;
        buttonRight = new MenuItem((byte)3, new CloseMenuAction(this));
        if (this.entries.size() == 0) {
            return;
        }
        buttonCenter = new MenuItem((byte)1, new DetailListCenterAction(this));
        // 15 is the line height paintDetailList uses, and UiDraw.listHeight is also its clip height.
        ScrollHelper.setupFixedUnit(this.entries, 15, PanelDrawer.listHeight);
    }

    private void paintDetailList(Graphics graphics) {
        PanelDrawer.drawTopBar(graphics, Assets.detailListTitle);
        graphics.setClip(panelX + 16, panelY + 30, panelWidth - 32, PanelDrawer.listHeight);
        if (this.entries.size() == 0) {
            return;
        }
        graphics.translate(0, - ScrollHelper.offset);
        int itemY = 0;
        for (byte i = 0; i < this.entries.size(); ++i) {
            TextItem textItem = (TextItem)this.entries.elementAt(i);
            if (selectedIndex == i) {
                PanelDrawer.fillPanel(graphics, panelX + 16, panelY + 31 + itemY, panelWidth, textItem.lines.length * 15);
            }
            for (byte line = 0; line < textItem.lines.length; ++line) {
                if (line == 0) {
                    TextRenderer.drawBoldText(graphics, textItem.lines[line], GameScreen.centerX, panelY + 31 + itemY + line * 15, 0, 17);
                    continue;
                }
                TextRenderer.drawText(graphics, textItem.lines[line], panelX + 22, panelY + 31 + itemY + line * 15, 0, 0);
            }
            // Each item takes 15 px per line plus a 13 px gap, so a 3-line item pushes the next
            // down by 58 px. The first line is bold and centred on centerX.
            itemY += textItem.lines.length * 15 + 13;
        }
    }

    public final void openCookingPanel() {
        screenState = 20;
        selectedIndex = 0;
        subState = 0;
        buttonRight = new MenuItem((byte)3, new CookingRightAction(this));
        setScrollPages(menuItems.length, 3);
    }

    private void handleCookingInput() {
        if (MainCanvas.touched) {
            for (int n = menuItems.length - 1; n >= 0; --n) {
                if (!MainCanvas.isPointerIn(menuItems[n].x, menuItems[n].y, menuItems[n].cellW, menuItems[n].cellH)) continue;
                selectedIndex = n;
                break;
            }
        }
        scrollList(menuItems.length);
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
            tryOfferExpandBag();
        }
    }

    private void paintCookingPanel(Graphics graphics) {
        PanelDrawer.drawTopBar(graphics, "N\u1ea5u \u0103n");
        for (byte j = 0; j < Assets.cookingHints.length; ++j) {
            TextRenderer.drawText(graphics, Assets.cookingHints[j], centerX, panelY + 20 + j * 11, PanelDrawer.borderColor, 17);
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
        screenState = 21;
        selectedIndex = 0;
        buttonRight = new MenuItem((byte)3, new RecipeListRightAction(this));
        buttonCenter = null;
        buttonLeft = null;
        // The keys were cleared first, so an empty list leaves only the back key. Rows are 20 px
        // in a 200 px viewport.
        if (this.entries == null || this.entries.size() == 0) {
            return;
        }
        buttonCenter = new MenuItem((byte)9, new RecipeListCenterAction(this));
        buttonLeft = new MenuItem((byte)8, new RecipeListLeftAction(this));
        ScrollHelper.init(this.entries.size(), 20, 200);
    }

    private void handleEntryList() {
        if (this.entries == null || this.entries.size() == 0) {
            return;
        }
        if (this.shopActive) {
            // slots are laid out in rows of seven
            if (MainCanvas.touched) {
                int n2 = menuItems.length - 1;
                while (n2 >= 0) {
                    if (MainCanvas.isPointerIn(menuItems[n2].x, menuItems[n2].y - (subState == 0 ? ScrollHelper.offset : 0), menuItems[n2].cellW, menuItems[n2].cellH)) {
                        currentCategory = (byte)n2;
                        // The scroller counts grid rows, so the slot index is divided by 7.
                        ScrollHelper.scrollToRow(currentCategory / 7);
                        break;
                    }
                    --n2;
                }
            }
            if (MainCanvas.keyPressed[MainCanvas.keyRight]) {
                MainCanvas.keyPressed[MainCanvas.keyRight] = false;
                currentCategory = ++currentCategory >= menuItems.length ? 0 : currentCategory;
                ScrollHelper.scrollToRow(currentCategory / 7);
            } else if (MainCanvas.keyPressed[MainCanvas.keyLeft]) {
                MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
                currentCategory = --currentCategory < 0 ? (byte)(menuItems.length - 1) : currentCategory;
                ScrollHelper.scrollToRow(currentCategory / 7);
            } else if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
                MainCanvas.keyPressed[MainCanvas.keyUp] = false;
                // Up moves back one row of seven. From the top row it adds length/7*7 to land in
                // the same column of the last row. If that row is too short to reach the column,
                // it subtracts 7 again to use the row above. The assignment runs only when the
                // first test fails. With 17 slots, 5 becomes 12 and 2 becomes 16.
                if (currentCategory - 7 >= 0 || (currentCategory += menuItems.length / 7 * 7) >= menuItems.length) {
                    currentCategory -= 7;
                }
                ScrollHelper.scrollToRow(currentCategory / 7);
            } else if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
                MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                // Down moves forward one row when that slot exists. From a row above a short last
                // row it jumps to the last slot, and from the last row it wraps to the same column
                // of the top row. With 17 slots, 12 goes to 16 and 15 goes to 1.
                if (currentCategory + 7 < menuItems.length) {
                    currentCategory += 7;
                } else if (currentCategory / 7 != (menuItems.length - 1) / 7) {
                    currentCategory = (byte)(menuItems.length - 1);
                } else {
                    currentCategory %= 7;
                }
                ScrollHelper.scrollToRow(currentCategory / 7);
            }
            buttonCenter = null;
            // The centre key is offered only for a slot with progress 0 whose kind and icon match
            // a row of recipePairs, read as {kind, icon}. The first matching row's index goes to
            // the action.
            if (menuItems[currentCategory].progress != 0) {
                return;
            }
            byte pair = 0;
            while (pair < this.recipePairs.length) {
                if (menuItems[currentCategory].kindId == this.recipePairs[pair][0] && menuItems[currentCategory].iconIndex == this.recipePairs[pair][1]) {
                    buttonCenter = new MenuItem((byte)1, new ToggleSlotAction(this, pair));
                    break;
                }
                ++pair;
            }
            return;
        }
        // While the detail overlay is shown, list input is ignored.
        if (this.detailMode) {
            return;
        }
        if (MainCanvas.touched && MainCanvas.isPointerIn(panelX, panelY, panelWidth, panelHeight)) {
            for (short i = 0; i < this.entries.size(); ++i) {
                if (!MainCanvas.isPointerIn(panelX + 11, panelY + 25 + i * 20 - ScrollHelper.offset, panelWidth, 20)) continue;
                // Tapping a different row selects it and restarts the marquee at zero. Tapping the
                // row already selected runs the centre key's command, if one is set.
                if (selectedIndex != i) {
                    selectedIndex = i;
                    this.scrollOffset2 = 0;
                    ScrollHelper.scrollToRow(selectedIndex);
                    break;
                }
                if (buttonCenter != null) {
                    buttonCenter.action.perform();
                    break;
                }
                break;
            }
        }
        if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
            MainCanvas.keyPressed[MainCanvas.keyUp] = false;
            selectedIndex = --selectedIndex < 0 ? this.entries.size() - 1 : selectedIndex;
            this.scrollOffset2 = 0;
            ScrollHelper.scrollToRow(selectedIndex);
        } else if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
            MainCanvas.keyPressed[MainCanvas.keyDown] = false;
            selectedIndex = ++selectedIndex >= this.entries.size() ? 0 : selectedIndex;
            this.scrollOffset2 = 0;
            ScrollHelper.scrollToRow(selectedIndex);
        }
        // a selected name wider than the row scrolls to the left and starts over
        int nameWidth = TextRenderer.font.stringWidth(this.entries.elementAt(selectedIndex).toString());
        // Once the name is wider than the 182 px row, it shifts one pixel left per call. After it
        // has travelled its own width it restarts at 182 and enters again from the right. A 250 px
        // name restarts after 250 calls.
        if (nameWidth > 182) {
            --this.scrollOffset2;
            if (MathUtil.abs(this.scrollOffset2) >= nameWidth) {
                this.scrollOffset2 = 182;
            }
        }
    }

    private void paintEntryDetail(Graphics graphics, String heading) {
        PanelDrawer.drawTopBar(graphics, heading);
        if (this.entries == null || this.entries.size() == 0) {
            return;
        }
        graphics.setClip(panelX + 10, panelY + 25, 185, 205);
        graphics.translate(0, - ScrollHelper.offset);
        PanelDrawer.fillPanel(graphics, panelX + 11, panelY + 25 + selectedIndex * 20, panelWidth, 20);
        for (short si = 0; si < this.entries.size(); ++si) {
            // itemCounts is indexed per entry and must be at least as long as entries. Entries
            // with a positive count are drawn bold. Only the selected row takes the marquee
            // offset.
            if (itemCounts[si] > 0) {
                TextRenderer.drawBoldText(graphics, this.entries.elementAt(si).toString(), panelX + 16 + (selectedIndex == si ? this.scrollOffset2 : 0), panelY + 25 + 10 + si * 20, PanelDrawer.borderColor, 6);
                continue;
            }
            TextRenderer.drawText(graphics, this.entries.elementAt(si).toString(), panelX + 16 + (selectedIndex == si ? this.scrollOffset2 : 0), panelY + 25 + 10 + si * 20, PanelDrawer.borderColor, 6);
        }
        if (this.detailMode) {
            if (this.labels != null && this.labels.length != 0) {
                MathUtil.resetClip(graphics);
                // The overlay is 15 px per label plus 20, centred on centerY. Four labels give an
                // 80 px box from centerY - 40, with text from centerY - 30.
                int boxHeight = this.labels.length * 15 + 20;
                PanelDrawer.drawHighlightBox(graphics, panelX + 12, centerY - boxHeight / 2, 182, boxHeight);
                int textY = centerY - boxHeight / 2 + 10;
                byte line = 0;
                while (line < this.labels.length) {
                    TextRenderer.drawText(graphics, this.labels[line], GameScreen.centerX, textY + line * 15, 0, 17);
                    ++line;
                }
            }
        }
        if (this.shopActive) {
            MathUtil.resetClip(graphics);
            PanelDrawer.drawTopBar(graphics, this.entries.elementAt(selectedIndex).toString());
            graphics.setColor(PanelDrawer.borderColor);
            graphics.drawRect(panelX + 16, panelY + 25, panelWidth - 32, 50);
            for (byte j = 0; j < this.labels.length; ++j) {
                TextRenderer.drawText(graphics, this.labels[j], panelX + 16 + 4, panelY + 25 + j * 13, 4145145, 20);
            }
            byte by = currentCategory;
            int n = panelY + panelHeight - 9;
            Assets.currencyIcons.drawFrame(0, panelX + 16 - 1, n + 1, 0, 36, graphics);
            TextRenderer.drawNumber(graphics, new StringBuffer(String.valueOf(cursorSlots[0])).toString(), 1, panelX + 16 + 11, n - 10, 0);
            // The right currency icon sits left of the panel's right edge by its number's
            // numberFont width plus 27 px. The number is drawn 12 px to the icon's right.
            int n2 = panelX + panelWidth - TextRenderer.numberFont.stringWidth(new StringBuffer(String.valueOf(cursorSlots[1])).toString()) - 16 - 11;
            Assets.currencyIcons.drawFrame(1, n2, n + 1, 0, 36, graphics);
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
                    graphics.translate(0, - ScrollHelper.offset);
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
                            PanelDrawer.drawFrame(graphics, menuItems[n].x, menuItems[n].y, menuItems[n].cellW, menuItems[n].cellH);
                        }
                    }
                    ++n;
                }
                // With fewer slots than maxItems, a tile is drawn centred over the last slot.
                if (menuItems.length != maxItems) {
                    n = menuItems.length - 1;
                    SpriteDrawer.drawTile(graphics, 1133, menuItems[n].x + menuItems[n].cellW / 2, menuItems[n].y + menuItems[n].cellH / 2, 0, 3);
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

    public final void openStonePress() {
        selectedIndex = 0;
        subState = 0;
        screenState = 22;
        buttonRight = new MenuItem((byte)3, new ClearSlotsAction(this));
        setScrollPages(menuItems.length, 3);
    }

    private void handleStonePressInput() {
        int n;
        if (MainCanvas.touched) {
            for (n = menuItems.length - 1; n >= 0; --n) {
                if (!MainCanvas.isPointerIn(menuItems[n].x, menuItems[n].y - ScrollHelper.offset, menuItems[n].cellW, menuItems[n].cellH)) continue;
                selectedIndex = n;
                break;
            }
        }
        scrollList(menuItems.length);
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
                buttonCenter = new MenuItem((byte)1, new ReplaceMarkAction(this, icon));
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

    private void paintStonePress(Graphics graphics) {
        PanelDrawer.drawTopBar(graphics, Assets.menuTitles[1]);
        GameScreen.drawSlots(graphics, selectedIndex);
        for (byte j = 0; j < menuItems.length; ++j) {
            if (menuItems[j].progress != 1) continue;
            graphics.drawImage(Assets.checkImage, menuItems[j].x, menuItems[j].y + menuItems[j].cellH, 36);
        }
    }

    public final void openLayoutPanel() {
        screenState = 23;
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
        setScrollPages(menuItems.length, 3);
    }

    public boolean opened = false;
    public Button actionButton;
    public static int totalPages;
    public static int currentPageNum;
    public static int flagJustBought;
    public static ItemSlot itemSlots[];
    public static Widget listWidgets[];
    public static Crop mainCell;
    public static int coinIcons[];
    public static int prevState;
    public static String titleText;
    public static byte pageId;
    public static Player currentPlayer;
    public Button okButton;

    private void handleGridInput() {
        int i;
        if (MainCanvas.touched) {
            for (i = menuItems.length - 1; i >= 0; i--) {
                if (MainCanvas.isPointerIn(menuItems[i].x, menuItems[i].y - (subState == 0 ? ScrollHelper.offset : 0), menuItems[i].cellW, menuItems[i].cellH)) {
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
                if (MainCanvas.isPointerIn(equipSlots[i].x, equipSlots[i].y, equipSlots[i].cellW, equipSlots[i].cellH)) {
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
            if (MainCanvas.keyPressed[MainCanvas.keyLeft]) {
                MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
                selectedIndex--;
                // The equip row wraps within indices 0..4, which assumes five slots. colors also
                // has five entries, one per slot.
                if (selectedIndex < 0) {
                    selectedIndex = 4;
                }
            } else if (MainCanvas.keyPressed[MainCanvas.keyRight]) {
                MainCanvas.keyPressed[MainCanvas.keyRight] = false;
                selectedIndex++;
                if (selectedIndex > 4) {
                    selectedIndex = 0;
                }
            } else if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
                MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                subState = 0;
                // Moving down into the menu grid clamps the index, because the menu may have fewer
                // cells than the equip row.
                if (selectedIndex >= menuItems.length) {
                    selectedIndex = menuItems.length - 1;
                }
            }
            buttonCenter = null;
            if (subState == 1 && equipSlots[selectedIndex].iconIndex != -1) {
                buttonCenter = new MenuItem((byte) 2, new LayoutSlotCenterAction(this));
            }
        } else {
            // Moving up is only allowed from the first menu row (index below 7), and the index is
            // clamped to the last equip slot.
            if (MainCanvas.keyPressed[MainCanvas.keyUp] && selectedIndex < 7) {
                subState = 1;
                if (selectedIndex > 4) {
                    selectedIndex = 4;
                }
            } else {
                scrollList(menuItems.length);
            }
            buttonCenter = null;
            if (subState == 0 && menuItems[selectedIndex].kindId == 4 && ((Crop) menuItems[selectedIndex]).stage == 5) {
                buttonCenter = new MenuItem((byte) 1, new LayoutBagCenterAction(this));
            }
        }
    }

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
                g.drawImage(w.icon, w.x + 12, w.y + 12, Graphics.VCENTER | Graphics.HCENTER);
            }
            if (subState == 1 && selectedIndex == i) {
                PanelDrawer.drawFrame(g, equipSlots[i].x, equipSlots[i].y, equipSlots[i].cellW, equipSlots[i].cellH);
            }
        }
        drawSlots(g, selectedIndex);
    }

    public final void enterItemMenu() {
        screenState = 24;
        selectedIndex = 0;
        buttonRight = new MenuItem((byte) 3, new ItemListRightAction(this));
        buttonCenter = null;
        buttonLeft = null;
        confirmPending = false;
        // The right button is set before the empty check, so the menu can always be left even with
        // no entries.
        if (entries == null || entries.size() == 0) {
            return;
        }
        buttonCenter = new MenuItem((byte) 1, new ItemListCenterAction(this));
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
        getInstance().buttonCenter = new MenuItem((byte) 1, new ItemListUseAction(this));
        getInstance().buttonRight = new MenuItem((byte) 3, new ItemListUseRightAction(this));
    }//为确认使用该道具选项

    private void handleIngredientListInput() {
        byte i2;
        if (entries == null || entries.size() == 0) {
            return;
        }
        if (confirmPending) {
            if (detailPanel.focused) {
                detailPanel.update();
                if (MainCanvas.touched) {
                    for (int i = menuItems.length - 1; i >= 0; i--) {
                        if (MainCanvas.isPointerIn(menuItems[i].x, menuItems[i].y,
                                menuItems[i].cellW, menuItems[i].cellH)) {
                            detailPanel.focused = false;
                            currentCategory = (byte) i;
                            detailPanel.y = panelY + 66;
                            getInstance().buttonRight = new MenuItem((byte) 3, new ItemListPickRightAction(this));
                            break;
                        }
                    }
                }
                if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
                    MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                    detailPanel.focused = false;
                    currentCategory = 0;
                    detailPanel.y = panelY + 66;
                    getInstance().buttonRight = new MenuItem((byte) 3, new AdvanceTutorialAction(this));
                    return;
                }
            } else {
                if (MainCanvas.touched) {
                    int i;
                    for (i = menuItems.length - 1; i >= 0; i--) {
                        if (MainCanvas.isPointerIn(menuItems[i].x, menuItems[i].y,
                                menuItems[i].cellW, menuItems[i].cellH)) {
                            currentCategory = (byte) i;
                            detailPanel.y = panelY + 66;
                            detailPanel.focused = false;
                            ScrollHelper.scrollToRow(currentCategory / 7);
                            buttonRight = new MenuItem((byte) 3, new OpenCardAction(this));
                            break;
                        }
                    }
                    // The detail panel is hit-tested around its vertical center. Focusing it
                    // raises it to panelY+86 and lends its own button to the right soft key.
                    if (MainCanvas.isPointerIn(detailPanel.x,
                            detailPanel.y - detailPanel.height / 2,
                            detailPanel.width, detailPanel.height)) {
                        detailPanel.y = panelY + 86;
                        detailPanel.focused = true;
                        currentCategory = 0;
                        buttonRight = detailPanel.command;
                    }
                }
                if (MainCanvas.keyPressed[MainCanvas.keyRight]) {
                    MainCanvas.keyPressed[MainCanvas.keyRight] = false;
                    currentCategory++;
                    if (currentCategory >= menuItems.length) {
                        currentCategory = 0;
                    }
                    ScrollHelper.scrollToRow(currentCategory / 7);
                } else if (MainCanvas.keyPressed[MainCanvas.keyLeft]) {
                    MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
                    currentCategory--;
                    if (currentCategory < 0) {
                        currentCategory = (byte) (menuItems.length - 1);
                    }
                    ScrollHelper.scrollToRow(currentCategory / 7);
                } else if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
                    MainCanvas.keyPressed[MainCanvas.keyUp] = false;
                    // Moving up from the first row moves focus to the detail panel and resets the
                    // grid cursor to 0.
                    if (currentCategory - 7 < 0) {
                        detailPanel.focused = true;
                        detailPanel.y = panelY + 86;
                        currentCategory = 0;
                        buttonRight = detailPanel.command;
                    } else {
                        currentCategory -= 7;
                    }
                    ScrollHelper.scrollToRow(currentCategory / 7);
                } else if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
                    MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                    if (currentCategory + 7 < menuItems.length) {
                        currentCategory += 7;
                    } else {
                        // At the bottom with no full row below: from any earlier row jump to the
                        // last cell, but from the last row wrap to the same column of the first
                        // row. With 17 cells, index 12 goes to 16 and index 15 goes to 1.
                        if (currentCategory / 7 != (menuItems.length - 1) / 7) {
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
        if (detailMode) {
            return;
        }
        if (MainCanvas.touched && MainCanvas.isPointerIn(panelX, panelY, panelWidth, panelHeight)) {
            for (short i3 = 0; i3 < entries.size(); i3++) {
                // List rows are 20 px tall, starting 25 px below the panel top less the scroll
                // offset, as paintEntryDetail draws them.
                if (MainCanvas.isPointerIn(panelX + 11, panelY + 25 + i3 * 20 - ScrollHelper.offset,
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
        if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
            MainCanvas.keyPressed[MainCanvas.keyUp] = false;
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = entries.size() - 1;
            }
            ScrollHelper.scrollToRow(selectedIndex);
        } else if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
            MainCanvas.keyPressed[MainCanvas.keyDown] = false;
            selectedIndex++;
            if (selectedIndex >= entries.size()) {
                selectedIndex = 0;
            }
            ScrollHelper.scrollToRow(selectedIndex);
        }
    }

    public final void enterSlotMenu() {
        screenState = 25;
        selectedIndex = 0;
        subState = 1;
        buttonRight = new MenuItem((byte) 3, new WornItemsRightAction(this));
        setScrollPages(equipSlots.length, 2);
    }

    private void handleGridInputAll() {
        int i;
        if (equipSlots == null || equipSlots.length == 0) {
            return;
        }
        if (detailMode) {
            if (detailPanel != null) {
                detailPanel.update();
            }
            return;
        }
        if (MainCanvas.touched) {
            for (i = menuItems.length - 1; i >= 0; i--) {
                if (MainCanvas.isPointerIn(menuItems[i].x, menuItems[i].y - (subState == 0 ? ScrollHelper.offset : 0), menuItems[i].cellW, menuItems[i].cellH)) {
                    selectedIndex = i;
                    subState = 0;
                    setScrollPages(menuItems.length, 3);
                    break;
                }
            }
            for (i = equipSlots.length - 1; i >= 0; i--) {
                if (MainCanvas.isPointerIn(equipSlots[i].x, equipSlots[i].y - (subState == 1 ? ScrollHelper.offset : 0), equipSlots[i].cellW, equipSlots[i].cellH)) {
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
            if (MainCanvas.keyPressed[MainCanvas.keyRight] && selectedIndex == equipSlots.length - 1) {
                subState = 0;
                selectedIndex = 0;
                setScrollPages(menuItems.length, 3);
                ScrollHelper.scrollToRow(selectedIndex);
                MainCanvas.keyPressed[MainCanvas.keyRight] = false;
                return;
            } else if (MainCanvas.keyPressed[MainCanvas.keyDown] && selectedIndex + 7 >= equipSlots.length) {
                subState = 0;
                selectedIndex %= 7;
                setScrollPages(menuItems.length, 3);
                MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                return;
            }
            buttonLeft = null;
            scrollList(equipSlots.length);
            buttonCenter = null;
            if (equipSlots[selectedIndex].iconIndex != -1) {
                buttonCenter = new MenuItem((byte) 1, new RemoveItemAction(this));
            }
        } else {
            if (MainCanvas.keyPressed[MainCanvas.keyUp] && selectedIndex < 7) {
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
                MainCanvas.keyPressed[MainCanvas.keyUp] = false;
                return;
            }
            scrollList(menuItems.length);
            buttonCenter = null;
            buttonLeft = null;
            if (menuItems[selectedIndex].iconIndex != -1) {
                buttonLeft = new MenuItem((byte) 2, new InsertItemAction(this));
            } else {
                // An empty menu cell offers no left action and falls back to tryOfferExpandBag.
                tryOfferExpandBag();
            }
        }
    }

    public final void enterDetailMenu() {
        screenState = 26;
        selectedIndex = 0;
        buttonRight = new MenuItem((byte) 3, new CloseDetailAction(this));
        buttonLeft = null;
        buttonCenter = null;
        if (craftEntries == null) {
            return;
        }
        ScrollHelper.init(craftEntries.size(), 50, 200);
    }

    private static void handleCraftEntryInput() {
        if (craftEntries == null || craftEntries.size() == 0) {
            return;
        }
        if (MainCanvas.touched) {
            for (int i = craftEntries.size() - 1; i >= 0; i--) {
                // Hit boxes match the painted 48 px boxes at a 50 px pitch.
                if (MainCanvas.isPointerIn(panelX + 15, panelY + 25 + i * 50 - ScrollHelper.offset,
                        panelWidth - 30, 48)) {
                    selectedIndex = i;
                    ScrollHelper.scrollToRow(i);
                    break;
                }
            }
        }
        if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
            MainCanvas.keyPressed[MainCanvas.keyUp] = false;
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = craftEntries.size() - 1;
            }
            ScrollHelper.scrollToRow(selectedIndex);
        } else if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
            MainCanvas.keyPressed[MainCanvas.keyDown] = false;
            selectedIndex++;
            if (selectedIndex >= craftEntries.size()) {
                selectedIndex = 0;
            }
            ScrollHelper.scrollToRow(selectedIndex);
        }
    }

    private void paintCraftEntryList(Graphics g) {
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
        if (farmActors == null || farmActors.length == 0) {
            return null;
        }
        for (byte i = 0; i < farmActors.length; i++) {
            if (farmActors[i].itemKey == key && farmActors[i].group == group) {
                return farmActors[i];
            }
        }
        return null;
    }

    public final void enterSummaryMenu() {
        screenState = 27;
        buttonLeft = null;
        buttonCenter = null;
        selectedIndex = 0;
        if (entries.size() > 0) {
            // The center action is offered only when there is at least one entry.
            buttonCenter = new MenuItem((byte) 11, new RemoveSlotAction(null));
        }
        buttonRight = new MenuItem((byte) 3, new CloseWindowAction(null));
    }

    private void handleSummaryInput() {
        if (MainCanvas.touched) {
            int offsetY = 0;
            for (byte it = 0; it < entries.size(); it++) {
                TextItem item = (TextItem) entries.elementAt(it);
                // Entries have variable height: 15 px per line plus a 13 px gap. A 3-line entry is
                // 45 px tall, and the next one starts 58 px lower.
                if (MainCanvas.isPointerIn(panelX + 15, panelY + 26 + offsetY - ScrollHelper.offset, panelWidth, item.lines.length * 15)) {
                    selectedIndex = it;
                    ScrollHelper.scrollToItem(it);
                    break;
                }
                offsetY += (item.lines.length * 15) + 13;
            }
        }
        // Unlike the other lists, this one clamps at both ends instead of wrapping.
        if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
            MainCanvas.keyPressed[MainCanvas.keyUp] = false;
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = 0;
            }
            ScrollHelper.scrollToItem(selectedIndex);
        } else if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
            MainCanvas.keyPressed[MainCanvas.keyDown] = false;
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
                TextRenderer.drawText(g, item.lines[j], panelX + 15, panelY + 26 + offsetY + j * 15, 0, 0);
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
                addFloatingText(value >= 0 ? "+" + value : String.valueOf(value), type, Player.current().posX, Player.current().posY - 38, 0, -1);
                break;
            case 3:
                getInstance();
                addFloatingText(value >= 0 ? "+" + value : String.valueOf(value), type, Player.current().posX, Player.current().posY - 38, 0, -1);
                break;
            case 4:
                if (currentItem != null) {
                    getInstance();
                    // SP numbers sit 20 px left of the current item for type 4 and 20 px right for
                    // type 5, raised by a height looked up by the actor's kind.
                    addFloatingText(value >= 0 ? "+" + value + "SP" : String.valueOf(value) + "SP", 0, currentItem.posX - 20, currentItem.posY - SpriteDrawer.extraFlagB[((Actor) currentItem).kindIndex], 0, -1);
                }
                break;
            case 5:
                if (currentItem != null) {
                    getInstance();
                    addFloatingText(value >= 0 ? "+" + value + "SP" : String.valueOf(value) + "SP", 1, currentItem.posX + 20, currentItem.posY - SpriteDrawer.extraFlagB[((Actor) currentItem).kindIndex], 0, -1);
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
                // Life advances by the size of the vertical velocity, and the slot is freed once
                // life passes 70. Every slot is started with velocity -2.
                floatLife[i] += MathUtil.abs(floatVelY[i]);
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
                    TextRenderer.drawText(g, floatStrings[i], floatX[i], floatY[i], Graphics.VCENTER);
                } else if (floatKind[i] == 7) {
                    TextRenderer.drawText(g, floatStrings[i], floatX[i], floatY[i], Graphics.VCENTER);
                } else if (floatKind[i] == 8) {
                    TextRenderer.drawText(g, floatStrings[i], floatX[i], floatY[i], 16777215, Graphics.VCENTER | Graphics.HCENTER);
                } else {
                    TextRenderer.drawNumber(g, floatStrings[i], floatKind[i], floatX[i], floatY[i], Graphics.VCENTER);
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
    private static byte[] defaultTileData;
    public static short listCountdown;
    public static boolean lowGraphics;
    public static byte fertilizerType;
    public static byte flagG;
    public static byte energyTicks;
    public static byte flagI;
    public static int lastSlot;
    public static ItemSlot[] wornCells;
    public static ItemSlot[] actionItems;
    public static Widget[] animalItems;
    public static boolean isTutorial;
    public static boolean confirmed;
    public static Vector queuedItems;
    private static Button2 softKeyLeft;
    private static Button2 softKeyCenter;
    private static Button2 softKeyRight;
    private static Button2 softKeyExtra;
    public static int currentPage;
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

            // A sprite qualifies when it is neither Player.current() nor the player field and is not
            // on layer 0 or 4. It must lie strictly inside a 200 by 200 box around Player.current(),
            // be visible if on layer 2, and not be at stage 3 if on layer 5. In FarmGrid modes 0,
            // 4 and 6, when currentPageId is not the player's map, layer 3 is excluded and layer 2
            // is limited to types 21 and 214.
            if(sprite != Player.current() && sprite != companion && (sprite.layer != 0 && sprite.layer != 4) && sprite.posX > Player.current().posX - 100 && sprite.posX < Player.current().posX + 100 && sprite.posY > Player.current().posY - 100 && sprite.posY < Player.current().posY + 100 && (sprite.layer != 2 || ((MapCharacter)sprite).visible) && (sprite.layer != 5 || ((Actor)sprite).stage != 3) && (FarmGrid.mapType != 0 && FarmGrid.mapType != 6 && FarmGrid.mapType != 4 || currentPageId == Player.current().playerId || (sprite.layer != 2 || ((MapCharacter)sprite).type == 21 || ((MapCharacter)sprite).type == 214) && sprite.layer != 3)) {
                // Manhattan distance, halved below. Halving makes neighbouring distances equal,
                // and the strict comparison then keeps the earlier sprite: distances 9 and 8 both
                // score 4, and whichever came first wins.
                currentScore = MathUtil.abs(sprite.posX - Player.current().posX) + MathUtil.abs(sprite.posY - Player.current().posY);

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
        int neighbors[] = null;


        if(FarmGrid.mapType == 11) {
            neighbors = new int[8];
            // Cell coordinates are shifted by 6 rows and 4 columns into the FarmGrid.columns-wide
            // index space.
            int base= (FarmGrid.cellCoords[center][0] + 6) * FarmGrid.columns + (FarmGrid.cellCoords[center][1] + 4);
            // These offsets are the eight surrounding positions only when FarmGrid.columns is 27.
            // For example, base - 28 is then one row up and one column left.
            int offsets[] = {
                base - 28, base - 27, base - 26, base - 1, base + 1, base + 26, base + 27, base + 28
            };

            // One pass that advances k only on a match, so cells must be stored in the same
            // ascending row-major order as the offsets. A neighbour that is missing or out of
            // order leaves its entry and every later entry at 0.
            for(int k = 0, i = 0; i < FarmGrid.cellCoords.length && k < offsets.length; i++)
                if(offsets[k] / FarmGrid.columns - 6 == FarmGrid.cellCoords[i][0] && offsets[k] % FarmGrid.columns - 4 == FarmGrid.cellCoords[i][1])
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

        FarmGrid.plots[neighbors[0]].treeCenter = value;
        FarmGrid.plots[neighbors[1]].treeCenter = value;
        FarmGrid.plots[neighbors[2]].treeCenter = value;
        FarmGrid.plots[neighbors[3]].treeCenter = value;
        FarmGrid.plots[center].treeCenter = value;
        FarmGrid.plots[neighbors[4]].treeCenter = value;
        FarmGrid.plots[neighbors[5]].treeCenter = value;
        FarmGrid.plots[neighbors[6]].treeCenter = value;
        FarmGrid.plots[neighbors[7]].treeCenter = value;
        // Tiles are locked only when cleared with -1, and only in modes 6 or 9 or while a
        // fertilizer type is set.
        if(value == -1 && (FarmGrid.mapType == 6 || FarmGrid.mapType == 9 || fertilizerType != 0))
        {
            FarmGrid.plots[neighbors[0]].locked = true;
            FarmGrid.plots[neighbors[1]].locked = true;
            FarmGrid.plots[neighbors[2]].locked = true;
            FarmGrid.plots[neighbors[3]].locked = true;
            FarmGrid.plots[center].locked = true;
            FarmGrid.plots[neighbors[4]].locked = true;
            FarmGrid.plots[neighbors[5]].locked = true;
            FarmGrid.plots[neighbors[6]].locked = true;
            FarmGrid.plots[neighbors[7]].locked = true;
        }
    }

    public static boolean notInFriendList(int id) {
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
    public final void openPrivateChat(int index, String text) {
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

         selectChannel((byte) index2);


        openChatLog((byte) 0);

        subState = 1;
    }

    /**
     * Tears down the current map's sprites, tiles and farm actors. In screenState 6 the panels stay
     * open.
     */
    public final void resetScreen() {
        MainCanvas.closeAll();
        if(screenState != 6) {
            resetTransient();
        }

        if(effects2 != null) {
            effects2.removeAllElements();
        }
        buttonAtlas = null;


        GameScreen.farmActors = null;
        Actor.count = 0;
        FarmGrid.plots=null;
        // -1 is the value checkTargetAction needs before it selects a target.
        activeIndex = -1;

        warehouseSlots = null;
        GameScreen.otherPlayers.removeAllElements();
        GameScreen.activeSprites.removeAllElements();


        GameScreen.bannerList.removeAllElements();
        GameScreen.farmActors = null;
        if(Player.current().inventory != null) {
            Player.current().inventory.removeAllElements();
        }
        // Runs after the lists are emptied so the dropped objects can be collected before new ones
        // are allocated.
        System.gc();

        // Fresh vectors replace the emptied ones, so code still holding the old vectors sees them
        // empty.
        GameScreen.otherPlayers = new Vector();
        activeSprites = new Vector();
    }

    /**
     * Encodes where a timer is: -1 for the player's own timer, its inventory index otherwise, and
     * 100 when it is in neither.
     */
    public static int indexOfTimer(ActionTimer timer) {
        if(Player.current().activeTimer != null) {
            if(timer == Player.current().activeTimer) {
                return -1;
            }

        }
        if(Player.current().inventory != null) {
            for(byte i = 0; i < Player.current().inventory.size(); i++) {
                if(timer == (ActionTimer)Player.current().inventory.elementAt(i)) {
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
     * Inverse of indexOfTimer. 100 is not an index here, so that result must not be passed back
     * in.
     */
    public static ActionTimer timerAt(int index) {
        if(index == -1) {
            return Player.current().activeTimer;
        } else
        {
            return (ActionTimer)Player.current().inventory.elementAt(index);
        }
    }

    /**
     * Same lookup as openPrivateChat, but the line always shows "text: text2", e.g. "Gold: 50".
     */
    public final void addPrivateLine(int index, String text, String text2) {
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
        selectChannel((byte)(screenState==4?(index2 == 0 ? index2 : dirB) : itemLists[0].size() - 1));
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
            dialogTexts[i] = TextRenderer.font.wrap(lines[i], scrollOffset - 20);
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
                // After the last page a close command appears, unless currentTutorialStage is 100 or a
                // centre command already exists.
                if(currentTutorialStage != 100 && getInstance().buttonCenter == null) {
                    getInstance().buttonCenter = new MenuItem((byte) 1, new CloseAction(getInstance()));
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
        if(currentTutorialStage != 100 && MainCanvas.currentScreen == getInstance()) {
            // Anchor 36 is BOTTOM | LEFT, so the icon sits just above the box.
            g.drawImage(Assets.icon, 0, dialogX, 36);
            // The box height grows by 15 per page, not per wrapped line.
            PanelDrawer.drawHighlightBox(g, 0, dialogX, scrollOffset, dialogTexts.length * 15 + 5 );
        }
        if(currentTutorialStage == 100 && MainCanvas.currentScreen instanceof GameScreen) {
            return;
        }
        for(byte i = 0; i < dialogTexts.length; i++) {
            if(i == currentPage) {
                for(int j = 0; j < dialogChoice; j++) {
                    TextRenderer.drawText(g, dialogTexts[currentPage][j], scrollMax, dialogX + (i << 4), PanelDrawer.borderColor, Graphics.HCENTER | Graphics.TOP);
                }

            } else
            if(i < currentPage) {
                for(int j = 0; j < dialogTexts[i].length; j++) {
                    TextRenderer.drawText(g, dialogTexts[i][j], scrollMax, dialogX + (i << 4), PanelDrawer.borderColor, Graphics.HCENTER | Graphics.TOP);
                }

            }
        }

        // Draws the partly typed line, cut to the characters revealed so far.
        if(dialogChoice < dialogTexts[currentPage].length) {
            TextRenderer.drawText(g, dialogTexts[currentPage][dialogChoice].substring(0, dialogY), scrollMax, dialogX + (currentPage << 4), PanelDrawer.borderColor, Graphics.HCENTER | Graphics.TOP);
        }
    }


    /**
     * The stage is stored even when it is 100 and the method returns early.
     */
    public static void startTutorialStage(int stageIndex) {
        if((currentTutorialStage = (byte) stageIndex) == 100) {
            return;
        }
        if(screenState == 6) {
            screenState = -1;
        }

        // The companion field is created, and its icon loaded, only once; later calls reuse it.
        if(companion == null) {
            companion = new Player();
            companion.offsetY = 15;
            companion.offsetX = 17;
            companion.hitWidth = 18;
            companion.speed = 8;
            companion.direction = 1;

            Assets.icon = Assets.imageLoader.loadImage("iconTruonglang");
            activeSprites.addElement(companion);
        }
        // A screen the next stage waits on may open before the stage starts; it keeps its close key.
        MenuItem closeKey = screenState == -1 ? null : getInstance().buttonRight;
        getInstance().buttonLeft = null;
        getInstance().buttonCenter = null;
        getInstance().buttonRight = null;
        tutorialStep = 0;
        waypointIndex = 0;
        messageIndex = 0;
        // stageIndex must be a valid row of playerStartPos and companionStartPos.
        Player.current().posX = playerStartPos[currentTutorialStage][0];
        Player.current().posY = playerStartPos[currentTutorialStage][1];
        companion.posX = companionStartPos[currentTutorialStage][0];
        companion.posY = companionStartPos[currentTutorialStage][1];
        Player.current().speed = 8;
        companion.speed = 8;
        Player.current().frame = 0;
        companion.frame = 0;
        getInstance().buttonLeft = null;
        getInstance().buttonRight = null;
        getInstance().buttonCenter = null;
        getInstance().buttonRight = closeKey;

        if(currentTutorialStage == 0) {
            activeSprites.addElement(new MenuEntry(26, (short) 26, Assets.woodBlockName, 312, 360, Assets.imageLoader.loadImage("khoigo")));
            // the guide that stage 0 waits for, beside the spot the player walks to
            activeSprites.addElement(guide = new Guide(288, 336, Assets.guideLines));
        }

        // Rescans from an empty candidate list for the new map.
        selectTarget(0);
    }


    /**
     * Runs only in screenState -1 while the player has no target.
     */
    public static void checkTargetAction() {
        if(screenState != -1 || Player.current().target != -1) {
            return;
        }
        if(!dialogOpen) {
            getInstance().refreshFacedPlot();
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
                if(currentItem instanceof PlotWidget) {
                    getInstance().buildToolActions((PlotWidget)currentItem);
                }
            }
        } else
        {
            currentItem = null;
        }
    }


    /** A rock offers the hammer, a stump the axe. */
    public final void buildToolActions(PlotWidget obstacle) {
        actionCursor = 0;
        actionButtons.removeAllElements();
        actionButtons.addElement(obstacle.stump ? axeEntry : hammerEntry);
        layoutButtons();
    }

    public final void buildActionMenu() {
        actionButtons.removeAllElements();

        if(FloatingTag.hidden) {
            actionButtons.addElement(new CommandEntry((byte) 19, new HarvestPondAction(this)));
        }
        actionButtons.addElement(new CommandEntry((byte) 20, new ViewPondAction(this)));

        if(currentPageId == Player.current().playerId || FarmGrid.mapType == 7) {
            actionButtons.addElement(new CommandEntry((byte) 21, new OpenFeedListAction(this)));
        }
        layoutButtons();
    }

    public final void layoutButtons() {
        if(actionButtons == null) {
            return;
        }
        int buttonCount = actionButtons.size();
        // Three buttons with font height 12 need 3 * 12 + 2 * 5 = 46.
        int totalWidth = buttonCount * Assets.actionIcons.width + (buttonCount - 1) * 5;

        listMax = 0;

        // Half the overflow, so the row can shift equally either way.
        if(totalWidth > stripWidth) {
            listMax = (totalWidth - stripWidth) >> 1;
        }
        // Centres the row on stripX + stripWidth / 2. With stripX 0 and stripWidth 100, the
        // 46-wide row starts at 27.
        int startX = stripX + (stripWidth >> 1) - (totalWidth >> 1);


        // Each entry is one font height plus 5 after the previous one, e.g. 27, 44, 61.
        for(byte i = 0; i < buttonCount; i++) {
            ((CommandEntry)actionButtons.elementAt(i)).count = startX + i * (Assets.actionIcons.width + 5);
        }

        // With one button or none, the soft keys depend on FarmGrid.mode instead of stepping
        // between buttons.
        if(buttonCount > 1) {
            buttonLeft = new MenuItem((byte) 6, new PrevItemAction(this));
            buttonRight = new MenuItem((byte) 5, new NextItemAction(this));

        } else
        if(FarmGrid.mapType == 7 || FarmGrid.mapType == 8 || FarmGrid.mapType == 9 || FarmGrid.mapType == 11) {
            buttonLeft = new MenuItem((byte) 3, new LeaveMapAction(this));

            buttonRight = bagSoftKey;
        } else
        if(FarmGrid.mapType == 13) {
            // mode 13 keeps the current soft keys
        } else
        {
            buttonLeft = menuSoftKey;
            buttonRight = bagSoftKey;

        }
    }



    public final void openShop(int index) {
        screenState = 36;
        buttonRight = new MenuItem((byte) 3, new TopUpCloseAction(this));
        buttonCenter = new MenuItem((byte) 1, new OpenCardAction(this));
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
    private void handleShopInput() {
        if(detailMode) {
            // In detail mode, up and down only toggle focus between the two buttons, and the right
            // soft key follows the focused one. Both buttons must exist by then.
            if(MainCanvas.keyPressed[MainCanvas.keyDown] || MainCanvas.keyPressed[MainCanvas.keyUp]) {
                MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                MainCanvas.keyPressed[MainCanvas.keyUp] = false;
                if(actionPanel.focused) {
                    actionPanel.focused = false;
                    confirmDialog.focused = true;
                    buttonRight = confirmDialog.command;
                } else
                {
                    actionPanel.focused = true;
                    confirmDialog.focused = false;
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

        if(MainCanvas.pointerDown) {
            if(MainCanvas.isPointerIn(panelX, panelY, panelWidth, panelHeight)) {
                for(byte i = 0; i < entries.size(); i++) {
                    // Rows are 40 high from panelY + 40, moved up by the scroll offset as drawShop
                    // draws them. Tapping another row selects it; tapping the selected row again
                    // runs the centre command.
                    if(MainCanvas.isPointerIn(panelX + 16, panelY + 40 + i * 40 - ScrollHelper.offset, panelWidth - 32, 40)) {
                        if(selectedIndex != i) {
                            selectedIndex = i;
                            ScrollHelper.scrollToRow(i);
                            listCursor = 0;
                        } else
                        if(buttonCenter != null) {
                            buttonCenter.action.perform();
                        }
                        break;
                    }

                }

            }
        }
        if(MainCanvas.keyPressed[MainCanvas.keyDown]) {
            MainCanvas.keyPressed[MainCanvas.keyDown] = false;
            if(++selectedIndex >= entries.size()) {
                selectedIndex = 0;
            }
            ScrollHelper.scrollToRow(selectedIndex);
            listCursor = 0;
        }
        if(MainCanvas.keyPressed[MainCanvas.keyUp]) {
            MainCanvas.keyPressed[MainCanvas.keyUp] = false;
            if(--selectedIndex < 0) {
                selectedIndex = entries.size() - 1;
            }
            ScrollHelper.scrollToRow(selectedIndex);
            listCursor = 0;
        }
        // Title marquee: after title.length() * 5 steps the offset jumps to 20 - panelWidth, so
        // the text reenters from the right.
        if(TextRenderer.bold.stringWidth(title) > panelWidth - 40) {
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
        if(TextRenderer.font.stringWidth(items[3]) > panelWidth - 40) {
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
        PanelDrawer.drawTopBar(g, "Nạp Tiền");
        // The title row is clipped to 15 pixels so the marquee scrolls inside it.
        g.setClip(panelX + 16, panelY + 18, panelWidth - 32, 15);
        if(title.length() > 0) {
            TextRenderer.drawBoldText(g, title, panelX + 16 - listScroll, panelY + 22, 0xff0000, 0);
        }
        g.setClip(panelX + 16, panelY + 40, panelWidth - 32, panelHeight - 50);
        // Shifts the list by the scroll offset so the highlight and the text scroll together.
        g.translate(0, -ScrollHelper.offset);
        PanelDrawer.fillPanel(g, panelX + 16, panelY + 40 + selectedIndex * 40, panelWidth - 32, 40);
        for(byte i = 0; i < entries.size(); i++) {
            String[] item = (String[]) entries.elementAt(i);
            TextRenderer.drawBoldText(g, item[0], panelX + 30, panelY + 45 + i * 40, PanelDrawer.borderColor, 0);
            // Entries of type "card" show only their name. Only the selected row's description
            // moves with listCursor.
            if(item[1].compareTo("card") != 0) {
                TextRenderer.drawText(g, item[3], panelX + 20 - (selectedIndex == i ? listCursor : 0), panelY + 60 + i * 40, PanelDrawer.borderColor, 0);
            }

        }


        if(detailMode) {
            // The list clip is reset before the overlay is drawn over the list.
            MathUtil.resetClip(g);
            PanelDrawer.drawHighlightBox(g, panelX + 10, centerY - 40, panelWidth - 20, 80);
            actionPanel.paint(g);
            confirmDialog.paint(g);
        }

    }

    public static void initItems() {
        // One sparkle built with 1, then six default ones, seven in all.
        globalMessages = new Vector();
         globalMessages.addElement(new SparkleEffect((byte) 1));
        for(byte i = 0; i < 6; i++) {
              globalMessages.addElement(new SparkleEffect());
        }
    }

    public static void returnToMap() {
        getInstance().buttonLeft = getInstance().menuSoftKey;
      Player.current().action = -2;
        getInstance().refreshFacedPlot();
        NetClient.getInstance().sendReturnToMap(1);
        MainCanvas.showWaiting();
    }

    /**
     * Hands control back from a mini-game (CrabTrapScreen, GameBoard): the map screen is current
     * again, with its own soft keys.
     */
    public final void returnFromMiniGame() {
        resetTransient();
        enter();
    }

    static void showChatInput(GameScreen screen) {
        screen.openChatInput();
    }

    /**
     * Resets every static field to its default; lists set to null here must be recreated before
     * use. activeIndex becomes 0 here, not the -1 that resetScreen sets.
     */
    public static void clears() {
        defaultTileData = null;
        pairTitle = null;
        dayCount = 0;
        mode = 0;
        scrollOffset3 = 0;
        dialogOpen2 = false;
        blinkPhase = 0;
        refreshPrice = 0;
        listCountdown = 0;
        chosenCandidate = 0;
        dialogOpen3 = false;
        energyInterval = 0;
        activeSprites = null;
        otherPlayers = null;
        candidates = null;
        deadSprites = null;
        gridItems = null;
        guestList = null;
        badgeCountdown = 0;
        instance = null;
        screenWidth = 0;
        screenHeight = 0;
        centerX = 0;
        sparkleMaxY = 0;
        loginFormY = 0;
        centerY = 0;
        sparkleMinY = 0;
        lowGraphics = false;
        nightMode = false;
        firstWeekday = 0;
        animalState = 0;
        gameMinute = 0;
        currentLevel = 0;
        dayOfMonth = 0;
        fertilizerType = 0;
        flagG = 0;
        energyTicks = 0;
        flagI = 0;
        firstEventDay = 0;
        firstEventMonth = 0;
        secondEventDay = 0;
        secondEventMonth = 0;
        lastClockTick = 0L;
        cameraX = 0;
        cameraY = 0;
        cameraRemainderX = 0;
        cameraRemainderY = 0;
        accelX = 0;
        accelY = 0;
        scrollX = 0;
        scrollY = 0;
        maxCameraX = 0;
        maxCameraY = 0;
        visibleColStart = 0;
        visibleRowStart = 0;
        visibleColEnd = 0;
        visibleRowEnd = 0;
        tilesAcross = 0;
        tilesDown = 0;
        panelWidth = 0;
        panelHeight = 0;
        panelX = 0;
        panelY = 0;
        barCurrent = 0;
        barMax = 0;
        cursorSlots = null;
        energy = 0;
        maxEnergy = 0;
        hoverIndex = 0;
        lastSlot = 0;
        wornCells = null;
        actionItems = null;
        animalItems = null;
        mainCell = null;
        menuItems = null;
        equipSlots = null;
        warehouseSlots = null;
        osinBagItems = null;
        coinCount = 0;
        itemCounts = null;
        title = null;
        maxItems = 0;
        maxWarehouseItems = 0;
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
        tabAlerts = null;
        ownedTools = null;
        rideModes = null;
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
        dragPad = null;
        animator = null;
        headerNumber = 0;
        raceCountdown = 0;
        currentZone = 0;
        farmActors = null;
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
        currentTutorialStage = 0;
        tutorialStep = 0;
        waypointIndex = 0;
        messageIndex = 0;
        waitTicks = 0;
        playerStartPos = null;
        companionStartPos = null;
        waypoints = null;
        stepActions = null;
        companion = null;
        rewardGiven = false;
        globalMessages = null;
    }

    /**
     * Main in-game panel. Most of its state is static and shared by the screen handlers in update.
     */
  public boolean shown = false;
  public int frame;
  public boolean ready = false;
  public byte firstOption = 0;
  public byte secondOption = 0;
  /**
   * Indexed by tabIndex in screen 9, so it needs an entry for each of the 8 tabs.
   */
  private static byte[] tabRequestIds;
  public static int firstTabSize;
  public static boolean soundOn;
  public Button firstBox;
  public Button secondBox;
  public Button optionBox;
  public static byte facing;
  public static byte stage;
  public static Vector npcs;
  public static Vector drops;
  public static byte level;
  public static int[] columnOffsets;
  public static byte slotKind;
  public static boolean inputLocked;
  public static Vector optionItems;
  public static Vector[] noticePages;
  public static byte focusArea;
  public Vector listItems = new Vector<>();
  public boolean editing;
  public Button editBox;
  public Button searchBox;
  public Vector menuCommands = new Vector<>();
  private int frameDelay;
  public static byte previousScreenId;
  int menuIndex;
  public static Guide guide;
  public static boolean movementLocked;
  public Button chatBox;
  public static byte channelIndex;
  public static byte subTabIndex;
  /**
   * Copied from screenWidth when the panel is built; later changes to screenWidth do not reach it.
   */
  public int viewWidth = GameScreen.screenWidth;
  private int marqueeOffset;
  public static Vector[] chatTabs;
  public static boolean[] unreadTabs;
  public static byte[] slotFlags;
  public String[] resultMessages;
  public static Vector pendingMessages;
  public static boolean showHints;
  /**
   * Cursor of screen 3, kept apart from listCursor so screens 1 and 3 each remember their own
   * position.
   */
  private static int rowCursor;
  public static boolean[] tabVisible;
  public static Object animation;
  public static Object backdrop;
  public static int areaId;
  public static int areaLevel;
  public byte animStep = 0;
  public static Vector friends;
  public static Object clock;
  public Object[] icons;
  public Button[] inputBoxes;
  public static Object[] particles;
  public static boolean tutorialPaused;
  public static int hintX;
  public static int hintY;
  public static String[][] helpPages;
  public static int helpIndex;
  // 100 once the tutorial is finished
  public static byte tutorialStage;
  /**
   * Screen 35 also uses this as its stop index; it is -1 once that animation has finished.
   */
  public static byte waypointIndex;
  public static byte messageIndex;
  /**
   * Counts up to 20 in a wait step and is reset there.
   */
  private static byte waitTicks;
  // pairs of x, y target coordinates per tutorial stage
  private static short[][] waypoints;
  // action type of each tutorial step
  private static byte[][] stepActions;
  public static Player companion;
  private static boolean rewardGiven;
  public Button upperBox;
  public Button lowerBox;
  public static Vector recentItems;

  /**
   * Per-frame update: it runs the tutorial script while the tutorial is unfinished, then the open
   * screen's handler or free movement, then the base panel update.
   */
  public final void update()
  {
    // Tutorial stage 100 means finished. While the tutorial runs, the companion is updated even
    // when the tutorial is paused.
    if (currentTutorialStage != 100) {
      if (companion != null) {
        companion.update();
      }
      // the camera follows the player through the stages' walks
      this.updateCamera();
      if (!busy) {
        // stepActions gives the action of each step, so every step index a stage reaches must
        // exist in that stage's row.
        switch (stepActions[currentTutorialStage][tutorialStep]) {
          case 0:
            {
              // show the step's hint text
              String[] lines;
              // The hint is wrapped to the screen width less 20 and rises by 15 pixels per line; 3
              // lines put it at screenHeight - 75.
              setScrollText(lines = TextRenderer.font.wrap(Assets.tutorialTexts[currentTutorialStage][GameScreen.messageIndex], screenWidth - 20), screenWidth, centerX, screenHeight - lines.length * 15 - 30);
              // This step does not advance by itself; the center command does. Setting the text sets
              // busy, which pauses the script until that command clears it.
              this.buttonCenter = new MenuItem((byte) 1, new TutorialNextAction(this));
              break;
            }
          case 1:
            {
              // walk the player and the companion to the next waypoint
              short targetX = waypoints[currentTutorialStage][waypointIndex << 1];
              short targetY = waypoints[currentTutorialStage][(waypointIndex << 1) + 1];
              // Snapping to the target once within 5 units lets the exact comparisons below finish
              // the walk instead of stepping past the target.
              if (MathUtil.abs(targetX - Player.current().posX) <= 5) {
                Player.current().posX = targetX;
              }
              if (MathUtil.abs(targetY - Player.current().posY) <= 5) {
                Player.current().posY = targetY;
              }
              // X is closed before Y, so the walk is an L shape, horizontal first, then vertical.
              // Direction -1 is used when x must grow, 0 when it must shrink, 2 when y must grow
              // and 1 when it must shrink. Action 9 is held while walking and 8 is set on arrival.
              if (Player.current().posX < targetX) {
                if (Player.current().direction != -1) {
                  Player.current().direction = -1;
                }
                if (Player.current().action != 9) {
                  Player.current().action = 9;
                }
                if (Player.current().velocity <= 0) {
                  // Velocity is only rewritten when it is zero or points the wrong way, so a
                  // running velocity is not reset every frame. In this step the player moves at
                  // speed - 1 while the companion uses the full speed.
                  Player.current().velocity = Player.current().speed - 1;
                }
              } else if (Player.current().posX > targetX) {
                if (Player.current().direction != 0) {
                  Player.current().direction = 0;
                }
                if (Player.current().action != 9) {
                  Player.current().action = 9;
                }
                if (Player.current().velocity >= 0) {
                  Player.current().velocity = -(Player.current().speed - 1);
                }
              } else if (Player.current().posY < targetY) {
                if (Player.current().direction != 2) {
                  Player.current().direction = 2;
                }
                if (Player.current().action != 9) {
                  Player.current().action = 9;
                }
                if (Player.current().velocity <= 0) {
                  Player.current().velocity = Player.current().speed - 1;
                }
              } else if (Player.current().posY > targetY) {
                if (Player.current().direction != 1) {
                  Player.current().direction = 1;
                }
                if (Player.current().action != 9) {
                  Player.current().action = 9;
                }
                if (Player.current().velocity >= 0) {
                  Player.current().velocity = -(Player.current().speed - 1);
                }
              }
              // The companion walks to the same waypoint by the same rules. This step and step 6
              // require companion to be set.
              if (MathUtil.abs(targetX - companion.posX) <= 5) {
                companion.posX = targetX;
              }
              if (MathUtil.abs(targetY - companion.posY) <= 5) {
                companion.posY = targetY;
              }
              if (companion.posX < targetX) {
                if (companion.direction != -1) {
                  companion.direction = -1;
                }
                if (companion.action != 9) {
                  companion.action = 9;
                }
                if (companion.velocity <= 0) {
                  companion.velocity = Player.current().speed;
                }
              } else if (companion.posX > targetX) {
                if (companion.direction != 0) {
                  companion.direction = 0;
                }
                if (companion.action != 9) {
                  companion.action = 9;
                }
                if (companion.velocity >= 0) {
                  companion.velocity = -Player.current().speed;
                }
              } else if (companion.posY < targetY) {
                if (companion.direction != 2) {
                  companion.direction = 2;
                }
                if (companion.action != 9) {
                  companion.action = 9;
                }
                if (companion.velocity <= 0) {
                  companion.velocity = Player.current().speed;
                }
              } else if (companion.posY > targetY) {
                if (companion.direction != 1) {
                  companion.direction = 1;
                }
                if (companion.action != 9) {
                  companion.action = 9;
                }
                if (companion.velocity >= 0) {
                  companion.velocity = -Player.current().speed;
                }
              }
              // The step ends only when both the player and the companion are within 5 units on
              // both axes. waypointIndex and tutorialStep move together, so the next walk step
              // reads the next pair.
              if (MathUtil.abs(targetX - Player.current().posX) <= 5 && MathUtil.abs(targetY - Player.current().posY) <= 5 && MathUtil.abs(targetX - companion.posX) <= 5
                  && MathUtil.abs(targetY - companion.posY) <= 5) {
                waypointIndex++;
                tutorialStep++;
                Player.current().action = 8;
                companion.action = 8;
                // Stages 2 and 8 report progress on arrival instead of at stage end, which is why
                // the stage-end step skips sending for those two. For stage 8 this happens only
                // when the arrival brings tutorialStep to 4.
                if (currentTutorialStage == 2) {
                  NetClient.getInstance().sendTutorialStep(currentTutorialStage + 1);
                }
                if (currentTutorialStage == 8 && tutorialStep == 4) {
                  NetClient.getInstance().sendTutorialStep(currentTutorialStage + 1);
                }
              }
              break;
            }
          case 2:
            {
              // walk only the player to the next waypoint
              short targetX = waypoints[currentTutorialStage][waypointIndex << 1];
              short targetY = waypoints[currentTutorialStage][(waypointIndex << 1) + 1];
              if (MathUtil.abs(targetX - Player.current().posX) <= 5) {
                Player.current().posX = targetX;
              }
              if (MathUtil.abs(targetY - Player.current().posY) <= 5) {
                Player.current().posY = targetY;
              }
              if (Player.current().posX < targetX) {
                if (Player.current().direction != -1) {
                  Player.current().direction = -1;
                }
                if (Player.current().action != 9) {
                  Player.current().action = 9;
                }
                if (Player.current().velocity <= 0) {
                  Player.current().velocity = Player.current().speed;
                }
              } else if (Player.current().posX > targetX) {
                if (Player.current().direction != 0) {
                  Player.current().direction = 0;
                }
                if (Player.current().action != 9) {
                  Player.current().action = 9;
                }
                if (Player.current().velocity >= 0) {
                  Player.current().velocity = -Player.current().speed;
                }
              } else if (Player.current().posY < targetY) {
                if (Player.current().direction != 2) {
                  Player.current().direction = 2;
                }
                if (Player.current().action != 9) {
                  Player.current().action = 9;
                }
                if (Player.current().velocity <= 0) {
                  Player.current().velocity = Player.current().speed;
                }
              } else if (Player.current().posY > targetY) {
                if (Player.current().direction != 1) {
                  Player.current().direction = 1;
                }
                if (Player.current().action != 9) {
                  Player.current().action = 9;
                }
                if (Player.current().velocity >= 0) {
                  Player.current().velocity = -Player.current().speed;
                }
              }
              if (MathUtil.abs(targetX - Player.current().posX) <= 5 && MathUtil.abs(targetY - Player.current().posY) <= 5) {
                waypointIndex++;
                tutorialStep++;
                Player.current().action = 8;
                // In stage 11, if plot 5 is already tilled and holds a crop at stage 4, the script
                // jumps straight to step 7 and the next message.
                if (currentTutorialStage == 11 && FarmGrid.plots[5].soilType == 1 && FarmGrid.plots[5].crop.plantId != -1 && FarmGrid.plots[5].crop.stage == 4) {
                  tutorialStep = 7;
                  GameScreen.messageIndex++;
                }
              }
              break;
            }
          case 3:
            {
              // stage finished
              GameScreen.messageIndex = 0;
              waypointIndex = 0;
              tutorialStep = 0;
              this.actionCursor = 0;
              // Stages 2 and 8 have already sent their progress during a walk step, so sending
              // here as well would report them twice.
              if (currentTutorialStage != 2 && currentTutorialStage != 8) {
                NetClient.getInstance().sendTutorialStep(currentTutorialStage + 1);
              }
              // Stages 0 to 14 chain into the next stage. Finishing stage 15 sets the sentinel
              // 100, which stops this script, removes the companion from activeSprites and drops the
              // tutorial image.
              if (currentTutorialStage < 15) {
                startTutorialStage(currentTutorialStage + 1);
                break;
              }
              currentTutorialStage = 100;
              activeSprites.removeElement(companion);
              companion = null;
              Assets.tutorialImage = null;
              break;
            }
          case 4:
            // Interactive step: the world keeps running, and taps on three 50 by 30 areas along
            // the bottom edge stand in for the left soft key, the fire key and the right soft key.
            this.updateWorld();
            if (MainCanvas.touched) {
              if (MainCanvas.isPointerIn(0, screenHeight - 30, 50, 30)) {
                MainCanvas.keyPressed[MainCanvas.leftSoftKey] = true;
              }
              if (MainCanvas.isPointerIn(screenWidth - 50, screenHeight - 30, 50, 30)) {
                MainCanvas.keyPressed[MainCanvas.rightSoftKey] = true;
              }
              if (MainCanvas.isPointerIn(centerX - 25, screenHeight - 30, 50, 30)) {
                MainCanvas.keyPressed[MainCanvas.fireKey] = true;
              }
            }
            // Only the listed stages take input here; the other stages wait in this step.
            switch (currentTutorialStage) {
              case 0:
                if (MainCanvas.keyPressed[MainCanvas.fireKey]) {
                  MainCanvas.keyPressed[MainCanvas.fireKey] = false;
                  // The guide is removed and screen 0 opened only once the guide's state is 3.
                  if (guide != null && guide.state == 3) {
                    activeSprites.removeElement(guide);
                    openCharacterScreen();
                    tutorialStep++;
                  } else if (guide != null) {
                    guide.talk();
                  }
                }
                break;
              case 1:
                if (screenState != 0) {
                  if (MainCanvas.keyPressed[MainCanvas.rightSoftKey]) {
                    MainCanvas.keyPressed[MainCanvas.rightSoftKey] = false;
                    getInstance().resetTransient();
                  }
                  break;
                }
                this.handleCharacterInput();
                if (MainCanvas.keyPressed[MainCanvas.leftSoftKey]) {
                  if (this.buttonLeft != null) {
                    this.buttonLeft.action.perform();
                  }
                  break;
                }
                if (MainCanvas.keyPressed[MainCanvas.rightSoftKey]) {
                  if (this.buttonRight != null) {
                    this.buttonRight.action.perform();
                    // The step advances only when the right command actually closed the screen,
                    // shown by screenState -1.
                    if (screenState == -1) {
                      tutorialStep++;
                    }
                  }
                  break;
                }
                if (MainCanvas.keyPressed[MainCanvas.fireKey] && this.buttonCenter != null) {
                  this.buttonCenter.action.perform();
                }
                break;
              case 3:
                if (screenState == 8) {
                  this.updateWarehouseInput();
                  if (MainCanvas.keyPressed[MainCanvas.leftSoftKey]) {
                    if (this.buttonLeft != null) {
                      this.buttonLeft.action.perform();
                    }
                    break;
                  }
                  if (MainCanvas.keyPressed[MainCanvas.rightSoftKey]) {
                    if (this.buttonRight != null) {
                      this.buttonRight.action.perform();
                      if (screenState == -1) {
                        tutorialStep++;
                      }
                    }
                    break;
                  }
                  if (MainCanvas.keyPressed[MainCanvas.fireKey] && this.buttonCenter != null) {
                    this.buttonCenter.action.perform();
                  }
                }
                break;
              case 4:
                if (screenState != 10) {
                  if (MainCanvas.keyPressed[MainCanvas.fireKey]) {
                    MainCanvas.keyPressed[MainCanvas.fireKey] = false;
                    if (guide != null) {
                      guide.talk();
                    }
                  }
                  break;
                }
                this.handleCalendarInput();
                if (MainCanvas.keyPressed[MainCanvas.fireKey]) {
                  MainCanvas.keyPressed[MainCanvas.fireKey] = false;
                  if (this.buttonCenter != null) {
                    this.buttonCenter.action.perform();
                  }
                }
                if (MainCanvas.keyPressed[MainCanvas.leftSoftKey]) {
                  MainCanvas.keyPressed[MainCanvas.leftSoftKey] = false;
                  if (this.buttonLeft != null) {
                    this.buttonLeft.action.perform();
                  }
                }
                if (MainCanvas.keyPressed[MainCanvas.rightSoftKey]) {
                  MainCanvas.keyPressed[MainCanvas.rightSoftKey] = false;
                  if (this.buttonRight != null) {
                    this.buttonRight.action.perform();
                    if (screenState == -1) {
                      tutorialStep++;
                    }
                  }
                }
                break;
              case 5:
                if (MainCanvas.keyPressed[MainCanvas.fireKey]) {
                  MainCanvas.keyPressed[MainCanvas.fireKey] = false;
                  // Fire toggles the player between action 11 at (384, 120) and action 8 at (348,
                  // 132), and advances the step each time.
                  if (Player.current().action == 8) {
                    Player.current().action = 11;
                    Player.current().posX = 384;
                    Player.current().posY = 120;
                  } else {
                    Player.current().action = 8;
                    Player.current().posX = 348;
                    Player.current().posY = 132;
                  }
                  tutorialStep++;
                }
                break;
              case 9:
                this.handleMovementKeys();
                // Advances once plot 5 holds a crop with a plant id other than -1 and a stage of 0
                // or more.
                if (FarmGrid.plots[5].crop != null && FarmGrid.plots[5].crop.plantId != -1 && FarmGrid.plots[5].crop.stage >= 0) {
                  tutorialStep++;
                }
                break;
              case 11:
                // actionCursor picks entry 0 for a crop at stage 4 and entry 2 otherwise, so
                // actionButtons must hold at least 3 entries. At step 6, fire does not advance; only
                // reaching stage 4 does. An untilled or empty plot 5 advances at once.
                if (FarmGrid.plots[5].soilType != 0 && FarmGrid.plots[5].crop != null && FarmGrid.plots[5].crop.plantId != -1) {
                  if (FarmGrid.plots[5].crop.stage == 4) {
                    this.actionCursor = 0;
                  } else {
                    this.actionCursor = 2;
                  }
                  if (tutorialStep == 6 && FarmGrid.plots[5].crop.stage == 4) {
                    tutorialStep++;
                    break;
                  }
                  if (MainCanvas.keyPressed[MainCanvas.fireKey]) {
                    MainCanvas.keyPressed[MainCanvas.fireKey] = false;
                    ((CommandEntry) this.actionButtons.elementAt(this.actionCursor)).action.perform();
                    if (tutorialStep != 6) {
                      tutorialStep++;
                    }
                  }
                  break;
                }
                tutorialStep++;
                break;
              case 12:
                if (screenState != 0) {
                  if (MainCanvas.keyPressed[MainCanvas.rightSoftKey]) {
                    MainCanvas.keyPressed[MainCanvas.rightSoftKey] = false;
                    getInstance().resetTransient();
                    // Closing a sub-screen in stage 12 puts the selection back on slot 3.
                    GameScreen.selectedIndex = 3;
                  }
                  break;
                }
                this.handleCharacterInput();
                if (MainCanvas.keyPressed[MainCanvas.leftSoftKey]) {
                  if (this.buttonLeft != null) {
                    this.buttonLeft.action.perform();
                  }
                  break;
                }
                if (MainCanvas.keyPressed[MainCanvas.fireKey]) {
                  if (this.buttonCenter != null) {
                    // Progress is reported only the first time fire is used on a primary slot of
                    // type 3, and rewardGiven stops it from being sent again.
                    if (!rewardGiven && menuItems[GameScreen.selectedIndex].kindId == 3) {
                      NetClient.getInstance().sendTutorialStep(currentTutorialStage + 1);
                      rewardGiven = true;
                    }
                    this.buttonCenter.action.perform();
                  }
                  break;
                }
                if (MainCanvas.keyPressed[MainCanvas.rightSoftKey] && this.buttonRight != null) {
                  this.buttonRight.action.perform();
                  if (screenState == -1) {
                    // Closing the screen before that report restarts the stage from step 0 with
                    // its counters cleared, and with the bag it waits on open again.
                    if (rewardGiven) {
                      tutorialStep++;
                      break;
                    }
                    tutorialStep = 0;
                    GameScreen.messageIndex = 0;
                    waypointIndex = 0;
                    this.openCharacterScreen();
                  }
                }
                break;
              default:
                break;
            }
            // Every key flag is cleared after the stage handler, so a press this step did not use
            // does not carry into the next frame.
            MainCanvas.clearKeys();
            break;
          case 5:
            // This waits 20 updates before the next step. waitTicks is reset each time, so the
            // byte counter never overflows.
            if (++waitTicks >= 20) {
              waitTicks = 0;
              tutorialStep++;
            }
            break;
          case 6:
            {
              // walk only the companion to the next waypoint
              short targetX = waypoints[currentTutorialStage][waypointIndex << 1];
              short targetY = waypoints[currentTutorialStage][(waypointIndex << 1) + 1];
              if (MathUtil.abs(targetX - companion.posX) <= 5) {
                companion.posX = targetX;
              }
              if (MathUtil.abs(targetY - companion.posY) <= 5) {
                companion.posY = targetY;
              }
              if (companion.posX < targetX) {
                if (companion.direction != -1) {
                  companion.direction = -1;
                }
                if (companion.action != 9) {
                  companion.action = 9;
                }
                if (companion.velocity <= 0) {
                  companion.velocity = Player.current().speed;
                }
              } else if (companion.posX > targetX) {
                if (companion.direction != 0) {
                  companion.direction = 0;
                }
                if (companion.action != 9) {
                  companion.action = 9;
                }
                if (companion.velocity >= 0) {
                  companion.velocity = -Player.current().speed;
                }
              } else if (companion.posY < targetY) {
                if (companion.direction != 2) {
                  companion.direction = 2;
                }
                if (companion.action != 9) {
                  companion.action = 9;
                }
                if (companion.velocity <= 0) {
                  companion.velocity = Player.current().speed;
                }
              } else if (companion.posY > targetY) {
                if (companion.direction != 1) {
                  companion.direction = 1;
                }
                if (companion.action != 9) {
                  companion.action = 9;
                }
                if (companion.velocity >= 0) {
                  companion.velocity = -Player.current().speed;
                }
              }
              if (MathUtil.abs(targetX - companion.posX) <= 5 && MathUtil.abs(targetY - companion.posY) <= 5) {
                waypointIndex++;
                tutorialStep++;
                companion.action = 8;
              }
              break;
            }
          default:
            break;
        }
      }
    }
    // inputLocked skips everything below, including super.update(), but the tutorial script above
    // has already run.
    if (inputLocked) {
      return;
    }
    // Screens and free movement run only once the tutorial is finished; until then the stage
    // handlers above take input.
    if (currentTutorialStage == 100) {
      if (screenState > -1) {
        // The label lets a tap handler inside a loop leave the whole switch after running a
        // command.
        screens: switch (screenState) {
          case 0:
            this.handleCharacterInput();
            break;
          case 1:
            {
              if (this.entries != null && this.entries.size() != 0) {
                if (MainCanvas.touched) {
                  // The scan runs from the last item, so where rectangles overlap the later item
                  // wins the tap.
                  for (int i = this.entries.size() - 1; i >= 0; i--) {
                    Widget slot;
                    if (MainCanvas.isPointerIn((slot = (Widget) this.entries.elementAt(i)).x, slot.y - ScrollHelper.offset, slot.cellW, slot.cellH)) {
                      listCursor = i;
                      break;
                    }
                  }
                }
                int size = this.entries.size();
                // the list is laid out in rows of 7
                if (MainCanvas.keyPressed[MainCanvas.keyRight]) {
                  MainCanvas.keyPressed[MainCanvas.keyRight] = false;
                  if (++listCursor >= size) {
                    listCursor = 0;
                  }
                  ScrollHelper.scrollToRow(listCursor / 7);
                  break;
                }
                if (MainCanvas.keyPressed[MainCanvas.keyLeft]) {
                  MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
                  if (--listCursor < 0) {
                    listCursor = size - 1;
                  }
                  ScrollHelper.scrollToRow(listCursor / 7);
                  break;
                }
                if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
                  MainCanvas.keyPressed[MainCanvas.keyUp] = false;
                  // Up moves back one row of 7. From the first row it jumps to the same column in
                  // the last row, or to the row above that if the last row is too short. With 17
                  // items, cursor 2 goes to 16 and cursor 5 goes to 19 - 7 = 12.
                  if (listCursor - 7 >= 0 || (listCursor += size / 7 * 7) >= size) {
                    listCursor -= 7;
                  }
                  ScrollHelper.scrollToRow(listCursor / 7);
                  break;
                }
                if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
                  MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                  // Down moves one row on when that item exists. If the row below is too short it
                  // goes to the last item, and from the last row it wraps to the same column in
                  // the first row. With 17 items, 9 goes to 16, 12 goes to 16 and 15 goes to 1.
                  if (listCursor + 7 < size) {
                    listCursor += 7;
                  } else if (listCursor / 7 != (size - 1) / 7) {
                    listCursor = size - 1;
                  } else {
                    listCursor %= 7;
                  }
                  ScrollHelper.scrollToRow(listCursor / 7);
                }
              }
              break;
            }
          case 2:
            {
              if (equipSlots != null && equipSlots.length != 0) {
                if (this.detailMode) {
                  if (this.detailPanel != null) {
                    this.detailPanel.update();
                  }
                  break;
                }
                // A tap on the grid without focus only moves focus and selection. On the focused
                // grid, the first tap selects and a second tap on the same slot runs the center
                // command, then leaves the whole screen switch through the label.
                if (MainCanvas.touched && MainCanvas.isPointerIn(panelX, panelY, panelWidth, panelHeight)) {
                  for (int i = menuItems.length - 1; i >= 0; i--) {
                    if (subState != 0) {
                      if (MainCanvas.isPointerIn(menuItems[i].x, menuItems[i].y, menuItems[i].cellW, menuItems[i].cellH)) {
                        if (GameScreen.selectedIndex != i) {
                          GameScreen.selectedIndex = i;
                        }
                        subState = 0;
                        setScrollPages(menuItems.length, 3);
                        break;
                      }
                    } else if (MainCanvas.isPointerIn(menuItems[i].x, menuItems[i].y - ScrollHelper.offset, menuItems[i].cellW, menuItems[i].cellH)) {
                      if (GameScreen.selectedIndex != i) {
                        GameScreen.selectedIndex = i;
                      } else if (this.buttonCenter != null) {
                        this.buttonCenter.action.perform();
                        break screens;
                      }
                      if (subState != 0) {
                        subState = 0;
                        setScrollPages(menuItems.length, 3);
                      }
                      break;
                    }
                  }
                  for (int i = equipSlots.length - 1; i >= 0; i--) {
                    if (subState != 1) {
                      if (MainCanvas.isPointerIn(equipSlots[i].x, equipSlots[i].y, equipSlots[i].cellW, equipSlots[i].cellH)) {
                        if (GameScreen.selectedIndex != i) {
                          GameScreen.selectedIndex = i;
                        }
                        subState = 1;
                        setScrollPages(equipSlots.length, 2);
                        break;
                      }
                    } else if (MainCanvas.isPointerIn(equipSlots[i].x, equipSlots[i].y - ScrollHelper.offset, equipSlots[i].cellW, equipSlots[i].cellH)) {
                      if (GameScreen.selectedIndex != i) {
                        GameScreen.selectedIndex = i;
                      } else if (this.buttonCenter != null) {
                        this.buttonCenter.action.perform();
                        break screens;
                      }
                      if (subState != 1) {
                        subState = 1;
                        setScrollPages(equipSlots.length, 2);
                      }
                      break;
                    }
                  }
                }
                if (subState == 1) {
                  // Right on the last secondary slot hands focus to the first primary slot instead
                  // of wrapping.
                  if (MainCanvas.keyPressed[MainCanvas.keyRight] && GameScreen.selectedIndex == equipSlots.length - 1) {
                    subState = 0;
                    GameScreen.selectedIndex = 0;
                    setScrollPages(menuItems.length, 3);
                    ScrollHelper.scrollToRow(GameScreen.selectedIndex);
                    MainCanvas.keyPressed[MainCanvas.keyRight] = false;
                    break;
                  }
                  // selectedIndex + 7 past the end means the selection is in the last row. Focus
                  // drops to the primary grid and the column is kept with % 7.
                  if (MainCanvas.keyPressed[MainCanvas.keyDown] && GameScreen.selectedIndex + 7 >= equipSlots.length) {
                    subState = 0;
                    GameScreen.selectedIndex %= 7;
                    setScrollPages(menuItems.length, 3);
                    MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                    break;
                  }
                  this.buttonLeft = null;
                  scrollList(equipSlots.length);
                  this.buttonCenter = new MenuItem((byte) 1, new SecondaryUseAction(this));
                  // The extra command is offered only outside area 1000, and only when the first
                  // secondary slot has type 2.
                  if (headerNumber != 1000 && equipSlots[0].kindId == 2) {
                    this.buttonLeft = new MenuItem((byte) 8, new SecondaryExtraAction(this));
                  }
                  break;
                }
                if (MainCanvas.keyPressed[MainCanvas.keyUp] && GameScreen.selectedIndex < 7) {
                  subState = 1;
                  // Up from the first row of the primary grid moves into the secondary grid's last
                  // row in the same column, or to its last slot if that row is shorter. With 10
                  // secondary slots, column 1 becomes 8 and column 5 becomes 9.
                  if ((equipSlots.length - 1) % 7 < GameScreen.selectedIndex) {
                    GameScreen.selectedIndex = equipSlots.length - 1;
                  } else {
                    GameScreen.selectedIndex = (equipSlots.length - 1) / 7 * 7 + GameScreen.selectedIndex;
                  }
                  setScrollPages(equipSlots.length, 2);
                  ScrollHelper.scrollToRow(GameScreen.selectedIndex);
                  MainCanvas.keyPressed[MainCanvas.keyUp] = false;
                  break;
                }
                scrollList(menuItems.length);
                this.buttonCenter = null;
                this.buttonLeft = null;
                // The use and extra commands exist only for a slot holding an item (iconIndex other
                // than -1); an empty slot is handled by tryOfferExpandBag.
                if (menuItems[GameScreen.selectedIndex].iconIndex != -1) {
                  this.buttonCenter = new MenuItem((byte) 1, new PrimaryUseAction(this));
                  this.buttonLeft = new MenuItem((byte) 2, new PrimaryExtraAction(this));
                  break;
                }
                this.tryOfferExpandBag();
              }
              break;
            }
          case 3:
            {
              if (this.entries != null && this.entries.size() != 0) {
                if (MainCanvas.touched) {
                  for (int i = this.entries.size() - 1; i >= 0; i--) {
                    Widget slot;
                    if (MainCanvas.isPointerIn((slot = (Widget) this.entries.elementAt(i)).x, slot.y - ScrollHelper.offset, slot.cellW, slot.cellH)) {
                      rowCursor = i;
                      break;
                    }
                  }
                }
                // Same navigation as screen 1, but with its own cursor rowCursor, so each list
                // keeps its position.
                int size = this.entries.size();
                if (MainCanvas.keyPressed[MainCanvas.keyRight]) {
                  MainCanvas.keyPressed[MainCanvas.keyRight] = false;
                  if (++rowCursor >= size) {
                    rowCursor = 0;
                  }
                  ScrollHelper.scrollToRow(rowCursor / 7);
                  break;
                }
                if (MainCanvas.keyPressed[MainCanvas.keyLeft]) {
                  MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
                  if (--rowCursor < 0) {
                    rowCursor = size - 1;
                  }
                  ScrollHelper.scrollToRow(rowCursor / 7);
                  break;
                }
                if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
                  MainCanvas.keyPressed[MainCanvas.keyUp] = false;
                  if (rowCursor - 7 < 0) {
                    if ((rowCursor += size / 7 * 7) >= size) {
                      rowCursor -= 7;
                    }
                  } else {
                    rowCursor -= 7;
                  }
                  ScrollHelper.scrollToRow(rowCursor / 7);
                  break;
                }
                if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
                  MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                  if (rowCursor + 7 < size) {
                    rowCursor += 7;
                  } else if (rowCursor / 7 != (size - 1) / 7) {
                    rowCursor = size - 1;
                  } else {
                    rowCursor %= 7;
                  }
                  ScrollHelper.scrollToRow(rowCursor / 7);
                }
              }
              break;
            }
          case 4:
            {
              // The content area starts lower on tab 0 (72 instead of 50) because the channel
              // strip sits above it. A tap there stops scrolling.
              if (!MainCanvas.pointerDown && MainCanvas.isPointerIn(panelX + 15, panelY + (GameScreen.currentCategory == 0 ? 72 : 50), panelWidth - 30,
                  PanelDrawer.listHeight - (GameScreen.currentCategory == 0 ? 40 : 17))) {
                ScrollHelper.scrollToCursor();
              }
              if (MainCanvas.touched) {
                byte tab = 0;
                while (tab < 3) {
                  // There are three tab buttons, 24 pixels wide at a 29 pixel pitch; tab 2 starts
                  // at panelX + 73.
                  if (!MainCanvas.isPointerIn(panelX + 15 + tab * 29, panelY + 22, 24, 24)) {
                    tab++;
                    continue;
                  }
                  GameScreen.currentCategory = tab;
                  focusArea = 0;
                  tabAlerts[GameScreen.currentCategory] = false;
                  if (GameScreen.currentCategory != 0) {
                    // Tab 0 holds TextWrapBox channels whose lines leave room for the channel strip
                    // (height less 40). The other tabs hold their lines directly and get the
                    // taller area (height less 20).
                    ScrollHelper.setup(itemLists[GameScreen.currentCategory], 15, PanelDrawer.listHeight - 20);
                  } else if (itemLists[0].size() > 0) {
                    ScrollHelper.setup(((TextWrapBox) itemLists[0].elementAt(dirB)).lines, 15, PanelDrawer.listHeight - 40);
                  }
                  ScrollHelper.clampOffset();
                  break;
                }
                // Channels are laid out left to right at their own widths, so each one's x is the
                // sum of the widths before it.
                int channelX = panelX + 16;
                for (byte channel = 0; channel < itemLists[0].size(); channel++) {
                  TextWrapBox channelEntry = (TextWrapBox) itemLists[0].elementAt(channel);
                  if (MainCanvas.isPointerIn(channelX, panelY + 49, channelEntry.tabWidth, 20)) {
                    dirB = channel;
                    focusArea = 1;
                    ScrollHelper.setup(channelEntry.lines, 15, PanelDrawer.listHeight - 40);
                    ScrollHelper.clampOffset();
                    selectChannel(dirB);
                    break;
                  }
                  channelX += channelEntry.tabWidth;
                }
              }
              if (this.cancelButton != null) {
                this.cancelButton.update();
              }
              // focusArea 0 is the tab row and 1 is the channel strip. Down only enters the strip
              // on tab 0, and only when that tab has channels.
              if (focusArea == 0) {
                if (MainCanvas.keyPressed[MainCanvas.keyRight]) {
                  MainCanvas.keyPressed[MainCanvas.keyRight] = false;
                  if (++GameScreen.currentCategory >= 3) {
                    GameScreen.currentCategory = 0;
                  }
                  if (GameScreen.currentCategory != 0) {
                    focusArea = 0;
                  }
                  tabAlerts[GameScreen.currentCategory] = false;
                  if (GameScreen.currentCategory != 0) {
                    ScrollHelper.setup(itemLists[GameScreen.currentCategory], 15, PanelDrawer.listHeight - 20);
                  } else if (itemLists[0].size() > 0) {
                    ScrollHelper.setup(((TextWrapBox) itemLists[0].elementAt(dirB)).lines, 15, PanelDrawer.listHeight - 40);
                  }
                  ScrollHelper.clampOffset();
                } else if (MainCanvas.keyPressed[MainCanvas.keyLeft]) {
                  MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
                  if (--GameScreen.currentCategory < 0) {
                    GameScreen.currentCategory = 2;
                  }
                  if (GameScreen.currentCategory != 0) {
                    focusArea = 0;
                  }
                  tabAlerts[GameScreen.currentCategory] = false;
                  if (GameScreen.currentCategory != 0) {
                    ScrollHelper.setup(itemLists[GameScreen.currentCategory], 15, PanelDrawer.listHeight - 20);
                  } else if (itemLists[0].size() > 0) {
                    ScrollHelper.setup(((TextWrapBox) itemLists[0].elementAt(dirB)).lines, 15, PanelDrawer.listHeight - 40);
                  }
                  ScrollHelper.clampOffset();
                }
                if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
                  MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                  if (GameScreen.currentCategory == 0 && itemLists != null && itemLists[0].size() > 0) {
                    focusArea = 1;
                  }
                }
              } else if (focusArea == 1) {
                if (MainCanvas.keyPressed[MainCanvas.keyRight]) {
                  MainCanvas.keyPressed[MainCanvas.keyRight] = false;
                  if (++dirB >= itemLists[0].size()) {
                    dirB = 0;
                  }
                  ScrollHelper.setup(((TextWrapBox) itemLists[0].elementAt(dirB)).lines, 15, PanelDrawer.listHeight - 40);
                  ScrollHelper.clampOffset();
                  selectChannel(dirB);
                } else if (MainCanvas.keyPressed[MainCanvas.keyLeft]) {
                  MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
                  if (--dirB < 0) {
                    // dirB is a byte, so the channel count must stay within its range.
                    dirB = (byte) (itemLists[0].size() - 1);
                  }
                  ScrollHelper.setup(((TextWrapBox) itemLists[0].elementAt(dirB)).lines, 15, PanelDrawer.listHeight - 40);
                  ScrollHelper.clampOffset();
                  selectChannel(dirB);
                }
                if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
                  MainCanvas.keyPressed[MainCanvas.keyUp] = false;
                  focusArea = 0;
                }
              }
              // Held up and down scroll the text one step per frame, whatever has focus.
              if (MainCanvas.keyHeld[MainCanvas.keyDown]) {
                ScrollHelper.scrollBy(1);
                break;
              }
              if (MainCanvas.keyHeld[MainCanvas.keyUp]) {
                ScrollHelper.scrollBy(-1);
              }
              break;
            }
          case 5:
            {
              if (listEntries.size() != 0) {
                if (MainCanvas.touched && MainCanvas.isPointerIn(panelX, panelY, panelWidth, panelHeight)) {
                  for (int i = listEntries.size() - 1; i >= 0; i--) {
                    // Option rows are 30 pixels high starting at panelY + 35, so row 2 starts at
                    // panelY + 95, each moved up by the scroll offset as paintEntryList draws
                    // them. A first tap selects a row, and a tap on the selected row runs the
                    // center command.
                    if (MainCanvas.isPointerIn(panelX + 12, panelY + 35 + i * 30 - ScrollHelper.offset, panelWidth - 24, 30)) {
                      if (GameScreen.selectedIndex != i) {
                        GameScreen.selectedIndex = i;
                        ScrollHelper.scrollToRow(i);
                        break;
                      }
                      if (this.buttonCenter != null) {
                        this.buttonCenter.action.perform();
                      }
                      break;
                    }
                  }
                }
                if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
                  MainCanvas.keyPressed[MainCanvas.keyUp] = false;
                  if (--GameScreen.selectedIndex < 0) {
                    GameScreen.selectedIndex = listEntries.size() - 1;
                  }
                  ScrollHelper.scrollToRow(GameScreen.selectedIndex);
                }
                if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
                  MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                  if (++GameScreen.selectedIndex >= listEntries.size()) {
                    GameScreen.selectedIndex = 0;
                  }
                  ScrollHelper.scrollToRow(GameScreen.selectedIndex);
                }
              }
              break;
            }
          case 6:
            {
              if (MainCanvas.touched) {
                selectTab(2);
                this.updateInboxKeys();
                int offsetY = 0;
                for (byte index = 0; index < categoryLists[GameScreen.currentCategory].size(); index++) {
                  TextItem notice = (TextItem) categoryLists[GameScreen.currentCategory].elementAt(index);
                  // Notices differ in height: each takes its line count times 15 plus a 13 pixel
                  // gap, so after a 2-line notice the next one starts 43 pixels lower.
                  if (MainCanvas.isPointerIn(panelX + 16, panelY + 50 + offsetY - ScrollHelper.offset, panelWidth, notice.lines.length * 15)) {
                    GameScreen.selectedIndex = index;
                    ScrollHelper.scrollToItem(index);
                    break;
                  }
                  offsetY += notice.lines.length * 15 + 13;
                }
              }
              if (!MainCanvas.keyPressed[MainCanvas.keyLeft] && !MainCanvas.keyPressed[MainCanvas.keyRight]) {
                // Up and down stop at the ends of the notice list instead of wrapping.
                if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
                  MainCanvas.keyPressed[MainCanvas.keyUp] = false;
                  if (categoryLists[GameScreen.currentCategory].size() != 0) {
                    if (--GameScreen.selectedIndex < 0) {
                      GameScreen.selectedIndex = 0;
                    }
                    ScrollHelper.scrollToItem(GameScreen.selectedIndex);
                  }
                  break;
                }
                if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
                  MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                  if (categoryLists[GameScreen.currentCategory].size() != 0) {
                    if (++GameScreen.selectedIndex >= categoryLists[GameScreen.currentCategory].size()) {
                      GameScreen.selectedIndex = categoryLists[GameScreen.currentCategory].size() - 1;
                    }
                    ScrollHelper.scrollToItem(GameScreen.selectedIndex);
                  }
                }
                break;
              }
              MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
              MainCanvas.keyPressed[MainCanvas.keyRight] = false;
              // Left or right toggles between the two notice tabs. The list is only reloaded when
              // the new tab has entries.
              GameScreen.currentCategory = (byte) (GameScreen.currentCategory == 0 ? 1 : 0);
              if (categoryLists[GameScreen.currentCategory].size() > 0) {
                ScrollHelper.setupFixedUnit(categoryLists[GameScreen.currentCategory], 15, PanelDrawer.listHeight - 2);
              }
              this.updateInboxKeys();
              break;
            }
          case 7:
            this.updateMessageInput();
            break;
          case 8:
            this.updateWarehouseInput();
            break;
          case 9:
            {
              if (MainCanvas.touched) {
                byte previousTab = GameScreen.currentCategory;
                for (byte tab = 0; tab < 8; tab++) {
                  if (MainCanvas.isPointerIn(panelX + 15 + tab * 29 - ScrollHelper.anchor, panelY + 22, 24, 24)) {
                    GameScreen.currentCategory = tab;
                    ScrollHelper.scrollToColumn(tab);
                    break;
                  }
                }
                // A tab change asks for that tab's data with request -20 and the tab's id. It also
                // clears the pointer so the same tap is not read again as a row tap below.
                if (previousTab != GameScreen.currentCategory) {
                  NetClient.getInstance().sendCommand(-20, topTabCategories[GameScreen.currentCategory]);
                  MainCanvas.clearPointer();
                }
                for (byte row = 0; row < craftEntries.size(); row++) {
                  if (MainCanvas.isPointerIn(panelX + 16, panelY + 50 + row * 30 - ScrollHelper.offset, panelWidth, 30)) {
                    if (GameScreen.selectedIndex != row) {
                      GameScreen.selectedIndex = row;
                      this.refreshEntryCommands();
                      ScrollHelper.scrollToRow(GameScreen.selectedIndex);
                      break;
                    }
                    // On tab 5 a second tap on a row does not run the center command.
                    if (this.buttonCenter != null && GameScreen.currentCategory != 5) {
                      this.buttonCenter.action.perform();
                    }
                    break;
                  }
                }
              }
              if (MainCanvas.keyPressed[MainCanvas.keyRight]) {
                MainCanvas.keyPressed[MainCanvas.keyRight] = false;
                if (++GameScreen.currentCategory >= 8) {
                  GameScreen.currentCategory = 0;
                }
                this.refreshEntryCommands();
                ScrollHelper.scrollToColumn(GameScreen.currentCategory);
                NetClient.getInstance().sendCommand(-20, topTabCategories[GameScreen.currentCategory]);
                MainCanvas.clearPointer();
              } else if (MainCanvas.keyPressed[MainCanvas.keyLeft]) {
                MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
                if (--GameScreen.currentCategory < 0) {
                  GameScreen.currentCategory = 7;
                }
                this.refreshEntryCommands();
                ScrollHelper.scrollToColumn(GameScreen.currentCategory);
                NetClient.getInstance().sendCommand(-20, topTabCategories[GameScreen.currentCategory]);
                MainCanvas.clearPointer();
              }
              if (craftEntries.size() != 0) {
                if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
                  MainCanvas.keyPressed[MainCanvas.keyUp] = false;
                  if (--GameScreen.selectedIndex < 0) {
                    GameScreen.selectedIndex = craftEntries.size() - 1;
                  }
                  this.refreshEntryCommands();
                  ScrollHelper.scrollToRow(GameScreen.selectedIndex);
                  // topListMarquee is reset on every selection change so the new row's text starts
                  // unscrolled.
                  this.topListMarquee = 0;
                } else if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
                  MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                  if (++GameScreen.selectedIndex >= craftEntries.size()) {
                    GameScreen.selectedIndex = 0;
                  }
                  this.refreshEntryCommands();
                  ScrollHelper.scrollToRow(GameScreen.selectedIndex);
                  this.topListMarquee = 0;
                }
                if (GameScreen.currentCategory == 5) {
                  // scroll text that is too wide for the row
                  ListItem entry = (ListItem) craftEntries.elementAt(GameScreen.selectedIndex);
                  int textWidth;
                  // Text wider than the 130 pixel row (name plus title plus 75 for the rest of the
                  // row) scrolls left one pixel per frame. Once it has moved its full width it
                  // restarts at 130, past the right edge. A 100 pixel text gives 175, so the
                  // offset runs from 0 down to -175 and then jumps to 130.
                  if ((textWidth = TextRenderer.bold.stringWidth(new StringBuffer(String.valueOf(entry.name)).append(entry.title).toString())
                      + 75) > 130) {
                    this.topListMarquee--;
                    if (MathUtil.abs(this.topListMarquee) >= textWidth) {
                      this.topListMarquee = 130;
                    }
                  }
                }
              }
              break;
            }
          case 10:
            this.handleCalendarInput();
            break;
          case 11:
            this.handleItemTouch();
            break;
          case 12:
            this.updateOwnStall();
            break;
          case 13:
            this.updateSellerStall();
            break;
          case 14:
            this.handlePresentInput();
            break;
          case 15:
            this.handleGiftChoiceInput();
            break;
          case 16:
            this.handleEntryInput();
            break;
          case 17:
            this.handleSlotSelect();
            break;
          case 18:
            handleShopListInput();
            break;
          case 19:
            {
              // Screen 19 shares screen 7's handler.
              this.updateMessageInput();
              break;
            }
          case 20:
            this.handleCookingInput();
            break;
          case 21:
            this.handleEntryList();
            break;
          case 22:
            this.handleStonePressInput();
            break;
          case 23:
            this.handleGridInput();
            break;
          case 24:
            this.handleIngredientListInput();
            break;
          case 25:
            this.handleGridInputAll();
            break;
          case 26:
            handleCraftEntryInput();
            break;
          case 27:
            this.handleSummaryInput();
            break;
          case 28:
            handleProfileInput();
            break;
          case 29:
            this.updateEggList();
            break;
          case 30:
            updatePond();
            break;
          case 31:
            this.handleFeedInput();
            break;
          case 32:
            this.updateFilterList();
            break;
          case 33:
            this.handleUpgradeInput();
            break;
          case 34:
            this.handleRecipeInput();
            break;
          case 35:
            {
              // This screen reuses waypointIndex, messageIndex and focusArea as animation
              // counters. focusArea counts frames, selectedIndex walks entries and messageIndex
              // is the phase; -1 in either one marks the animation as finished.
              if (waypointIndex != -1 && GameScreen.messageIndex != -1) {
                int limit = GameScreen.messageIndex;
                // Each item is held for messageIndex frames. In phase 3 the hold grows with
                // selectedIndex and is capped at 10, so selectedIndex 4 gives 7 frames.
                if (GameScreen.messageIndex == 3 && (limit = GameScreen.messageIndex + GameScreen.selectedIndex) >= 10) {
                  limit = 10;
                }
                if (++focusArea == limit) {
                  focusArea = 0;
                  // In phase 3 the run stops on the item whose index equals waypointIndex. Both
                  // counters are then set to -1 so this block no longer runs, and the first result
                  // message is shown.
                  if (GameScreen.messageIndex == 3 && GameScreen.selectedIndex == waypointIndex) {
                    waypointIndex = -1;
                    GameScreen.messageIndex = -1;
                    MainCanvas.showConfirm(this.resultMessages[0], new MenuItem((byte) 1, new ResultCloseAction(this)));
                    break;
                  }
                  // Passing the last list item starts the next phase from item 0.
                  if (++GameScreen.selectedIndex == this.entries.size()) {
                    GameScreen.messageIndex++;
                    GameScreen.selectedIndex = 0;
                  }
                }
              }
              break;
            }
          case 36:
            this.handleShopInput();
            break;
          case 37:
            this.handleGiftInput();
            break;
          case 38:
            this.handleCraftInput();
            break;
          case 39:
            this.handleGuideInput();
            break;
          case 40:
            {
              // A box that takes focus through its own update also moves the selection to its row.
              if (this.confirmDialog != null) {
                this.confirmDialog.update();
                if (this.confirmDialog.focused) {
                  GameScreen.selectedIndex = 0;
                }
              }
              if (this.actionPanel != null) {
                this.actionPanel.update();
                if (this.actionPanel.focused) {
                  GameScreen.selectedIndex = 2;
                }
              }
              if (MainCanvas.touched) {
                // The middle row (selectedIndex 1) lies just below the upper box, and taps on its
                // arrow areas at +80 and +150 become left and right presses. This code and the
                // focus code below expect both boxes to exist.
                if (MainCanvas.isPointerIn(this.confirmDialog.x, this.confirmDialog.y + this.confirmDialog.height / 2 + 5, this.confirmDialog.width, this.confirmDialog.height)) {
                  GameScreen.selectedIndex = 1;
                }
                if (GameScreen.selectedIndex == 1) {
                  if (MainCanvas.isPointerIn(this.confirmDialog.x + 80, this.confirmDialog.y + this.confirmDialog.height / 2 + 5, 20, this.confirmDialog.height)) {
                    MainCanvas.keyPressed[MainCanvas.keyLeft] = true;
                  }
                  if (MainCanvas.isPointerIn(this.confirmDialog.x + 150, this.confirmDialog.y + this.confirmDialog.height / 2 + 5, 20, this.confirmDialog.height)) {
                    MainCanvas.keyPressed[MainCanvas.keyRight] = true;
                  }
                }
              }
              if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
                MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                if (++GameScreen.selectedIndex == 3) {
                  GameScreen.selectedIndex = 0;
                }
              } else if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
                MainCanvas.keyPressed[MainCanvas.keyUp] = false;
                if (--GameScreen.selectedIndex < 0) {
                  GameScreen.selectedIndex = 2;
                }
              }
              // Rows 0 and 2 give the right soft key to their box's command. Row 1 has no right
              // command and uses left and right to cycle famBadgeId through the palette.
              if (GameScreen.selectedIndex == 0) {
                this.confirmDialog.focused = true;
                this.actionPanel.focused = false;
                this.buttonRight = this.confirmDialog.command;
                break;
              }
              if (GameScreen.selectedIndex == 2) {
                this.confirmDialog.focused = false;
                this.actionPanel.focused = true;
                this.buttonRight = this.actionPanel.command;
                break;
              }
              this.buttonRight = null;
              this.confirmDialog.focused = false;
              this.actionPanel.focused = false;
              if (MainCanvas.keyPressed[MainCanvas.keyLeft]) {
                MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
                if (--GameScreen.famBadgeId < 0) {
                  GameScreen.famBadgeId = (byte) (Assets.famBadges.frameCount - 1);
                }
              }
              if (MainCanvas.keyPressed[MainCanvas.keyRight]) {
                MainCanvas.keyPressed[MainCanvas.keyRight] = false;
                if (++GameScreen.famBadgeId >= Assets.famBadges.frameCount) {
                  GameScreen.famBadgeId = 0;
                }
              }
              break;
            }
          case 41:
            this.handleListKeys();
            break;
          case 42:
            {
              // Only rank 2 gets the box on tab 0 updated.
              if (Player.current().role == 2 && GameScreen.currentCategory == 0) {
                this.confirmDialog.update();
              }
              if (MainCanvas.touched) {
                selectTab(2);
                // Rank 0 cannot open tab 1; tapping it shows a message and drops back to tab 0.
                if (Player.current().role == 0 && GameScreen.currentCategory == 1) {
                  MainCanvas.showMessage("B\u1ea1n kh\u00f4ng c\u00f3 quy\u1ec1n xem ph\u1ea7n n\u00e0y");
                  GameScreen.currentCategory = 0;
                  break;
                }
                if (Player.current().role != 0) {
                  this.loadMenu(GameScreen.currentCategory);
                }
              }
              if (MainCanvas.keyPressed[MainCanvas.keyLeft] || MainCanvas.keyPressed[MainCanvas.keyRight]) {
                MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
                MainCanvas.keyPressed[MainCanvas.keyRight] = false;
                if (Player.current().role == 0) {
                  MainCanvas.showMessage("B\u1ea1n kh\u00f4ng c\u00f3 quy\u1ec1n xem ph\u1ea7n n\u00e0y");
                  break;
                }
                GameScreen.currentCategory = (byte) (GameScreen.currentCategory == 0 ? 1 : 0);
                this.loadMenu(GameScreen.currentCategory);
              }
              if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
                MainCanvas.keyPressed[MainCanvas.keyUp] = false;
                if (--GameScreen.selectedIndex < 0) {
                  // On tab 0, up from the top wraps to row 1 and down wraps at scrollOffset3. Tab 1
                  // wraps over entries.
                  if (GameScreen.currentCategory == 0) {
                    GameScreen.selectedIndex = 1;
                  } else {
                    GameScreen.selectedIndex = craftEntries.size() - 1;
                  }
                }
                ScrollHelper.scrollToRow(GameScreen.selectedIndex);
              }
              if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
                MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                GameScreen.selectedIndex++;
                if (GameScreen.currentCategory == 0) {
                  if (GameScreen.selectedIndex >= scrollOffset3) {
                    GameScreen.selectedIndex = 0;
                  }
                } else if (GameScreen.selectedIndex >= craftEntries.size()) {
                  GameScreen.selectedIndex = 0;
                }
                ScrollHelper.scrollToRow(GameScreen.selectedIndex);
              }
              break;
            }
          case 43:
            this.handleMemberInput();
            break;
          case 44:
            this.updateFamWarehouseInput();
            break;
          case 45:
            {
              this.actionPanel.update();
              this.confirmDialog.update();
              // Up or down swaps focus between the two boxes and gives the right soft key to the
              // newly focused one.
              if (!MainCanvas.keyPressed[MainCanvas.keyUp] && !MainCanvas.keyPressed[MainCanvas.keyDown]) {
                break;
              }
              MainCanvas.keyPressed[MainCanvas.keyUp] = false;
              MainCanvas.keyPressed[MainCanvas.keyDown] = false;
              if (this.actionPanel.focused) {
                this.actionPanel.focused = false;
                this.confirmDialog.focused = true;
                this.buttonRight = this.confirmDialog.command;
                break;
              }
              this.actionPanel.focused = true;
              this.confirmDialog.focused = false;
              this.buttonRight = this.actionPanel.command;
              break;
            }
          case 46:
            this.handleTicketInput();
            break;
          case 47:
            this.updateRace();
            break;
          case 48:
            {
              if (MainCanvas.keyPressed[MainCanvas.keyUp] || MainCanvas.keyPressed[MainCanvas.keyDown]) {
                MainCanvas.keyPressed[MainCanvas.keyUp] = false;
                MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                // If neither box is focused, up and down change nothing.
                if (this.amountInput.focused) {
                  this.messageInput.focused = true;
                  this.amountInput.focused = false;
                  this.buttonRight = this.messageInput.command;
                } else if (this.messageInput.focused) {
                  this.amountInput.focused = true;
                  this.messageInput.focused = false;
                  this.buttonRight = this.amountInput.command;
                }
              }
              // Box hit areas are centered on y, reaching height / 2 above it.
              if (MainCanvas.isPointerIn(this.amountInput.x, this.amountInput.y - this.amountInput.height / 2, this.amountInput.width, this.amountInput.height)) {
                this.buttonRight = this.amountInput.command;
              } else if (MainCanvas.isPointerIn(this.messageInput.x, this.messageInput.y - this.messageInput.height / 2, this.messageInput.width, this.messageInput.height)) {
                this.buttonRight = this.messageInput.command;
              }
              if (this.amountInput != null && this.messageInput != null) {
                this.amountInput.update();
                this.messageInput.update();
              }
              break;
            }
          case 49:
            this.handleListInput();
            break;
          case 50:
            this.handleDetailInput();
            break;
          case 51:
            this.handleAvailableInput();
            break;
          case 53:
            {
              if (MainCanvas.touched) {
                int left = this.activeMenu.x;
                int rowY = this.activeMenu.y + this.activeMenu.height - 8;
                int width = this.activeMenu.width;
                int rowHeight = this.activeMenu.height - 5;
                if (MainCanvas.isPointerIn(this.activeMenu.x, this.activeMenu.y - this.activeMenu.height / 2, width, rowHeight)) {
                  GameScreen.selectedIndex = 0;
                  this.focusOption(GameScreen.selectedIndex);
                }
                if (MainCanvas.isPointerIn(left, rowY, width, rowHeight)) {
                  GameScreen.selectedIndex = 1;
                  this.focusOption(GameScreen.selectedIndex);
                }
                if (GameScreen.selectedIndex == 1) {
                  // Row 1 has its arrow areas inside the row at both edges. Row 2 has them outside
                  // it, 50 pixels to the left and just past the right edge. Both become left and
                  // right presses.
                  if (MainCanvas.isPointerIn(left, rowY, 30, rowHeight)) {
                    MainCanvas.keyPressed[MainCanvas.keyLeft] = true;
                  }
                  if (MainCanvas.isPointerIn(left + width - 30, rowY, 30, rowHeight)) {
                    MainCanvas.keyPressed[MainCanvas.keyRight] = true;
                  }
                }
                int thirdRowY = this.activeMenu.y + (this.activeMenu.height << 1) - 8;
                if (MainCanvas.isPointerIn(left, thirdRowY, width, rowHeight)) {
                  GameScreen.selectedIndex = 2;
                  this.focusOption(GameScreen.selectedIndex);
                }
                if (GameScreen.selectedIndex == 2) {
                  if (MainCanvas.isPointerIn(left - 50, thirdRowY, 30, rowHeight)) {
                    MainCanvas.keyPressed[MainCanvas.keyLeft] = true;
                  }
                  if (MainCanvas.isPointerIn(left + width, thirdRowY, 30, rowHeight)) {
                    MainCanvas.keyPressed[MainCanvas.keyRight] = true;
                  }
                }
              }
              // Up and down keep the selection within rows 0 to 2 and focus the box only on row 0.
              if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
                MainCanvas.keyPressed[MainCanvas.keyUp] = false;
                if (GameScreen.selectedIndex > 0) {
                  if (--GameScreen.selectedIndex == 0) {
                    this.activeMenu.focused = true;
                  } else {
                    this.activeMenu.focused = false;
                  }
                }
              }
              if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
                MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                if (GameScreen.selectedIndex < 2) {
                  if (++GameScreen.selectedIndex == 0) {
                    this.activeMenu.focused = true;
                  } else {
                    this.activeMenu.focused = false;
                  }
                }
              }
              // Left and right flip the selected row's option between 0 and 1; row 0 is the text
              // box and has no option.
              if (MainCanvas.keyPressed[MainCanvas.keyRight] || MainCanvas.keyPressed[MainCanvas.keyLeft]) {
                MainCanvas.keyPressed[MainCanvas.keyRight] = false;
                MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
                if (GameScreen.selectedIndex == 1) {
                  if (this.tab == 0) {
                    this.tab = 1;
                  } else {
                    this.tab = 0;
                  }
                } else if (GameScreen.selectedIndex == 2) {
                  if (this.cursorY == 0) {
                    this.cursorY = 1;
                  } else {
                    this.cursorY = 0;
                  }
                }
              }
              if (this.activeMenu != null) {
                this.activeMenu.update();
              }
              break;
            }
          case 54:
            this.handleChecklistInput();
            break;
          case 55:
            this.updateMenuInput();
            break;
          case 56:
            this.updateOsinBagInput();
            break;
          default:
            break;
        }
      } else {
        // With no screen open, the player moves unless movementLocked is set, the world updates,
        // and the camera follows only while no scroll text holds busy.
        if (!movementLocked) {
          handleMovementKeys();
        }
        updateWorld();
        if (!GameScreen.busy) {
          updateCamera();
        }
      }
    }
    // Runs last, after this frame's handlers have set buttonLeft, buttonCenter and buttonRight.
    super.update();
  }

    private static int maxCameraYValue;

    /**
     * Per-frame update. Timers tick on every call; everything else pauses while busy or while the
     * popup is visible.
     */
    public final void onFrame() {
        // ── Always tick internal timers first ────────────────────────────────
        tickGameTimers();

        if(!isBusy && !MainCanvas.notice.visible) {
            updateButtons();
            // Ease the camera towards its target in 1/16 steps, keeping the remainder.
            if(cameraX != scrollX || cameraY != scrollY) {
                // The remainder stays in 0..15 between frames, also for negative deltas, because
                // >> rounds down. Example: a gap of 40 gives 160, so the camera moves 10 px. A gap
                // of 3 gives 12, so nothing moves on the first frame and 1 px on the second, with
                // 8 left over.
                accelX = scrollX - cameraX << 2;
                accelY = scrollY - cameraY << 2;
                cameraRemainderX += accelX;
                cameraX += cameraRemainderX >> 4;
                cameraRemainderX &= 15;
                cameraRemainderY += accelY;
                cameraY += cameraRemainderY >> 4;
                cameraRemainderY &= 15;
                // The clamp runs only when the camera moved, keeping X within 0..maxCameraX and Y
                // within 0..maxCameraY.
                if(cameraX < 0) {
                    cameraX = 0;
                }

                if(cameraX > maxCameraX) {
                    cameraX = maxCameraX;
                }

                if(cameraY < 0) {
                    cameraY = 0;
                }

                if(cameraY > maxCameraY) {
                    cameraY = maxCameraY;
                }
            }

            // Tiles are 24 px, so cameraX 100 gives first column 4. The end column is tilesAcross past
            // it, capped at the grid width.
            visibleColStart = cameraX / 24;
            visibleColEnd = tilesAcross + visibleColStart;
            if(visibleColStart < 0) {
                visibleColStart = 0;
            }

            if(visibleColEnd > FarmGrid.columns) {
                visibleColEnd = FarmGrid.columns;
            }

            visibleRowStart = cameraY / 24;
            visibleRowEnd = tilesDown + visibleRowStart;
            if(visibleRowStart < 0) {
                visibleRowStart = 0;
            }

            if(visibleRowEnd > FarmGrid.rows) {
                visibleRowEnd = FarmGrid.rows;
            }

            // The shared player update is skipped on screens 46 and 47.
            if(screenState != 47 && screenState != 46) {
                Player.updateShared();
            }

            byte v;
            for(v = 0; v < otherPlayers.size(); v++) {
                ((Player)otherPlayers.elementAt(v)).update();
            }

            Player.current().update();
            if(FarmGrid.entities != null) {
                for(v = 0; v < FarmGrid.entities.length; v++) {
                    FarmGrid.entities[v].update();
                }
            }

            MathUtil.sortByY(activeSprites);
            Effect.updateAll();
            FarmGrid.update();

            // actionCursor is range-checked here because it may point outside the current list.
            if(actionButtons.size() != 0 && actionCursor >= 0 && actionCursor < actionButtons.size()) {
                // The list eases toward the chosen entry's count minus stripWidth, with the same
                // 1/4-per-frame stepping as the camera, and stays within ±listMax.
                listTarget = ((CommandEntry)actionButtons.elementAt(actionCursor)).count - stripWidth;
                if(listPos != listTarget) {
                    listAccel = listTarget - listPos << 2;
                    scrollOffset2 += listAccel;
                    listPos += scrollOffset2 >> 4;
                    scrollOffset2 &= 15;
                    if(listPos < -listMax) {
                        listPos = -listMax;
                    }

                    if(listPos > listMax) {
                        listPos = listMax;
                    }
                }
            }
            // Targets are clamped before easing, so the anchor never settles outside 0..maxTarget.
            if(ScrollHelper.anchor != ScrollHelper.targetOffset) {
                if(ScrollHelper.targetOffset > ScrollHelper.maxTarget) {
                    ScrollHelper.targetOffset = ScrollHelper.maxTarget;
                }

                if(ScrollHelper.targetOffset < 0) {
                    ScrollHelper.targetOffset = 0;
                }

                ScrollHelper.anchorStep = ScrollHelper.targetOffset - ScrollHelper.anchor << 2;
                ScrollHelper.anchorRemainder += ScrollHelper.anchorStep;
                ScrollHelper.anchor += ScrollHelper.anchorRemainder >> 4;
                ScrollHelper.anchorRemainder &= 0xf;
            }

            // Same easing for the second scroll pair, with scrollPos held to 0..maxScroll.
            if(ScrollHelper.offset != ScrollHelper.scrollPos) {
                if(ScrollHelper.scrollPos > ScrollHelper.maxScroll) {
                    ScrollHelper.scrollPos = ScrollHelper.maxScroll;
                }

                if(ScrollHelper.scrollPos < 0) {
                    ScrollHelper.scrollPos = 0;
                }

                ScrollHelper.offsetStep = ScrollHelper.scrollPos - ScrollHelper.offset << 2;
                ScrollHelper.offsetRemainder += ScrollHelper.offsetStep;
                ScrollHelper.offset += ScrollHelper.offsetRemainder >> 4;
                ScrollHelper.offsetRemainder &= 0xf;
            }

            updateFloatingTexts();
            updateMessageScroll();

            // Keep at most 25 lines in each message list.
            if(itemLists != null) {
                // The first list holds boxes, and each box drops its oldest lines. The other two
                // lists drop their oldest entries.
                for(v = 0; v < itemLists[0].size(); v++) {
                    for(TextWrapBox box = (TextWrapBox)itemLists[0].elementAt(v); box.lines.size() > 25; box.lines.removeElementAt(0)) {
                    }
                }

                while(itemLists[1].size() > 25) {
                    itemLists[1].removeElementAt(0);
                }

                while(itemLists[2].size() > 25) {
                    itemLists[2].removeElementAt(0);
                }
            }

            advanceTextReveal();
            int idx;
            if(farmActors != null && farmActors.length != 0) {
                for(idx = farmActors.length - 1; idx >= 0; idx--) {
                    // Off-screen farm actors are hidden. On-screen ones advance only in state 3.
                    if(MathUtil.isOnScreen(farmActors[idx].posX, farmActors[idx].posY)) {
                        if(farmActors[idx].state == 3) {
                            farmActors[idx].update();
                        }
                    } else {
                        farmActors[idx].hide();
                    }
                }
            }
            if(buttonAtlas != null) {
                buttonAtlas.update();
            }
            // These timers advance only while the grid is in state 3.
            if(FarmGrid.state == 3 && effects2 != null && effects2.size() != 0) {
                for(v = 0; v < effects2.size(); v++) {
                    ((ActionTimer)effects2.elementAt(v)).update();
                }
            }

            // Grid items animate only while dirty is set.
            if(dirty) {
                for(idx = 0; idx < gridItems.size(); idx++) {
                    ((MenuItem2)gridItems.elementAt(idx)).update();
                }
            }

            if(globalMessages != null && globalMessages.size() != 0) {
                for(v = 0; v < globalMessages.size(); v++) {
                    ((SparkleEffect)globalMessages.elementAt(v)).update();
                }
            }

            if(Player.current().groomSeat != -1 || Player.current().brideSeat != -1) {
                if(!Player.accepted) {
                    // Every 15 frames animFrame2 flips between 0 and 1. A value above 0 is set to
                    // -1 and then incremented to 0.
                    if(MainCanvas.frameCount % 15 == 0 && (Player.current().groomSeat != -1 || Player.current().brideSeat != -1)) {
                        if(animFrame2 > 0) {
                            animFrame2 = -1;
                        }

                        ++animFrame2;
                    }
                } else if(coinPanelOffset < screenWidth / 2 + Assets.coinPanelImage.getWidth() / 3) {
                    coinPanelOffset += 3;
                } else if(MainCanvas.frameCount % 60 == 0) {
                    endWedding();
                    updateSoftKeys();
                }
            }
        }
    }

    /**
     * Opens the naming input on screen 53 with a 100x25 field. The field's ok command takes the
     * right soft key, and the center key is cleared.
     */
    public final void openOsinHire() {
        screenState = 53;
        selectedIndex = 0;
        int dialogW = 100;
        int dialogH = 25;
        activeMenu = new Button();
        activeMenu.setInputMode((byte)0);
        activeMenu.width = dialogW;
        activeMenu.height = dialogH;
        // A quarter of the width left of center, so x is centerX - 25.
        activeMenu.x = centerX - dialogW / 4;
        activeMenu.y = centerY - 50;
        activeMenu.setMaxLength(130);
        activeMenu.hint = Assets.labelName;
        activeMenu.focused = true;
        buttonRight = activeMenu.command;
        buttonCenter = null;
        buttonLeft = new MenuItem((byte)0, new InputMenuAction(this));
    }

    /**
     * 0 focuses the field. Any other value unfocuses it.
     */
    private void focusOption(int row) {
        if(row == 0) {
            activeMenu.focused = true;
        } else {
            activeMenu.focused = false;
        }
    }

    private void drawOsinHire(Graphics graphics) {
        graphics.setClip(0, 0, screenWidth, screenHeight);
        PanelDrawer.drawTopBar(graphics, Assets.hireMaidTitle);
        // Labels are shifted left by an estimated width per character so they end near the field.
        TextRenderer.drawText(graphics, Assets.labelName + " : ", activeMenu.x - Assets.labelName.length() * 11, activeMenu.y - 5, 0, 0);
        activeMenu.paint(graphics);
        TextRenderer.drawText(graphics, Assets.labelType + " : ", activeMenu.x - Assets.labelType.length() * 7 + 2, activeMenu.y + 20, 0, 0);
        TextRenderer.drawText(graphics, Assets.typeNames[tab], activeMenu.x + activeMenu.width / 2 - Assets.typeNames[tab].length() * 5, activeMenu.y + 20, 0, 0);
        if(selectedIndex > 0) {
            // Row 1 gets a 30 px highlight and later rows 140 px, with rows 20 px apart.
            PanelDrawer.drawHighlight(graphics, activeMenu.x + activeMenu.width / 2 - (selectedIndex == 1 ? 20 : 90), activeMenu.y + 26 + (selectedIndex - 1) * 20, selectedIndex == 1 ? 30 : 140);
        }
        TextRenderer.drawText(graphics, Assets.labelAmount + " :", activeMenu.x - Assets.labelAmount.length() * 7 - 6, activeMenu.y + 60, 0, 0);
        TextRenderer.drawText(graphics, Assets.labelRange + " :", activeMenu.x - Assets.labelRange.length() * 7 - 7, activeMenu.y + 80, 0, 0);
        TextRenderer.drawText(graphics, Assets.labelValue + " :", activeMenu.x - Assets.labelValue.length() * 7, activeMenu.y + 100, 0, 0);
        for(byte v = 0; v < gridItems.size(); v++) {
            MenuItem2 item = (MenuItem2)gridItems.elementAt(v);
            // Only the entry at cursorY is drawn.
            if(v == cursorY) {
                TextRenderer.drawText(graphics, item.label, activeMenu.x - 35, activeMenu.y + 40, 0, 0);
                TextRenderer.drawText(graphics, item.amount + " / " + item.total + Assets.units[1], activeMenu.x + 20, activeMenu.y + 60, 0, 0);
                TextRenderer.drawText(graphics, item.rangeLow + " - " + item.rangeHigh, activeMenu.x + 20, activeMenu.y + 80, 0, 0);
                TextRenderer.drawText(graphics, item.value + "", activeMenu.x + 20, activeMenu.y + 100, 0, 0);
                Assets.selectionIcons.drawFrame(cursorY, activeMenu.x + 15, activeMenu.y + 60 + Assets.selectionIcons.frameHeight / 2 + 1, 0, 10, graphics);
            }
        }
    }

    /**
     * Touch only. Three HUD buttons are stacked at the right edge from y 70, one sprite height
     * plus 5 px apart.
     */
    public final void createButtons() {
        if(!MainCanvas.touchEnabled) {
            return;
        }
        short spriteH = Assets.hudButtonSprite.frameHeight;
        short spriteW = Assets.hudButtonSprite.width;
        short rowStep = (short)(spriteH + 5);
        fireButton = new Button2((byte)1, screenWidth - 31, screenHeight - 90, MainCanvas.fireKey);
        hudRight = new Button2((byte)2, screenWidth - 5 - spriteW, 70, 0);
        hudTop = new Button2((byte)3, screenWidth - 5 - spriteW, rowStep + 70, MainCanvas.keyChat);
        hudBottom = new Button2((byte)4, screenWidth - 5 - spriteW, 70 + (rowStep << 1), new OpenChatAction(this));
        dragPad = new Button2((byte)0, 30, screenHeight - 90, 100);
    }

    /**
     * The buttons exist only after createButtons ran with touch enabled, and the same guard
     * applies here.
     */
    private void updateButtons() {
        if(!MainCanvas.touchEnabled) {
            return;
        }
        // Pressed flags are cleared on every call, so a press lasts only for the frame in which
        // update sets it.
        hudRight.pressed = false;
        hudTop.pressed = false;
        hudBottom.pressed = false;
        fireButton.pressed = false;
        hudRight.update();
        hudTop.update();
        hudBottom.update();
        // The drag pad and fire button respond only on screen -1, with no center command, notice or
        // dialog. The fire button is also skipped while action buttons exist.
        if(buttonCenter == null && screenState == -1 && !MainCanvas.notice.visible && MainCanvas.currentDialog == null) {
            dragPad.update();
            if(actionButtons.size() > 0) {
                return;
            }
            fireButton.update();
        }

    }
	public boolean started = false;
	public boolean finished = false;
	public Button amountInput;
	public Button messageInput;
	public static boolean inputOpen;
	private static Vector descriptionLines;
	public static int listCount;
	public static int viewOffset;
	private Object resource;
	public static Sprite2 focusSprite;
	public static boolean refreshNeeded;
	public static Vector[] pageLists;


	/**
	 * subState 0 means focus is in the menu list and 1 means the six-cell grid, where cells 0 to 3
	 * are actionItems and 4 and 5 are animalItems. A first tap moves the selection; tapping the
	 * selected cell again runs the centre command.
	 */
	private void updateMenuInput() {
		if (menuItems == null || menuItems.length == 0) {
			return;
		}
		if (this.detailMode) {
			if (this.detailPanel != null) {
				this.detailPanel.update();
			}
			return;
		}
		if (MainCanvas.touched && MainCanvas.isPointerIn(panelX, panelY, panelWidth, panelHeight)) {
			for (int index = menuItems.length - 1; index >= 0; index--) {
				if (MainCanvas.isPointerIn(menuItems[index].x, menuItems[index].y - (subState == 0 ? ScrollHelper.offset : 0), menuItems[index].cellW, menuItems[index].cellH)) {
					if (selectedIndex != index) {
						selectedIndex = index;
					} else if (subState == 0 && this.buttonCenter != null && currentTutorialStage == 100) {
						this.buttonCenter.action.perform();
					}
					if (subState != 0) {
						subState = 0;
						setScrollPages(menuItems.length, 3);
					}
					break;
				}
			}
			for (int index = actionItems.length - 1; index >= 0; index--) {
				if (MainCanvas.isPointerIn(actionItems[index].x, actionItems[index].y, actionItems[index].cellW, actionItems[index].cellH)) {
					if (selectedIndex != index) {
						selectedIndex = index;
					} else if (subState == 1 && this.buttonCenter != null) {
						this.buttonCenter.action.perform();
					}
					if (subState != 1) {
						subState = 1;
						ScrollHelper.reset();
					}
					break;
				}
			}
			for (int index = animalItems.length - 1; index >= 0; index--) {
				if (MainCanvas.isPointerIn(animalItems[index].x, animalItems[index].y, animalItems[index].cellW, animalItems[index].cellH)) {
					// Animal cells follow the four action cells in the same index space, so
					// animalItems[1] is cell 5.
					if (selectedIndex != index + 4) {
						selectedIndex = index + 4;
					} else if (subState == 1 && this.buttonCenter != null) {
						this.buttonCenter.action.perform();
					}
					if (subState != 1) {
						subState = 1;
						ScrollHelper.reset();
					}
					break;
				}
			}
		}
		if (subState == 0) {
			// Up leaves the list for the grid: entry 0 goes to cell 4, any other entry to cell 5.
			// Clearing the key stops the same press being read again.
			if (MainCanvas.keyPressed[MainCanvas.keyUp] && selectedIndex < 7) {
				MainCanvas.keyPressed[MainCanvas.keyUp] = false;
				selectedIndex = selectedIndex == 0 ? 4 : 5;
				subState = 1;
				ScrollHelper.reset();
				return;
			}
			scrollList(menuItems.length);
			this.buttonLeft = null;
			this.buttonCenter = null;
			if (!tryOfferExpandBag()) {
				this.buttonLeft = null;
				// An iconIndex of -1 marks an empty cell, which gets no left command.
				if (menuItems[selectedIndex].iconIndex != -1) {
					// The casts rely on kindId 0 entries being ItemSlot and kindId 4 entries being
					// Crop; short-circuiting keeps each cast behind its kindId test. Only those
					// two kinds with a quantity from 0 to 16 get command 0; any other filled cell
					// gets command 2.
					if (menuItems[selectedIndex].kindId != 0 || ((ItemSlot) menuItems[selectedIndex]).quantity > 16 || ((ItemSlot) menuItems[selectedIndex]).quantity < 0) {
						if (menuItems[selectedIndex].kindId != 4 || ((Crop) menuItems[selectedIndex]).quantity > 16 || ((Crop) menuItems[selectedIndex]).quantity < 0) {
							this.buttonLeft = new MenuItem((byte) 2, new AskDeleteAction(this));
						} else {
							this.buttonLeft = new MenuItem((byte) 0, new RenewDeleteMenuAction(this));
						}
					} else {
						this.buttonLeft = new MenuItem((byte) 0, new RenewDeleteMenuAction(this));
					}
				}
				this.buttonCenter = null;
				// && binds tighter than ||, so the subType test applies to kindId 4 only; kinds 2,
				// 3 and 6 always get the status command.
				if (menuItems[selectedIndex].kindId == 6 || menuItems[selectedIndex].kindId == 3 || menuItems[selectedIndex].kindId == 2 || menuItems[selectedIndex].kindId == 4 && (((Crop) menuItems[selectedIndex]).subType == 4 || ((Crop) menuItems[selectedIndex]).subType == 9 || ((Crop) menuItems[selectedIndex]).subType == 1)) {
					this.buttonCenter = new MenuItem((byte) 1, new TransferToOsinAction(this));
				} else if (menuItems[selectedIndex].kindId == 0) {
					// A kindId 0 slot with quantity 0 gets no centre command.
					if (((ItemSlot) menuItems[selectedIndex]).quantity != 0) {
						this.buttonCenter = new MenuItem((byte) 1, new GiveStackToOsinAction(this));
					}
				}
			}
		} else if (subState == 1) {
			// Two-column grid of six cells; leaving it returns focus to the menu list.
			this.buttonLeft = null;
			this.buttonCenter = null;
			// Left wraps from cell 0 to 5; Right past cell 5 hands focus back to list entry 0.
			if (MainCanvas.keyPressed[MainCanvas.keyLeft]) {
				MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
				if (--selectedIndex < 0) {
					selectedIndex = 5;
				}
			} else if (MainCanvas.keyPressed[MainCanvas.keyRight]) {
				MainCanvas.keyPressed[MainCanvas.keyRight] = false;
				if (++selectedIndex == 6) {
					subState = 0;
					selectedIndex = 0;
					setScrollPages(menuItems.length, 3);
				}
			} else if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
				MainCanvas.keyPressed[MainCanvas.keyUp] = false;
				// Up moves one row of two and wraps, e.g. cell 1 becomes -1 and then 5.
				if ((selectedIndex -= 2) < 0) {
					selectedIndex += 6;
				}
			} else if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
				MainCanvas.keyPressed[MainCanvas.keyDown] = false;
				// Down past the last row returns to the list at selectedIndex minus 6, so cell 4
				// gives entry 0 and cell 5 gives entry 1.
				if ((selectedIndex += 2) > 5) {
					selectedIndex -= 6;
					subState = 0;
					setScrollPages(menuItems.length, 3);
				}
			}
			// The centre command exists only on cells 0 to 3 that hold an icon.
			if ((selectedIndex != 3 || actionItems[3].iconIndex == -1) && (selectedIndex != 0 || actionItems[0].iconIndex == -1) && (selectedIndex != 1 || actionItems[1].iconIndex == -1) && (selectedIndex != 2 || actionItems[2].iconIndex == -1)) {
				this.buttonCenter = null;
			} else {
				this.buttonCenter = new MenuItem((byte) 2, new TakeFromOsinAction(this));
			}
			// The index check keeps cells 4 and 5 from reading actionItems.
			if (selectedIndex <= actionItems.length - 1 && actionItems[selectedIndex].quantity >= 0 && actionItems[selectedIndex].quantity <= 16) {
				this.buttonLeft = new MenuItem(Assets.cmdUse, new SendMessageAction(this));
			}
		}
	}


	private void drawOsinPanel(Graphics graphics) {
		for (byte index = 0; index < gridItems.size(); index++) {
			MenuItem2 menuItem2;
			// Only the gridItems entry whose screenId equals currentScreen is painted.
			if ((menuItem2 = (MenuItem2) gridItems.elementAt(index)).screenId == this.currentScreen) {
				PanelDrawer.drawTopBar(graphics, menuItem2.title);
				menuItem2.drawAt(graphics, panelX + 75, panelY + 65, (byte) 0);
				if (actionItems != null) {
					for (byte slot = 0; slot < actionItems.length; slot++) {
						if (actionItems[slot] != null) {
							actionItems[slot].paint(graphics);
							if (subState == 1 && selectedIndex == slot && selectedIndex <= actionItems.length - 1) {
								PanelDrawer.drawFrame(graphics, actionItems[slot].x, actionItems[slot].y, actionItems[slot].cellW, actionItems[slot].cellH);
							}
						}
					}
					if (subState == 1 && selectedIndex <= wornCells.length - 1) {
						actionItems[selectedIndex].paintAt(graphics, panelX + 20, panelY + 78);
					}
				}
				if (animalItems != null) {
					for (byte slot = 0; slot < animalItems.length; slot++) {
						animalItems[slot].paint(graphics);
						if (subState == 1 && (selectedIndex == 4 || selectedIndex == 5)) {
							// Grid cells 4 and 5 map back to animalItems by subtracting 4.
							PanelDrawer.drawFrame(graphics, animalItems[selectedIndex - 4].x, animalItems[selectedIndex - 4].y, animalItems[selectedIndex - 4].cellW, animalItems[selectedIndex - 4].cellH);
							animalItems[selectedIndex - 4].paintAt(graphics, panelX + 20, panelY + 78);
						}
					}
				}
				int textX = panelX + 93;
				int textY = panelY + 20;
				TextRenderer.drawText(graphics, new StringBuffer(String.valueOf(Assets.labelCapacity)).append(": ").append(menuItem2.used).append("/").append(menuItem2.capacity).toString(), textX, textY, 0, 0);
				textY += 13;
				TextRenderer.drawText(graphics, new StringBuffer(String.valueOf(Assets.labelKind)).append(": ").append(Assets.kindNames[menuItem2.kindIndex]).toString(), textX, textY, 0, 0);
				drawSlots(graphics, selectedIndex);
				if (!this.detailMode) {
					return;
				}
				// The quantity dialog is painted after the panel so it sits on top.
				paintQuantityDialog(graphics, 0, -1);
			}
		}
	}


	public final void openMessageInput(int amount, String message) {
		messageInput = new Button();
		messageInput.focused = true;
		messageInput.setInputMode((byte) 0);
		messageInput.width = 120;
		messageInput.height = 100;
		// The message box is centred horizontally with its top at centerY + 50; the amount box
		// sits 80 pixels higher and 40 pixels to the right of it.
		messageInput.x = centerX - (messageInput.width >> 1);
		messageInput.y = centerY - 50 + 100;
		messageInput.setMaxLength(130);
		messageInput.label = Assets.labelMessage;
		amountInput = new Button();
		amountInput.setInputMode((byte) 1);
		amountInput.width = 40;
		amountInput.height = 20;
		amountInput.numeric = true;
		amountInput.x = messageInput.x + 40;
		amountInput.y = messageInput.y - 80;
		// Two characters cap the amount at 99.
		amountInput.setMaxLength(2);
		amountInput.label = Assets.labelAmount;
		// Fields start empty unless a positive amount and a message other than "" are passed.
		if (amount > 0 && message != "") {
			amountInput.setText(new StringBuffer(String.valueOf(amount)).toString());
			messageInput.setText(message);
		}
		MainCanvas.resetKeys();
		screenState = 48;
		inputOpen = true;
		this.buttonRight = amountInput.command;
		this.buttonCenter = null;
		this.buttonLeft = new MenuItem((byte) 0, new ListingMenuCommand(this));
	}


	/**
	 * Reopening restores the selection from chosenCandidate and the scroll from scrollOffset3. An empty
	 * candidates list shows a message and keeps the current screen.
	 */
	public final void openPlayerList() {
		selectedIndex = chosenCandidate;
		if (candidates.size() > 0) {
			screenState = 49;
			MainCanvas.resetKeys();
			this.buttonCenter = null;
			this.buttonLeft = null;
			this.buttonRight = new MenuItem((byte) 3, new ResetCountersCommand(this));
			this.buttonCenter = new MenuItem((byte) 1, new OpenPlayerDetailCommand(this));
			this.buttonLeft = new MenuItem((byte) 0, new SearchMenuCommand(this));
			// Rows are 75 pixels tall, matching the hit test in handleListInput and the highlight
			// in drawPlayerList.
			ScrollHelper.init(candidates.size(), 75, 180);
			ScrollHelper.scrollPos = scrollOffset3;
			ScrollHelper.offset = scrollOffset3;
		} else {
			MainCanvas.showMessage(Assets.msgNoCandidates);
		}
	}


	private void handleListInput() {
		if (MainCanvas.touched && MainCanvas.isPointerIn(panelX, panelY, panelWidth, panelHeight)) {
			for (int index = candidates.size() - 1; index >= 0; index--) {
				if (MainCanvas.isPointerIn(panelX + 12, panelY + 35 + index * 75 - ScrollHelper.offset, panelWidth - 24, 75)) {
					if (selectedIndex != index) {
						selectedIndex = index;
						ScrollHelper.scrollToRow(index);
						break;
					}
					if (this.buttonCenter != null) {
						this.buttonCenter.action.perform();
					}
					break;
				}
			}
		}
		if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
			MainCanvas.keyPressed[MainCanvas.keyUp] = false;
			if (--selectedIndex < 0) {
				selectedIndex = candidates.size() - 1;
			}
			ScrollHelper.scrollToRow(selectedIndex);
		}
		if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
			MainCanvas.keyPressed[MainCanvas.keyDown] = false;
			if (++selectedIndex >= candidates.size()) {
				selectedIndex = 0;
			}
			ScrollHelper.scrollToRow(selectedIndex);
		}
		// Saved every frame so openPlayerList can restore the scroll position.
		scrollOffset3 = ScrollHelper.scrollPos;
	}


	private static void drawPlayerList(Graphics graphics) {
		PanelDrawer.drawTopBar(graphics, "Danh s\u00e1ch");
		// A listCountdown of -1 hides the count.
		if (listCountdown != -1) {
			TextRenderer.drawText(graphics, new StringBuffer(String.valueOf(listCountdown)).toString(), centerX, panelY + 20, PanelDrawer.borderColor, 17);
		}
		// Clip and translate make the rows scroll inside the 190-pixel area below the header.
		graphics.setClip(panelX, panelY + 35, panelWidth, 190);
		graphics.translate(0, -ScrollHelper.offset);
		PanelDrawer.fillPanel(graphics, panelX + 12, panelY + 35 + selectedIndex * 75, panelWidth - 24, 75);
		for (int i = 0; i < candidates.size(); i++) {
			Player member = (Player) candidates.elementAt(i);
			Player.drawAvatar(graphics, member.head, member.body, member.legs, member.accessory, member.direction, centerX - 65, centerY - 25 + i * 76);
			TextRenderer.drawText(graphics, new StringBuffer(String.valueOf(Assets.labelName)).append(" : ").append(member.name).toString(), centerX - 10, centerY - 65 + i * 76, 0, 0);
			TextRenderer.drawText(graphics, new StringBuffer(String.valueOf(Assets.labelAmount)).append(" : ").append(member.amount).toString(), centerX - 10, centerY - 45 + i * 76, 0, 0);
			if (blinkPhase == 0 && member.highlighted) {
				graphics.drawImage(Assets.markerIcon, centerX - 85, centerY - 50 + i * 76, 0);
			}
		}
		// Toggle the marker every 20 frames so it blinks.
		if (MainCanvas.frameCount % 20 == 0) {
			if (blinkPhase == 0) {
				blinkPhase = 1;
			} else {
				blinkPhase = 0;
			}
		}
	}


	public final void openPairScreen() {
		screenState = 52;
		this.buttonLeft = null;
		this.buttonCenter = null;
		this.buttonRight = new MenuItem((byte) 3, new ClosePairCommand(this));
	}


	private static void drawPairPanel(Graphics graphics) {
		PanelDrawer.drawHighlightBox(graphics, panelX + 5, panelY + 20, panelWidth - 10, panelHeight / 2);
		TextRenderer.drawText(graphics, pairTitle, centerX, panelY + 30, 0, 17);
		for (int i = 0; i < 2; i++) {
			// Candidates 0 and 1 are read, so the list must hold at least two entries or elementAt
			// throws.
			Player member = (Player) candidates.elementAt(i);
			Player.drawAvatar(graphics, member.head, member.body, member.legs, member.accessory, member.direction, centerX - 50 + i * 100 - 9, centerY - 25);
			TextRenderer.drawText(graphics, member.name, centerX - 50 + i * 100 + 9 - 5, centerY - 15, 0, 3);
		}
		// mode selects the frame of the icon drawn between the two avatars.
		Assets.pairIcon.drawFrame(GameScreen.mode, centerX - Assets.pairIcon.width / 2, centerY - 50, 0, 0, graphics);
	}


	public final void openDetail() {
		screenState = 50;
		Player member;
		descriptionLines = TextRenderer.wrapText((member = (Player) candidates.elementAt(chosenCandidate)).message, 120, false);
		this.buttonLeft = new MenuItem((byte) 12, new SendPlayerCommand(this, member));
		this.buttonCenter = null;
		this.buttonRight = new MenuItem((byte) 3, new BackToPlayerListCommand(this));
		// Selection counts descriptionLines.size() / 2 rows, rounded down, so a one-line message
		// gives no rows.
		ScrollHelper.init(descriptionLines.size() / 2, 60, 80);
	}


	private void handleDetailInput() {
		if (MainCanvas.touched && MainCanvas.isPointerIn(centerX - 55, centerY + 35, 120, 65)) {
			for (int i = descriptionLines.size() / 2 - 1; i >= 0; i--) {
				if (MainCanvas.isPointerIn(centerX - 55, centerY + 35 + i * 30, 120, 65)) {
					if (selectedIndex != i) {
						selectedIndex = i;
						ScrollHelper.scrollToRow(i);
						break;
					}
					if (this.buttonCenter != null) {
						this.buttonCenter.action.perform();
					}
					break;
				}
			}
		}
		if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
			MainCanvas.keyPressed[MainCanvas.keyUp] = false;
			if (--selectedIndex < 0) {
				selectedIndex = descriptionLines.size() / 2 - 1;
			}
			ScrollHelper.scrollToRow(selectedIndex);
		}
		if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
			MainCanvas.keyPressed[MainCanvas.keyDown] = false;
			if (++selectedIndex >= descriptionLines.size() / 2) {
				selectedIndex = 0;
			}
			ScrollHelper.scrollToRow(selectedIndex);
		}
	}


	private static void drawDetail(Graphics graphics) {
		PanelDrawer.drawTopBar(graphics, Assets.titleDetail);
		Player member = (Player) candidates.elementAt(chosenCandidate);
		Player.drawAvatar(graphics, member.head, member.body, member.legs, member.accessory, member.direction, centerX - 9, centerY - 35);
		TextRenderer.drawText(graphics, new StringBuffer(String.valueOf(Assets.labelName)).append(" : ").toString(), centerX - 50, centerY - 30, 0, 0);
		TextRenderer.drawText(graphics, member.name, centerX - 10, centerY - 32, 0, 0);
		TextRenderer.drawText(graphics, new StringBuffer(String.valueOf(Assets.labelLevel)).append(" : ").toString(), centerX - 50, centerY - 10, 0, 0);
		TextRenderer.drawText(graphics, new StringBuffer(String.valueOf(member.level)).toString(), centerX + 5, centerY - 12, 0, 0);
		TextRenderer.drawText(graphics, new StringBuffer(String.valueOf(Assets.labelMessage)).append(" : ").toString(), centerX - 50, centerY + 10, 0, 0);
		graphics.drawRoundRect(centerX - 60, centerY + 30, 130, 70, 10, 10);
		graphics.setClip(centerX - 55, centerY + 35, 120, 65);
		graphics.translate(0, -ScrollHelper.offset);
		for (int i = 0; i < descriptionLines.size(); i++) {
			TextRenderer.drawText(graphics, descriptionLines.elementAt(i).toString(), centerX - 50, centerY + 33 + i * 20, 0, 0);
		}
	}

	public final void tryProposal() {
		// Only the groom or the bride can be offered the ceremony command.
		if (Player.current().playerId == Player.current().groomId || Player.current().playerId == Player.current().brideId) {
			// offSpot stays 1 until a matching spot is found.
			int offSpot = 1;
			this.buttonRight = null;
			// Positions are converted to 24-pixel cells.
			int col = Player.current().posX / 24;
			int row = Player.current().posY / 24;
			// The action is only offered while standing on one of the marked cells.
			for (int k = 0; k < FarmGrid.spotCells.length; k++) {
				// A spot matches when its column plus 3 and its row plus 7 equal the player's cell
				// and its column is below 9; e.g. posX 120 gives column 5, which matches a spot
				// column of 2.
				if (col == FarmGrid.spotCells[k][1] + 3 && row == FarmGrid.spotCells[k][0] + 7 && FarmGrid.spotCells[k][1] < 9) {
					offSpot = 0;
					break;
				}
			}
			if (offSpot != 0) {
				this.buttonRight = bagSoftKey;
				Player.requestFlag = false;
			} else {
				this.buttonRight = new MenuItem((byte) 12, new SetFlagCommand(this));
			}
		}
	}


	public final void buildAvailableList() {
		selectedIndex = 0;
		screenState = 51;
		this.buttonLeft = null;
		this.buttonCenter = null;
		guestList = new Vector();
		for (int i = 0; i < otherPlayers.size(); i++) {
			Player member;
			// The groom and bride are left out of the list.
			if ((member = (Player) otherPlayers.elementAt(i)).playerId != Player.current().groomId && member.playerId != Player.current().brideId) {
				guestList.addElement(member);
			}
		}
		if (guestList.size() > 0) {
			this.buttonLeft = new MenuItem((byte) 1, new SelectPlayerCommand(this));
			ScrollHelper.init(guestList.size(), 30, 180);
		}
		this.buttonRight = new MenuItem((byte) 3, new ReturnCommand(this));
	}


	private void handleAvailableInput() {
		int index;
		// With no entries the method returns before any key is cleared, so pending presses stay
		// set.
		if (guestList == null) {
			return;
		}
		if (guestList.size() == 0) {
			return;
		}
		if (MainCanvas.touched && MainCanvas.isPointerIn(panelX, panelY, panelWidth, panelHeight)) {
			for (index = guestList.size() - 1; index >= 0; index--) {
				if (MainCanvas.isPointerIn(panelX + 12, panelY + 35 + index * 30 - ScrollHelper.offset, panelWidth - 24, 30)) {
					if (selectedIndex != index) {
						selectedIndex = index;
						ScrollHelper.scrollToRow(index);
					} else if (this.buttonCenter != null) {
						this.buttonCenter.action.perform();
					}
					break;
				}
			}
		}
		if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
			MainCanvas.keyPressed[MainCanvas.keyUp] = false;
			if (--selectedIndex < 0) {
				selectedIndex = guestList.size() - 1;
			}
			ScrollHelper.scrollToRow(selectedIndex);
		}
		if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
			MainCanvas.keyPressed[MainCanvas.keyDown] = false;
			if (++selectedIndex >= guestList.size()) {
				selectedIndex = 0;
			}
			ScrollHelper.scrollToRow(selectedIndex);
		}
	}


	private static void drawAvailableList(Graphics graphics) {
		PanelDrawer.drawTopBar(graphics, "Danh s\u00e1ch");
		if (guestList == null) {
			return;
		}
		if (guestList.size() == 0) {
			return;
		}
		graphics.setClip(panelX, panelY + 35, panelWidth, 180);
		graphics.translate(0, -ScrollHelper.offset);
		PanelDrawer.fillPanel(graphics, panelX + 12, panelY + 35 + selectedIndex * 30, panelWidth - 24, 30);
		for (byte index = 0; index < guestList.size(); index++) {
			// Text sits 15 pixels into its 30-pixel highlight band, which starts at panelY + 35.
			int y = panelY + 50 + index * 30;
			Player member = (Player) guestList.elementAt(index);
			TextRenderer.drawText(graphics, member.name, panelX + 18, y, 0, 6);
			TextRenderer.drawText(graphics, new StringBuffer(String.valueOf(member.level)).toString(), panelX + (panelWidth >> 1), y, 0, 3);
		}
	}


	/**
	 * Dresses the groom in 41/46/50 and the bride in 42/47/51, with accessory -1 for none. The
	 * current player changes only when one of the pair; the copies found by findPlayerById change
	 * regardless.
	 */
	public final void applyMarriageSlots() {
		String partner = " ";
		if (Player.current().playerId == Player.current().groomId || Player.current().playerId == Player.current().brideId) {
			if (Player.current().playerId == Player.current().groomId) {
				Player.current().head = 41;
				Player.current().body = 46;
				Player.current().legs = 50;
				Player.current().accessory = -1;
			} else {
				Player.current().head = 42;
				Player.current().body = 47;
				Player.current().legs = 51;
				Player.current().accessory = -1;
			}
			// If the partner is not in otherPlayers, the name part stays a single space.
			if (Player.proposing) {
				for (int i = 0; i < otherPlayers.size(); i++) {
					Player member = (Player) otherPlayers.elementAt(i);
					if (Player.current().playerId == Player.current().groomId && member.playerId == Player.current().brideId) {
						partner = new StringBuffer(String.valueOf(member.name)).append(Assets.textBrideSuffix).toString();
						break;
					}
					if (Player.current().playerId == Player.current().brideId && member.playerId == Player.current().groomId) {
						partner = new StringBuffer(String.valueOf(member.name)).append(Assets.textGroomSuffix).toString();
						break;
					}
				}
				MainCanvas.showConfirm(new StringBuffer(String.valueOf(Assets.textProposalPrefix)).append(partner).append(Assets.textProposalQuestion).append(Assets.textProposalChoices).toString(), new MenuItem((byte) 1, new AcceptWeddingCommand(this)), new MenuItem((byte) 2, new DeclineWeddingCommand(this)));
			}
		}
		Player groom;
		if ((groom = findPlayerById(Player.current().groomId)) != null) {
			groom.head = 41;
			groom.body = 46;
			groom.legs = 50;
			groom.accessory = -1;
		}
		Player bride;
		if ((bride = findPlayerById(Player.current().brideId)) != null) {
			bride.head = 42;
			bride.body = 47;
			bride.legs = 51;
			bride.accessory = -1;
		}
	}


	/**
	 * Without acceptance the network wait is cleared, otherwise NPC 0 announces the marriage.
	 * Flags and ids are reset to false and -1 before updateSoftKeys, so the buttons reflect the
	 * cleared state.
	 */
	public final void endWedding() {
		if (!Player.accepted) {
			NetClient.getInstance().setWaiting(false);
		} else {
			FarmGrid.entities[0].setText("Ta tuy\u00ean b\u1ed1 2 con l\u00e0 v\u1ee3 ch\u1ed3ng");
		}
		Player.canMove = true;
		Player.canTalk = true;
		Player.proposing = false;
		Player.accepted = false;
		Player.requestFlag = false;
		Player.current().groomId = -1;
		Player.current().brideId = -1;
		Player.current().groomSeat = -1;
		Player.current().brideSeat = -1;
		this.coinPanelOffset = 0;
		this.animFrame2 = 0;
		updateSoftKeys();
	}


	// Draws sprites and world objects interleaved by their vertical position.
	public static void drawWorld(Graphics graphics) {
		short spriteIndex = 0;
		short objectIndex = 0;
		if (FarmGrid.objects != null && activeSprites != null && otherPlayers != null) {
			while (spriteIndex < activeSprites.size() || objectIndex < FarmGrid.objects.length) {
				Sprite2 sprite = null;
				if (spriteIndex < activeSprites.size()) {
					sprite = (Sprite2) activeSprites.elementAt(spriteIndex);
				}
				// The object is drawn first when its posY is not greater than the sprite's, so on
				// a tie the sprite ends up on top. Depth order is right only while activeSprites
				// and FarmGrid.objects are each kept sorted by posY.
				if (sprite == null || objectIndex < FarmGrid.objects.length && (!(sprite.posY < FarmGrid.objects[objectIndex].posY))) {
					if (objectIndex < FarmGrid.objects.length) {
						if (!MathUtil.isOffScreen(FarmGrid.objects[objectIndex].posX, FarmGrid.objects[objectIndex].posY)) {
							FarmGrid.objects[objectIndex].draw(graphics);
						}
						objectIndex++;
					}
				} else {
					spriteIndex++;
					// On map 5, layer-1 sprites are hidden except the current player and the
					// static player.
					if ((FarmGrid.mapType != 5 || sprite.layer != 1 || sprite == Player.current() || sprite == player) && (!MathUtil.isOffScreen(sprite.posX, sprite.posY))) {
						sprite.draw(graphics);
					}
				}
			}
			// On map 4, members in state 11 are painted again after the merge, and the current
			// player last, so they appear above everything else.
			if (FarmGrid.mapType == 4) {
				for (int i = otherPlayers.size() - 1; i >= 0; i--) {
					Player member;
					if ((member = (Player) otherPlayers.elementAt(i)).action == 11 && (!MathUtil.isOffScreen(member.posX, member.posY))) {
						member.draw(graphics);
					}
				}
				if (Player.current().action == 11) {
					Player.current().draw(graphics);
				}
			}
		}
	}


	/**
	 * Adds 30 generated members, id 0 and empty name, to both otherPlayers and activeSprites.
	 */
	public final void spawnPlayers() {
		for (byte i = 0; i < 30; i++) {
			Player member;
			(member = new Player()).items = new Vector();
			member.playerId = 0;
			member.name = "";
			member.tag = "";
			member.level = (short) MathUtil.randomRange(1, 50);
			member.speed = 5;
			// A random 24-pixel column from 1 to 78 plus an offset inside that column.
			member.posX = MathUtil.randomRange(1, 78) * 24 + MathUtil.randomRange(0, 24);
			member.posY = 120 + MathUtil.randomRange(0, 10);
			member.head = (short) MathUtil.randomRange(0, SpriteDrawer.headTiles.length);
			// If random returns its upper bound the index would be one past the table; these
			// checks fold it back to 0.
			if (member.head >= SpriteDrawer.headTiles.length) {
				member.head = 0;
			}
			member.body = (short) MathUtil.randomRange(0, SpriteDrawer.bodyTiles.length);
			if (member.body >= SpriteDrawer.bodyTiles.length) {
				member.body = 0;
			}
			member.legs = (short) MathUtil.randomRange(0, SpriteDrawer.legParts.length);
			if (member.legs >= SpriteDrawer.legParts.length) {
				member.legs = 0;
			}
			member.accessory = (short) MathUtil.randomRange(-1, 50);
			// Values past the end of accessoryParts become -1, meaning no accessory.
			if (member.accessory >= SpriteDrawer.accessoryParts.length) {
				member.accessory = -1;
			}
			member.direction = (byte) MathUtil.randomRange(0, 2);
			member.action = 8;
			member.target = -1;
			member.moveDir = (byte) MathUtil.randomRange(-1, 1);
			otherPlayers.addElement(member);
			activeSprites.addElement(member);
		}
		if (raceCountdown != 0) {
			openTicketScreen();
		} else {
			openRaceView(-1);
		}
		// Centres the view on slots[2], so slots needs at least three entries.
		scrollX = this.slots[2].posX - centerX;
		scrollY = this.slots[2].posY - centerY;
	}


	/**
	 * Switches to screen 47 with the detail view closed; the int is narrowed to byte, and state 2
	 * also activates every slot.
	 */
	public final void openRaceView(int state) {
		this.detailMode = false;
		screenState = 47;
		this.buttonCenter = null;
		this.buttonLeft = new MenuItem((byte) 3, new LeaveRaceCommand(this));
		if ((subState = (byte) state) == 2) {
			for (byte slotIndex = 0; slotIndex < this.slots.length; slotIndex++) {
				this.slots[slotIndex].active = true;
			}
		}
		this.buttonRight = new MenuItem((byte) 4, new CycleTickCommand(this));
	}

    /**
     * subState and selectedIndex are shared by several screens. subState is the followed slot in the
     * race view, and 0 or 1 in the stats panel.
     */
   public byte stepCount = 0;
   public static int counter;
   public Button nameField;
   public Button messageField;
   public static byte lastState;
   public static short sessionValue;
   public static int timer;
   public static Vector effectList;
   public static int layoutHeight;
   public static boolean redraw;
   public static int[] balances;
   public static int ownerId;
   private Object overlay;
   public static Sprite2 interaction;
   public boolean loading;
   private static Image[] cachedImages;

   /**
    * Advances every slot and counts those past WalkingSprite.limitX. The scroll offset follows the
    * slot at subState, and up/down switch which slot is followed. Once every slot is past the
    * limit, detailMode is set and later calls return at once.
    */
   private void updateRace() {
      if (this.slots != null) {
         if (this.detailMode) {
            return;
         }

         byte finished = 0;

         for (byte index = 0; index < this.slots.length; ++index) {
            this.slots[index].update();
            if (this.slots[index].posX >= WalkingSprite.limitX) {
               finished++;
            }
         }

         // With subState -1 the method returns before the finish check, so detailMode is only set
         // while a slot is being followed.
         if (subState == -1) {
            return;
         }

         scrollX = this.slots[subState].posX - centerX;
         scrollY = this.slots[subState].posY - centerY;
         // Every 40 ticks, the players whose list index is a multiple of a random step say a
         // cheer. Index 0 always qualifies.
         if (MainCanvas.frameCount % 40 == 0) {
            int step = MathUtil.randomRange(10, 15);

            for (int index = otherPlayers.size() - 1; index >= 0; --index) {
               if (index % step == 0) {
                  ((Player) otherPlayers.elementAt(index)).say(Assets.cheerTexts[MathUtil.randomRange(0, Assets.cheerTexts.length)]);
               }
            }
         }

         if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
            MainCanvas.keyPressed[MainCanvas.keyUp] = false;
            if (--subState < 0) {
               subState = (byte) (this.slots.length - 1);
            }
         } else if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
            MainCanvas.keyPressed[MainCanvas.keyDown] = false;
            if (++subState >= this.slots.length) {
               subState = 0;
            }
         }

         // Replaces the soft keys and removes the left one.
         if (finished == this.slots.length) {
            this.detailMode = true;
            buttonCenter = new MenuItem((byte) 1, new LeaveRaceCommand(this));
            buttonLeft = null;
            buttonRight = new MenuItem((byte) 3, new FinishRightAction(this));
         }

      }
   }

   /**
    * Needs labels[0] to labels[5]. The four label lines start 35 px below the box top and sit 15
    * px apart. A negative money value is drawn as an empty string.
    */
   private void drawFinished(Graphics graphics) {
      if (this.detailMode) {
         int top = centerY - 75;
         int left = centerX - 100;
         PanelDrawer.drawHighlightBox(graphics, left, top, 200, 150);
         top += 10;
         graphics.drawImage(Assets.moneyIcon, centerX - 25, top + 1, 0);
         TextRenderer.drawText(graphics, money >= 0 ? (new StringBuffer(String.valueOf(money))).toString() : "", centerX, top, 0, 17);
         top += 25;

         for (byte line = 0; line < 4; ++line) {
            TextRenderer.drawText(graphics, this.labels[line], left + 10, top, 0, 0);
            top += 15;
         }

         top += 5;
         TextRenderer.drawText(graphics, this.labels[4], centerX, top, 0, 17);
         top += 15;
         TextRenderer.drawText(graphics, this.labels[5], centerX, top, 0, 17);
      }
   }

   /**
    * Does nothing while cursorSlots is null. Needs at least one field in buttons: the first field
    * gets focus and its command becomes the right soft key.
    */
   public final void openTicketScreen() {
      if (cursorSlots != null) {
         title = String.valueOf((new StringBuffer(String.valueOf(Assets.currencyNames[1]))).append("/").append("vé"));
         screenState = 46;
         buttonLeft = new MenuItem((byte) 3, new TicketLeftAction(this));
         buttonCenter = new MenuItem((byte) 1, new TicketCenterAction(this));
         selectedIndex = 0;
         this.buttons[selectedIndex].focused = true;
         buttonRight = this.buttons[selectedIndex].command;
      }
   }

   /**
    * Rebuilds labels[6] on every call as the sum of each field's number times headerNumber. For
    * example, fields "2", "abc" and "3" with headerNumber 50 give 250.
    */
   private void handleTicketInput() {
      int total = 0;

      for (byte index = 0; index < this.buttons.length; ++index) {
         // fields that do not hold a number add nothing
         try {
            total += Integer.parseInt(this.buttons[index].getText()) * headerNumber;
         } catch (Exception e) {
         }
      }

      this.labels[6] = (new StringBuffer("Tổng tiền: ")).append(total).toString();
      if (this.buttons[selectedIndex].focused) {
         this.buttons[selectedIndex].update();
      }

      if (MainCanvas.touched) {
         for (int index = this.buttons.length - 1; index >= 0; --index) {
            // A field's y is its vertical centre, so its hit box starts height/2 above it.
            if (MainCanvas.isPointerIn(this.buttons[index].x, this.buttons[index].y - this.buttons[index].height / 2, this.buttons[index].width, this.buttons[index].height)) {
               this.buttons[selectedIndex].focused = false;
               selectedIndex = index;
               this.buttons[selectedIndex].focused = true;
               buttonRight = this.buttons[selectedIndex].command;
               break;
            }
         }
      }

      // Up and Down wrap around, and the field that gains focus supplies the right soft key.
      if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
         MainCanvas.keyPressed[MainCanvas.keyUp] = false;
         this.buttons[selectedIndex].focused = false;
         if (--selectedIndex < 0) {
            selectedIndex = this.buttons.length - 1;
         }

         this.buttons[selectedIndex].focused = true;
         buttonRight = this.buttons[selectedIndex].command;
      }

      if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
         MainCanvas.keyPressed[MainCanvas.keyDown] = false;
         this.buttons[selectedIndex].focused = false;
         if (++selectedIndex >= this.buttons.length) {
            selectedIndex = 0;
         }

         this.buttons[selectedIndex].focused = true;
         buttonRight = this.buttons[selectedIndex].command;
      }

   }

   /**
    * Each row of racerNames is drawn 28 px below the one before. cursorSlots, labels and buttons
    * must each hold at least racerNames.length entries, and the total from labels[6] goes near the
    * bottom.
    */
   private void drawTicketScreen(Graphics graphics) {
      if (cursorSlots != null && this.buttons != null) {
         PanelDrawer.drawTopBar(graphics, money >= 0 ? (new StringBuffer(String.valueOf(money))).toString() : "");
         graphics.drawImage(Assets.moneyIcon, centerX - 25, panelY + 7, 0);
         TextRenderer.drawText(graphics, title, centerX, panelY + 23, PanelDrawer.borderColor, 0);
         TextRenderer.drawNumber(graphics, (new StringBuffer(String.valueOf(headerNumber))).append(" ").toString(), 1, centerX, panelY + 27, 1);

         for (int row = Assets.racerNames.length - 1; row >= 0; --row) {
            TextRenderer.drawText(graphics, (new StringBuffer(String.valueOf(Assets.racerNames[row]))).append(" :").append(cursorSlots[row]).append(" x ").toString(), panelX + 20, panelY + 50 + row * 28, PanelDrawer.borderColor, 0);
            if (this.labels[row] != null) {
               TextRenderer.drawText(graphics, (new StringBuffer("(")).append(this.labels[row]).append(")").toString(), this.buttons[row].x + this.buttons[row].width + 5, panelY + 50 + row * 28, PanelDrawer.borderColor, 0);
            }

            this.buttons[row].paint(graphics);
         }

         if (this.labels != null && this.labels.length > 6 && this.labels[6] != null) {
            TextRenderer.drawText(graphics, this.labels[6], centerX, panelY + panelHeight - 20, 0, 3);
         }

      }
   }

   /**
    * The centre key is set only on pointer devices; otherwise buttonCenter keeps whatever value it
    * had.
    */
   public final void openPond() {
      screenState = 30;
      this.backImage = Assets.imageLoader.loadImage("hcBack");
      this.pondImage0 = Assets.imageLoader.loadImage("hc0");
      this.pondImage1 = Assets.imageLoader.loadImage("hc1");
      this.pondImage2 = Assets.imageLoader.loadImage("hc2");
      this.pondImage3 = Assets.imageLoader.loadImage("hc3");
      buttonLeft = new MenuItem((byte) 3, new PondLeftAction(this));
      buttonRight = new MenuItem((byte) 4, new OpenFeedListAction(this));
      if (MainCanvas.touchEnabled) {
         buttonCenter = new MenuItem((byte) 1, new PondCenterAction(this));
      }

      selectedIndex = 0;
   }

   /**
    * Fire uses the selected item only when ownerId is the current player's id or FarmGrid.mapType is
    * 7. A cell whose index is -1 has nothing to use. Items update on every call whether or not a
    * key was pressed.
    */
   private static void updatePond() {
      if (cropItems != null) {
         if (MainCanvas.keyPressed[MainCanvas.fireKey]) {
            MainCanvas.keyPressed[MainCanvas.fireKey] = false;
            if (ownerId == Player.current().playerId || FarmGrid.mapType == 7) {
               if (cropItems == null || selectedIndex < 0 || selectedIndex >= cropItems.length || cropItems[selectedIndex].index == -1) {
                  return;
               }

               NetClient.getInstance().useItem(1, cropItems[selectedIndex].index);
               MainCanvas.clearKeys();
            }
         }

         for (int index = cropItems.length - 1; index >= 0; --index) {
            cropItems[index].update();
         }

      }
   }

   /**
    * Layers are drawn back to front: the fill, the tiled ground, the decor images, the crop items,
    * and last the bottom bar so it stays on top.
    */
   private void drawPond(Graphics graphics) {
      graphics.setColor(2276074);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
      if (this.backImage != null) {
         int width = this.backImage.getWidth();

         // Tiles the ground along the bottom edge. Anchor 36 is Graphics.BOTTOM | Graphics.LEFT.
         for (int x = 0; x < screenWidth; x += width) {
            graphics.drawImage(this.backImage, x, screenHeight, 36);
         }
      }

      if (this.pondImage0 != null) {
         graphics.drawImage(this.pondImage0, 30, screenHeight - 30, 0);
         graphics.drawImage(this.pondImage0, screenWidth - 30, screenHeight - 80, 0);
      }

      if (this.pondImage1 != null) {
         graphics.drawImage(this.pondImage1, 0, screenHeight - 50, 0);
         graphics.drawImage(this.pondImage1, centerX, screenHeight - 90, 0);
      }

      if (this.pondImage2 != null) {
         graphics.drawImage(this.pondImage2, 50, screenHeight - 80, 0);
         graphics.drawImage(this.pondImage2, 90, screenHeight - 40, 0);
      }

      if (this.pondImage3 != null) {
         graphics.drawImage(this.pondImage3, 0, screenHeight - 75, 0);
         graphics.drawImage(this.pondImage3, centerX + 30, screenHeight - 80, 0);
      }

      if (cropItems != null) {
         for (int index = cropItems.length - 1; index >= 0; --index) {
            cropItems[index].paint(graphics);
         }
      }

      PanelDrawer.drawBottomBar(graphics, buttonLeft, buttonCenter, buttonRight);
   }

   /**
    * screenState 44 shows headerNumber as a point count in place of the two balances.
    */
   private static void drawSlots(Graphics graphics, int selected) {
      int bottom = panelY + panelHeight - 9;
      if (screenState == 44) {
         TextRenderer.drawText(graphics, (new StringBuffer("Đ.Cống hiến: ")).append(headerNumber).toString(), panelX + 15, bottom - 15, 0, 0);
      } else {
         Assets.currencyIcons.drawFrame(0, panelX + 15, bottom + 1, 0, 36, graphics);
         TextRenderer.drawNumber(graphics, (new StringBuffer(String.valueOf(balances[0]))).toString(), 1, panelX + 27, bottom - 10, 0);
         // Right-aligns the second balance by taking its text width plus 27 px for the icon and
         // margin off the panel's right edge.
         int secondX = panelX + panelWidth - TextRenderer.font.stringWidth((new StringBuffer(String.valueOf(balances[1]))).toString()) - 27;
         Assets.currencyIcons.drawFrame(1, secondX, bottom + 1, 0, 36, graphics);
         TextRenderer.drawNumber(graphics, (new StringBuffer(String.valueOf(balances[1]))).toString(), 0, secondX + 12, bottom - 10, 0);
      }

      if (menuItems != null) {
         if (subState == 0) {
            menuItems[selected].paintAt(graphics, panelX + 20, panelY + 78);
         }

         // The item list is clipped to a 75 px band, and only subState 0 scrolls it by
         // ScrollHelper.offset.
         graphics.setClip(0, panelY + 142, screenWidth, 75);
         if (subState == 0) {
            graphics.translate(0, -ScrollHelper.offset);
         }

         for (byte index = 0; index < menuItems.length; ++index) {
            if (menuItems[index] != null) {
               menuItems[index].paint(graphics);
               if (subState == 0 && selected == index) {
                  PanelDrawer.drawFrame(graphics, menuItems[index].x, menuItems[index].y, menuItems[index].cellW, menuItems[index].cellH);
               }
            }
         }

         // When the list holds fewer entries than maxItems, a marker tile is drawn centred on the
         // last cell, which must be non-null.
         if (menuItems.length != maxItems) {
            int last = menuItems.length - 1;
            SpriteDrawer.drawTile(graphics, 1133, menuItems[last].x + menuItems[last].cellW / 2, menuItems[last].y + menuItems[last].cellH / 2, 0, 3);
         }

      }
   }

   /**
    * selectedIndex 4 is mainCell and 0 to 3 are wornCells. The length guards keep index 4 out of
    * wornCells.
    */
   private void drawStats(Graphics graphics) {
      PanelDrawer.drawTopBar(graphics, Player.current().name);
      int left = panelX + 75;
      int top = panelY + 65;
      Player.current().drawAt(graphics, left, top, (byte) 0);
      if (wornCells != null) {
         for (byte index = 0; index < wornCells.length; ++index) {
            if (wornCells[index] != null) {
               wornCells[index].paint(graphics);
               if (subState == 1 && selectedIndex == index && selectedIndex <= wornCells.length - 1) {
                  PanelDrawer.drawFrame(graphics, wornCells[index].x, wornCells[index].y, wornCells[index].cellW, wornCells[index].cellH);
               }
            }
         }

         if (subState == 1 && selectedIndex <= wornCells.length - 1) {
            wornCells[selectedIndex].paintAt(graphics, panelX + 20, panelY + 78);
         }
      }

      if (mainCell != null) {
         mainCell.paint(graphics);
         if (subState == 1 && selectedIndex == 4) {
            PanelDrawer.drawFrame(graphics, mainCell.x, mainCell.y, mainCell.cellW, mainCell.cellH);
            mainCell.paintAt(graphics, panelX + 20, panelY + 78);
         }
      }

      left = panelX + 93;
      top = panelY + 20;
      TextRenderer.drawText(graphics, (new StringBuffer(String.valueOf(Assets.levelLabel))).append(": ").append(Player.current().level).toString(), left, top, 0, 0);
      top += 13;
      // The energy line shows energy over maxEnergy, the experience exp over expMax.
      TextRenderer.drawText(graphics, (new StringBuffer(String.valueOf(Assets.energyLabel))).append(": ").append(energy).append("/").append(maxEnergy).toString(), left, top, 0, 0);
      top += 13;
      TextRenderer.drawText(graphics, (new StringBuffer(String.valueOf(Assets.expLabel))).append(": ").append(MathUtil.percent(exp, expMax)).append("%").toString(), left, top, 0, 0);
      top += 13;
      TextRenderer.drawText(graphics, (new StringBuffer(String.valueOf(Assets.rankLabel))).append(": ").append(Assets.rankNames[Player.current().rankIndex]).toString(), left, top, 0, 0);
      drawSlots(graphics, selectedIndex);
   }

   /**
    * Needs wornCells to be non-null, and dialog to be non-null whenever the pointer is pressed.
    * selectedIndex runs from 0 to 4.
    */
   private static void handleProfileInput() {
      if (MainCanvas.touched) {
         for (int index = wornCells.length - 1; index >= 0; --index) {
            if (MainCanvas.isPointerIn(wornCells[index].x, wornCells[index].y, wornCells[index].cellW, wornCells[index].cellH)) {
               selectedIndex = index;
               break;
            }
         }

         // This is tested after the cell loop, so a touch on the main cell overrides a cell hit.
         if (MainCanvas.isPointerIn(dialog.mainCell.x, dialog.mainCell.y, dialog.mainCell.cellW, dialog.mainCell.cellH)) {
            selectedIndex = 4;
         }
      }

      // two-column grid of four cells plus the main cell at index 4
      if (MainCanvas.keyPressed[MainCanvas.keyRight]) {
         MainCanvas.keyPressed[MainCanvas.keyRight] = false;
         if (++selectedIndex >= 5) {
            selectedIndex = 0;
         }
      } else if (MainCanvas.keyPressed[MainCanvas.keyLeft]) {
         MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
         if (--selectedIndex < 0) {
            selectedIndex = 4;
         }
      } else if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
         MainCanvas.keyPressed[MainCanvas.keyDown] = false;
         if (selectedIndex % 2 == 0) {
            if (selectedIndex + 2 < 6) {
               selectedIndex += 2;
            } else {
               selectedIndex = 0;
            }
         } else if (selectedIndex + 2 < 4) {
            selectedIndex += 2;
         } else {
            selectedIndex = 1;
         }
      } else if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
         MainCanvas.keyPressed[MainCanvas.keyUp] = false;
         if (selectedIndex - 2 > -1) {
            selectedIndex -= 2;
         } else if (selectedIndex % 2 != 0) {
            selectedIndex = 3;
         } else {
            selectedIndex = 4;
         }
      }

   }

   /**
    * Same layout as drawStats but for dialog.player, and with no subState check. A null dialog
    * leaves only the box.
    */
   private static void drawProfile(Graphics graphics) {
      PanelDrawer.drawHighlightBox(graphics, panelX, panelY, panelWidth, panelHeight / 2 + 35);
      if (dialog == null) {
         return;
      }
      TextRenderer.drawText(graphics, dialog.player.name, centerX, panelY + 5, 0, 17);
      int left = panelX + 85;
      int top = panelY + 65;
      dialog.player.drawAt(graphics, left, top, (byte) 0);
      if (dialog.cells != null) {
         for (byte index = 0; index < dialog.cells.length; ++index) {
            if (dialog.cells[index] != null) {
               dialog.cells[index].paint(graphics);
               if (selectedIndex == index && selectedIndex <= dialog.cells.length - 1) {
                  PanelDrawer.drawFrame(graphics, dialog.cells[index].x, dialog.cells[index].y, dialog.cells[index].cellW, dialog.cells[index].cellH);
               }
            }
         }

         if (selectedIndex <= dialog.cells.length - 1) {
            dialog.cells[selectedIndex].paintAt(graphics, panelX + 20, panelY + 78);
         }
      }

      if (dialog.mainCell != null) {
         dialog.mainCell.paint(graphics);
         if (selectedIndex == 4) {
            PanelDrawer.drawFrame(graphics, dialog.mainCell.x, dialog.mainCell.y, dialog.mainCell.cellW, dialog.mainCell.cellH);
            dialog.mainCell.paintAt(graphics, panelX + 20, panelY + 78);
         }
      }

      left = panelX + 110;
      top = panelY + 20;
      TextRenderer.drawText(graphics, (new StringBuffer(String.valueOf(Assets.levelLabel))).append(": ").append(dialog.player.level).toString(), left, top, 0, 0);
      top += 13;
      TextRenderer.drawText(graphics, (new StringBuffer(String.valueOf(Assets.rankLabel))).append(": ").append(Assets.rankNames[dialog.player.rankIndex]).toString(), left, top, 0, 0);
      // Mode -1 hides the day count and the mark icon.
      if (GameScreen.mode != -1) {
         top += 13;
         graphics.drawImage(Assets.dayIcon, left, top + 5, 0);
         TextRenderer.drawText(graphics, (new StringBuffer(": ")).append(dayCount).toString(), left + Assets.dayIcon.getWidth() + 5, top, 0, 0);
         // Places the mark left of the centred name, estimating 7 px per character. For example, a
         // 5-letter name gives centerX - 6*7/2 - 3 = centerX - 24.
         Assets.markIcons.drawFrame(GameScreen.mode, centerX - (dialog.player.name.length() + 1) * 7 / 2 - 3, panelY + 5, 0, 17, graphics);
      }
   }

   /**
    * Centres the camera on the target point, clamps it to the map, then works out the range of
    * tiles to draw. scrollX and scrollY keep the unclamped offset, while cameraX and cameraY get
    * the clamped one.
    */
   public static void clampCamera(int targetX, int targetY) {
      // This is the number of tiles across the screen plus two spare, and one more when a partial
      // tile shows. For example, a width of 176 gives 176/24 = 7, plus 2, plus 1 for the 8 px
      // remainder, so 10.
      tilesAcross = screenWidth / 24 + 2;
      tilesDown = screenHeight / 24 + 2;
      if (screenWidth % 24 != 0) {
         ++tilesAcross;
      }

      maxCameraX = FarmGrid.pixelWidth - screenWidth;
      maxCameraY = FarmGrid.pixelHeight - screenHeight;
      cameraX = scrollX = targetX - centerX;
      cameraY = scrollY = targetY - centerY;
      // The upper bound is applied after the lower one. On a map narrower than the screen the
      // upper bound is negative and wins, so cameraX ends below zero.
      if (cameraX < 0) {
         cameraX = 0;
      }

      if (cameraX > maxCameraX) {
         cameraX = maxCameraX;
      }

      if (cameraY < 0) {
         cameraY = 0;
      }

      if (cameraY > maxCameraY) {
         cameraY = maxCameraY;
      }

      // visible tile range, tiles are 24 pixels
      visibleColEnd = (visibleColStart = cameraX / 24) + tilesAcross;
      // Catches a negative start column left by the clamp order above.
      if (visibleColStart < 0) {
         visibleColStart = 0;
      }

      if (visibleColEnd > FarmGrid.columns) {
         visibleColEnd = FarmGrid.columns;
      }

      visibleRowEnd = (visibleRowStart = cameraY / 24) + tilesDown;
      if (visibleRowStart < 0) {
         visibleRowStart = 0;
      }

      if (visibleRowEnd > FarmGrid.rows) {
         visibleRowEnd = FarmGrid.rows;
      }

   }

   /**
    * Points the camera target at the player, centred on screen; onFrame eases the camera towards
    * it and keeps it inside the map.
    */
   private void updateCamera() {
      scrollX = Player.current().posX - centerX;
      scrollY = Player.current().posY - centerY;
   }

   /**
    * With the dialog open, only mode selection and the input field update. Otherwise a set target,
    * state 8 and state 9 each take their own keys. Movement reads keyHeld, which is left set,
    * while one-shot actions clear their keyPressed entry.
    */
   private void handleMovementKeys() {
      if (dialogOpen) {
         if (MainCanvas.touchEnabled) {
            for (byte option = 0; option < Assets.messageTabLabels.length; ++option) {
               // Mode buttons are 51 px wide on a 53 px pitch, 70 px above the bottom edge.
               if (MainCanvas.isPointerIn(option * 53, screenHeight - 70, 51, 15)) {
                  dialogSelection = option;
                  if (option == 1) {
                     this.cancelButton.hint = Assets.secondModeHint;
                  } else {
                     this.cancelButton.hint = Assets.defaultModeHint;
                  }
                  break;
               }
            }
         }

         if (MainCanvas.keyPressed[MainCanvas.keyLeft]) {
            MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
            if (--dialogSelection < 0) {
               dialogSelection = (byte) (Assets.messageTabLabels.length - 1);
            }

            if (dialogSelection == 1) {
               this.cancelButton.hint = Assets.secondModeHint;
            } else {
               this.cancelButton.hint = Assets.defaultModeHint;
            }
         } else if (MainCanvas.keyPressed[MainCanvas.keyRight]) {
            MainCanvas.keyPressed[MainCanvas.keyRight] = false;
            if (++dialogSelection >= Assets.messageTabLabels.length) {
               dialogSelection = 0;
            }

            if (dialogSelection == 1) {
               this.cancelButton.hint = Assets.secondModeHint;
            } else {
               this.cancelButton.hint = Assets.defaultModeHint;
            }
         }

         if (this.cancelButton != null) {
            this.cancelButton.update();
         }

      } else {
         if (Player.current().action == 11 && MainCanvas.keyPressed[MainCanvas.fireKey]) {
            MainCanvas.keyPressed[MainCanvas.fireKey] = false;
            if (currentItem != null) {
               currentItem.execute();
            }
         }

         // While a target is set, Left drops the target and Fire acts on it.
         if (Player.current().target != -1) {
            if (!dialogOpen) {
               if (!MainCanvas.keyPressed[MainCanvas.keyChat]) {
                  // Digits 1 to 9 open the message dialog with that digit already typed, and key
                  // 19 opens it empty. For example, digit 5 inserts 53, the code of '5'.
                  for (byte digit = 1; digit < 10; ++digit) {
                     if (MainCanvas.keyPressed[digit]) {
                        this.openChatInput();
                        // character code of the pressed digit
                        this.cancelButton.insertChar(digit + 48);
                        MainCanvas.resetKeys();
                        break;
                     }
                  }
               } else {
                  MainCanvas.keyPressed[MainCanvas.keyChat] = false;
                  this.openChatInput();
                  MainCanvas.resetKeys();
               }
            }

            if (MainCanvas.keyPressed[MainCanvas.keyLeft]) {
               MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
               Player.current().target = -1;
               Player.current().action = 8;
               // Snaps the anchor and moves it 12 px back before the position and action 4 are
               // sent.
               Player.current().posX = FarmGrid.snap(Player.current().posX) - 12;
               NetClient.getInstance().sendPosition();
               NetClient.getInstance().sendAction(4, -1);
               buttonLeft = this.menuSoftKey;
               buttonRight = this.bagSoftKey;
               buttonCenter = null;
            } else if (!dialogOpen && MainCanvas.keyPressed[MainCanvas.keyAction]) {
               MainCanvas.keyPressed[MainCanvas.keyAction] = false;
               this.openCharacterScreen();
            } else if (MainCanvas.keyPressed[MainCanvas.fireKey]) {
               MainCanvas.keyPressed[MainCanvas.fireKey] = false;
               if (Player.current().action == 8 && Player.current().target != -1) {
                  // When hasEnoughMoney(1) returns true, nothing happens, yet the key has already
                  // been consumed.
                  if (hasEnoughMoney(1)) {
                     return;
                  }

                  // Spends one point of the energy value shown in drawStats.
                  --energy;
                  Player.current().frame = 0;
                  Player.current().action = 16;
                  Player.current().actionType = 4;
                  Player.current().actionTick = 0;
                  NetClient.getInstance().sendAction(1, -1);
               } else {
                  Player.current().frame = 0;
                  Player.current().action = 19;
                  Player.current().actionTick = 0;
                  NetClient.getInstance().sendAction(2, -1);
               }
            } else if (MainCanvas.keyPressed[0]) {
               MainCanvas.keyPressed[0] = false;
               this.openChatLog((byte) 0);
            } else if (MainCanvas.keyPressed[MainCanvas.keyOption]) {
               NetClient.getInstance().sendCommand(-23, 4);
               MainCanvas.clearKeys();
            }
         } else if (Player.current().action == 8) {
            if (!dialogOpen) {
               if (!MainCanvas.keyPressed[MainCanvas.keyChat]) {
                  for (byte digit = 1; digit < 10; ++digit) {
                     if (MainCanvas.keyPressed[digit]) {
                        this.openChatInput();
                        this.cancelButton.insertChar(digit + 48);
                        MainCanvas.resetKeys();
                        break;
                     }
                  }
               } else {
                  MainCanvas.keyPressed[MainCanvas.keyChat] = false;
                  this.openChatInput();
                  MainCanvas.resetKeys();
               }
            }

            // first press turns the player, a further press starts walking
            if (MainCanvas.keyHeld[MainCanvas.keyUp]) {
               // Direction codes are 1 up, 2 down, 0 left and -1 right; up and left walk with a
               // negative step.
               if (Player.current().direction != 1) {
                  Player.current().direction = 1;
                  this.refreshFacedPlot();
               } else {
                  // Starting to walk clears the action buttons.
                  this.actionButtons.removeAllElements();
                  Player.current().velocity = -Player.current().speed;
                  Player.current().action = 9;
                  NetClient.getInstance().sendPosition();
               }
            } else if (MainCanvas.keyHeld[MainCanvas.keyDown]) {
               if (Player.current().direction != 2) {
                  Player.current().direction = 2;
                  this.refreshFacedPlot();
               } else {
                  this.actionButtons.removeAllElements();
                  Player.current().velocity = Player.current().speed;
                  Player.current().action = 9;
                  NetClient.getInstance().sendPosition();
               }
            } else if (MainCanvas.keyHeld[MainCanvas.keyLeft]) {
               if (Player.current().direction != 0) {
                  Player.current().direction = 0;
                  this.refreshFacedPlot();
               } else {
                  this.actionButtons.removeAllElements();
                  Player.current().velocity = -Player.current().speed;
                  Player.current().action = 9;
                  NetClient.getInstance().sendPosition();
               }
            } else if (MainCanvas.keyHeld[MainCanvas.keyRight]) {
               if (Player.current().direction != -1) {
                  Player.current().direction = -1;
                  this.refreshFacedPlot();
               } else {
                  this.actionButtons.removeAllElements();
                  Player.current().velocity = Player.current().speed;
                  Player.current().action = 9;
                  NetClient.getInstance().sendPosition();
               }
            } else if (!dialogOpen && MainCanvas.keyPressed[MainCanvas.keyAction]) {
               MainCanvas.keyPressed[MainCanvas.keyAction] = false;
               this.openCharacterScreen();
            } else if (MainCanvas.keyPressed[MainCanvas.fireKey] && this.actionButtons.size() == 0) {
               MainCanvas.keyPressed[MainCanvas.fireKey] = false;
               if (currentItem != null) {
                  currentItem.execute();
               }
            } else if (MainCanvas.keyPressed[0]) {
               MainCanvas.keyPressed[0] = false;
               this.openChatLog((byte) 0);
            } else if (MainCanvas.keyPressed[MainCanvas.keyOption]) {
               NetClient.getInstance().sendCommand(-23, 4);
               MainCanvas.clearKeys();
            }
         }

         // This runs in the same call after the block above, so a walk that has just started is
         // handled here too. A held key in a new direction only turns the player and sends the
         // position, and the step is left unchanged.
         if (Player.current().action == 9) {
            if (MainCanvas.keyHeld[MainCanvas.keyUp]) {
               if (Player.current().direction != 1) {
                  Player.current().direction = 1;
                  NetClient.getInstance().sendPosition();
               } else {
                  Player.current().velocity = -Player.current().speed;
                  Player.current().action = 9;
               }
            } else if (MainCanvas.keyHeld[MainCanvas.keyDown]) {
               if (Player.current().direction != 2) {
                  Player.current().direction = 2;
                  NetClient.getInstance().sendPosition();
               } else {
                  Player.current().velocity = Player.current().speed;
                  Player.current().action = 9;
               }
            } else if (MainCanvas.keyHeld[MainCanvas.keyLeft]) {
               if (Player.current().direction != 0) {
                  Player.current().direction = 0;
                  NetClient.getInstance().sendPosition();
               } else {
                  Player.current().velocity = -Player.current().speed;
                  Player.current().action = 9;
               }
            } else if (MainCanvas.keyHeld[MainCanvas.keyRight]) {
               if (Player.current().direction != -1) {
                  Player.current().direction = -1;
                  NetClient.getInstance().sendPosition();
               } else {
                  Player.current().velocity = Player.current().speed;
                  Player.current().action = 9;
               }
            }

         }
      }
   }
    public static byte disconnectTicks;

    private void openChatInput() {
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
        buttonCenter = new MenuItem((byte) 1, new MessageSendAction(this));
        buttonRight = cancelButton.command;
        buttonLeft = new MenuItem((byte) 3, new MessageCloseAction(this));
    }

    private void drawChatInput(Graphics graphics) {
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
            TextRenderer.drawText(graphics, Assets.messageTabLabels[index], 25 + index * 53, screenHeight - 62, PanelDrawer.borderColor, 3);
        }
        PanelDrawer.drawHighlightBox(graphics, cancelButton.x - 10, screenHeight - 55, cancelButton.width + 20, 30);
        cancelButton.paint(graphics);
    }

    public final void updateMessageScroll() {
        // At least two entries must be queued, since the pair test below reads element 1.
        if (eventQueue == null || eventQueue.size() == 0) {
            return;
        }
        // Each call advances one scroll cycle. messageScrollX slides in from screenWidth 40 px at a time,
        // stops at 5 and holds there for 25 calls (messageScrollHold), then moves left 2 px per call. With
        // screenWidth 176 it goes 176, 136, 96, 56, 16, and the next step clamps to 5.
        if (messageScrollHold > 0) {
            messageScrollHold--;
            if (messageScrollHold == 0) {
                // Setting -1 ends the hold. Because messageScrollHold is now 0, the block below runs in the
                // same call, and since messageScrollX is no longer positive it takes the 2 px path.
                messageScrollX = -1;
            }
        }
        if (messageScrollHold == 0) {
            if (messageScrollX > 0) {
                messageScrollX -= 40;
                if (messageScrollX <= 5) {
                    messageScrollHold = 25;
                    messageScrollX = 5;
                }
            } else {
                messageScrollX -= 2;
            }
        }
        // Messages are queued in pairs; drop the pair once it has scrolled out.
        if (messageScrollX <= -(TextRenderer.font.stringWidth(eventQueue.elementAt(1).toString())
                + TextRenderer.font.stringWidth(eventQueue.elementAt(0).toString()))) {
            messageScrollX = screenWidth;
            messageScrollHold = 0;
            eventQueue.removeElementAt(0);
            eventQueue.removeElementAt(0);
        }
    }

    public final void drawMessageScroll(Graphics graphics) {
        if (eventQueue != null && eventQueue.size() != 0) {
            MathUtil.resetClip(graphics);
            PanelDrawer.drawRoundedBox(graphics, 2, 1, screenWidth - 4, 20, 16777215, 0);
            // The clip keeps the scrolling text inside the 20 px strip.
            graphics.setClip(4, 1, screenWidth - 3, 20);
            // The second string starts right after the first, using the first string's width in
            // font.
            TextRenderer.drawText(graphics, eventQueue.firstElement().toString(), this.messageScrollX, 11, 0, 6);
            TextRenderer.drawText(graphics, eventQueue.elementAt(1).toString(),
                    this.messageScrollX + TextRenderer.font.stringWidth(eventQueue.firstElement().toString()), 11, 0, 6);
        }
    }

    private void openChatLog(byte kind) {
        currentCategory = 0;
        focusArea = 0;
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
        buttonCenter = new MenuItem((byte) 1, new ChatLogSendAction(this));
        buttonLeft = new MenuItem((byte) 0, new ChatLogCloseAction(this));
        if (currentCategory == 0) {
            // The scroll range is built from the lines of tab dirB; nothing is set up when there
            // are no tabs.
            if (itemLists[0].size() > 0) {
                ScrollHelper.setup(((TextWrapBox) itemLists[0].elementAt(dirB)).lines, 15, PanelDrawer.listHeight - 40);
            }
        } else {
            ScrollHelper.setup(itemLists[currentCategory], 15, PanelDrawer.listHeight - 20);
        }
        Assets.panelCache = null;
    }

    private static void selectChannel(byte index) {
        // Opening a tab clears its selected mark; drawChatLog colours the other tabs by
        // that mark. dirB must be a valid index into itemLists[0].
        dirB = index;
        TextWrapBox channel;
        (channel = (TextWrapBox) itemLists[0].elementAt(dirB)).selected = false;
        int width;
        // All tabs share 175 px; the selected tab widens to fit its title if needed.
        if ((width = TextRenderer.font.stringWidth(channel.title)) <= 175 / itemLists[0].size()) {
            for (byte j = 0; j < itemLists[0].size(); j++) {
                ((TextWrapBox) itemLists[0].elementAt(j)).tabWidth = 175 / itemLists[0].size();
            }

            return;
        }
        channel.tabWidth = width + 2;
        // On this path the division needs at least two tabs.
        int step = (175 - (width + 2)) / (itemLists[0].size() - 1);
        for (byte j = 0; j < itemLists[0].size(); j++) {
            if (j != dirB) {
                ((TextWrapBox) itemLists[0].elementAt(j)).tabWidth = step;
            }
        }

        // The selected tab is given the remainder so that the widths add up to exactly 175, which
        // absorbs the rounding of step. With 4 tabs and a title 60 px wide, step is (175-62)/3 =
        // 37 and the selected tab gets 175-111 = 64.
        ((TextWrapBox) itemLists[0].elementAt(dirB)).tabWidth = 175 - step * (itemLists[0].size() - 1);
    }

    private void drawChatLog(Graphics graphics) {
        // The tab frame is drawn only while the tab row has focus (focusArea 0); -1 matches no tab.
        byte activeTab = focusArea == 0 ? currentCategory : -1;
        PanelDrawer.drawTopBar(graphics, Assets.inventoryHeaders[currentCategory]);
        for (byte j = 0; j < 3; j++) {
            graphics.drawImage(Assets.slotImage, panelX + 15 + j * 29, panelY + 22, 0);
            // Flagged icons blink, shown on 4 of every 8 frames.
            if (Assets.categoryIcons != null && (!tabAlerts[j] || (tabAlerts[j] && MainCanvas.frameCount % 8 >= 4))) {
                Assets.categoryIcons.drawFrame(j, panelX + 15 + 12 + j * 29, panelY + 22 + 12, 0, 3, graphics);
            }
            if (activeTab == j) {
                PanelDrawer.drawFrame(graphics, panelX + 15 + j * 29, panelY + 22, 24, 24);
            }
        }
        graphics.setColor(PanelDrawer.lineColor);
        graphics.drawRoundRect(panelX + 15, panelY + 49, panelWidth - 30, PanelDrawer.listHeight - 7, 10, 10);
        if (cancelButton != null) {
            cancelButton.paint(graphics);
        }
        if (currentCategory == 0) {
            int x = panelX + 16;
            for (byte j = 0; j < itemLists[0].size(); j++) {
                TextWrapBox entry = (TextWrapBox) itemLists[0].elementAt(j);
                int color;

                if (dirB == j) {
                    color = 16771236;

                } else {
                    color = entry.selected ? 16361789 : PanelDrawer.fillColor;
                }
                PanelDrawer.drawRoundedBox(graphics, x, panelY + 49, entry.tabWidth, 20, color, PanelDrawer.borderColor);
                // A title is drawn only when it fits within its tab's width.
                if (TextRenderer.font.stringWidth(entry.title) <= entry.tabWidth) {
                    TextRenderer.drawText(graphics, entry.title, x + entry.tabWidth / 2, panelY + 60, PanelDrawer.borderColor, 3);
                }
                x += entry.tabWidth;
            }
        }
        // The category 0 text starts 72 px below the panel top, under the tab strip; the other
        // categories start at 50. Rows are 15 px apart, the same row height passed to
        // ScrollHelper.setup.
        graphics.setClip(panelX + 15, panelY + (currentCategory == 0 ? 72 : 50), panelWidth - 30,
                PanelDrawer.listHeight - (currentCategory == 0 ? 40 : 17));
        // Content is shifted up by the scroll offset, and the clip hides the rows outside the
        // view.
        graphics.translate(0, -ScrollHelper.offset);
        if (currentCategory == 0 && itemLists[0].size() > 0) {
            TextWrapBox entry = (TextWrapBox) itemLists[0].elementAt(dirB);
            for (byte j = 0; j < entry.lines.size(); j++) {
                TextRenderer.drawText(graphics, entry.lines.elementAt(j).toString(), panelX + 18, panelY + 72 + j * 15, 0, 0);
            }
            return;
        }
        for (byte j = 0; j < itemLists[currentCategory].size(); j++) {
            TextRenderer.drawText(graphics, itemLists[currentCategory].elementAt(j).toString(), panelX + 18, panelY + 50 + j * 15, 0,
                    0);
        }
    }

    /**
     * Two 80x20 buttons are placed 30 px apart around centerY. The first starts focused and
     * supplies the right key.
     */
    public final void openChoiceForm() {
        screenState = 45;
        confirmDialog = new Button();
        confirmDialog.setInputMode((byte) 1);
        confirmDialog.width = 80;
        confirmDialog.height = 20;
        confirmDialog.label = Assets.firstChoiceLabel;
        confirmDialog.focused = true;
        confirmDialog.x = centerX - confirmDialog.width / 2;
        confirmDialog.y = centerY - 15;

        buttonRight = confirmDialog.command;
        buttonCenter = new MenuItem((byte) 1, new ConfirmYesAction(this));
        buttonLeft = new MenuItem((byte) 3, new ConfirmNoAction(this));
        actionPanel = new Button();
        actionPanel.width = 80;
        actionPanel.height = 20;
        actionPanel.label = Assets.secondChoiceLabel;
        actionPanel.focused = false;
        actionPanel.x = confirmDialog.x;
        actionPanel.y = centerY + 15;
        actionPanel.setInputMode((byte) 1);
    }

    /**
     * This applies only when the last entry is selected and the bag holds fewer than maxItems.
     * The left key is cleared, the centre key asks for one more bag cell, and true tells the
     * caller to skip its own key setup.
     */
    private boolean tryOfferExpandBag() {
        if (selectedIndex == menuItems.length - 1 && menuItems.length < maxItems) {
            buttonLeft = null;
            buttonCenter = new MenuItem((byte) 1, new ExpandBagAction(this));
            return true;
        }
        return false;
    }

    private void handleCharacterInput() {
        if (menuItems == null || menuItems.length == 0) {
            return;
        }
        // subState 0 drives the menuItems list; subState 1 drives the wornCells cells plus mainCell
        // as slot 4.
        if (detailMode) {
            if (detailPanel != null) {
                detailPanel.update();
            }
            return;
        }
        if (MainCanvas.pointerDown && MainCanvas.isPointerIn(panelX, panelY, panelWidth, panelHeight)) {
            int idx = menuItems.length - 1;
            while (idx >= 0) {
                if (MainCanvas.isPointerIn(menuItems[idx].x, menuItems[idx].y - (subState == 0 ? ScrollHelper.offset : 0), menuItems[idx].cellW, menuItems[idx].cellH)) {
                    // A first tap selects the entry. A tap on the entry already selected runs the
                    // centre command, but in the list only when currentTutorialStage is 100.
                    if (selectedIndex != idx) {
                        selectedIndex = idx;
                    } else if (buttonCenter != null && currentTutorialStage == 100) {
                        buttonCenter.action.perform();
                    }
                    if (subState != 0) {
                        subState = 0;
                        GameScreen.setScrollPages(menuItems.length, 3);
                    }
                    break;
                }
                idx--;
            }
            int cellIndex = wornCells.length - 1;
            while (cellIndex >= 0) {
                if (MainCanvas.isPointerIn(wornCells[cellIndex].x, wornCells[cellIndex].y, wornCells[cellIndex].cellW, wornCells[cellIndex].cellH)) {
                    if (selectedIndex != cellIndex) {
                        selectedIndex = cellIndex;
                    } else if (buttonCenter != null) {
                        buttonCenter.action.perform();
                    }
                    if (subState != 1) {
                        subState = 1;
                        ScrollHelper.reset();
                    }
                    break;
                }
                cellIndex--;
            }
            // Tapping mainCell selects slot 4 and runs the centre command at once, without a prior
            // selecting tap.
            if (MainCanvas.isPointerIn(mainCell.x, mainCell.y, mainCell.cellW, mainCell.cellH)) {
                selectedIndex = 4;
                if (buttonCenter != null) {
                    buttonCenter.action.perform();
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
            if (MainCanvas.keyPressed[MainCanvas.keyUp] && selectedIndex < 7) {
                MainCanvas.keyPressed[MainCanvas.keyUp] = false;
                selectedIndex = selectedIndex == 0 ? 4 : 3;
                subState = 1;
                ScrollHelper.reset();
                return;
            }
            scrollList(menuItems.length);
            if (tryOfferExpandBag()) {
                return;
            }
            buttonLeft = null;
            if (menuItems[selectedIndex].iconIndex != -1) {
                // Kind 0 and kind 4 entries with an amount from 0 to 16 get the use command; every
                // other entry is offered for sale.
                if ((menuItems[selectedIndex].kindId == 0
                        && ((ItemSlot) menuItems[selectedIndex]).quantity <= 16 && ((ItemSlot) menuItems[selectedIndex]).quantity >= 0)
                        || (menuItems[selectedIndex].kindId == 4 && ((Crop) menuItems[selectedIndex]).quantity <= 16
                        && ((Crop) menuItems[selectedIndex]).quantity >= 0)) {
                    buttonLeft = new MenuItem((byte) 0, new ActionOpenSellMenu(this));
                } else {
                    buttonLeft = new MenuItem((byte) 2, new ActionAskSell(this));
                }
            }
            buttonCenter = null;
            if (menuItems[selectedIndex].kindId == 4) {
                if (((Crop) menuItems[selectedIndex]).subType == 6) {
                    buttonCenter = new MenuItem((byte) 100, new ActionUseWithHammer(this));
                } else if (((Crop) menuItems[selectedIndex]).subType == 7) {
                    buttonCenter = new MenuItem((byte) 101, new ActionUseWithAxe(this));
                }
            }
            if (menuItems[selectedIndex].kindId == 6 || menuItems[selectedIndex].kindId == 3 || menuItems[selectedIndex].kindId == 2
                    || (menuItems[selectedIndex].kindId == 4
                    && (((Crop) menuItems[selectedIndex]).subType == 4 || ((Crop) menuItems[selectedIndex]).subType == 9))) {
                buttonCenter = new MenuItem((byte) 1, new ActionUseBagItem(this));
            } else {
                // Kind 4 entries with subtype 6 or 7 return here too, so the buy command set above
                // stays on the centre key.
                if (menuItems[selectedIndex].kindId != 0 || ((ItemSlot) menuItems[selectedIndex]).quantity == 0) {
                    return;
                }
                buttonCenter = new MenuItem((byte) 1, new ActionPutOn(this));
            }
        } else if (subState == 1) {
            buttonLeft = null;
            buttonCenter = null;
            if (MainCanvas.keyPressed[MainCanvas.keyLeft]) {
                MainCanvas.keyPressed[MainCanvas.keyLeft] = false;
                // Left from the first cell wraps to slot 4, the mainCell cell.
                if (--selectedIndex < 0) {
                    selectedIndex = 4;
                }
            } else if (MainCanvas.keyPressed[MainCanvas.keyRight]) {
                MainCanvas.keyPressed[MainCanvas.keyRight] = false;
                // Right past slot 4 leaves the grid and selects the first list entry.
                if (++selectedIndex == 5) {
                    subState = 0;
                    selectedIndex = 0;
                    GameScreen.setScrollPages(menuItems.length, 3);
                }
            } else if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
                MainCanvas.keyPressed[MainCanvas.keyUp] = false;
                // The cells form two columns. Moving up from the top row wraps to the bottom: slot
                // 1 goes to 3, slot 0 goes to 4 (mainCell).
                if ((selectedIndex -= 2) < 0) {
                    if (selectedIndex % 2 != 0) {
                        selectedIndex += 4;
                    } else {
                        selectedIndex += 6;
                    }
                }
            } else if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
                MainCanvas.keyPressed[MainCanvas.keyDown] = false;
                // Moving down, slot 3 becomes 1 and slot 4 becomes 0 in the list, while slot 2
                // becomes 4. When the move leaves the grid, the slot is reused as the list index.
                if ((selectedIndex += 2) > 3) {
                    if (selectedIndex % 2 != 0) {
                        selectedIndex -= 4;
                        subState = 0;
                    } else if (selectedIndex > 5) {
                        selectedIndex -= 6;
                        subState = 0;
                    }
                    GameScreen.setScrollPages(menuItems.length, 3);
                }
            }
            if ((selectedIndex == 3 && wornCells[3].iconIndex != -1) || (selectedIndex == 4 && mainCell.iconIndex != -1)) {
                buttonCenter = new MenuItem((byte) 2, new ActionTakeOff(this));
            } else {
                buttonCenter = null;
            }
            // Slots past the end of wornCells, such as mainCell, get no left command from this check.
            if (selectedIndex <= wornCells.length - 1
                    && wornCells[selectedIndex].quantity >= 0
                    && wornCells[selectedIndex].quantity <= 16) {
                buttonLeft = new MenuItem(Assets.openMenuCommandId, new ActionWornItemInfo(this));
            }
        }
    }

    public static void tickGameTimers() {
        // The body runs at most once every 15 s however often this is called, so every counter
        // below counts 15 s ticks.
        if (System.currentTimeMillis() - GameScreen.lastClockTick < 15000L) {
            return;
        }
        GameScreen.lastClockTick = System.currentTimeMillis();
        // 60 ticks make one step of the hour (STATE sets it), which wraps within 0 to 23; at 15 s
        // per tick one step takes 15 minutes. gameMinute, the ticks, is the game minute the HUD shows.
        if (++GameScreen.gameMinute == 60) {
            GameScreen.gameMinute = 0;
            if (++GameScreen.hour == 24) {
                GameScreen.hour = 0;
            }
            // Hours 6 to 17 use the daylight images, the other hours the night versions.
            if (GameScreen.hour < 18 && GameScreen.hour >= 6) {
                // Day images are reloaded only when night images were in use (nightMode true)
                // and lowGraphics is off.
                if (GameScreen.nightMode && !GameScreen.lowGraphics) {
                    Assets.backgroundImage = Image.createImage(Assets.backgroundSource);
                    Assets.groundSprite.image = Image.createImage(Assets.groundSource);
                    Assets.objectSprite.image = Image.createImage(Assets.objectSource);
                }
                GameScreen.nightMode = false;
                if (Assets.nightOverlay != null) {
                    Assets.nightOverlay = null;
                }
            } else {
                // The night conversion runs once, on the first night hour. nightMode is set true
                // even if the conversion throws, so it is not tried again until the next day.
                if (!GameScreen.lowGraphics) {
                    if (!GameScreen.nightMode) {
                        try {
                            Assets.backgroundImage = MathUtil.toNightImage(Assets.backgroundSource);
                            Assets.groundSprite.image = MathUtil.toNightImage(Assets.groundSource);
                            Assets.objectSprite.image = MathUtil.toNightImage(Assets.objectSource);
                        } catch (Exception ex) {
                        }
                    }
                    if (Assets.nightOverlay == null) {
                        Assets.nightOverlay = Assets.imageLoader.loadImage("den");
                    }
                }
                GameScreen.nightMode = true;
            }
            // At hour 12 the floating tags are hidden, but only when crop tags exist.
            if (GameScreen.hour == 12 && GameScreen.cropItems != null && GameScreen.cropItems.length > 0) {
                FloatingTag.hidden = true;
            }
        }
        // energy climbs toward maxEnergy by one every energyInterval ticks; energyTicks counts the ticks
        // between steps.
        if (GameScreen.energy < GameScreen.maxEnergy && ++GameScreen.energyTicks >= GameScreen.energyInterval) {
            GameScreen.energy++;
            GameScreen.energyTicks = 0;
        }
        // The close and timeout happen only if the countdown ends while screenState is 13. Ending
        // on any other screen just stops it.
        if (GameScreen.disconnectTicks > 0 && --GameScreen.disconnectTicks == 0 && GameScreen.screenState == 13) {
            NetClient.getInstance().close(true);
            MainCanvas.handleTimeout();
        }
        if (GameScreen.listCountdown > 0) {
            --GameScreen.listCountdown;
        }
        if (GameScreen.badgeCountdown > 0 && --GameScreen.badgeCountdown == 0) {
            NetClient.getInstance().sendCommand(-11, 25);
        }
        if (GameScreen.raceCountdown > 0 && --GameScreen.raceCountdown == 0) {
            GameScreen.getInstance().openRaceView(-1);
        }
        if (MainCanvas.currentScreen == CrabTrapScreen.getInstance() && CrabTrapScreen.getInstance().refillTimer > 0) {
            CrabTrapScreen.getInstance().refillTimer--;
            // When refillTimer runs out, one play is added and the countdown restarts
            // from refillInterval, until playsLeft reaches maxPlays.
            if (CrabTrapScreen.getInstance().refillTimer == 0
                    && CrabTrapScreen.getInstance().playsLeft < CrabTrapScreen.getInstance().maxPlays) {
                CrabTrapScreen.getInstance().playsLeft++;
                if (CrabTrapScreen.getInstance().playsLeft < CrabTrapScreen.getInstance().maxPlays) {
                    CrabTrapScreen.getInstance().refillTimer =
                            CrabTrapScreen.getInstance().refillInterval;
                }
            }
        }
        if (MainCanvas.currentScreen == GameBoard.getInstance() && GameBoard.getInstance().refillTimer > 0) {
            GameBoard.getInstance().refillTimer--;
            // When refillTimer runs out, playsLeft rises by one and the countdown restarts from
            // refillInterval, until playsLeft reaches maxPlays.
            if (GameBoard.getInstance().refillTimer == 0
                    && GameBoard.getInstance().playsLeft < GameBoard.getInstance().maxPlays) {
                GameBoard.getInstance().playsLeft++;
                if (GameBoard.getInstance().playsLeft < GameBoard.getInstance().maxPlays) {
                    GameBoard.getInstance().refillTimer =
                            GameBoard.getInstance().refillInterval;
                }
            }
        }
        if (Player.current().activeTimer != null) {
            Player.current().activeTimer.tick();
            ActionTimer timer;
            if (!(timer = Player.current().activeTimer).finished && !timer.paused) {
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
                                NetClient.getInstance().sendCommand(-36, 10);
                            }
                        }
                    }
                } else {
                    NetClient.getInstance().sendCommand(-36, 10);
                }
            }
        }
        if (Player.current().inventory != null) {
            // The loop walks from the end so that it stays in range if a tick removes its own
            // timer.
            for (int idx = Player.current().inventory.size() - 1; idx >= 0; idx--) {
                ((ActionTimer) Player.current().inventory.elementAt(idx)).tick();
            }
        }
        if (GameScreen.screenState == 16 && GameScreen.getInstance().entries != null) {
            for (byte index = 0; index < GameScreen.getInstance().entries.size(); index++) {
                Task task;
                if ((task = (Task) GameScreen.getInstance().entries.elementAt(index)).group > -1) {
                    task.group--;
                    // group counts down to -1. Reaching it refreshes the sell buttons only for the
                    // category currently shown.
                    if (task.group == -1 && GameScreen.currentCategory == index) {
                        GameScreen.getInstance().refreshTaskButtons();
                    }
                }
            }
        }
        if (FarmGrid.effect != null) {
            FarmGrid.effect.update();
        }
        // Everything above keeps running while busy or while the overlay is visible; only the
        // countdown widget, farm actors and items pause.
        if (GameScreen.isBusy || MainCanvas.notice.visible) {
            return;
        }
        CountdownWidget countdown;
        // Counting happens only while seconds is above 0, even if minutes are left.
        if (GameScreen.animator != null && (countdown = GameScreen.animator).seconds > 0) {
            countdown.seconds--;
            if (countdown.seconds <= 0) {
                countdown.seconds = 0;
                if (countdown.minutes > 0) {
                    countdown.minutes--;
                    countdown.seconds = 60;
                }
            }
        }
        if (GameScreen.farmActors != null) {
            for (int idx = GameScreen.farmActors.length - 1; idx >= 0; idx--) {
                if (GameScreen.farmActors[idx] != null) {
                    GameScreen.farmActors[idx].update();
                }
            }
        }
        Actor.updateAll();
    }

    /**
     * The current player is checked first, then otherPlayers; the result is null when no id matches.
     * otherPlayers must be set unless the id belongs to the current player.
     */
    public static Player findPlayerById(int playerId) {
        if (playerId == Player.current().playerId) {
            return Player.current();
        }
        for (byte index = 0; index < GameScreen.otherPlayers.size(); index++) {
            if (((Player) GameScreen.otherPlayers.elementAt(index)).playerId == playerId) {
                return (Player) GameScreen.otherPlayers.elementAt(index);
            }
        }
        return null;
    }

    public final void updateSoftKeys() {
        if (FarmGrid.mapType == 12) {
            // On map type 12 either owner gets the plain back key, and everyone else gets a reset
            // action.
            if (Player.current().playerId == Player.current().firstOwnerId || Player.current().playerId == Player.current().secondOwnerId) {
                buttonLeft = menuSoftKey;
                return;
            }
            buttonLeft = new MenuItem((byte) 3, new LeaveHallAction(this));
            return;
        }
        buttonLeft = new MenuItem((byte) 3, new ReturnToMapAction(this));
    }

    public final void refreshFacedPlot() {
        // These are cleared first so that actions from the previous tile never survive a move,
        // including on the early returns below.
        activeIndex = -1;
        actionButtons.removeAllElements();
        // Only these map types build plot actions; all others leave the action list empty.
        if (FarmGrid.mapType != 0 && FarmGrid.mapType != 6 && FarmGrid.mapType != 7 && FarmGrid.mapType != 9 && FarmGrid.mapType != 11
                && FarmGrid.mapType != 12 && FarmGrid.mapType != 13) {
            return;
        }
        // When currentTutorialStage is 100 both soft keys are chosen by map type; any other value clears
        // them.
        if (currentTutorialStage == 100) {
            if (FarmGrid.mapType != 7 && FarmGrid.mapType != 8 && FarmGrid.mapType != 9 && FarmGrid.mapType != 11
                    && FarmGrid.mapType != 12) {
                if (currentPageId == Player.current().playerId) {
                    buttonLeft = menuSoftKey;
                } else {
                    buttonLeft = new MenuItem((byte) 7, new GoHomeAction(this));
                }
            } else {
                updateSoftKeys();
            }
            if (FarmGrid.mapType != 12) {
                if (FarmGrid.mapType == 13) {
                    buttonRight = alternateSoftKey;
                } else {
                    buttonRight = bagSoftKey;
                }
            }
        } else {
            buttonLeft = null;
            buttonRight = null;
        }
        System.gc();
        // Look one tile ahead in the facing direction; tile 29 carries plot actions.
        switch (Player.current().direction) {
            // Direction -1 faces +x, 0 faces -x, 1 faces -y and 2 faces +y; 12 is the offset used
            // to reach the neighbouring tile.
            case -1:
                if (FarmGrid.tileAt(Player.current().posX + 12, Player.current().posY) == FarmGrid.PLOT) {
                    buildPlotActions(findPlotAt(Player.current().posX + 12, Player.current().posY));
                }
                break;
            case 0:
                if (FarmGrid.tileAt(Player.current().posX - 12, Player.current().posY) == FarmGrid.PLOT) {
                    buildPlotActions(findPlotAt(Player.current().posX - 12, Player.current().posY));
                }
                return;
            case 1:
                if (FarmGrid.tileAt(Player.current().posX, Player.current().posY - 12) == FarmGrid.PLOT) {
                    buildPlotActions(findPlotAt(Player.current().posX, Player.current().posY - 12));
                }
                return;
            case 2:
                if (FarmGrid.tileAt(Player.current().posX, Player.current().posY + 12) == FarmGrid.PLOT) {
                    buildPlotActions(findPlotAt(Player.current().posX, Player.current().posY + 12));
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
    private static MapCell findPlotAt(int x, int y) {
        int length = FarmGrid.plots.length;
        int col = FarmGrid.toTile(x);
        int row = FarmGrid.toTile(y);
        for (byte index = 0; index < length; index++) {
            if (col == FarmGrid.plots[index].col && row == FarmGrid.plots[index].row) {
                // A cell that is part of a larger plot refers to its parent cell.
                if (FarmGrid.plots[index].treeCenter != -1) {
                    GameScreen.activeIndex = FarmGrid.plots[index].treeCenter;
                    return FarmGrid.plots[GameScreen.activeIndex];
                }
                GameScreen.activeIndex = index;
                return FarmGrid.plots[index];
            }
        }
        return null;
    }

    public final void initMenuEntries() {
        actionCursor = 0;
        actionButtons = new Vector();
        // Each entry is added only when its rideModes slot is not -1, always in the order 16, 17,
        // 18. The cursor resets because the list is rebuilt.
        if (rideModes[0] != -1) {
            actionButtons.addElement(new CommandEntry((byte) 16, new CloseActionBarAction(this)));
        }
        if (rideModes[1] != -1) {
            actionButtons.addElement(new CommandEntry((byte) 17, new SetModeOneAction(this)));
        }
        if (rideModes[2] != -1) {
            actionButtons.addElement(new CommandEntry((byte) 18, new SetModeTwoAction(this)));
        }
        layoutButtons();
    }
}
