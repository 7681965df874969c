package game;

import game.main.DeviceInfo;
import game.main.Dialog;
import game.main.GameMidlet;

public final class RegisterCommand implements Action {

  private LoginScreen screen;

  RegisterCommand(LoginScreen sc) {
    screen = sc;
  }

  public final void perform() {
    LoginScreen ls;
    if ((ls = screen).userField.getText().length() == 0
        || ls.passField.getText().length() == 0 || ls.codeField.getText().length() == 0) {
      Dialog.showMessage("Xin điền đầy đủ thông tin!");
      return;
    }
    // The user name must be 5 to 15 characters long.
    if (ls.userField.getText().length() < 5
        || ls.userField.getText().length() > 15
        || ls.passField.getText().length() < 1 || ls.codeField.getText().length() < 1) {
      Dialog.showMessage("Chỉ cho phép nhập từ 5-15 ký tự");
      return;
    }
    // The code field must equal the password exactly.
    if (ls.passField.getText()
        .compareTo(ls.codeField.getText()) != 0) {
      Dialog.showMessage("Mật khẩu không giống nhau");
      return;
    }
    ls.enterGame();
    // Action 0 sends the referral code and id instead of the typed confirmation.
    NetClient.getInstance().sendAccount(0, ls.userField.getText(),
        ls.passField.getText(), GameMidlet.refCode, GameMidlet.refId,
        DeviceInfo.getId());
    Dialog.showWaiting();
  }
}
