/*
 * Collects text wrapped at width 140 into lines; each wrapText call appends, so earlier lines
 * stay.
 */
package game;

import java.util.Vector;

public final class TextWrapBox {

  public Vector lines;

  public int tabWidth;

  public String title;

  public boolean selected;

  public int index;

  public final void wrapText(String text) {
    String[] decoded = TextRenderer.font.wrap(text, 140);
    for (byte i = 0; i < decoded.length; i++) {
      lines.addElement(decoded[i]);
    }
  }

  public TextWrapBox(int index, String title) {
    lines = new Vector();
    this.index = index;
    this.title = title;
  }
}
