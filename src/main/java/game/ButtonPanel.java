/*
 * Base screen that routes the fire key, the two soft keys and taps on the bottom bar to three
 * MenuItem actions, and draws that bar. enter makes the panel the current screen in full-screen
 * mode; update runs the input checks and, while the chat panel is visible, sends every input to
 * the chat panel's commands instead of the panel's own buttons. A null button ignores its input.
 */
package game;

import game.main.MainCanvas;

import javax.microedition.lcdui.Graphics;

public class ButtonPanel {

  public MenuItem buttonLeft;

  public MenuItem buttonCenter;

  public MenuItem buttonRight;

  /**
   * Space kept below content for the bottom bar; 20 after cinitclone, 0 after clears.
   */
  public static int bottomMargin;

  static {
    Static.regClass(23);
    cinitclone();
  }

  public static void cinitclone() {
    bottomMargin = 20;
  }

  public void enter() {
    // Clears stale key state first so a press made on the previous screen does not fire here.
    MainCanvas.clearKeys();
    MainCanvas.currentScreen = this;
    MainCanvas.canvas.setFullScreenMode(true);
  }

  public void onKey(int key) {}

  public void update() {
    if (MainCanvas.keyPressed[MainCanvas.fireKey]) {
      // Each key flag is cleared before its action runs, so the press is consumed even if the
      // action switches screens.
      MainCanvas.keyPressed[MainCanvas.fireKey] = false;
      if (ChatPanel.getInstance().visible) {
        ChatPanel.getInstance().chatCommand.action.perform();
      } else if (buttonCenter != null) {
        buttonCenter.action.perform();
      }
    }
    if (MainCanvas.keyPressed[MainCanvas.leftSoftKey]) {
      MainCanvas.keyPressed[MainCanvas.leftSoftKey] = false;
      if (ChatPanel.getInstance().visible) {
        ChatPanel.getInstance().closeCommand.action.perform();
      } else if (buttonLeft != null) {
        buttonLeft.action.perform();
      }
    }
    if (MainCanvas.keyPressed[MainCanvas.rightSoftKey]) {
      MainCanvas.keyPressed[MainCanvas.rightSoftKey] = false;
      if (ChatPanel.getInstance().visible) {
        ChatPanel.getInstance().deleteCommand.action.perform();
      } else if (buttonRight != null) {
        buttonRight.action.perform();
      }
    }
    if (MainCanvas.touched) {
      // Tap zones are 50x30 boxes along the bottom edge: the left corner, the right corner, and
      // one centred on centerX.
      if (MainCanvas.isPointerIn(0, GameScreen.screenHeight - 30, 50, 30)) {
        if (ChatPanel.getInstance().visible) {
          ChatPanel.getInstance().closeCommand.action.perform();
        } else if (buttonLeft != null) {
          buttonLeft.action.perform();
        }
      }
      if (MainCanvas.isPointerIn(GameScreen.screenWidth - 50, GameScreen.screenHeight - 30, 50,
          30)) {
        if (ChatPanel.getInstance().visible) {
          ChatPanel.getInstance().deleteCommand.action.perform();
        } else if (buttonRight != null) {
          buttonRight.action.perform();
        }
      }
      if (MainCanvas.isPointerIn(GameScreen.centerX - 25, GameScreen.screenHeight - 30, 50, 30)) {
        if (ChatPanel.getInstance().visible) {
          ChatPanel.getInstance().chatCommand.action.perform();
        } else if (buttonCenter != null) {
          buttonCenter.action.perform();
        }
      }
    }
    // Dropping all remaining key state means a press is only seen in the update that follows it.
    MainCanvas.clearKeys();
  }

  public void onFrame() {}

  public void paint(Graphics g) {
    MathUtil.resetClip(g);
    // The bar is hidden while a scroll menu, the main menu or a dialog is showing.
    if (!ScrollMenu2.isActive && !MainCanvas.menu.active && MainCanvas.currentDialog == null) {
      PanelDrawer.drawBottomBar(g, buttonLeft, buttonCenter, buttonRight);
    }
  }

  public static void clears() {
    bottomMargin = 0;
  }
}
