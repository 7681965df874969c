package game;

import java.util.Vector;

import game.main.GameCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * subState and selectedIndex are shared by several screens. subState is the followed slot in the
 * race view, and 0 or 1 in the stats panel.
 */
public final class Game extends Layout {
   public boolean ready = false;
   public byte stepIndex = 0;
   public byte stepCount = 0;
   public static int dayCount;
   public static byte mode;
   public static int counter;
   public static boolean paused;
   public InputField nameField;
   public InputField messageField;
   public static byte lastState;
   public static short sessionValue;
   public static int timer;
   public static Vector animalList;
   public static Vector effectList;
   public static Game instance;
   public static int screenWidth;
   public static int screenHeight;
   public static int centerX;
   public static int centerY;
   public static int layoutHeight;
   public static boolean redraw;
   public static int cameraX;
   public static int cameraY;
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
   public static int[] balances;
   public static int cursorCol;
   public static int cursorRow;
   public static ItemCell[] cellsA;
   public static StatCell mainStat;
   public static MenuCell[] menuItems;
   public static int[] cursorSlots;
   public static String title;
   public static byte maxItems;
   public static int ownerId;
   public static byte screenState;
   public static byte subState;
   public static int selectedIndex;
   public Command backButton;
   public Command backSoftKey;
   public boolean detailMode;
   private Overlay overlay;
   public Vector actionButtons = new Vector();
   public static Interaction interaction;
   public static boolean dialogOpen;
   public InputField cancelButton;
   public static byte pageIndex;
   public static byte pageCount;
   public static byte dialogSelection;
   /**
    * Copies screenWidth when the instance is built, so later changes to screenWidth do not reach
    * it.
    */
   public int viewWidth = Game.screenWidth;
   public static Vector pendingMessages;
   public boolean loading;
   public String[] labels;
   public static Dialog dialog;
   public static int animFrame;
   public static int money;
   public WalkingSprite[] slots;
   public InputField[] buttons;
   public Image backImage;
   public Image imageB;
   public Image imageC;
   public Image imageD;
   public Image badgeImage;
   public static CropItem[] cropItems;
   private static Image[] cachedImages;

   /**
    * Advances every slot and counts those past WalkingSprite.limitX. The scroll offset follows the
    * slot at subState, and up/down switch which slot is followed. Once every slot is past the
    * limit, detailMode is set and later calls return at once.
    */
   private void updateSelection() {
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
         if (GameCanvas.tick % 40 == 0) {
            int step = MathUtil.random(10, 15);

            for (int index = animalList.size() - 1; index >= 0; --index) {
               if (index % step == 0) {
                  ((Player) animalList.elementAt(index)).say(Assets.cheerTexts[MathUtil.random(0, Assets.cheerTexts.length)]);
               }
            }
         }

         if (GameCanvas.keyPressed[GameCanvas.keyUp]) {
            GameCanvas.keyPressed[GameCanvas.keyUp] = false;
            if (--subState < 0) {
               subState = (byte) (this.slots.length - 1);
            }
         } else if (GameCanvas.keyPressed[GameCanvas.keyDown]) {
            GameCanvas.keyPressed[GameCanvas.keyDown] = false;
            if (++subState >= this.slots.length) {
               subState = 0;
            }
         }

         // Replaces the soft keys and removes the left one.
         if (finished == this.slots.length) {
            this.detailMode = true;
            buttonCenter = new Command((byte) 1, new FinishCenterAction(this));
            buttonLeft = null;
            buttonRight = new Command((byte) 3, new FinishRightAction(this));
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
         TextDraw.drawString(graphics, money >= 0 ? (new StringBuffer(String.valueOf(money))).toString() : "", centerX, top, 0, 17);
         top += 25;

         for (byte line = 0; line < 4; ++line) {
            TextDraw.drawText(graphics, this.labels[line], left + 10, top, 0, 0);
            top += 15;
         }

         top += 5;
         TextDraw.drawString(graphics, this.labels[4], centerX, top, 0, 17);
         top += 15;
         TextDraw.drawString(graphics, this.labels[5], centerX, top, 0, 17);
      }
   }

