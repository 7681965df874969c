/*
 * Validates the sign-up form and sends an account request of type 0 with the referral code,
 * referral id and device id. Every field must be filled, the name must be 5 to 15 characters, and
 * the password and code fields must match exactly; each failure shows a message and sends nothing.
 */
package game;

import game.main.DeviceInfo;
import game.main.MainCanvas;
import game.main.GameMidlet;

public final class RegisterCommand implements Action {

  private LoginScreen screen;

  RegisterCommand(LoginScreen sc) {
    screen = sc;
  }

  public final void perform() {
    LoginScreen ls;
    if ((ls = screen).textName.getText().length() == 0
        || ls.textPassword.getText().length() == 0 || ls.textCode.getText().length() == 0) {
      MainCanvas.showMessage("Xin điền đầy đủ thông tin!");
      return;
    }
    if (ls.textName.getText().length() < 5
        || ls.textName.getText().length() > 15
        || ls.textPassword.getText().length() < 1 || ls.textCode.getText().length() < 1) {
      MainCanvas.showMessage("Chỉ cho phép nhập từ 5-15 ký tự");
      return;
    }
    if (ls.textPassword.getText()
        .compareTo(ls.textCode.getText()) != 0) {
      MainCanvas.showMessage("Mật khẩu không giống nhau");
      return;
    }
    ls.enterGame();
    NetClient.getInstance().sendAccount(0, ls.textName.getText(),
        ls.textPassword.getText(), GameMidlet.refCode, GameMidlet.refId,
        DeviceInfo.getId());
    MainCanvas.showWaiting();
  }
}
