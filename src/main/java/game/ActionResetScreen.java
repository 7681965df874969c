/*
 * Closes every dialog, lowers all raised cards of the given CardMenu, calls its prepareRound and
 * clears its selection.
 */
package game;

import game.main.MainCanvas;

public final class ActionResetScreen implements Action {

  ActionResetScreen(CardMenu scr) {
    super();
    screen = scr;
  }

  public final void perform() {
    MainCanvas.closeAll();
    screen.resetSlots();
    screen.prepareRound();
    screen.selectedIndex = -1;
  }

  private CardMenu screen;

}
