package game;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text drawing over the device's system font. The static fields font and bold are the two font
 * objects (instances of this class); the static draw methods lay text out themselves, so they
 * also take the anchor values 1, 2 and 9 that Graphics.drawString would reject: horizontally 1
 * and every value with RIGHT (8) end the text at x, 2 and the other HCENTER values centre it,
 * the rest start it at x; vertically BOTTOM (32) ends it at y, VCENTER (2) centres it (except
 * the lone 2), the rest put its top at y.
 */
public final class TextRenderer {
  public static TextRenderer font;
  public static TextRenderer bold;
  public static TextRenderer numberFont;
  // drawNumber colours by variant: 0 green, 1 gold, 2 blue (exp), then red, orange, white.
  private static int[] numberColors;

  private final Font face;

  private TextRenderer(int style) {
    this.face = Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_SMALL);
  }

  static {
    Static.regClass(33);
    cinitclone();
  }

  public static void cinitclone() {
    font = new TextRenderer(Font.STYLE_PLAIN);
    bold = new TextRenderer(Font.STYLE_BOLD);
    numberFont = bold;
    numberColors = new int[] {0x006500, 0xFFF600, 0x0066FF, 0xFF0000, 0xFF8800, 0xFFFFFF};
  }

  public static void clears() {
    font = null;
    bold = null;
    numberFont = null;
    numberColors = null;
  }

  public final int stringWidth(String s) {
    return this.face.stringWidth(s);
  }

  public final int lineHeight() {
    return this.face.getHeight();
  }

  /**
   * Breaks at spaces so that no line is wider than maxWidth; a word wider than maxWidth is cut by
   * characters. A newline always ends a line.
   */
  public final String[] wrap(String s, int maxWidth) {
    Vector out = new Vector();
    int start = 0;
    int len = s.length();
    while (start <= len) {
      int nl = s.indexOf('\n', start);
      String para = nl < 0 ? s.substring(start) : s.substring(start, nl);
      wrapLine(para, maxWidth, out);
      if (nl < 0) {
        break;
      }
      start = nl + 1;
    }
    String[] lines = new String[out.size()];
    out.copyInto(lines);
    return lines;
  }

  private void wrapLine(String s, int maxWidth, Vector out) {
    String line = "";
    int i = 0;
    while (i < s.length()) {
      int sp = s.indexOf(' ', i);
      String word = sp < 0 ? s.substring(i) : s.substring(i, sp);
      i = sp < 0 ? s.length() : sp + 1;
      String joined = line.length() == 0 ? word : line + " " + word;
      if (this.face.stringWidth(joined) <= maxWidth) {
        line = joined;
        continue;
      }
      if (line.length() > 0) {
        out.addElement(line);
      }
      // a word that alone is too wide is cut into pieces
      while (word.length() > 1 && this.face.stringWidth(word) > maxWidth) {
        int n = word.length() - 1;
        while (n > 1 && this.face.stringWidth(word.substring(0, n)) > maxWidth) {
          n--;
        }
        out.addElement(word.substring(0, n));
        word = word.substring(n);
      }
      line = word;
    }
    out.addElement(line);
  }

  /**
   * The parts of s between the separators, or null when sep does not occur in s.
   */
  public static String[] split(String s, String sep) {
    if (s.indexOf(sep) < 0) {
      return null;
    }
    Vector parts = new Vector();
    int start = 0;
    int at;
    while ((at = s.indexOf(sep, start)) >= 0) {
      parts.addElement(s.substring(start, at));
      start = at + sep.length();
    }
    parts.addElement(s.substring(start));
    String[] out = new String[parts.size()];
    parts.copyInto(out);
    return out;
  }

  /**
   * The lines of s wrapped to width, in the bold font when isBold is set.
   */
  public static Vector wrapText(String s, int width, boolean isBold) {
    String[] lines = (isBold ? bold : font).wrap(s, width);
    Vector v = new Vector();
    for (int i = 0; i < lines.length; i++) {
      v.addElement(lines[i]);
    }
    return v;
  }

  private static void paint(Graphics g, TextRenderer f, String s, int x, int y, int color, int anchor) {
    if (s == null) {
      return;
    }
    if ((anchor & Graphics.RIGHT) != 0 || anchor == 1) {
      x -= f.stringWidth(s);
    } else if ((anchor & Graphics.HCENTER) != 0 || anchor == 2) {
      x -= f.stringWidth(s) >> 1;
    }
    if ((anchor & Graphics.BOTTOM) != 0) {
      y -= f.face.getHeight();
    } else if ((anchor & Graphics.VCENTER) != 0 && anchor != 2) {
      y -= f.face.getHeight() >> 1;
    }
    g.setFont(f.face);
    g.setColor(color);
    g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
  }

  // text over the map or the HUD: white with a dark outline
  private static void paintOutlined(Graphics g, TextRenderer f, String s, int x, int y, int color, int anchor) {
    paint(g, f, s, x - 1, y, 0x202020, anchor);
    paint(g, f, s, x + 1, y, 0x202020, anchor);
    paint(g, f, s, x, y - 1, 0x202020, anchor);
    paint(g, f, s, x, y + 1, 0x202020, anchor);
    paint(g, f, s, x, y, color, anchor);
  }

  public static void drawText(Graphics g, String s, int x, int y, int color, int anchor) {
    paint(g, font, s, x, y, color, anchor);
  }

  public static void drawText(Graphics g, String s, int x, int y, int anchor) {
    paintOutlined(g, font, s, x, y, 0xFFFFFF, anchor);
  }

  public static void drawBoldText(Graphics g, String s, int x, int y, int color, int anchor) {
    paint(g, bold, s, x, y, color, anchor);
  }

  /**
   * A bold outlined number (or short text) whose colour is picked by variant.
   */
  public static void drawNumber(Graphics g, String s, int variant, int x, int y, int anchor) {
    paintOutlined(g, bold, s, x, y, numberColors[variant < 0 || variant >= numberColors.length ? 5 : variant], anchor);
  }

  public static void drawNumber(Graphics g, String s, int x, int y, int anchor) {
    paintOutlined(g, bold, s, x, y, 0xFFFFFF, anchor);
  }
}
