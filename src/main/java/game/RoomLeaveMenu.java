package game;

import game.main.Dialog;

import java.util.Vector;

public final class RoomLeaveMenu implements Action {

  final BaseMenu room;

  RoomLeaveMenu(BaseMenu bm) {
    room = bm;
  }

  /**
   * Pops up the room's option item followed by a leave entry.
   */
  public final void run() {
    Vector ve = new Vector();
    ve.addElement(room.optionItem);
    ve.addElement(new MenuItem("Rời sàn", new LeaveRoomCommand(this)));
    Dialog.popupMenu.show(ve, 0);
  }
}