   /**
    * Does nothing while cursorSlots is null. Needs at least one field in buttons: the first field
    * gets focus and its command becomes the right soft key.
    */
   public final void initResults() {
      if (cursorSlots != null) {
         title = String.valueOf((new StringBuffer(String.valueOf(Assets.currencyNames[1]))).append("/").append("vé"));
         screenState = 46;
         buttonLeft = new Command((byte) 3, new TicketLeftAction(this));
         buttonCenter = new Command((byte) 1, new TicketCenterAction(this));
         selectedIndex = 0;
         this.buttons[selectedIndex].focused = true;
         buttonRight = this.buttons[selectedIndex].command;
      }
   }

   /**
    * Rebuilds labels[6] on every call as the sum of each field's number times animFrame. For
    * example, fields "2", "abc" and "3" with animFrame 50 give 250.
    */
   private void updatePrices() {
      int total = 0;

      for (byte index = 0; index < this.buttons.length; ++index) {
         // fields that do not hold a number add nothing
         try {
            total += Integer.parseInt(this.buttons[index].getText()) * animFrame;
         } catch (Exception e) {
         }
      }

      this.labels[6] = (new StringBuffer("Tổng tiền: ")).append(total).toString();
      if (this.buttons[selectedIndex].focused) {
         this.buttons[selectedIndex].update();
      }

      if (GameCanvas.pointerPressed) {
         for (int index = this.buttons.length - 1; index >= 0; --index) {
            // A field's y is its vertical centre, so its hit box starts height/2 above it.
            if (GameCanvas.pointerIn(this.buttons[index].x, this.buttons[index].y - this.buttons[index].height / 2, this.buttons[index].width, this.buttons[index].height)) {
               this.buttons[selectedIndex].focused = false;
               selectedIndex = index;
               this.buttons[selectedIndex].focused = true;
               buttonRight = this.buttons[selectedIndex].command;
               break;
            }
         }
      }

      // Up and Down wrap around, and the field that gains focus supplies the right soft key.
      if (GameCanvas.keyPressed[GameCanvas.keyUp]) {
         GameCanvas.keyPressed[GameCanvas.keyUp] = false;
         this.buttons[selectedIndex].focused = false;
         if (--selectedIndex < 0) {
            selectedIndex = this.buttons.length - 1;
         }

         this.buttons[selectedIndex].focused = true;
         buttonRight = this.buttons[selectedIndex].command;
      }

      if (GameCanvas.keyPressed[GameCanvas.keyDown]) {
         GameCanvas.keyPressed[GameCanvas.keyDown] = false;
         this.buttons[selectedIndex].focused = false;
         if (++selectedIndex >= this.buttons.length) {
            selectedIndex = 0;
         }

         this.buttons[selectedIndex].focused = true;
         buttonRight = this.buttons[selectedIndex].command;
      }

   }

   /**
    * Each row of itemNames is drawn 28 px below the one before. cursorSlots, labels and buttons
    * must each hold at least itemNames.length entries, and the total from labels[6] goes near the
    * bottom.
    */
   private void drawInventory(Graphics graphics) {
      if (cursorSlots != null && this.buttons != null) {
         PanelDrawer.drawTopBar(graphics, money >= 0 ? (new StringBuffer(String.valueOf(money))).toString() : "");
         graphics.drawImage(Assets.moneyIcon, centerX - 25, panelY + 7, 0);
         TextDraw.drawText(graphics, title, centerX, panelY + 23, PanelDrawer.borderColor, 0);
         TextDraw.drawNumber(graphics, (new StringBuffer(String.valueOf(animFrame))).append(" ").toString(), 1, centerX, panelY + 27, 1);

         for (int row = Assets.itemNames.length - 1; row >= 0; --row) {
            TextDraw.drawString(graphics, (new StringBuffer(String.valueOf(Assets.itemNames[row]))).append(" :").append(cursorSlots[row]).append(" x ").toString(), panelX + 20, panelY + 50 + row * 28, PanelDrawer.borderColor, 0);
            if (this.labels[row] != null) {
               TextDraw.drawString(graphics, (new StringBuffer("(")).append(this.labels[row]).append(")").toString(), this.buttons[row].x + this.buttons[row].width + 5, panelY + 50 + row * 28, PanelDrawer.borderColor, 0);
            }

            this.buttons[row].paint(graphics);
         }

         if (this.labels != null && this.labels.length > 6 && this.labels[6] != null) {
            TextDraw.drawString(graphics, this.labels[6], centerX, panelY + panelHeight - 20, 0, 3);
         }

      }
   }

