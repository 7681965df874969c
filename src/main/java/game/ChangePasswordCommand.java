/*
 * Refills the login fields from stored strings, then validates name, password and code and sends
 * an account request of type 1 with the device id. On success it copies the code text into the
 * password field, clears the code field and shows the waiting indicator.
 */
package game;

import game.main.DeviceInfo;
import game.main.MainCanvas;

public final class ChangePasswordCommand implements Action {

  private LoginScreen screen;

  ChangePasswordCommand(LoginScreen sc) {
    screen = sc;
  }

  public final void perform() {
    screen.textPassword.setText("");
    screen.textName.setText("");
    screen.textPassword.setInputMode((byte) 2);
    // The fields are refilled before validation, so the checks below run on these stored values.
    screen.textName.setText(MathUtil.readString("nlcg_onac"));
    screen.textPassword.setText(
        MathUtil.readString("nlcg_onpass"));
    screen.isSelectServer = false;
    LoginScreen ls;
    // Any empty field shows a fill-in-all-fields message and stops.
    if ((ls = screen).textName.getText().length() == 0
        || ls.textPassword.getText().length() == 0 || ls.textCode.getText().length() == 0) {
      MainCanvas.showMessage("Xin điền đầy đủ thông tin!");
      return;
    }
    // The name must be 5 to 15 characters long.
    if (ls.textName.getText().length() < 5
        || ls.textName.getText().length() > 15
        || ls.textPassword.getText().length() < 1 || ls.textCode.getText().length() < 1) {
      MainCanvas.showMessage("Chỉ cho phép nhập từ 5-15 ký tự");
      return;
    }
    ls.enterGame();
    NetClient.getInstance().sendAccount(1, ls.textName.getText(),
        ls.textPassword.getText(), ls.textCode.getText(), -1,
        DeviceInfo.getId());
    LoginScreen.getInstance().textPassword.setInputMode((byte) 2);
    LoginScreen.getInstance().textPassword
        .setText(ls.textCode.getText());
    ls.textCode.setText("");
    LoginScreen.getInstance().isSelectServer = false;
    MainCanvas.showWaiting();
  }
}
