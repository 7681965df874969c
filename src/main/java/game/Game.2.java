package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game.main.Dialog;

public final class Game extends Layout {
    public boolean active = false;
    public int currentScreen;
    public boolean[] enabledKeys = new boolean[10];
    public boolean dirty = false;
    public byte tab = 0;
    /** Index of the selected entry in {@link #gridItems}. */
    public byte cursorY = 0;
    public static String title2;
    public static int dayCount;
    public static byte mode;
    public static int maxCameraY;
    public static boolean dialogOpen2;
    public Button confirmDialog2;
    public Button activeMenu;
    public static byte phase;
    public static short bagCapacity;
    public static int timerTicks;
    public static Vector activeSprites;
    public static Vector animalList;
    public static Vector gridItems;
    public static Game instance;
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int gridSize;
    public static int centerY;
    public static int cursorOffset;
    public static int cameraX;
    public static int cameraY;
    // ── Camera easing state ───────────────────────────────────────────────────
    private static int countA;
    private static int countB;
    private static int accelX;
    private static int accelY;
    /** Target X for smooth camera scrolling. */
    public static int scrollX;
    /** Target Y for smooth camera scrolling. */
    public static int scrollY;
    private static int hoverIndex2;
    private static int maxCameraYValue;
    public static int buttonOffsetA;
    public static int buttonOffsetB;
    public static int buttonOffsetC;
    public static int buttonOffsetD;
    private static int dragX;
    private static int dragY;
    public static int cursorCol;
    public static int cursorRow;
    public static boolean isBusy;
    public static Vector[] categoryLists;
    public static byte screenState;
    public static byte subState;
    public static int selectedIndex;
    public Button headerPanel;
    public Vector actionButtons = new Vector();
    /** Current scroll position of the action-menu list. */
    private int listPos;
    private int scrollOffset2;
    private int listAccel;
    private int listTarget;
    private int listMax;
    private int buttonWidth;
    /** Action-menu entry the list scrolls towards. */
    int actionCursor;
    public static Vector[] itemLists;
    private static Button2 hudLeft;
    private static Button2 hudRight;
    private static Button2 hudTop;
    private static Button2 hudBottom;
    private static Button2 backButton2;
    private int coinPanelOffset = 0;
    public byte animFrame2 = 0;
    public static Item[] effects;
    public static Vector effects2;
    public static ActionTimer buttonAtlas;
    public static Vector globalMessages;

