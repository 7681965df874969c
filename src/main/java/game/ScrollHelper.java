/*
 * Holds one static set of scroll values for a list. setup, setupFixedUnit or init fix the row
 * unit, view height and limit. The scroll methods then compute a clamped vertical target in
 * scrollPos, or a horizontal one in targetOffset, from rows, an item, a column or a drag. Methods
 * that read entries need setup or setupFixedUnit first, because reset and clears set it to null.
 */
package game;

import game.main.MainCanvas;
import java.util.Vector;

// Shared scroll state for lists whose rows are measured in multiples of a unit height.
public final class ScrollHelper {

   /**
    * Read as the view's current top when judging whether a row is visible; apart from zeroing it,
    * the methods here write the wanted position to scrollPos instead.
    */
   public static int offset;
   public static int scrollPos;
   public static int offsetStep;
   public static int offsetRemainder;
   /**
    * scrollBy, clampOffset and scrollToItem floor this at 0; init and setupFixedUnit store it as
    * computed, so it can be negative for short lists.
    */
   public static int maxScroll;
   private static int viewSize;
   public static int anchor;
   public static int targetOffset;
   public static int anchorStep;
   public static int anchorRemainder;
   public static int maxTarget;
   public static int gap;
   private static byte unit;
   public static byte step;
   private static Vector entries;

   static {
      Static.regClass(9);
      cinitclone();
   }

   public static void setup(Vector list, int unitHeight, int height) {
      entries = list;
      unit = (byte) unitHeight;
      viewSize = height;
   }

   public static void setupFixedUnit(Vector list, int unitHeight, int height) {
      entries = list;
      unit = 15;
      viewSize = height;
      byte index = 0;
      int total = 0;

      while (index < entries.size()) {
         // Example: a 3-line item with unit 15 takes 3*15 + 15 - 2 = 58 pixels.
         total += ((TextItem) entries.elementAt(index)).lines.length * unit + unit - 2;
         ++index;
      }

      maxScroll = total - viewSize;
   }

   public static void init(int count, int unitHeight, int height) {
      offset = 0;
      scrollPos = 0;
      maxScroll = 0;
      viewSize = height;
      unit = (byte) unitHeight;
      maxScroll = count * unit - viewSize;
   }

   public static void reset() {
      offset = 0;
      scrollPos = 0;
      maxScroll = 0;
      anchor = 0;
      targetOffset = 0;
      maxTarget = 0;
      entries = null;
   }

   public static void scrollBy(int rows) {
      scrollPos += rows * unit;
      // Recomputed from entries.size() on each call, so entries must be set; for example, 10 rows
      // of 20 in a 150 view give a limit of 50.
      maxScroll = entries.size() * unit - viewSize;
      if (maxScroll < 0) {
         maxScroll = 0;
      }

      if (scrollPos > maxScroll) {
         scrollPos = maxScroll;
      }

      if (scrollPos < 0) {
         scrollPos = 0;
      }
   }

   public static void clampOffset() {
      // Jumps to the end: 10 rows of 20 in a 150 view put scrollPos at 50, and a list shorter than
      // the view ends at 0.
      scrollPos = maxScroll = entries.size() * unit - viewSize;
      if (maxScroll < 0) {
         maxScroll = 0;
      }

      if (scrollPos > maxScroll) {
         scrollPos = maxScroll;
      }

      if (scrollPos < 0) {
         scrollPos = 0;
      }
   }

   public static void scrollToItem(int item) {
      int top = 0;

      for (byte index = 0; index < item; ++index) {
         top += ((TextItem) entries.elementAt(index)).lines.length * unit + unit - 2;
      }

      // If the item's bottom lies below offset + viewSize, scrollPos goes to its top; if its top
      // lies above offset, its bottom is aligned with the view bottom. The stored maxScroll is
      // used, not recomputed.
      if (top + ((TextItem) entries.elementAt(item)).lines.length * unit > offset + viewSize) {
         scrollPos = top;
      } else if (top < offset) {
         scrollPos = top - viewSize + ((TextItem) entries.elementAt(item)).lines.length * unit;
      }

      if (maxScroll < 0) {
         maxScroll = 0;
      }

      if (scrollPos > maxScroll) {
         scrollPos = maxScroll;
      }

      if (scrollPos < 0) {
         scrollPos = 0;
      }
   }

   public static void scrollToRow(int row) {
      if (maxScroll <= 0) {
         scrollPos = 0;
         offset = 0;
      } else {
         // Example: with unit 20, view 100 and offset 0, row 5 has its bottom at 120, which passes
         // 100, so scrollPos becomes 100.
         if ((row + 1) * unit > offset + viewSize) {
            scrollPos = row * unit;
         } else if ((row - 1) * unit < offset) {
            scrollPos = row * unit - viewSize + unit;
         }

         if (scrollPos > maxScroll) {
            scrollPos = maxScroll;
         }

         if (scrollPos < 0) {
            scrollPos = 0;
         }

      }
   }

   public static void scrollToColumn(int column) {
      if (maxTarget <= 0) {
         targetOffset = 0;
         anchor = 0;
      } else {
         // Example: step 30, gap 10 and column 2 give 60 - 5 + 30 = 85 before clamping to
         // maxTarget.
         targetOffset = column * step - gap / 2 + step;
         if (targetOffset > maxTarget) {
            targetOffset = maxTarget;
         }

         if (targetOffset < 0) {
            targetOffset = 0;
         }

      }
   }

   public static void scrollToCursor() {
      if (maxScroll <= 0) {
         scrollPos = 0;
         offset = 0;
      } else {
         scrollPos = offset - MainCanvas.getDragDistance();
         if (scrollPos > maxScroll) {
            scrollPos = maxScroll;
         }

         if (scrollPos < 0) {
            scrollPos = 0;
         }

      }
   }

   public static void cinitclone() {
   }

   /**
    * Unlike reset, this also zeroes unit, viewSize, the step and remainder fields and gap, so
    * setup or init must follow before any scrolling.
    */
   public static void clears() {
      offset = 0;
      scrollPos = 0;
      offsetStep = 0;
      offsetRemainder = 0;
      maxScroll = 0;
      viewSize = 0;
      anchor = 0;
      targetOffset = 0;
      anchorStep = 0;
      anchorRemainder = 0;
      maxTarget = 0;
      gap = 0;
      unit = 0;
      step = 0;
      entries = null;
   }
}
