/*
 * Modal text box. show splits the text into lines, sizes the box and makes it the current dialog;
 * draw centres the lines, can add a spinning icon below them, then draws the TouchPanel buttons.
 */
package game;

import game.main.MainCanvas;

import javax.microedition.lcdui.Graphics;

public final class MessageDialog extends TouchPanel {

  private String[] lines;

  private boolean closed = false;

  public boolean showIcon = false;

  public boolean dirty = false;

  private int height;

  private int top;

  public final void show(String text, MenuItem left, MenuItem center,
      MenuItem right) {
    leftItem = left;
    activeItem = center;
    rightItem = right;
    String[] decoded;
    // When split returns null, the text is wrapped at width 150 instead.
    if ((decoded = TextRenderer.split(text, "\n")) == null) {
      lines = TextRenderer.font.wrap(text, 150);
    } else {
      lines = decoded;
    }
    leftItem = left;
    activeItem = center;
    rightItem = right;
    // One line height per line plus 10, at least 70: three 16-pixel lines give 58, raised to 70;
    // six give 106, rounded up to 110.
    height = lines.length * TextRenderer.font.lineHeight() + 10;
    if (height < 70) {
      height = 70;
    }
    // round the height up to a multiple of 10
    if (height % 10 > 0) {
      height = height / 10 * 10 + 10;
    }
    // The box's bottom edge sits 31 pixels above the screen's bottom edge.
    top = GameScreen.screenHeight - height - 31;
    MainCanvas.currentDialog = this;
  }

  public final void draw(Graphics g) {
    PanelDrawer.drawHighlightBox(g, GameScreen.centerX - 85, top, 170, height);
    // Text is centred vertically, raised 15 pixels when the icon is shown so the spinner fits 20
    // pixels below the first line.
    int textTop = top + (height >> 1)
        - (lines.length * TextRenderer.font.lineHeight() >> 1) - (showIcon ? 15 : 0);
    int y = textTop;
    for (int i = 0; i < lines.length; i++) {
      TextRenderer.drawText(g, lines[i],
          GameScreen.centerX - (TextRenderer.font.stringWidth(lines[i]) >> 1), y, 0, 0);
      y += TextRenderer.font.lineHeight();
    }
    if (showIcon) {
      Assets.spinner.drawFrame(MainCanvas.frameCount % 8,
          GameScreen.centerX, textTop + 20, 0, 17, g);
    }
    super.draw(g);
  }

  public final void update() {
    super.update();
  }
}
