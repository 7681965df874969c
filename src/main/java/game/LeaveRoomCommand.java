/*
 * For game type 2 it destroys CrabTrapScreen; otherwise it leaves the room at once, or first asks
 * for confirmation while a game is running, since leaving then counts as a loss.
 */
package game;

import game.main.MainCanvas;

public final class LeaveRoomCommand implements Action {

  final RoomLeaveMenu parent;

  LeaveRoomCommand(RoomLeaveMenu rlm) {
    parent = rlm;
  }

  public final void perform() {
    if (GameState.gameType == 2) {
      CrabTrapScreen.destroy();
      return;
    }
    if (parent.room.inGame) {
      MainCanvas.showConfirm("Nếu thoát game bạn sẽ bị xử thua, bạn có muốn thoát?",
          new MenuItem((byte)1, new ConfirmLeaveCommand(this)));
    } else {
      BaseScreen.leave(parent.room);
    }
  }
}
