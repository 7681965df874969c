package game;

import game.main.MainCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A text-entry field. x is its left edge and y its vertical centre. Keys come from the canvas
 * key handler: in text mode the number keys type letters by multi-tap (pressing the same key
 * again within a second takes the next letter of the key), in digit mode they type digits;
 * other printable codes are typed as they are, and the clear key deletes. The field's own soft
 * key (command) deletes the last character. Input modes: 0 text, 1 digits, 2 password (text
 * shown as stars), 3 text.
 */
public final class Button {
  public int x;
  public int y;
  public int width;
  public int height;
  public boolean focused;
  public boolean numeric;
  // shown in the empty field: hint if set, else label
  public String label;
  public String hint;
  public MenuItem command;

  private static String[] keyLetters;

  private StringBuffer content = new StringBuffer();
  private int maxLength = 100;
  private byte mode;
  private int touchHeight;
  private int lastKey = -1;
  private int lastKeyFrame;
  private int tapIndex;

  static {
    Static.regClass(2);
    cinitclone();
  }

  public static void cinitclone() {
    keyLetters = new String[] {" 0", ".,?!'\"-()@/:1", "abc2", "def3", "ghi4", "jkl5", "mno6",
        "pqrs7", "tuv8", "wxyz9"};
  }

  public static void clears() {
    keyLetters = null;
  }

  public Button() {
    this.command = new MenuItem("X\u00f3a", new DeleteCharAction(this));
  }

  public Button(String text, int maxLength, int mode) {
    this();
    this.maxLength = maxLength;
    setInputMode((byte) mode);
    setText(text);
  }

  public final String getText() {
    return this.content.toString();
  }

  public final void setText(String s) {
    this.content = new StringBuffer(s == null ? "" : s);
    if (this.content.length() > this.maxLength) {
      this.content.setLength(this.maxLength);
    }
    this.lastKey = -1;
  }

  public final void setMaxLength(int n) {
    this.maxLength = n;
    if (this.content.length() > n) {
      this.content.setLength(n);
    }
  }

  public final void setInputMode(byte mode) {
    this.mode = mode;
  }

  /**
   * The height of the area a tap gives focus in, centred on y like the box.
   */
  public final void setHeight(int h) {
    this.touchHeight = h;
  }

  private boolean digitsOnly() {
    return this.numeric || this.mode == 1;
  }

  public final void handleKey(int code) {
    if (code == -8 || code == 8) {
      deleteChar();
      return;
    }
    if (code >= Canvas.KEY_NUM0 && code <= Canvas.KEY_NUM9 && !digitsOnly()) {
      String letters = keyLetters[code - Canvas.KEY_NUM0];
      if (code == this.lastKey && MainCanvas.frameCount - this.lastKeyFrame < 20 && this.content.length() > 0) {
        // the same key again in time: the next letter replaces the last one
        this.tapIndex = (this.tapIndex + 1) % letters.length();
        this.content.setCharAt(this.content.length() - 1, letters.charAt(this.tapIndex));
      } else {
        int before = this.content.length();
        this.tapIndex = 0;
        this.lastKey = -1;
        insertChar(letters.charAt(0));
        if (this.content.length() == before) {
          return;
        }
      }
      this.lastKey = code;
      this.lastKeyFrame = MainCanvas.frameCount;
      return;
    }
    this.lastKey = -1;
    if (code > 32 && code != Canvas.KEY_STAR && code != Canvas.KEY_POUND) {
      insertChar(code);
    }
  }

  public final void insertChar(int ch) {
    if (this.content.length() >= this.maxLength) {
      return;
    }
    if (digitsOnly() && (ch < '0' || ch > '9')) {
      return;
    }
    this.content.append((char) ch);
  }

  public final void deleteChar() {
    if (this.content.length() > 0) {
      this.content.setLength(this.content.length() - 1);
    }
    this.lastKey = -1;
  }

  /**
   * A tap on the field gives it focus, a tap elsewhere above the soft-key bar takes it away.
   */
  public final void update() {
    if (MainCanvas.touched && MainCanvas.pointerY < GameScreen.screenHeight - 30) {
      int h = this.touchHeight > this.height ? this.touchHeight : this.height;
      this.focused = MainCanvas.isPointerIn(this.x, this.y - h / 2, this.width, h);
    }
  }

  public final void paint(Graphics g) {
    TextRenderer font = TextRenderer.font;
    int top = this.y - this.height / 2;
    int lineHeight = font.lineHeight();
    g.setColor(0xFFFFFF);
    g.fillRect(this.x, top, this.width, this.height);
    g.setColor(this.focused ? PanelDrawer.borderColor : 0x999999);
    g.drawRect(this.x, top, this.width - 1, this.height - 1);

    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipW = g.getClipWidth();
    int clipH = g.getClipHeight();
    g.clipRect(this.x + 2, top + 1, this.width - 4, this.height - 2);
    // an empty field shows its hint, else its label, in grey
    String prompt = this.hint != null ? this.hint : this.label;
    if (this.content.length() == 0 && prompt != null) {
      TextRenderer.drawText(g, prompt, this.x + 3, top + this.height / 2, 0x999999, Graphics.LEFT | Graphics.VCENTER);
    }
    String shown = this.content.toString();
    if (this.mode == 2) {
      StringBuffer stars = new StringBuffer();
      for (int i = 0; i < shown.length(); i++) {
        stars.append('*');
      }
      shown = stars.toString();
    }
    String[] lines = font.wrap(shown, this.width - 8);
    int rows = (this.height - 4) / lineHeight;
    if (rows < 1) {
      rows = 1;
    }
    int first = lines.length > rows ? lines.length - rows : 0;
    int textY = rows == 1 ? top + (this.height - lineHeight) / 2 : top + 2;
    int caretX = this.x + 3;
    for (int i = first; i < lines.length; i++) {
      TextRenderer.drawText(g, lines[i], this.x + 3, textY, 0, Graphics.LEFT | Graphics.TOP);
      caretX = this.x + 3 + font.stringWidth(lines[i]);
      textY += lineHeight;
    }
    if (this.focused && MainCanvas.frameCount % 10 < 5) {
      g.setColor(0);
      g.drawLine(caretX + 1, textY - lineHeight + 1, caretX + 1, textY - 2);
    }
    g.setClip(clipX, clipY, clipW, clipH);
  }
}
