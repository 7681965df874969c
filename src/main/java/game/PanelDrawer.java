/*
 * Static drawing helpers for MIDP panels, list rows, header and footer bars and soft-key labels,
 * laid out from GameScreen's panel and screen geometry. A shared palette and margin live in static
 * fields: cinitclone fills them, clears zeroes them, and the static block runs cinitclone after
 * registering the class, so they are set before any drawing. Many boxes share one look, a filled
 * rounded rectangle with an outline shifted one pixel left and one pixel shorter.
 */
package game;

import game.main.MainCanvas;
import javax.microedition.lcdui.Graphics;

public final class PanelDrawer {
  /**
   * Used as both the box outline colour and the default text colour in the bars.
   */
  public static int borderColor;
  /**
   * Fill for highlight boxes, the header band and the footer strip.
   */
  public static int fillColor;
  public static int reserved;
  public static int dimColor;
  public static int highlightColor;
  public static int lineColor;
  /**
   * The bottom bar's vertical center sits margin/2 above the screen bottom: 11 px with the default
   * 22.
   */
  public static byte margin;
  public static int listHeight;

  /**
   * Draws a 20 by 18 highlight box with the text centered on it at +10, +9.
   */
  public static void drawLabelTile(Graphics g, int x, int y, String s) {
    drawHighlightBox(g, x, y, 20, 18);
    TextRenderer.drawText(g, s, x + 10, y + 9, 0, Graphics.HCENTER | Graphics.VCENTER);
  }

  /**
   * Slot i starts at panelX + 15 + i*29, so slot 2 starts at +73. The sprite frame index equals
   * the slot index, centered 12 px in. `outlineHeight` is the outline height in pixels. cols
   * must stay at or below 127 because the counter is a byte.
   */
  public static void drawSlotRow(Graphics g, int cols, String label, int outlineHeight, int highlightIdx,
      Sprite icons) {
    drawTopBar(g, label);
    g.setColor(lineColor);
    // The outline is inset 15 px on both sides and starts 49 px below the panel top.
    g.drawRoundRect(GameScreen.panelX + 15, GameScreen.panelY + 49, GameScreen.panelWidth - 30, outlineHeight, 10, 10);

    // In screen state 9 the translation is reset to the origin, drawing is clipped to a 180 by 28
    // strip, and the row is shifted left by ScrollHelper.anchor to scroll it; this clip and
    // translation are not restored on return.
    if (GameScreen.screenState == 9) {
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(GameScreen.panelX + 15, GameScreen.panelY + 20, 180, 28);
      g.translate(-ScrollHelper.anchor, 0);
    }

    for (byte x = 0; x < cols; x++) {
      g.drawImage(Assets.slotImage, GameScreen.panelX + 15 + x * 29, GameScreen.panelY + 22, 0);
      if (icons != null) {
        icons.drawFrame(x, GameScreen.panelX + 15 + 12 + x * 29, GameScreen.panelY + 22 + 12, 0,
            Graphics.HCENTER | Graphics.VCENTER, g);
      }

      if (highlightIdx == x) {
        // MIDP's drawRect covers w+1 by h+1 pixels, so this frame spans 25 by 25 around a slot.
        drawFrame(g, GameScreen.panelX + 15 + x * 29, GameScreen.panelY + 22, 24, 24);
      }
    }
  }

  public static void drawRoundPanel(Graphics g, int x, int y, int w, int h) {
    // Same shape as drawHighlightBox but with fixed colours instead of the palette.
    drawRoundedBox(g, x, y, w, h, 0xFFFFAA, 0xCC6644);
  }

  public static void drawCenteredLines(Graphics g, int y, int w, int h, String[] lines) {
    // The box height comes from `h`, not from lines.length. Rows are spaced 14 px apart,
    // starting 5 px below the top.
    drawHighlightBox(g, GameScreen.centerX - (w >> 1), y, w, h);
    int startY = y + 5;

    for (int r = 0; r < lines.length; r++, startY += 14) {
      TextRenderer.drawText(g, lines[r], GameScreen.centerX, startY, 0, Graphics.TOP | Graphics.HCENTER);
    }
  }
  /**
   * Centers count icons on cx, each cell the icon width plus a 3 px gap; for a 10 px icon and
   * count 4, the cell is 13 and the row starts at cx - 26.
   */
  public static void drawRepeatedImage(Graphics g, int count, int cx, int y) {
    int cellWidth = Assets.counterIcon.getWidth() + 3;
    int startX = cx - count * cellWidth / 2;

    for (byte i = 0; i < count; i++) {
      g.drawImage(Assets.counterIcon, startX + i * cellWidth, y, 0);
    }
  }

  public static void drawCountBadge(Graphics g, int x, int y, int count) {
    // A count of 0 or 1 draws nothing; larger counts go 22 px right of x and 16 px down.
    if (count > 1) {
      TextRenderer.drawText(g, new StringBuffer(String.valueOf(count)).toString(), x + 24 - 2, y + 16,
          Graphics.HCENTER);
    }
  }

