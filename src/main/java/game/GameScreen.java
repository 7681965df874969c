package game;

import java.util.Vector;
import javax.microedition.lcdui.Image;

public final class GameScreen extends Layout {
    public boolean active = false;
    public int currentScreen;
    public boolean[] enabledKeys = new boolean[10];
    public boolean visible = false;
    public byte subState = 0;
    public byte subStep = 0;
    private static byte[] slotOrder;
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
    public static int mapWidth;
    public static int mapHeight;
    public static int viewX;
    public static int viewY;
    public static int viewScale;
    public static boolean refreshPending;
    public static boolean reloadPending;
    public static byte firstWeekday;
    public static byte animalState;
    public static byte accountLevel;
    public static byte dayOfMonth;
    public static byte growthSpeed;
    public static byte harvestRate;
    public static byte waterRate;
    public static byte weather;
    public static byte season;
    public static byte hourOfDay;
    public static byte cancelKey;
    public static byte confirmKey;
    public static byte menuKey;
    public static long elapsedTime;
    public static int offsetX;
    public static int offsetY;
    private static int accelX;
    private static int accelY;
    private static int hoverIndex;
    private static int maxCameraY;
    public static int cameraX;
    public static int cameraY;
    private static int cameraMinX;
    private static int cameraMinY;
    public static int panelWidth;
    public static int panelHeight;
    public static int panelX;
    public static int panelY;
    private static int dragX;
    private static int dragY;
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
    public static StockItem[] shopItems;
    public static Fertilizer selectedFertilizer;
    public static StockItem[] ownedItems;
    public static StockItem[] giftItems;
    public static StockItem[] menuItems;
    public static StockItem[] decorItems;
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
    public Command backButton;
    public Command backSoftKey;
    private Command alternateSoftKey;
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
    private int buttonY;
    private int buttonX;
    private int buttonWidth;
    public static byte activeIndex;
    int actionCursor;
    public static Widget currentItem;
    public static boolean dialogOpen;
    public Button cancelButton;
    public static byte currentCategory;
    public static byte sortOrder;
    public static byte dialogSelection;
    public int baseY = GameScreen.screenWidth;
    private int bufferX;
    private int bufferY;
    public static Vector eventQueue;
    public static Vector[] itemLists;
    public static boolean[] flagArray;
    public static byte[] byteArrayA;
    public static byte[] byteArrayB;
    public boolean confirmPending;
    public String[] labels;
    public static Vector bannerList;
    public static boolean confirmed2;
    public static int listCursor;
    private static int listScroll;
    public static boolean[] boolArray;
    public static PlayerPicker dialog;
    private static Button2 hudLeft;
    private static Button2 hudRight;
    private static Button2 hudTop;
    private static Button2 hudBottom;
    private static Button2 backButton2;
    public static CountdownWidget animator;
    public static int animFrame;
    public static int animSpeed;
    private int coinPanelOffset = 0;
    public byte animFrame2 = 0;
    public static byte animState;
    public static Item[] effects;
    public static Vector effects2;
    public static ActionTimer buttonAtlas;
    public WalkingSprite[] slots;
    public Button[] buttons;
    public Image backImage;
    public Image imageB;
    public Image imageC;
    public Image imageD;
    public Image badgeImage;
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
    public static Vector globalMessages;

    static {
        Static.regClass(14);
        cinitclone();
    }