    /**
     * Per-frame update. Timers tick on every call; everything else pauses while busy or while the
     * popup is visible.
     */
    public final void update() {
        // ── Always tick internal timers first ────────────────────────────────
        tickGameTimers();

        if(!isBusy && !Dialog.popup.visible) {
            // Ease the camera towards its target in 1/16 steps, keeping the remainder.
            if(cameraX != scrollX || cameraY != scrollY) {
                // The remainder stays in 0..15 between frames, also for negative deltas, because
                // >> rounds down. Example: a gap of 40 gives 160, so the camera moves 10 px. A gap
                // of 3 gives 12, so nothing moves on the first frame and 1 px on the second, with
                // 8 left over.
                accelX = scrollX - cameraX << 2;
                accelY = scrollY - cameraY << 2;
                countA += accelX;
                cameraX += countA >> 4;
                countA &= 15;
                countB += accelY;
                cameraY += countB >> 4;
                countB &= 15;
                // The clamp runs only when the camera moved, keeping X within 0..hoverIndex2 and Y
                // within 0..maxCameraYValue.
                if(cameraX < 0) {
                    cameraX = 0;
                }

                if(cameraX > hoverIndex2) {
                    cameraX = hoverIndex2;
                }

                if(cameraY < 0) {
                    cameraY = 0;
                }

                if(cameraY > maxCameraYValue) {
                    cameraY = maxCameraYValue;
                }
            }

            // Tiles are 24 px, so cameraX 100 gives first column 4. The end column is dragX past
            // it, capped at the grid width.
            buttonOffsetA = cameraX / 24;
            buttonOffsetC = dragX + buttonOffsetA;
            if(buttonOffsetA < 0) {
                buttonOffsetA = 0;
            }

            if(buttonOffsetC > FarmGrid.columns) {
                buttonOffsetC = FarmGrid.columns;
            }

            buttonOffsetB = cameraY / 24;
            buttonOffsetD = dragY + buttonOffsetB;
            if(buttonOffsetB < 0) {
                buttonOffsetB = 0;
            }

            if(buttonOffsetD > FarmGrid.rows) {
                buttonOffsetD = FarmGrid.rows;
            }

            // The shared player update is skipped on screens 46 and 47.
            if(screenState != 47 && screenState != 46) {
                Player.updateShared();
            }

            byte v;
            for(v = 0; v < animalList.size(); v++) {
                ((Player)animalList.elementAt(v)).update();
            }

            Player.getInstance().update();
            if(FarmGrid.entities != null) {
                for(v = 0; v < FarmGrid.entities.length; v++) {
                    FarmGrid.entities[v].update();
                }
            }

            MathUtil.updateSprites(activeSprites);
            Effect.updateAll();
            FarmGrid.update();

            // actionCursor is range-checked here because it may point outside the current list.
            if(actionButtons.size() != 0 && actionCursor >= 0 && actionCursor < actionButtons.size()) {
                // The list eases toward the chosen entry's count minus buttonWidth, with the same
                // 1/4-per-frame stepping as the camera, and stays within ±listMax.
                listTarget = ((CommandEntry)actionButtons.elementAt(actionCursor)).count - buttonWidth;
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

                ScrollHelper.cursor = ScrollHelper.scrollPos - ScrollHelper.offset << 2;
                ScrollHelper.selection += ScrollHelper.cursor;
                ScrollHelper.offset += ScrollHelper.selection >> 4;
                ScrollHelper.selection &= 0xf;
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
            if(effects != null && effects.length != 0) {
                for(idx = effects.length - 1; idx >= 0; idx--) {
                    // Off-screen effects are hidden. On-screen ones advance only in state 3.
                    if(MathUtil.isOnScreen(effects[idx].x, effects[idx].y)) {
                        if(effects[idx].state == 3) {
                            effects[idx].update();
                        }
                    } else {
                        effects[idx].hide();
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
                    MenuItem2 item;
                    (item = (MenuItem2)gridItems.elementAt(idx)).update();
                }
            }

            if(globalMessages != null && globalMessages.size() != 0) {
                for(v = 0; v < globalMessages.size(); v++) {
                    ((SparkleEffect)globalMessages.elementAt(v)).update();
                }
            }

            if(Player.getInstance().nextAction != -1 || Player.getInstance().currentAction != -1) {
                if(!Player.bonusMode) {
                    // Every 15 frames animFrame2 flips between 0 and 1. A value above 0 is set to
                    // -1 and then incremented to 0.
                    if(Dialog.frameCount % 15 == 0 && (Player.getInstance().nextAction != -1 || Player.getInstance().currentAction != -1)) {
                        if(animFrame2 > 0) {
                            animFrame2 = -1;
                        }

                        ++animFrame2;
                    }
                } else if(coinPanelOffset < screenWidth / 2 + Assets.coinPanelImage.getWidth() / 3) {
                    coinPanelOffset += 3;
                } else if(Dialog.frameCount % 60 == 0) {
                    resetState2();
                    updateSoftKeys();
                }
            }
        }
    }

    /**
     * Opens the naming input on screen 53 with a 100x25 field. The field's ok command takes the
     * right soft key, and the center key is cleared.
     */
    public final void openMenu() {
        screenState = 53;
        selectedIndex = 0;
        int dialogW = 100;
        int dialogH = 25;
        activeMenu = new Button();
        activeMenu.setStyle((byte)0);
        activeMenu.width = dialogW;
        activeMenu.height = dialogH;
        // A quarter of the width left of center, so x is centerX - 25.
        activeMenu.x = centerX - dialogW / 4;
        activeMenu.y = centerY - 50;
        activeMenu.setLimit(130);
        activeMenu.text = Assets.labelName;
        activeMenu.focused = true;
        buttonRight = activeMenu.okCommand;
        buttonCenter = null;
        buttonLeft = new Command((byte)0, new InputMenuAction(this));
    }

    /**
     * 0 focuses the field. Any other value unfocuses it.
     */
    private void setDialogVisible(int visible) {
        if(visible == 0) {
            activeMenu.focused = true;
        } else {
            activeMenu.focused = false;
        }
    }

    private void paintMenu(Graphics g2) {
        g2.setClip(0, 0, screenWidth, screenHeight);
        PanelDrawer.drawBackground(g2, Assets.menuPanel);
        // Labels are shifted left by an estimated width per character so they end near the field.
        TextDraw.drawString(g2, Assets.labelName + " : ", activeMenu.x - Assets.labelName.length() * 11, activeMenu.y - 5, 0, 0);
        activeMenu.paint(g2);
        TextDraw.drawString(g2, Assets.labelType + " : ", activeMenu.x - Assets.labelType.length() * 7 + 2, activeMenu.y + 20, 0, 0);
        TextDraw.drawString(g2, Assets.typeNames[tab], activeMenu.x + activeMenu.width / 2 - Assets.typeNames[tab].length() * 5, activeMenu.y + 20, 0, 0);
        if(selectedIndex > 0) {
            // Row 1 gets a 30 px highlight and later rows 140 px, with rows 20 px apart.
            PanelDrawer.drawHighlight(g2, activeMenu.x + activeMenu.width / 2 - (selectedIndex == 1 ? 20 : 90), activeMenu.y + 26 + (selectedIndex - 1) * 20, selectedIndex == 1 ? 30 : 140);
        }
        TextDraw.drawString(g2, Assets.labelAmount + " :", activeMenu.x - Assets.labelAmount.length() * 7 - 6, activeMenu.y + 60, 0, 0);
        TextDraw.drawString(g2, Assets.labelRange + " :", activeMenu.x - Assets.labelRange.length() * 7 - 7, activeMenu.y + 80, 0, 0);
        TextDraw.drawString(g2, Assets.labelValue + " :", activeMenu.x - Assets.labelValue.length() * 7, activeMenu.y + 100, 0, 0);
        for(byte v = 0; v < gridItems.size(); v++) {
            MenuItem2 item = (MenuItem2)gridItems.elementAt(v);
            // Only the entry at cursorY is drawn.
            if(v == cursorY) {
                TextDraw.drawString(g2, item.label, activeMenu.x - 35, activeMenu.y + 40, 0, 0);
                TextDraw.drawString(g2, item.amount + " / " + item.total + Assets.units[1], activeMenu.x + 20, activeMenu.y + 60, 0, 0);
                TextDraw.drawString(g2, item.rangeLow + " - " + item.rangeHigh, activeMenu.x + 20, activeMenu.y + 80, 0, 0);
                TextDraw.drawString(g2, item.value + "", activeMenu.x + 20, activeMenu.y + 100, 0, 0);
                Assets.selectionIcons.drawFrame(cursorY, activeMenu.x + 15, activeMenu.y + 60 + Assets.selectionIcons.frameHeight / 2 + 1, 0, 10, g2);
            }
        }
    }

    /**
     * Touch only. Three HUD buttons are stacked at the right edge from y 70, one sprite height
     * plus 5 px apart.
     */
    public final void createButtons() {
        if(!Dialog.touchEnabled) {
            return;
        }
        short spriteH = Assets.hudButtonSprite.frameHeight;
        short spriteW = Assets.hudButtonSprite.frameWidth;
        short rowStep = (short)(spriteH + 5);
        hudLeft = new Button2((byte)1, screenWidth - 31, screenHeight - 90, Dialog.hudLeftParam);
        hudRight = new Button2((byte)2, screenWidth - 5 - spriteW, 70, 0);
        hudTop = new Button2((byte)3, screenWidth - 5 - spriteW, rowStep + 70, Dialog.hudTopParam);
        hudBottom = new Button2((byte)4, screenWidth - 5 - spriteW, 70 + (rowStep << 1), new ShowStatusMenuAction(this));
        backButton2 = new Button2((byte)0, 30, screenHeight - 90, 100);
    }

    /**
     * The buttons exist only after createButtons ran with touch enabled, and the same guard
     * applies here.
     */
    private void updateButtons() {
        if(!Dialog.touchEnabled) {
            return;
        }
        // Pressed flags are cleared on every call, so a press lasts only for the frame in which
        // update sets it.
        hudRight.pressed = false;
        hudTop.pressed = false;
        hudBottom.pressed = false;
        hudLeft.pressed = false;
        hudRight.update();
        hudTop.update();
        hudBottom.update();
        // The back and left buttons respond only on screen -1, with no center command, notice or
        // dialog. The left one is also skipped while action buttons exist.
        if(buttonCenter == null && screenState == -1 && !Dialog.notice.visible && Dialog.activeDialog == null) {
            backButton2.update();
            if(actionButtons.size() > 0) {
                return;
            }
            hudLeft.update();
        }

    }
}