  public static void drawTopBar(Graphics g, String title) {
    // The title is centered 6 px below the panel top, over the header image.
    g.drawImage(Assets.panelHeaderImage, GameScreen.panelX, GameScreen.panelY, 0);
    TextRenderer.drawText(g, title, GameScreen.centerX, GameScreen.panelY + 6, borderColor,
        Graphics.TOP | Graphics.HCENTER);
  }

  public static void drawRoundedBox(Graphics g, int x, int y, int w, int h, int fill, int border) {
    g.setColor(fill);
    g.fillRoundRect(x, y, w, h, 10, 10);
    g.setColor(border);
    // The outline spans x-1 to x+w and y to y+h-1, one column wider on the left than the fill.
    g.drawRoundRect(x - 1, y, w + 1, h - 1, 10, 10);
  }

  public static void drawRoundedBoxRadius(Graphics g, int x, int y, int w, int h, int fill,
      int border, int r) {
    g.setColor(fill);
    g.fillRoundRect(x, y, w, h, r, r);
    g.setColor(border);
    // Same as drawRoundedBox with the corner arc set by r.
    g.drawRoundRect(x - 1, y, w + 1, h - 1, r, r);
  }

  public static void drawHighlightBox(Graphics g, int x, int y, int w, int h) {
    g.setColor(fillColor);
    g.fillRoundRect(x, y, w, h, 10, 10);
    g.setColor(borderColor);
    g.drawRoundRect(x - 1, y, w + 1, h - 1, 10, 10);
  }

  public static void drawBottomBar(Graphics g, MenuItem left, MenuItem mid, MenuItem right) {
    // The footer strip is drawn here only while CardMenu is the current screen.
    if (MainCanvas.currentScreen == CardMenu.getInstance()) {
      drawFooter(g);
    }

    int y = GameScreen.screenHeight - (margin >> 1);
    if (left != null) {
      // A kind of 0 or more is an icon frame index; a negative kind draws frame 10 with the item's
      // text over it.
      if (left.kind >= 0) {
        Assets.softKeyIcons.drawFrame(left.kind, 5, y, 0, Graphics.VCENTER | Graphics.LEFT,
            g);
      } else {
        Assets.softKeyIcons.drawFrame(10, 5, y, 0, Graphics.VCENTER | Graphics.LEFT, g);
        TextRenderer.drawText(g, left.text, 18, y, borderColor, Graphics.HCENTER | Graphics.VCENTER);
      }
    }

    if (mid != null) {
      if (mid.kind >= 0) {
        // Kinds 100 and 101 use toggle frames 7 and 6 and get a red cross when ownedTools[1] or
        // ownedTools[0] is -1.
        if (mid.kind == 100) {
          Assets.toggleIcons.drawFrame(7, GameScreen.centerX, y, 0, Graphics.HCENTER | Graphics.VCENTER, g);
          // cross out the icon
          if (GameScreen.ownedTools[1] == -1) {
            g.setColor(0xFD0202);
            g.drawLine(GameScreen.centerX - 11, y - 11, GameScreen.centerX - 11 + Assets.toggleIcons.width - 1,
                y - 11 + Assets.toggleIcons.frameHeight - 1);
            g.drawLine(GameScreen.centerX - 11, y - 11 + Assets.toggleIcons.frameHeight - 1,
                GameScreen.centerX - 11 + Assets.toggleIcons.width - 1, y - 11);
          }
        } else if (mid.kind == 101) {
          Assets.toggleIcons.drawFrame(6, GameScreen.centerX, y, 0, Graphics.HCENTER | Graphics.VCENTER, g);
          // cross out the icon
          if (GameScreen.ownedTools[0] == -1) {
            g.setColor(0xFD0202);
            g.drawLine(GameScreen.centerX - 11, y - 11, GameScreen.centerX - 11 + Assets.toggleIcons.width - 1,
                y - 11 + Assets.toggleIcons.frameHeight - 1);
            g.drawLine(GameScreen.centerX - 11, y - 11 + Assets.toggleIcons.frameHeight - 1,
                GameScreen.centerX - 11 + Assets.toggleIcons.width - 1, y - 11);
          }
        } else {
          Assets.softKeyIcons.drawFrame(mid.kind, GameScreen.centerX, y, 0,
              Graphics.HCENTER | Graphics.VCENTER, g);
        }
      } else {
        Assets.softKeyIcons.drawFrame(10, GameScreen.centerX, y, 0, Graphics.HCENTER | Graphics.VCENTER,
            g);
        TextRenderer.drawText(g, mid.text, GameScreen.centerX, y, borderColor, Graphics.HCENTER | Graphics.VCENTER);
      }
    }

    if (right != null) {
      if (right.kind >= 0) {
        Assets.softKeyIcons.drawFrame(right.kind, GameScreen.screenWidth - 5, y, 0,
            Graphics.VCENTER | Graphics.RIGHT, g);
      } else {
        Assets.softKeyIcons.drawFrame(10, GameScreen.screenWidth - 5, y, 0,
            Graphics.VCENTER | Graphics.RIGHT, g);
        TextRenderer.drawText(g, right.text, GameScreen.screenWidth - 5 - 13, y, borderColor,
            Graphics.HCENTER | Graphics.VCENTER);
      }
    }
  }