   /**
    * The centre key is set only on pointer devices; otherwise buttonCenter keeps whatever value it
    * had.
    */
   public final void loadImages() {
      screenState = 30;
      this.backImage = Assets.images.get("hcBack");
      this.imageB = Assets.images.get("hc0");
      this.imageC = Assets.images.get("hc1");
      this.imageD = Assets.images.get("hc2");
      this.badgeImage = Assets.images.get("hc3");
      buttonLeft = new Command((byte) 3, new SceneryLeftAction(this));
      buttonRight = new Command((byte) 4, new SceneryRightAction(this));
      if (GameCanvas.hasPointer) {
         buttonCenter = new Command((byte) 1, new SceneryCenterAction(this));
      }

      selectedIndex = 0;
   }

   /**
    * Fire uses the selected item only when ownerId is the current player's id or FarmGrid.mapId is
    * 7. A cell whose index is -1 has nothing to use. Items update on every call whether or not a
    * key was pressed.
    */
   private static void updateTools() {
      if (cropItems != null) {
         if (GameCanvas.keyPressed[GameCanvas.keyFire]) {
            GameCanvas.keyPressed[GameCanvas.keyFire] = false;
            if (ownerId == Player.current().id || FarmGrid.mapId == 7) {
               if (cropItems == null || selectedIndex < 0 || selectedIndex >= cropItems.length || cropItems[selectedIndex].index == -1) {
                  return;
               }

               Network.getInstance().useItem(1, cropItems[selectedIndex].index);
               GameCanvas.clearKeys();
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
   private void paintBackground(Graphics graphics) {
      graphics.setColor(2276074);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
      if (this.backImage != null) {
         int width = this.backImage.getWidth();

         // Tiles the ground along the bottom edge. Anchor 36 is Graphics.BOTTOM | Graphics.LEFT.
         for (int x = 0; x < screenWidth; x += width) {
            graphics.drawImage(this.backImage, x, screenHeight, 36);
         }
      }

      if (this.imageB != null) {
         graphics.drawImage(this.imageB, 30, screenHeight - 30, 0);
         graphics.drawImage(this.imageB, screenWidth - 30, screenHeight - 80, 0);
      }

      if (this.imageC != null) {
         graphics.drawImage(this.imageC, 0, screenHeight - 50, 0);
         graphics.drawImage(this.imageC, centerX, screenHeight - 90, 0);
      }

      if (this.imageD != null) {
         graphics.drawImage(this.imageD, 50, screenHeight - 80, 0);
         graphics.drawImage(this.imageD, 90, screenHeight - 40, 0);
      }

      if (this.badgeImage != null) {
         graphics.drawImage(this.badgeImage, 0, screenHeight - 75, 0);
         graphics.drawImage(this.badgeImage, centerX + 30, screenHeight - 80, 0);
      }

      if (cropItems != null) {
         for (int index = cropItems.length - 1; index >= 0; --index) {
            cropItems[index].draw(graphics);
         }
      }

      PanelDrawer.drawBottomBar(graphics, buttonLeft, buttonCenter, buttonRight);
   }

   /**
    * screenState 44 shows animFrame as a point count in place of the two balances.
    */
   private static void drawSlots(Graphics graphics, int selected) {
      int bottom = panelY + panelHeight - 9;
      if (screenState == 44) {
         TextDraw.drawText(graphics, (new StringBuffer("Đ.Cống hiến: ")).append(animFrame).toString(), panelX + 15, bottom - 15, 0, 0);
      } else {
         Assets.currencyIcons.drawFrame(0, panelX + 15, bottom + 1, 0, 36, graphics);
         TextDraw.drawNumber(graphics, (new StringBuffer(String.valueOf(balances[0]))).toString(), 1, panelX + 27, bottom - 10, 0);
         // Right-aligns the second balance by taking its text width plus 27 px for the icon and
         // margin off the panel's right edge.
         int secondX = panelX + panelWidth - TextDraw.font.stringWidth((new StringBuffer(String.valueOf(balances[1]))).toString()) - 27;
         Assets.currencyIcons.drawFrame(1, secondX, bottom + 1, 0, 36, graphics);
         TextDraw.drawNumber(graphics, (new StringBuffer(String.valueOf(balances[1]))).toString(), 0, secondX + 12, bottom - 10, 0);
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
    * selectedIndex 4 is mainStat and 0 to 3 are cellsA. The length guards keep index 4 out of
    * cellsA.
    */
   private void drawStats(Graphics graphics) {
      PanelDrawer.drawTopBar(graphics, Player.current().name);
      int left = panelX + 75;
      int top = panelY + 65;
      Player.current().drawAt(graphics, left, top, (byte) 0);
      if (cellsA != null) {
         for (byte index = 0; index < cellsA.length; ++index) {
            if (cellsA[index] != null) {
               cellsA[index].paint(graphics);
               if (subState == 1 && selectedIndex == index && selectedIndex <= cellsA.length - 1) {
                  PanelDrawer.drawFrame(graphics, cellsA[index].x, cellsA[index].y, cellsA[index].cellW, cellsA[index].cellH);
               }
            }
         }

         if (subState == 1 && selectedIndex <= cellsA.length - 1) {
            cellsA[selectedIndex].paintAt(graphics, panelX + 20, panelY + 78);
         }
      }

      if (mainStat != null) {
         mainStat.paint(graphics);
         if (subState == 1 && selectedIndex == 4) {
            PanelDrawer.drawFrame(graphics, mainStat.x, mainStat.y, mainStat.cellW, mainStat.cellH);
            mainStat.paintAt(graphics, panelX + 20, panelY + 78);
         }
      }

      left = panelX + 93;
      top = panelY + 20;
      TextDraw.drawText(graphics, (new StringBuffer(String.valueOf(Assets.levelLabel))).append(": ").append(Player.current().level).toString(), left, top, 0, 0);
      top += 13;
      // The energy line shows cursorCol over cursorRow.
      TextDraw.drawText(graphics, (new StringBuffer(String.valueOf(Assets.energyLabel))).append(": ").append(cursorCol).append("/").append(cursorRow).toString(), left, top, 0, 0);
      top += 13;
      TextDraw.drawText(graphics, (new StringBuffer(String.valueOf(Assets.expLabel))).append(": ").append(MathUtil.percent(barCurrent, barMax)).append("%").toString(), left, top, 0, 0);
      top += 13;
      TextDraw.drawText(graphics, (new StringBuffer(String.valueOf(Assets.rankLabel))).append(": ").append(Assets.rankNames[Player.current().rankIndex]).toString(), left, top, 0, 0);
      drawSlots(graphics, selectedIndex);
   }

   /**
    * Needs cellsA to be non-null, and dialog to be non-null whenever the pointer is pressed.
    * selectedIndex runs from 0 to 4.
    */
   private static void navigateTabs() {
      if (GameCanvas.pointerPressed) {
         for (int index = cellsA.length - 1; index >= 0; --index) {
            if (GameCanvas.pointerPressedIn(cellsA[index].x, cellsA[index].y, cellsA[index].cellW, cellsA[index].cellH)) {
               selectedIndex = index;
               break;
            }
         }

         // This is tested after the cell loop, so a touch on the main cell overrides a cell hit.
         if (GameCanvas.pointerIn(dialog.mainCell.x, dialog.mainCell.y, dialog.mainCell.cellW, dialog.mainCell.cellH)) {
            selectedIndex = 4;
         }
      }

      // two-column grid of four cells plus the main cell at index 4
      if (GameCanvas.keyPressed[GameCanvas.keyRight]) {
         GameCanvas.keyPressed[GameCanvas.keyRight] = false;
         if (++selectedIndex >= 5) {
            selectedIndex = 0;
         }
      } else if (GameCanvas.keyPressed[GameCanvas.keyLeft]) {
         GameCanvas.keyPressed[GameCanvas.keyLeft] = false;
         if (--selectedIndex < 0) {
            selectedIndex = 4;
         }
      } else if (GameCanvas.keyPressed[GameCanvas.keyDown]) {
         GameCanvas.keyPressed[GameCanvas.keyDown] = false;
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
      } else if (GameCanvas.keyPressed[GameCanvas.keyUp]) {
         GameCanvas.keyPressed[GameCanvas.keyUp] = false;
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
   private static void drawShopPanel(Graphics graphics) {
      PanelDrawer.drawHighlightBox(graphics, panelX, panelY, panelWidth, panelHeight / 2 + 35);
      if (dialog == null) {
         return;
      }
      TextDraw.drawString(graphics, dialog.player.name, centerX, panelY + 5, 0, 17);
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
      TextDraw.drawText(graphics, (new StringBuffer(String.valueOf(Assets.levelLabel))).append(": ").append(dialog.player.level).toString(), left, top, 0, 0);
      top += 13;
      TextDraw.drawText(graphics, (new StringBuffer(String.valueOf(Assets.rankLabel))).append(": ").append(Assets.rankNames[dialog.player.rankIndex]).toString(), left, top, 0, 0);
      // Mode -1 hides the day count and the mark icon.
      if (Game.mode != -1) {
         top += 13;
         graphics.drawImage(Assets.dayIcon, left, top + 5, 0);
         TextDraw.drawText(graphics, (new StringBuffer(": ")).append(dayCount).toString(), left + Assets.dayIcon.getWidth() + 5, top, 0, 0);
         // Places the mark left of the centred name, estimating 7 px per character. For example, a
         // 5-letter name gives centerX - 6*7/2 - 3 = centerX - 24.
         Assets.markIcons.drawFrame(Game.mode, centerX - (dialog.player.name.length() + 1) * 7 / 2 - 3, panelY + 5, 0, 17, graphics);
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
      dragX = screenWidth / 24 + 2;
      dragY = screenHeight / 24 + 2;
      if (screenWidth % 24 != 0) {
         ++dragX;
      }

      hoverIndex2 = FarmGrid.pixelWidth - screenWidth;
      maxCameraY = FarmGrid.pixelHeight - screenHeight;
      cameraX = scrollX = targetX - centerX;
      cameraY = scrollY = targetY - centerY;
      // The upper bound is applied after the lower one. On a map narrower than the screen the
      // upper bound is negative and wins, so cameraX ends below zero.
      if (cameraX < 0) {
         cameraX = 0;
      }

      if (cameraX > hoverIndex2) {
         cameraX = hoverIndex2;
      }

      if (cameraY < 0) {
         cameraY = 0;
      }

      if (cameraY > maxCameraY) {
         cameraY = maxCameraY;
      }

      // visible tile range, tiles are 24 pixels
      buttonOffsetC = (buttonOffsetA = cameraX / 24) + dragX;
      // Catches a negative start column left by the clamp order above.
      if (buttonOffsetA < 0) {
         buttonOffsetA = 0;
      }

      if (buttonOffsetC > FarmGrid.cols) {
         buttonOffsetC = FarmGrid.cols;
      }

      buttonOffsetD = (buttonOffsetB = cameraY / 24) + dragY;
      if (buttonOffsetB < 0) {
         buttonOffsetB = 0;
      }

      if (buttonOffsetD > FarmGrid.rows) {
         buttonOffsetD = FarmGrid.rows;
      }

   }

   /**
    * With the dialog open, only mode selection and the input field update. Otherwise a set target,
    * state 8 and state 9 each take their own keys. Movement reads keyHeld, which is left set,
    * while one-shot actions clear their keyPressed entry.
    */
   private void updateInput() {
      if (dialogOpen) {
         if (GameCanvas.hasPointer) {
            for (byte option = 0; option < Assets.inputModes.length; ++option) {
               // Mode buttons are 51 px wide on a 53 px pitch, 70 px above the bottom edge.
               if (GameCanvas.pointerIn(option * 53, screenHeight - 70, 51, 15)) {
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

         if (GameCanvas.keyPressed[GameCanvas.keyLeft]) {
            GameCanvas.keyPressed[GameCanvas.keyLeft] = false;
            if (--dialogSelection < 0) {
               dialogSelection = (byte) (Assets.inputModes.length - 1);
            }

            if (dialogSelection == 1) {
               this.cancelButton.hint = Assets.secondModeHint;
            } else {
               this.cancelButton.hint = Assets.defaultModeHint;
            }
         } else if (GameCanvas.keyPressed[GameCanvas.keyRight]) {
            GameCanvas.keyPressed[GameCanvas.keyRight] = false;
            if (++dialogSelection >= Assets.inputModes.length) {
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
         if (Player.current().state == 11 && GameCanvas.keyPressed[GameCanvas.keyFire]) {
            GameCanvas.keyPressed[GameCanvas.keyFire] = false;
            if (interaction != null) {
               interaction.update();
            }
         }

         // While a target is set, Left drops the target and Fire acts on it.
         if (Player.current().target != -1) {
            if (!dialogOpen) {
               if (!GameCanvas.keyPressed[19]) {
                  // Digits 1 to 9 open the message dialog with that digit already typed, and key
                  // 19 opens it empty. For example, digit 5 inserts 53, the code of '5'.
                  for (byte digit = 1; digit < 10; ++digit) {
                     if (GameCanvas.keyPressed[digit]) {
                        this.initMessageDialog();
                        // character code of the pressed digit
                        this.cancelButton.insertChar(digit + 48);
                        GameCanvas.resetKeys();
                        break;
                     }
                  }
               } else {
                  GameCanvas.keyPressed[19] = false;
                  this.initMessageDialog();
                  GameCanvas.resetKeys();
               }
            }

            if (GameCanvas.keyPressed[GameCanvas.keyLeft]) {
               GameCanvas.keyPressed[GameCanvas.keyLeft] = false;
               Player.current().target = -1;
               Player.current().state = 8;
               // Snaps the anchor and moves it 12 px back before the position and action 4 are
               // sent.
               Player.current().anchor = FarmGrid.snap(Player.current().anchor) - 12;
               Network.getInstance().sendPosition();
               Network.getInstance().sendAction(4, -1);
               buttonLeft = this.backSoftKey;
               buttonRight = this.backButton;
               buttonCenter = null;
            } else if (!dialogOpen && GameCanvas.keyPressed[GameCanvas.keyAction]) {
               GameCanvas.keyPressed[GameCanvas.keyAction] = false;
               this.startPlanting();
            } else if (GameCanvas.keyPressed[GameCanvas.keyFire]) {
               GameCanvas.keyPressed[GameCanvas.keyFire] = false;
               if (Player.current().state == 8 && Player.current().target != -1) {
                  // When hasEnoughMoney(1) returns true, nothing happens, yet the key has already
                  // been consumed.
                  if (hasEnoughMoney(1)) {
                     return;
                  }

                  // Spends one point of the energy value shown in drawStats.
                  --cursorCol;
                  Player.current().frame = 0;
                  Player.current().state = 16;
                  Player.current().actionType = 4;
                  Player.current().actionTick = 0;
                  Network.getInstance().sendAction(1, -1);
               } else {
                  Player.current().frame = 0;
                  Player.current().state = 19;
                  Player.current().actionTick = 0;
                  Network.getInstance().sendAction(2, -1);
               }
            } else if (GameCanvas.keyPressed[0]) {
               GameCanvas.keyPressed[0] = false;
               this.initInventoryPanel((byte) 0);
            } else if (GameCanvas.keyPressed[GameCanvas.keyOption]) {
               Network.getInstance().sendCommand(-23, 4);
               GameCanvas.clearKeys();
            }
         } else if (Player.current().state == 8) {
            if (!dialogOpen) {
               if (!GameCanvas.keyPressed[19]) {
                  for (byte digit = 1; digit < 10; ++digit) {
                     if (GameCanvas.keyPressed[digit]) {
                        this.initMessageDialog();
                        this.cancelButton.insertChar(digit + 48);
                        GameCanvas.resetKeys();
                        break;
                     }
                  }
               } else {
                  GameCanvas.keyPressed[19] = false;
                  this.initMessageDialog();
                  GameCanvas.resetKeys();
               }
            }

            // first press turns the player, a further press starts walking
            if (GameCanvas.keyHeld[GameCanvas.keyUp]) {
               // Direction codes are 1 up, 2 down, 0 left and -1 right; up and left walk with a
               // negative step.
               if (Player.current().direction != 1) {
                  Player.current().direction = 1;
                  this.navigateToNeighbor();
               } else {
                  // Starting to walk clears the action buttons.
                  this.actionButtons.removeAllElements();
                  Player.current().step = -Player.current().speed;
                  Player.current().state = 9;
                  Network.getInstance().sendPosition();
               }
            } else if (GameCanvas.keyHeld[GameCanvas.keyDown]) {
               if (Player.current().direction != 2) {
                  Player.current().direction = 2;
                  this.navigateToNeighbor();
               } else {
                  this.actionButtons.removeAllElements();
                  Player.current().step = Player.current().speed;
                  Player.current().state = 9;
                  Network.getInstance().sendPosition();
               }
            } else if (GameCanvas.keyHeld[GameCanvas.keyLeft]) {
               if (Player.current().direction != 0) {
                  Player.current().direction = 0;
                  this.navigateToNeighbor();
               } else {
                  this.actionButtons.removeAllElements();
                  Player.current().step = -Player.current().speed;
                  Player.current().state = 9;
                  Network.getInstance().sendPosition();
               }
            } else if (GameCanvas.keyHeld[GameCanvas.keyRight]) {
               if (Player.current().direction != -1) {
                  Player.current().direction = -1;
                  this.navigateToNeighbor();
               } else {
                  this.actionButtons.removeAllElements();
                  Player.current().step = Player.current().speed;
                  Player.current().state = 9;
                  Network.getInstance().sendPosition();
               }
            } else if (!dialogOpen && GameCanvas.keyPressed[GameCanvas.keyAction]) {
               GameCanvas.keyPressed[GameCanvas.keyAction] = false;
               this.startPlanting();
            } else if (GameCanvas.keyPressed[GameCanvas.keyFire]) {
               GameCanvas.keyPressed[GameCanvas.keyFire] = false;
               if (interaction != null) {
                  interaction.update();
               }
            } else if (GameCanvas.keyPressed[0]) {
               GameCanvas.keyPressed[0] = false;
               this.initInventoryPanel((byte) 0);
            } else if (GameCanvas.keyPressed[GameCanvas.keyOption]) {
               Network.getInstance().sendCommand(-23, 4);
               GameCanvas.clearKeys();
            }
         }

         // This runs in the same call after the block above, so a walk that has just started is
         // handled here too. A held key in a new direction only turns the player and sends the
         // position, and the step is left unchanged.
         if (Player.current().state == 9) {
            if (GameCanvas.keyHeld[GameCanvas.keyUp]) {
               if (Player.current().direction != 1) {
                  Player.current().direction = 1;
                  Network.getInstance().sendPosition();
               } else {
                  Player.current().step = -Player.current().speed;
                  Player.current().state = 9;
               }
            } else if (GameCanvas.keyHeld[GameCanvas.keyDown]) {
               if (Player.current().direction != 2) {
                  Player.current().direction = 2;
                  Network.getInstance().sendPosition();
               } else {
                  Player.current().step = Player.current().speed;
                  Player.current().state = 9;
               }
            } else if (GameCanvas.keyHeld[GameCanvas.keyLeft]) {
               if (Player.current().direction != 0) {
                  Player.current().direction = 0;
                  Network.getInstance().sendPosition();
               } else {
                  Player.current().step = -Player.current().speed;
                  Player.current().state = 9;
               }
            } else if (GameCanvas.keyHeld[GameCanvas.keyRight]) {
               if (Player.current().direction != -1) {
                  Player.current().direction = -1;
                  Network.getInstance().sendPosition();
               } else {
                  Player.current().step = Player.current().speed;
                  Player.current().state = 9;
               }
            }

         }
      }
   }

}
