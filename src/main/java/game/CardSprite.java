/*
 * Draws a playing card at x,y and slides it toward targetX,targetY by halving the gap on each call
 * to moveStep. paint composes the card from a background image plus regions of a symbol sheet
 * chosen by the rank and suit packed in cardId.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class CardSprite {

  public byte cardId;

  public int x;

  public int y;

  public int targetX;

  public int targetY;

  /**
   * Maps rank to a glyph column in the symbol sheet; filled by cinitclone, nulled by clears.
   */
  private static int[] frameIndex;

  // -1: already in place, 0: arrived this step, 1: still moving
  public final int moveStep() {
    if (x == targetX && y == targetY) {
      return -1;
    }
    // Halving the gap: x from 0 toward 20 goes 0, 10, 15, 17, then snaps to 20 and returns 0.
    if (Math.abs((targetX - x) / 2) <= 1 && Math.abs((targetY - y) / 2) <= 1) {
      x = targetX;
      y = targetY;
      return 0;
    }
    if (x != targetX) {
      x += (targetX - x) / 2;
    }
    if (y != targetY) {
      y += (targetY - y) / 2;
    }
    return 1;
  }

  public final void paint(Graphics g) {
    // cardId packs rank and suit: cardId 37 is rank 9, suit 1.
    int rank = cardId / 4;
    int suit = cardId % 4;
    g.drawImage(Assets.cardImage, x, y, 20);
    // Suits 0 and 1 take the rank glyph from the sheet's top row, suits 2 and 3 from the row at y
    // 9; each glyph column is 8 pixels wide.
    if (suit < 2) {
      g.drawRegion(Assets.cardSymbols, frameIndex[rank] << 3, 0, 8, 9, 0, x + 2,
          y + 2, 20);
    } else {
      g.drawRegion(Assets.cardSymbols, frameIndex[rank] << 3, 9, 8, 9, 0, x + 2,
          y + 2, 20);
    }
    g.drawRegion(Assets.cardSymbols, 90, 18 + (suit << 3), 7, 8, 0, x + 2, y + 14, 20);
    // Ranks 8, 9 and 10 reuse suit as picture index 6, 4 and 5, so they draw a 26x31 picture
    // instead of an 18x18 suit pip.
    if (rank == 8) {
      suit = 6;
    } else if (rank == 9) {
      suit = 4;
    } else if (rank == 10) {
      suit = 5;
    }
    if (suit < 4) {
      g.drawRegion(Assets.cardSymbols, suit * 18, 18, 18, 18, 0, x + 8, y + 22, 20);
    } else if (suit == 4) {
      g.drawRegion(Assets.cardSymbols, (suit - 4) * 26, 36, 26, 31, 0, x + 7, y + 10,
          20);
    } else {
      g.drawRegion(Assets.cardSymbols, (suit - 4) * 26, 36, 26, 31, 0, x + 5, y + 10,
          20);
    }
  }

  public CardSprite(int cardId) {
    this.cardId = (byte) cardId;
  }

  public static void clears() {
    frameIndex = null;
  }

  static {
    Static.regClass(24);
    cinitclone();
  }

  public static void cinitclone() {
    int[] table = new int[13];
    table[0] = 2;
    table[1] = 3;
    table[2] = 4;
    table[3] = 5;
    table[4] = 6;
    table[5] = 7;
    table[6] = 8;
    table[7] = 9;
    table[8] = 10;
    table[9] = 11;
    table[10] = 12;
    table[12] = 1;
    frameIndex = table;
  }
}
