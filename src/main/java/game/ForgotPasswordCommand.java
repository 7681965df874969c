/*
 * Sends an account request of type 2 using the password field's text, or shows a fill-in message
 * when it is empty. Either way it then refills both fields from stored strings, leaves
 * forgot-password mode and rebuilds the menu.
 */
package game;

import game.main.DeviceInfo;
import game.main.MainCanvas;

public final class ForgotPasswordCommand implements Action {

  private LoginScreen screen;

  ForgotPasswordCommand(LoginScreen sc) {
    screen = sc;
  }

  public final void perform() {
    LoginScreen ls;
    String name = (ls = screen).textPassword.getText();
    if (name.equals("")) {
      MainCanvas.showMessage("Xin điền đầy đủ thông tin!");
    } else {
      ls.enterGame();
      NetClient.getInstance().sendAccount(2, name, null, null, -1, DeviceInfo.getId());
      MainCanvas.showWaiting();
    }
    screen.textPassword.setText("");
    screen.textName.setText("");
    screen.textPassword.setInputMode((byte) 2);
    screen.textName.setText(MathUtil.readString("nlcg_onac"));
    screen.textPassword.setText(
        MathUtil.readString("nlcg_onpass"));
    screen.forgotPasswordMode = false;
    screen.resetMenu();
  }
}
