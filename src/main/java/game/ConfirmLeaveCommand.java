/*
 * Runs when leaving a running game is confirmed, leaving the owning menu's room.
 */
package game;

public final class ConfirmLeaveCommand implements Action {

  private LeaveRoomCommand owner;

  ConfirmLeaveCommand(LeaveRoomCommand ov) {
    owner = ov;
  }

  public final void perform() {
    BaseScreen.leave(owner.parent.room);
  }
}
