/*
 * A single static scrolling list dialog: callers fill items, then open sets the layout, commands
 * and scroll limit. On each frame, update eases scrollY and runs the marquee, handleInput moves
 * the selection and runs commands from keys or touches, and paint draws the bars, highlight and
 * rows. All three do nothing while inactive or while MainCanvas.currentDialog is set. rowHeight 30
 * and viewHeight 192 give visibleRows = 192 / 30 - 1 = 5.
 */
package game;

import game.main.MainCanvas;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class ScrollMenu2 {

   private static int listX;
   private static int listY;
   public static int selectedIndex;
   private static int textWidth;
   private static int rowHeight;
   private static int marqueeOffset;
   private static int pauseTimer;
   private static int visibleRows;
   private static int spare;
   private static int viewLength;
   private static int viewHeight;
   public static boolean isActive;
   public static Vector items;
   private static int scrollY;
   private static int targetScrollY;
   private static int scrollDelta;
   private static int scrollVelocity;
   private static MenuItem leftCommand;
   private static MenuItem rightCommand;
   private static MenuItem middleCommand;
   private static String title;
   private static int dragDelta;
   private static int maxScroll;

   static {
      Static.regClass(8);
      cinitclone();
   }

   /**
    * Sets the layout constants that open, update, handleInput and paint rely on.
    */
   public static void cinitclone() {
      rowHeight = 30;
      spare = 0;
      viewLength = 162;
      viewHeight = 192;
      dragDelta = 0;
   }

   public static void open(String titleText, MenuItem left, MenuItem middle, MenuItem right) {
      isActive = true;
      pauseTimer = 10;
      selectedIndex = 0;
      marqueeOffset = 0;
      visibleRows = 0;
      title = titleText;
      listX = GameScreen.panelX + 25;
      listY = GameScreen.panelY + 35;
      visibleRows = viewHeight / rowHeight - 1;
      leftCommand = left;
      middleCommand = middle;
      rightCommand = right;
      // Example: 8 items give 8*30 - 30*5 = 90; five or fewer items give 0.
      maxScroll = items.size() * rowHeight - rowHeight * visibleRows;
      if (maxScroll < 0) {
         maxScroll = 0;
      }

      targetScrollY = 0;
      scrollY = 0;
      MainCanvas.clearInput();
   }

   public static void update() {
      if (!isActive) {
         return;
      }

      if (items == null || items.size() == 0) {
         return;
      }

      if (MainCanvas.currentDialog != null) {
         return;
      }
      
      // Held in a byte, so count matches items.size() only for lists of up to 127 items.
      byte count = (byte) items.size();
      // Near either end the target is pinned: to the top while the selection is within the first
      // visibleRows rows, and to the last page while it is within the last visibleRows.
      if (selectedIndex < visibleRows) {
         targetScrollY = 0;
      } else if (selectedIndex >= count - visibleRows) {
         targetScrollY = (count - visibleRows) * rowHeight;
      }

      // ease scrollY toward targetScrollY, keeping the fractional remainder in scrollVelocity
      if (scrollY != targetScrollY) {
         // Example: with scrollY 0 and target 90, 360 is added, scrollY moves by 360 >> 4 = 22 and
         // 8 is kept, so each frame covers about a quarter of the remaining gap.
         scrollDelta = targetScrollY - scrollY << 2;
         scrollVelocity += scrollDelta;
         scrollY += scrollVelocity >> 4;
         scrollVelocity &= 15;
         if (scrollY < 0) {
            scrollY = 0;
         }

         if (scrollY > (count - visibleRows) * rowHeight) {
            scrollY = (count - visibleRows) * rowHeight;
         }
      }
      // The marquee waits 10 frames after open and 8 after a key move.
      if (pauseTimer > 0) {
         --pauseTimer;
         return;
      }

      // scroll the selected text sideways when it is wider than the list
      String text = (String) items.elementAt(selectedIndex);
      if (text != null) {
         textWidth = TextRenderer.font.stringWidth(text);
         // Only text wider than 162 - 15 = 147 scrolls; when the offset reaches textWidth it wraps
         // to -(162 - 30) - 3 = -135, so the text re-enters from the right.
         if (textWidth > viewLength - rowHeight / 2) {
            ++marqueeOffset;
            if (marqueeOffset == textWidth) {
               marqueeOffset = -(viewLength - rowHeight) - 3;
            }
         }

      }
   }

   public static void handleInput() {
      if (!isActive) {
         return;
      }

      if (MainCanvas.currentDialog != null) {
         return;
      }

      boolean recenter = false;
      if (MainCanvas.keyPressed[MainCanvas.keyUp]) {
         --selectedIndex;
         marqueeOffset = 0;
         pauseTimer = 8;
         // Moving up from the first row wraps to the last; update then pins the target to the last
         // page.
         if (selectedIndex < 0) {
            selectedIndex = items.size() - 1;
         }

         // Once the selection is above the first visible row, the target puts it on the bottom
         // visible row.
         if (selectedIndex <= scrollY / rowHeight - 1) {
            targetScrollY = (selectedIndex - visibleRows + 1) * rowHeight;
         }
      }

      if (MainCanvas.keyPressed[MainCanvas.keyDown]) {
         ++selectedIndex;
         marqueeOffset = 0;
         pauseTimer = 8;
         if (selectedIndex >= items.size()) {
            selectedIndex = 0;
         }

         // Once the selection passes the last visible row, the target puts it on the top row;
         // after a wrap to 0, update pins the target to the top.
         if (selectedIndex >= scrollY / rowHeight + visibleRows) {
            targetScrollY = selectedIndex * rowHeight;
         }
      }

      if (MainCanvas.keyPressed[MainCanvas.fireKey] && items != null && items.size() > 0 && middleCommand != null) {
         middleCommand.action.perform();
      }

      if (MainCanvas.keyPressed[MainCanvas.leftSoftKey] && leftCommand != null) {
         leftCommand.action.perform();
      }

      if (MainCanvas.keyPressed[MainCanvas.rightSoftKey]) {
         if (rightCommand != null) {
            rightCommand.action.perform();
         }

         isActive = false;
      }
      if (MainCanvas.pointerDown) {
         // Drag distance is scaled by how many view heights the list spans: 20 items give 600 /
         // 192 = 3, so a 10-pixel drag counts as 30.
         dragDelta = MainCanvas.pressY - MainCanvas.pointerY;
         int factor;
         if ((factor = items.size() * rowHeight / viewHeight) != 0) {
            dragDelta *= factor;
         }
      }

      if (MainCanvas.touched) {
         if (MainCanvas.isPointerIn(listX, listY, viewLength, viewHeight)) {
            targetScrollY = scrollY + dragDelta;
            if (targetScrollY < 0) {
               targetScrollY = 0;
            }

            if (targetScrollY > maxScroll) {
               targetScrollY = maxScroll;
            }
            // a tap without dragging re-centers the list on the selected row
            if (dragDelta == 0) {
               recenter = true;
            }
            int row;
            // The row under the pointer is read at the new target. Tapping the already selected
            // row without dragging runs the middle command, while a tap on another row only
            // selects it.
            if (selectedIndex == (row = (targetScrollY + MainCanvas.pointerY - listY) / rowHeight) && dragDelta == 0 && middleCommand != null) {
               middleCommand.action.perform();
            }
            selectedIndex = row;
            if (selectedIndex < 0) {
               selectedIndex = 0;
            }

            if (selectedIndex >= items.size()) {
               selectedIndex = items.size() - 1;
            }
         }

         // Bottom-left, bottom-right and bottom-centre 30-pixel squares act as the left, right and
         // middle commands; the right square deactivates the list before running its command.
         if (MainCanvas.isPointerIn(0, GameScreen.screenHeight - 30, 30, 30) && leftCommand != null) {
            leftCommand.action.perform();
         }

         if (MainCanvas.isPointerIn(GameScreen.screenWidth - 30, GameScreen.screenHeight - 30, 30, 30)) {
            isActive = false;
            if (rightCommand != null) {
               rightCommand.action.perform();
            }
         }

         if (MainCanvas.isPointerIn(GameScreen.centerX - 15, GameScreen.screenHeight - 30, 30, 30) && middleCommand != null) {
            middleCommand.action.perform();
         }
      }
      if (recenter) {
         // Example: selection 7 with five visible rows gives (7 - 2) * 30 = 150. This target is
         // not clamped, and near either end update replaces it.
         targetScrollY = (selectedIndex - visibleRows / 2) * rowHeight;
      }

      MainCanvas.clearInput();
   }

   public static void paint(Graphics graphics) {
      if (!isActive) {
         return;
      }

      if (MainCanvas.currentDialog != null) {
         return;
      }

      // The middle command is hidden for an empty list; items must be non-null because its size is
      // read here.
      PanelDrawer.drawBottomBar(graphics, leftCommand, items.size() == 0 ? null : middleCommand, rightCommand);
      // Moves the origin back to the screen corner, whatever translation was set before.
      graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
      PanelDrawer.drawTopBar(graphics, title);
      if (items == null || items.size() == 0) {
         return;
      }
      graphics.setClip(GameScreen.panelX, listY, GameScreen.panelWidth, viewHeight);
      graphics.translate(0, -scrollY);
      PanelDrawer.fillPanel(graphics, GameScreen.panelX + 12, listY + selectedIndex * rowHeight, GameScreen.panelWidth - 24, rowHeight);

      for (byte index = 0; index < items.size(); ++index) {
         // Each row is drawn left-aligned and vertically centred (anchor 6 is VCENTER | LEFT) at
         // listY + 15 + index * 30; only the selected row is shifted left by marqueeOffset.
         TextRenderer.drawBoldText(graphics, (String) items.elementAt(index), listX - (selectedIndex == index ? marqueeOffset : 0), listY + (rowHeight >> 1) + index * rowHeight, PanelDrawer.borderColor, 6);
      }
   }

   /**
    * Zeroes every field, including rowHeight and viewHeight, so cinitclone must run before the
    * next open, which divides viewHeight by rowHeight.
    */
   public static void clears() {
      listX = 0;
      listY = 0;
      selectedIndex = 0;
      textWidth = 0;
      rowHeight = 0;
      marqueeOffset = 0;
      pauseTimer = 0;
      visibleRows = 0;
      spare = 0;
      viewLength = 0;
      viewHeight = 0;
      isActive = false;
      items = null;
      scrollY = 0;
      targetScrollY = 0;
      scrollDelta = 0;
      scrollVelocity = 0;
      leftCommand = null;
      rightCommand = null;
      middleCommand = null;
      title = null;
      dragDelta = 0;
      maxScroll = 0;
   }

}
