package game;

import game.main.DeviceInfo;
import game.main.Dialog;

public final class ForgotPasswordCommand implements Action {

  private LoginScreen screen;

  ForgotPasswordCommand(LoginScreen sc) {
    screen = sc;
  }

  public final void perform() {
    // An empty field returns early and skips the reset below.
    if (screen.passField.getText().equals("")) {
      return;
    }
    LoginScreen ls;
    String name = (ls = screen).passField.getText();
    if (name.equals("")) {
      Dialog.showMessage("Xin điền đầy đủ thông tin!");
    } else {
      ls.enterGame();
      // Action 2 sends only the name, with nulls for the rest.
      NetClient.getInstance().sendAccount(2, name, null, null, -1, DeviceInfo.getId());
      Dialog.showWaiting();
    }
    // Afterwards both fields are refilled and register mode ends.
    screen.passField.setText("");
    screen.userField.setText("");
    screen.passField.setInputMode((byte) 2);
    screen.userField.setText(MathUtil.localize("nlcg_onac"));
    screen.passField.setText(
        MathUtil.localize("nlcg_onpass"));
    screen.inRegister = false;
  }
}