  /**
   * Fills a top band of ButtonPanel.bottomMargin height and draws a line on its lower edge.
   */
  public static void drawHeader(Graphics g) {
    g.setColor(fillColor);
    g.fillRect(0, 0, GameScreen.screenWidth, ButtonPanel.bottomMargin);
    g.setColor(0xBB7700);
    g.drawLine(0, ButtonPanel.bottomMargin, GameScreen.screenWidth, ButtonPanel.bottomMargin);
  }

  public static void drawFooter(Graphics g) {
    int y = GameScreen.screenHeight - 18;
    g.setColor(fillColor);
    g.fillRect(0, y, GameScreen.screenWidth, 19);
    g.setColor(0xBB7700);
    // A rectangle of height 1 covers two rows, y-1 and y, giving a 2 px line above the strip.
    g.drawRect(0, y - 1, GameScreen.screenWidth, 1);
  }

  public static void drawFooterButtons(Graphics g, MenuItem leftItem, MenuItem centerItem,
      MenuItem rightItem) {
    drawFooter(g);
    // Labels are text only, centered 9 px above the bottom, with left and right anchored 5 px from
    // the edges.
    int y = GameScreen.screenHeight - 9;
    if (leftItem != null) {
      TextRenderer.drawText(g, leftItem.text, 5, y, borderColor,
          Graphics.VCENTER | Graphics.LEFT);
    }

    if (centerItem != null) {
      TextRenderer.drawText(g, centerItem.text, GameScreen.centerX, y, borderColor,
          Graphics.HCENTER | Graphics.VCENTER);
    }

    if (rightItem != null) {
      TextRenderer.drawText(g, rightItem.text, GameScreen.screenWidth - 5, y, borderColor,
          Graphics.VCENTER | Graphics.RIGHT);
    }
  }

  // arrows on both sides, nudged outward every fifth frame
  public static void drawSideMarkers(Graphics g, int x, int y, int contentWidth) {
    // The left arrow is right-anchored 5 px before `x`. The mirrored one is left-anchored 5 px
    // past x + contentWidth. `y` gives the vertical center.
    g.drawImage(Assets.arrowImage, x - 5 - (MainCanvas.frameCount % 5 == 0 ? 2 : 0), y,
        Graphics.VCENTER | Graphics.RIGHT);
    // TRANS_MIRROR flips the same image for the right arrow; both arrows move 2 px outward on
    // frames divisible by 5.
    g.drawRegion(
        Assets.arrowImage,
        0,
        0,
        Assets.arrowImage.getWidth(),
        Assets.arrowImage.getHeight(),
        javax.microedition.lcdui.game.Sprite.TRANS_MIRROR,
        x + contentWidth + 5
            + (MainCanvas.frameCount % 5 == 0 ? 2 : 0), y, Graphics.VCENTER | Graphics.LEFT);
  }

  // a list row is 20 high
  public static void drawHighlight(Graphics g, int x, int y, int w) {
    fillPanel(g, x, y, w, 20);
  }

  public static void fillPanel(Graphics g, int x, int y, int w, int h) {
    g.setColor(0xFFE8A4);
    g.fillRect(x, y, w, h);
  }

  public static void drawFrame(Graphics g, int x, int y, int w, int h) {
    // Fixed outline colour; MIDP draws this rectangle w+1 wide and h+1 high.
    g.setColor(63231);
    g.drawRect(x, y, w, h);
  }

  public static void drawNotifyBadge(Graphics g, int x, int y) {
    // The badge is hidden whenever badgeCountdown is zero or negative.
    if (GameScreen.badgeCountdown <= 0) {
      return;
    }
    // Draws a 40 by 14 box centered on x from y 5, with the icon right-anchored at x-15 and the
    // count centered at x+2.
    drawRoundedBoxRadius(g, x - 20, 5, 40, 14, 908281, 268435444, 4);
    g.drawImage(Assets.badgeIcon, x - 15, 11, Graphics.VCENTER | Graphics.RIGHT);
    TextRenderer.drawText(g, new StringBuffer(String.valueOf(GameScreen.badgeCountdown)).toString(), x + 2, 12, 0, Graphics.HCENTER | Graphics.VCENTER);
  }

  public static void clears() {
    // Zeroes every field; call cinitclone to restore the defaults.
    borderColor = 0;
    fillColor = 0;
    reserved = 0;
    dimColor = 0;
    highlightColor = 0;
    lineColor = 0;
    margin = 0;
    listHeight = 0;
  }

  public static void cinitclone() {
    borderColor = 0x6E3B3B;
    fillColor = 0xF4B967;
    reserved = 0;
    dimColor = 0xADA2A2;
    highlightColor = 0xF73021;
    lineColor = 0x955A00;
    margin = 22;
    listHeight = 0xAA;
  }

  static {
    Static.regClass(16);
    cinitclone();
  }
}
