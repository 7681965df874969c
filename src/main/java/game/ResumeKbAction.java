/*
 * Action that clears pending input, resets the CrabTrapScreen board, and puts its start and setup
 * commands back on the center and right buttons.
 */
package game;

import game.main.MainCanvas;

public final class ResumeKbAction implements Action {
  ResumeKbAction(CrabTrapMsgHandler parent) {
  }

  public final void perform() {
    MainCanvas.clearInput();
    CrabTrapScreen.getInstance().resetBoard();
    CrabTrapScreen.getInstance().buttonCenter = CrabTrapScreen.getInstance().startCommand;
    CrabTrapScreen.getInstance().buttonRight = CrabTrapScreen.getInstance().setupCommand;
  }
}
