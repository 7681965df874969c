package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.main.Dialog;

public final class GameScreen extends ButtonPanel {

    public boolean active = false;
    public int currentScreen;
    public boolean[] enabledKeys = new boolean[10];
    public boolean dirty = false;
    public byte tab = 0;
    public byte cursorY = 0;
    public static String noticeText;
    public static int noticeTimer;
    public static byte noticeType;
    public static int requestCounter;
    public static boolean awaitingReply;
    public InputBox firstInput;
    public InputBox secondInput;
    public InputBox thirdInput;
    public static byte pageIndex;
    public static short sequenceId;
    public static int pendingRequest;
    public static boolean needsRefresh;
    public static byte daysRemaining;
    public static Vector itemList;
    public static Vector shopItems;
    public static Vector questList;
    public static Vector recipes;
    public static Vector mailList;
    public static int selectedSlot;
    public static GameScreen instance;
    public static int screenWidth;
    public static int screenHeight;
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
    public static long elapsedTime;
    public static int cameraX;
    public static int cameraY;
    public static int mapWidth;
    public static int mapHeight;
    public static int panelWidth;
    public static int panelX;
    public static int panelY;
    public static int stamina;
    public static int staminaMax;
    public static int[] bagItems;
    public static int hp;
    public static int hpMax;
    public static ListEntry[] menuEntries;
    public static String title;
    public static boolean paintSuspended;
    public static byte enterBuildingId;
    public static byte screenId;
    public static byte slotCursor;
    public static int selectedIndex;
    private MenuItem pendingCommand;
    public InputBox detailPanel;
    private CommandEntry selectedCommand;
    public Vector actionButtons = new Vector<>();
    private int listPos;
    private int buttonAreaX;
    private int buttonAreaY;
    private int buttonAreaWidth;
    public static byte activeIndex;
    int actionCursor;
    public static MapEntity currentItem;
    public static byte famBadgeId;
    public static byte[] actionStates;
    public static byte[] slotStates;
    public boolean confirmPending;
    public static int bonusPoints;
    private static HudButton interactButton;
    private static HudButton firstPadButton;
    private static HudButton secondPadButton;
    private static HudButton thirdPadButton;
    private static HudButton menuButton;
    private int curtainOffset = 0;
    public byte arrowFrame = 0;
    public static Vector pendingEffects;
    public static ActionTimer actionTimer;
    public WalkingSprite[] slots;
    public Image badgeImage;
    public static PopupItem[] popupItems;
    private static String[] cachedLabels;
    private static int[] xpTable;
    private static int[] rewardTable;
    public static boolean busy;
    public static byte tutorialStep;
    public InputBox topInput;
    public InputBox bottomInput;
    public static Vector globalMessages;

