/*
 * Opens a two-item menu for a room: the room's friend item and a leave entry that runs
 * LeaveRoomCommand.
 */
package game;

import game.main.MainCanvas;

import java.util.Vector;

public final class RoomLeaveMenu implements Action {

  final BaseScreen room;

  RoomLeaveMenu(BaseScreen room) {
    this.room = room;
  }

  public final void perform() {
    Vector ve = new Vector();
    ve.addElement(room.friendItem);
    ve.addElement(new MenuItem("Rời sàn", new LeaveRoomCommand(this)));
    MainCanvas.menu.open(ve, 0);
  }
}
