package game;

import javax.microedition.lcdui.Graphics;

/**
 * One farm building or pen of the player: which screen shows it, how full it is and its
 * picture, animated while the screen is open.
 */
public final class MenuItem2 {
  public int id;
  public int itemIndex;
  public int screenId;
  public String title;
  public int used;
  public int capacity;
  public int kindIndex;
  // the search dialog row
  public String label;
  public int amount;
  public int total;
  public int rangeLow;
  public int rangeHigh;
  public int value;
  public Sprite sprite;
  private int frame;

  static {
    Static.regClass(30);
  }

  public static void cinitclone() {
  }

  public static void clears() {
  }

  public final void update() {
    if (this.sprite != null && ++this.frame >= this.sprite.frameCount) {
      this.frame = 0;
    }
  }

  /**
   * Draws the picture centred on (x, y); transform goes to the sprite.
   */
  public final void drawAt(Graphics g, int x, int y, byte transform) {
    if (this.sprite != null) {
      this.sprite.drawFrame(this.frame, x, y, transform, Graphics.HCENTER | Graphics.VCENTER, g);
    }
  }
}