    /**
     * Renders the map, its entities, the HUD, the open screen and the overlays.
     */
    public final void paint(Graphics g) {
        try {
            // This returns before the screen is cleared, so nothing is drawn while the blocking
            // popup is up.
            if (Dialog.blockingPopup.visible) {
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
                    FarmGrid.groundItems[i].paintBase(g);
                }
            }
            FarmGrid.paintMiddleLayer(g);
            GameScreen.drawWorld(g);
            FarmGrid.paintObjects(g);
            FarmGrid.paintUpperLayer(g);
            if (FarmGrid.overlayItems != null) {
                for (short i = 0; i < FarmGrid.overlayItems.length; i++) {
                    FarmGrid.overlayItems[i].paint(g);
                }
            }
            FarmGrid.paintTopLayer(g);
            // Speech bubbles, drawn back to front
            for (int j = FarmGrid.characters.length - 1; j >= 0; j--) {
                MapCharacter character = FarmGrid.characters[j];
                if (character.lines != null) {
                    UiDraw.drawRoundedBox(g, character.textX, character.textY, character.textWidth, character.textHeight, 0xFFFFFF, 0x00);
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
            // The hotspot marker is drawn only on these map types, only when activeIndex is a
            // valid index into hotspots, and only when that hotspot is inside the view.
            if ((FarmGrid.mapType == 0 || FarmGrid.mapType == 6 || FarmGrid.mapType == 7 || FarmGrid.mapType == 9 || FarmGrid.mapType == 11 || FarmGrid.mapType == 13) && FarmGrid.hotspots != null && GameScreen.activeIndex >= 0 && GameScreen.activeIndex < FarmGrid.hotspots.length && !MathUtil.isOutOfView(FarmGrid.hotspots[GameScreen.activeIndex].x, FarmGrid.hotspots[GameScreen.activeIndex].y)) {
                if (FarmGrid.hotspots[GameScreen.activeIndex].marker != null) {
                    FarmGrid.hotspots[GameScreen.activeIndex].marker.paintAt(g, FarmGrid.hotspots[GameScreen.activeIndex].x, FarmGrid.hotspots[GameScreen.activeIndex].y);
                }
            }
            paintFloatingTexts(g);
            // Layer 2 is cast to MapCharacter here, so every entity put on layer 2 must be one.
            if (GameScreen.currentItem != null && GameScreen.currentItem.layer == 2) {
                MapCharacter character = (MapCharacter) GameScreen.currentItem;
                if (character.headId == -1) {
                    // Anchor 33 is HCENTER | BOTTOM. frameCount % 6 > 2 lifts the arrow 2 px for
                    // three of every six frames, which makes it bob.
                    g.drawImage(Assets.pointerArrow, GameScreen.currentItem.x, character.y - character.height - 5 - (Dialog.frameCount % 6 > 2 ? 2 : 0), 33);
                }
            }
            if (GameScreen.screenId == 47) {
                if (this.slots != null) {
                    g.setColor(0);
                    g.drawRect(72, 144, 1, 144);
                    g.setColor(16131331);
                    g.drawRect(WalkingSprite.limitX, 144, 1, 144);
                    for (byte k = 0; k < this.slots.length; k++) {
                        this.slots[k].draw(g);
                    }
                    // A slotCursor of -1 means no slot is pointed at. The upper bound guards
                    // against a cursor left over from a longer slot list.
                    if (GameScreen.slotCursor != -1 && GameScreen.slotCursor < this.slots.length) {
                        g.drawImage(Assets.pointerArrow, this.slots[GameScreen.slotCursor].posX, this.slots[GameScreen.slotCursor].posY - 35 - (Dialog.frameCount % 6 > 2 ? 2 : 0), 33);
                    }
                }
            }
            super.paint(g);
            if (this.actionButtons.size() != 0 && !GameScreen.busy) {
                // The clip starts 6 px above the strip so the raised selected button is not cut
                // off. The translate by -listPos scrolls the strip sideways.
                g.setClip(this.buttonAreaX, this.buttonAreaY - 6, this.buttonAreaWidth + 1, 50);
                g.translate(-this.listPos, 0);
                for (byte index = 0; index < this.actionButtons.size(); index++) {
                    CommandEntry entry = (CommandEntry) this.actionButtons.elementAt(index);
                    // The button under actionCursor is drawn 6 px higher to mark it as selected.
                    int buttonTop = this.buttonAreaY - ((this.actionCursor == index) ? 6 : 0);
                    Assets.actionIcons.drawFrame(entry.type, entry.x, buttonTop, 0, 0, g);
                    // Unavailable actions are crossed out
                    if ((entry.type == 6 && GameScreen.actionStates[0] == -1) || (entry.type == 7 && GameScreen.actionStates[1] == -1) || (entry.type == 10 && GameScreen.actionStates[2] == -1) || (entry.type == 11 && GameScreen.actionStates[3] == -1)) {
                        g.setColor(16581122);
                        // actionStates slots 0 to 3 belong to action types 6, 7, 10 and 11, and a
                        // value of -1 crosses that icon out. These two lines draw an X corner to
                        // corner across the icon frame.
                        g.drawLine(entry.x + 1, buttonTop + 1, entry.x + Assets.actionIcons.width - 1, buttonTop + Assets.actionIcons.frameHeight - 1);
                        g.drawLine(entry.x + 1, buttonTop + Assets.actionIcons.frameHeight - 1, entry.x + Assets.actionIcons.width - 1, buttonTop + 1);
                    }
                }
                MathUtil.resetClip(g);
            }
            if (Dialog.touchEnabled) {
                GameScreen.firstPadButton.paint(g);
                GameScreen.secondPadButton.paint(g);
                GameScreen.thirdPadButton.paint(g);
                // The menu button shows only when no center button, screen or popup is open. The
                // interact button also needs the action strip to be empty, because the strip takes
                // its place.
                if (this.buttonCenter == null && GameScreen.screenId == -1 && !Dialog.inputPopup.visible && Dialog.activePopup == null) {
                    GameScreen.menuButton.paint(g);
                    if (this.actionButtons.size() <= 0) {
                        GameScreen.interactButton.paint(g);
                    }
                }
            }

            UiDraw.drawRoundedBoxRadius(g, 8, 8, 40, 9, 0xB6EA4, 0xFAFEFF, 4);
            g.setColor(0);
            g.fillRect(9, 10, 38, 5);

            // An hpMax of zero throws ArithmeticException here, which the catch at the end
            // swallows, so the rest of the HUD and every overlay are skipped for that frame. The
            // bar fills 38 px, so hp 50 of hpMax 200 gives 1900 / 200 = 9 px.
            int xp = GameScreen.hp * 38 / GameScreen.hpMax;
            g.setColor(0xDDBF9);
            g.fillRect(9, 10, xp, 5);

            g.drawImage(Assets.barIcon, 8, 16, 33);

            UiDraw.drawRoundedBoxRadius(g, 49, 8, 13, 9, 0xB6EA4, 0xFAFEFF, 4);
            g.setColor(0);
            g.fillRect(50, 10, 11, 5);

            // The day count is drawn only while hp is below hpMax.
            if (GameScreen.hp < GameScreen.hpMax)
                TextRenderer.drawNumber(g, GameScreen.daysRemaining - GameScreen.daysPassed + "", 55, 9, 2);

            UiDraw.drawRoundedBoxRadius(g, 8, 16, 54, 6, 0xB85844, 0xFAFEFF, 4);
            // The stamina bar fills 52 px, so stamina 30 of 100 gives 1560 / 100 = 15 px. A
            // staminaMax of zero aborts the frame the same way as hpMax.
            int sp = GameScreen.stamina * 52 / GameScreen.staminaMax;
            g.setColor(0);
            g.fillRect(9, 18, 52, 2);
            g.setColor(0xF6FF00);
            g.fillRect(9, 18, sp, 2);

            Assets.actionTypeIcons.drawFrame(GameScreen.actionType, 65, 14, 0, 6, g);
            TextRenderer.drawText(g, GameScreen.statGold + "", 82, 6, 0);

            // The hour and minute are printed as plain numbers without padding, so 9 and 5 show as
            // "9:5". A weekday of 1 shows its own label, and any other value shows "T" followed by
            // the number.
            TextRenderer.drawText(g, GameScreen.hour + ":" + GameScreen.minute + "  " + (GameScreen.weekday == 1 ? "CN" : "T" + GameScreen.weekday), 10, 23, 0);

            g.drawImage(Assets.walletIcon, 66, 23, 0);

            TextRenderer.drawText(g, GameScreen.walletBalance + "", 80, 23, 0);

            Assets.currencyIcons.drawFrame(0, GameScreen.screenWidth - 5, 15, 0, 10, g);
            TextRenderer.drawNumber(g, GameScreen.bagItems[0] + "", 1, GameScreen.screenWidth - 17, 10, 1);
            Assets.currencyIcons.drawFrame(1, GameScreen.screenWidth - 5, 30, 0, 10, g);
            TextRenderer.drawNumber(g, GameScreen.bagItems[1] + "", 0, GameScreen.screenWidth - 17, 25, 1);
            TextRenderer.drawLabel(g, "Lv " + Player.getInstance().level, GameScreen.screenWidth - 10, 37, 1);

            // frameCount % 10 > 4 makes these alert icons blink: each is drawn for five of every
            // ten frames.
            if (Assets.alertIconLeft != null && (Dialog.frameCount % 10) > 4) {
                g.drawImage(Assets.alertIconLeft, 10, 49, 6);
            }
            if (Assets.alertIconRight != null && (Dialog.frameCount % 10) > 4) {
                g.drawImage(Assets.alertIconRight, 40, 49, 6);
            }

            // A value of 2 shows both status icons, 0 only the first, 1 only the second, and a
            // negative value shows neither.
            if ((GameScreen.enterBuildingId == 0 || GameScreen.enterBuildingId == 2) && (Dialog.frameCount % 10) > 4) {
                Assets.statusIcons.drawFrame(0, GameScreen.screenWidth - 5, 49, 0, 10, g);
            }
            if (GameScreen.enterBuildingId >= 1 && (Dialog.frameCount % 10) > 4) {
                Assets.statusIcons.drawFrame(1, GameScreen.screenWidth - 24, 49, 0, 10, g);
            }
            if (Assets.centerAlertIcon != null && (Dialog.frameCount % 10) > 4) {
                g.drawImage(Assets.centerAlertIcon, GameScreen.centerX, 5, 17);
            }

            UiDraw.drawNotifyBadge(g, GameScreen.centerX, 12);

            // A screenId of -1 means no screen is open. Several ids share a painter: 2, 13, 15 and
            // 25 use paintFieldGrid, and 14, 17 and 37 use paintStatusList.
            if (GameScreen.screenId != -1) {
                switch (GameScreen.screenId) {
                    case 0: {
                        this.drawStats(g);
                        break;
                    }
                    case 11: {
                        paintInfoPanel(g);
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
                        this.drawInventoryPanel(g);
                        break;
                    }
                    case 46: {
                        this.drawInventory(g);
                        break;
                    }
                    case 47: {
                        this.drawFinished(g);
                        break;
                    }
                    case 8: {
                        this.paintPotionTab(g);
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
                        this.paintSelectList(g);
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
                        this.paintOptionList(g);
                        break;
                    }
                    case 7: {
                        this.paintItemList(g);
                        break;
                    }
                    case 56: {
                        this.paintEquipTab(g);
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
                        this.paintListHeader(g);
                        break;
                    }
                    case 14: {
                        this.paintStatusList(g);
                        break;
                    }
                    case 30: {
                        this.paintBackground(g);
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
                        UiDraw.drawTopBar(g, Assets.smallPanelFrame);
                        Player.getInstance();
                        Player.drawAvatar(g, Player.getInstance().hairStyle, Player.getInstance().faceStyle, Player.getInstance().shirtStyle, Player.getInstance().pantsStyle, Player.getInstance().hatStyle, GameScreen.centerX - 9, GameScreen.centerY - 50);
                        TextRenderer.drawLabel(g, new StringBuffer().append(Assets.firstFieldLabel).append(" : ").toString(), this.secondInput.x, this.firstInput.y - 5, 0, 0);
                        TextRenderer.drawLabel(g, new StringBuffer().append(Assets.secondFieldLabel).append(" : ").toString(), this.secondInput.x, this.firstInput.y + this.firstInput.height - 5, 0, 0);
                        this.firstInput.paint(g);
                        this.secondInput.paint(g);
                        break;
                    }
                    case 53: {
                        this.paintMenu(g);
                        break;
                    }
                    case 55: {
                        this.drawScreenList(g);
                        break;
                    }
                    case 31: {
                        this.paintFeedList(g);
                        break;
                    }
                    case 32: {
                        this.paintRecordList(g);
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
                        this.paintPetList(g);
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
                        drawShopPanel(g);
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
                        this.paintStatusList(g);
                        break;
                    }
                    case 38: {
                        this.paintCraftList(g);
                        break;
                    }
                    case 26: {
                        this.paintDetailList2(g);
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
                        UiDraw.drawHighlightBox(g, this.topInput.x - 10, this.topInput.y - 15, this.topInput.width + 20, 60);
                        this.topInput.paint(g);
                        this.bottomInput.paint(g);
                        break;
                    }
                    case 20: {
                        this.paintSlotPanel(g);
                        break;
                    }
                    case 19: {
                        this.paintDetailList(g);
                        break;
                    }
                    case 40: {
                        UiDraw.drawHighlightBox(g, GameScreen.panelX, GameScreen.centerY - 50, GameScreen.panelWidth, 100);
                        TextRenderer.drawLabel(g, "Huy hi\u1ec7u Fam:", this.topInput.x, this.topInput.y + 25, UiDraw.borderColor, 6);
                        Assets.famBadges.drawFrame(GameScreen.famBadgeId, this.topInput.x + 125, this.topInput.y + 25, 0, 3, g);
                        if (GameScreen.selectedIndex == 1) {
                            UiDraw.drawSideMarkers(g, this.topInput.x + 100, this.topInput.y + 25, 50);
                        }
                        this.topInput.paint(g);
                        this.bottomInput.paint(g);
                        break;
                    }
                    case 23: {
                        this.paintGrid(g);
                        break;
                    }
                    case 22: {
                        this.paintDetail(g);
                        break;
                    }
                    case 37: {
                        this.paintStatusList(g);
                        break;
                    }
                    case 41: {
                        drawSimpleList(g);
                        break;
                    }
                    case 44: {
                        this.paintMaterialTab(g);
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
            this.drawDialogOptions(g);
            this.drawMessageScroll(g);
            GameScreen.drawScrollText(g);
            // Pending global messages black out everything drawn so far and show only their
            // sparkle effects. Only the duel overlay below is drawn over them.
            if (GameScreen.globalMessages != null && GameScreen.globalMessages.size() != 0) {
                g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                g.setColor(0);
                g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
                for (byte i2 = 0; i2 < GameScreen.globalMessages.size(); ++i2) {
                    ((SparkleEffect) GameScreen.globalMessages.elementAt((int) i2)).draw(g);
                }
            }
            // The duel overlay needs a duel on mapType 12 with the player on one of the two duel
            // maps.
            if (Player.duelActive && FarmGrid.mapType == 12 && (Player.getInstance().mapId == Player.getInstance().duelMapA || Player.getInstance().mapId == Player.getInstance().duelMapB)) {
                if (!Player.duelEnding && Player.leftReady && Player.rightReady) {
                    // A side that has picked (not -1) shows its arrow animating through
                    // arrowFrame. A side that has not picked shows frame 1 held still.
                    if (Player.getInstance().leftPick != -1) {
                        Assets.arrowRight.drawFrame(this.arrowFrame, GameScreen.screenWidth / 2 - 10, GameScreen.screenHeight / 2 - Assets.arrowRight.frameHeight / 2, 0, 0, g);
                    } else {
                        Assets.arrowRight.drawFrame(1, GameScreen.screenWidth / 2 - 10, GameScreen.screenHeight / 2 - Assets.arrowRight.frameHeight / 2, 0, 0, g);
                    }
                    if (Player.getInstance().rightPick != -1) {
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
        GameScreen.screenId = 54;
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

    private void handleInput() {
        if (Dialog.keyPressed[Dialog.keyUp]) {
            // The key flag is cleared once it is handled, so a held key moves the cursor one row
            // per press. The cursor stays within 0..9, the ten checklist rows.
            Dialog.keyPressed[Dialog.keyUp] = false;
            if (GameScreen.selectedIndex > 0) {
                GameScreen.selectedIndex--;
            }
        }
        if (Dialog.keyPressed[Dialog.keyDown]) {
            Dialog.keyPressed[Dialog.keyDown] = false;
            if (GameScreen.selectedIndex < 9) {
                GameScreen.selectedIndex++;
            }
        }
        if (Dialog.pointerReleased) {
            for (byte i = 0; i < 10; i++) {
                // The hit rows are 20 px tall starting at panelY + 26, the same geometry
                // drawChecklist uses. Both must change together or taps land on the wrong row.
                if (Dialog.isPointerIn(GameScreen.panelX + 25, GameScreen.panelY + 26 + i * 20, 20, 20)) {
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
     * The row layout must match the hit areas in handleInput: each box is 20 px high from panelY +
     * 26, with labels at panelX + 50.
     */
    private void drawChecklist(Graphics g) {
        UiDraw.drawTopBar(g, Assets.listPanelFrame);
        for (byte i = 0; i < 10; i++) {
            UiDraw.drawRoundPanel(g, GameScreen.panelX + 25, GameScreen.panelY + 26 + i * 20, 20, 20);
            TextRenderer.drawLabel(g, Assets.optionNames[i], GameScreen.panelX + 50, GameScreen.panelY + 26 + i * 20, 0, 0);
            if (this.enabledKeys[i]) {
                g.drawImage(Assets.checkMark, GameScreen.panelX + 35, GameScreen.panelY + 35 + i * 20, 3);
            }
            if (i == GameScreen.selectedIndex) {
                g.drawImage(Assets.selectArrow, GameScreen.panelX + 35, GameScreen.panelY + 45 + i * 20, 36);
            }
        }
    }

    public final void openMenuList() {
        GameScreen.screenId = 55;
        this.buttonRight = new MenuItem((byte) 3, new ListScreenAction(this));
        GameScreen.selectedIndex = 0;
        this.buttonLeft = null;
        this.buttonCenter = null;
        GameScreen.slotCursor = 0;
        GameScreen.selectedIndex = 0;
        // menuEntries must be loaded before this menu opens, because its length sets the scroll
        // pages.
        setScrollPages(GameScreen.menuEntries.length, 3);
    }
}
