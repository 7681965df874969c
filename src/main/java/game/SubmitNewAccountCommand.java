package game;

import game.main.DeviceInfo;
import game.main.Dialog;

public final class SubmitNewAccountCommand implements Action {

  private LoginScreen screen;

  SubmitNewAccountCommand(LoginScreen sc) {
    screen = sc;
  }

  public final void perform() {
    // Fields are refilled with localized values before validation, so the checks see those values.
    screen.passField.setText("");
    screen.userField.setText("");
    screen.passField.setInputMode((byte) 2);
    screen.userField.setText(MathUtil.localize("nlcg_onac"));
    screen.passField.setText(
        MathUtil.localize("nlcg_onpass"));
    screen.showServerPicker = false;
    LoginScreen ls;
    // An empty code field is refused; the other two were just filled.
    if ((ls = screen).userField.getText().length() == 0
        || ls.passField.getText().length() == 0 || ls.codeField.getText().length() == 0) {
      Dialog.showMessage("Xin điền đầy đủ thông tin!");
      return;
    }
    if (ls.userField.getText().length() < 5
        || ls.userField.getText().length() > 15
        || ls.passField.getText().length() < 1 || ls.codeField.getText().length() < 1) {
      Dialog.showMessage("Chỉ cho phép nhập từ 5-15 ký tự");
      return;
    }
    ls.enterGame();
    // Action 1 sends user, pass and code; the code then moves into the pass field.
    NetClient.getInstance().sendAccount(1, ls.userField.getText(),
        ls.passField.getText(), ls.codeField.getText(), -1,
        DeviceInfo.getId());
    LoginScreen.getInstance().passField.setInputMode((byte) 2);
    LoginScreen.getInstance().passField
        .setText(ls.codeField.getText());
    ls.codeField.setText("");
    LoginScreen.getInstance().showServerPicker = false;
    Dialog.showWaiting();
  }
}