    // Initial values of the static fields.
    public static void cinitclone() {
        // Slot order runs 0,1,2,3,4,6,7,8: positions 0-4 map to themselves, then the value 5 is
        // skipped, so position 5 holds 6 and position 7 holds 8.
        byte[] order = new byte[8];
        order[1] = 1;
        order[2] = 2;
        order[3] = 3;
        order[4] = 4;
        order[5] = 6;
        order[6] = 7;
        order[7] = 8;
        slotOrder = order;
        // Many of these defaults are assigned again in resetState; a default changed here has to
        // be changed there too, or a reset gives different state from a fresh start.
        mode = -1;
        scrollOffset3 = 0;
        dialogOpen2 = false;
        blinkPhase = 0;
        timerTicks = 0;
        dialogOpen3 = false;
        pageIndex = 28;
        activeSprites = new Vector();
        animalList = new Vector();
        candidates = new Vector();
        deadSprites = null;
        gridItems = null;
        buyList = null;
        selectedIndex2 = -1;
        refreshPending = false;
        growthSpeed = 1;
        harvestRate = 2;
        waterRate = 1;
        elapsedTime = 0L;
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
        flagArray = new boolean[3];
        byteArrayA = new byte[]{(byte) - 1, (byte) - 1, (byte) - 1, (byte) - 1};
        byteArrayB = new byte[]{(byte) - 1, (byte) - 1, (byte) - 1};
        bannerList = new Vector();
        confirmed2 = false;
        animFrame = 0;
        animSpeed = 0;
        candidateList = new Vector();
        candidateIndex = -1;
        busy = false;
        dialogType = 100;
        // posTableA and posTableB both hold 17 rows of two shorts each.
        posTableA = new short[][] {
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
        posTableB = new short[][] {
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
        posTableC = new short[][] {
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
        // 17 rows, the same row count as posTableA and posTableB. Entries not set stay 0 by Java's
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
        posTableD = steps;
        player = null;
        busy2 = false;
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

        backSoftKey = new Command((byte)0, new BackSoftKeyHandler(this));

        this.backButton = new Command((byte)4, new BackButtonHandler(this));
        // A fresh screen starts with backButton on the right soft key and backSoftKey on the left,
        // the same pair resetTransient restores for the player's own farm.
        this.buttonRight = this.backButton;
        this.buttonLeft = backSoftKey;

        this.buttonY = 40;
        // Derived from the screen size at construction time: a height of 320 gives 320 - 45 = 275,
        // and a width of 240 gives a buttonWidth of 240 - 80 = 160. A later change of screen size
        // does not move these values.
        this.buttonX = GameScreen.screenHeight - 5 * 9;
        this.buttonWidth = GameScreen.screenWidth - 5 * 16;

        this.actionWater = new CommandEntry((byte)0, new WaterHandler(this));

        this.actionClose = new CommandEntry((byte)1, new CloseHandler(this));

        this.actionInfo = new CommandEntry((byte)3, new InfoHandler(this));

        this.actionSpray = new CommandEntry((byte)5, new SprayHandler(this));

        this.actionFertilize = new CommandEntry((byte)6, new FertilizeHandler(this));

        this.actionHarvest = new CommandEntry((byte)4, new HarvestHandler(this));

        new CommandEntry((byte)6, new SecondaryActionHandler(this));

        new CommandEntry((byte)7, new TertiaryActionHandler(this));

        this.actionPlant = new CommandEntry((byte)2, new PlantHandler(this));

        this.actionRemove = new CommandEntry((byte)15, new RemoveHandler(this));

        this.alternateSoftKey = new Command((byte)11, new AlternateSoftKeyHandler(this));
    }

    /**
     * Calling this may create the singleton, because every step goes through getInstance.
     */
    public static void resetState() {

        Assets.farmBackground = null;
        Assets.farmForeground = null;
        Assets.farmOverlay = null;
        // This runs before the static lists are replaced, so the soft keys it sets up read the old
        // dialogType and scene values.
        getInstance().resetTransient();

        getInstance().cancelButton = null;
        Player.instance = null;
        menuItems = null;

        dialogOpen = false;

        itemLists = new Vector[]{new Vector(), new Vector(), new Vector()};
        flagArray = new boolean[3];
        byteArrayA = new byte[]{(byte) - 1, (byte) - 1, (byte) - 1, (byte) - 1};
        byteArrayB = new byte[]{(byte) - 1, (byte) - 1, (byte) - 1};
        bannerList = new Vector();

        categoryLists = new Vector[]{new Vector(), new Vector()};

        mode = -1;
        scrollOffset3 = 0;
        dialogOpen2 = false;
        blinkPhase = 0;
        timerTicks = 0;
        dialogOpen3 = false;
        pageIndex = 28;
        activeSprites = new Vector();
        animalList = new Vector();
        candidates = new Vector();
        deadSprites = null;
        gridItems = null;
        buyList = null;
        selectedIndex2 = -1;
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
    static boolean notEnoughMoney(int amount) {
        // The check is strict, so money equal to the amount passes: with money 1 and amount 1 this
        // returns false and shows nothing.
        if (money < amount) {
            Network.getInstance().showMessage(-11, 0);
            return true;
        }
        return false;
    }

    /**
     * Clears the popups and all three soft keys, then rebuilds them only when dialogType is 100,
     * its starting value.
     */
    public final void resetTransient() {
        screenState = -1;
        dialogOpen = false;
        detailMode = false;
        entries.removeAllElements();
        PopupQueue.clear();
        buttonRight = null;
        buttonLeft = null;
        buttonCenter = null;
        pendingList = null;
        // For any other dialogType the method leaves the left, right and center soft keys all
        // null.
        if (dialogType != 100) {
            return;
        }
        buttonRight = backButton;
        // Scene types 7, 8, 9, 11 and 12 take their soft keys from setupSoftKeys; every other
        // scene uses the back key on the right plus a left key chosen by page owner.
        if (FarmGrid.sceneType != 7 && FarmGrid.sceneType != 8 && FarmGrid.sceneType != 9
                && FarmGrid.sceneType != 12 && FarmGrid.sceneType != 11) {
            // Visiting another player's farm gets its own left soft key.
            if (currentPageId == Player.getInstance().userId) {
                buttonLeft = backSoftKey;
            } else {
                buttonLeft = new Command((byte) 7, new VisitSoftKeyHandler(this));
            }
        } else {
            setupSoftKeys();
        }
        buttonCenter = null;
    }

    public static void enterScreen() {
        currentPageId = Player.getInstance().userId;

        // -100 is a one-shot flag: it is cleared to 0 and screen 7 is requested instead of the
        // scene's own screen.
        if (animFrame == -100) {
            animFrame = 0;
            Network.getInstance().requestScreen(0x7);
            return;
        }

        // Scene 6 requests screen 0; every other scene type requests its own number.
        Network.getInstance().requestScreen(FarmGrid.sceneType == 6 ? 0 : (int) FarmGrid.sceneType);
        getInstance().buttonLeft = getInstance().backSoftKey;
    }

    protected static void applySickle() {
        Player.getInstance().setAction((byte)4);

        // -1 is passed where plantSeed and fertilize pass an owned-item slot, since this action
        // uses no item.
        Network.getInstance().sendPlotAction(activeIndex, 4, -1);
        game.main.Dialog.close();
    }

    protected final void waterPlot() {
        if (notEnoughMoney(1)) {
            return;
        }
        Player.getInstance().setAction((byte) 1);
        Network.getInstance().sendPlotAction(activeIndex, 1, -1);
    }

    /**
     * The index is handed to the confirm handler, so it is fixed when the dialog opens, not when
     * the player confirms.
     */
    final void confirmUproot(byte index) {
        game.main.Dialog.showConfirm("B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n ph\u00e1 c\u00e2y tr\u1ed3ng n\u00e0y kh\u00f4ng?",
                new Command((byte) 1, new UprootConfirmHandler(this, index)));
    }

    final void useHammer() {
        if (notEnoughMoney(1)) {
            return;
        }
        // byteArrayA entries start at -1 and reset to -1 in resetState. Here -1 at index 1 stops
        // the action with a message; useAxe checks index 0 the same way.
        if (byteArrayA[1] == -1) {
            game.main.Dialog.showMessage("B\u1ea1n ch\u01b0a c\u00f3 B\u00faa, h\u00e3y \u0111i mua B\u00faa t\u1ea1i M\u00e1y B\u00e1n H\u00e0ng T\u1ef1 \u0110\u1ed9ng trong n\u00f4ng tr\u1ea1i");
            return;
        }
        // activeIndex is cleared before sending. The request uses the plot id of currentItem,
        // which must be a PlotWidget or the cast throws ClassCastException.
        activeIndex = -1;
        Network.getInstance().sendToolUse(((PlotWidget) currentItem).plotId);
        actionButtons.removeAllElements();
    }

    final void useAxe() {
        if (notEnoughMoney(1)) {
            return;
        }
        if (byteArrayA[0] == -1) {
            game.main.Dialog.showMessage("B\u1ea1n ch\u01b0a c\u00f3 R\u00ecu, h\u00e3y \u0111i mua R\u00ecu t\u1ea1i M\u00e1y B\u00e1n H\u00e0ng T\u1ef1 \u0110\u1ed9ng trong n\u00f4ng tr\u1ea1i");
            return;
        }
        activeIndex = -1;
        Network.getInstance().sendToolUse(((PlotWidget) currentItem).plotId);
        actionButtons.removeAllElements();
    }

    protected final void tillPlot() {
        if (notEnoughMoney(1)) {
            return;
        }
        Player.getInstance().setAction((byte) 0);
        Network.getInstance().sendTill(activeIndex);
    }

    protected final void removePlant() {
        // A crop at stage 0 asks for confirmation first and skips the money check here.
        // activeIndex must be a valid index into FarmGrid.plots.
        if (FarmGrid.plots[activeIndex].crop != null && FarmGrid.plots[activeIndex].crop.stage == 0) {
            game.main.Dialog.showConfirm("B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n ph\u00e1 c\u00e2y tr\u1ed3ng n\u00e0y kh\u00f4ng?",
                    new Command((byte) 1, new RemoveConfirmHandler(this)));
            return;
        }
        if (notEnoughMoney(1)) {
            return;
        }
        Player.getInstance().setAction((byte) 0);
        Network.getInstance().sendPlotAction(activeIndex, 0, -1);
        // Only this path plays the action effect; the confirmed path goes through
        // RemoveConfirmHandler instead.
        showActionEffect((byte) 0);
    }

    final void plantSeed() {
        // The seed is picked with listCursor, while fertilize picks its item with listScroll.
        Seed seed = (Seed) entries.elementAt(listCursor);
        // A count of 1 removes the item from stock instead of dropping to 0, so a stocked item
        // never holds a count of 0.
        if (ownedItems[seed.slot].count == 1) {
            ownedItems[seed.slot].removeFromStock();
        } else {
            ownedItems[seed.slot].count--;
        }
        // Local plot state is changed before the request is sent, so the screen shows the new crop
        // straight away, without waiting for a reply.
        FarmGrid.plots[activeIndex].crop.cropType = seed.cropId;
        FarmGrid.plots[activeIndex].crop.restart();
        // The seed name must be at least 10 characters long, or substring throws
        // StringIndexOutOfBoundsException.
        FarmGrid.plots[activeIndex].crop.name = seed.name.substring(10);
        FarmGrid.plots[activeIndex].crop.growTime = seed.growTime;
        Player.getInstance().setAction((byte) 2);
        Network.getInstance().sendPlotAction(activeIndex, 2, seed.slot);
        // Crop info is requested only when no sprite is loaded yet for this crop id.
        if (CropData.sprites[seed.cropId] == null) {
            Network.getInstance().requestCropInfo(seed.cropId, activeIndex);
        }
        // A price of zero or less changes neither money nor the stat display. The negative change
        // is shown before money is reduced by the same amount.
        if (seed.price > 0) {
            showStatChange(3, -seed.price);
            money -= seed.price;
        }
    }

    final void fertilize() {
        // The entry must be a Fertilizer, or the cast throws ClassCastException; its slot indexes
        // ownedItems just as in plantSeed.
        StockItem fertilizer = (Fertilizer) entries.elementAt(listScroll);
        if (ownedItems[fertilizer.slot].count == 1) {
            ownedItems[fertilizer.slot].removeFromStock();
        } else {
            ownedItems[fertilizer.slot].count--;
        }
        // The plot is marked fertilized locally before the request goes out.
        FarmGrid.plots[activeIndex].crop.fertilized = true;
        Player.getInstance().setAction((byte) 3);
        Network.getInstance().sendPlotAction(activeIndex, 3, fertilizer.slot);
        game.main.Dialog.close();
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
            if (confirmDialog2.isOpen) {
                confirmDialog2.handleKey(key);
                return;
            }
            if (dialog2.isOpen) {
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
                    if (this.detailPanel != null && this.detailPanel.isOpen) {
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
                    if (this.detailPanel != null && this.detailPanel.isOpen) {
                        this.detailPanel.handleKey(key);
                        return;
                    }
                    break;
                case 12:
                    // In detail mode both detailPanel and headerPanel must be non-null, since
                    // neither is null-checked here.
                    if (this.detailMode) {
                        if (this.detailPanel.isOpen) {
                            this.detailPanel.handleKey(key);
                            return;
                        }
                        this.headerPanel.handleKey(key);
                        return;
                    }
                    break;
                case 24:
                    if (this.detailPanel != null && this.detailPanel.isOpen) {
                        this.detailPanel.handleKey(key);
                        return;
                    }
                    break;
                case 36:
                case 40:
                    if (this.actionPanel != null && this.actionPanel.isOpen) {
                        this.actionPanel.handleKey(key);
                        return;
                    }
                    if (this.confirmDialog != null && this.confirmDialog.isOpen) {
                        this.confirmDialog.handleKey(key);
                        return;
                    }
                    break;
                case 42:
                    // confirmDialog must exist whenever the player status is 2 and category 0 is
                    // selected in this state.
                    if (Player.getInstance().status == 2 && currentCategory == 0) {
                        this.confirmDialog.handleKey(key);
                        return;
                    }
                    break;
                case 45:
                    // State 45 expects both confirmDialog and actionPanel to be set; a null either
                    // one throws NullPointerException.
                    if (this.confirmDialog.isOpen) {
                        this.confirmDialog.handleKey(key);
                        return;
                    }
                    if (this.actionPanel.isOpen) {
                        this.actionPanel.handleKey(key);
                        return;
                    }
                    break;
                case 46:
                    // selectedIndex must be a valid index into buttons, with a non-null entry
                    // there.
                    if (this.buttons[selectedIndex].isOpen) {
                        this.buttons[selectedIndex].handleKey(key);
                        return;
                    }
                    break;
                case 55:
                    if (this.detailPanel != null && this.detailPanel.isOpen) {
                        this.detailPanel.handleKey(key);
                        return;
                    }
                    break;
                case 56:
                    // There is no return here, but the return after the switch gives the same
                    // result as the other cases.
                    if (this.detailPanel != null && this.detailPanel.isOpen) {
                        this.detailPanel.handleKey(key);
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
}
