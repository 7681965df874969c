package game;

import game.main.Dialog;

public final class ResumeKbAction implements Action {
  ResumeKbAction(CrabTrapMsgHandler parent) {
  }

  public final void perform() {
    Dialog.clearInput();
    CrabTrapScreen.getInstance().resetBoard();
    CrabTrapScreen.getInstance().buttonCenter = CrabTrapScreen.getInstance().startCommand;
    CrabTrapScreen.getInstance().buttonRight = CrabTrapScreen.getInstance().setupCommand;
  }
}
