/*
 * Validates the birth day typed on the login screen and, when it lies in 1 to 31, moves the screen
 * to state 3, sets a wrapped story text as scroll text and leaves a single centre button that
 * submits the profile.
 */
package game;

import game.main.MainCanvas;

public final class SubmitBirthdayCommand implements Action {

  private LoginScreen screen;

  SubmitBirthdayCommand(LoginScreen sc) {
    screen = sc;
  }

  public final void perform() {
    LoginScreen ls;
    if ((ls = screen).textDay.getText().trim()
        .compareTo("") == 0) {
      MainCanvas.showMessage("Xin điền đầy đủ thông tin!");
      return;
    }
    int day;
    // Accepts days 1 to 31; a number too long for an int is out of range too.
    try {
      day = Integer.parseInt(ls.textDay.getText().trim());
    } catch (NumberFormatException e) {
      day = 0;
    }
    // Non-numeric text such as abc parses to 0 and is rejected here with the range message.
    if (day < 1 || day > 31) {
      MainCanvas.showMessage("0 > Ngày sinh < 32");
      return;
    }
    ls.state = 3;
    ls.storyLines = TextRenderer.font
        .wrap(
            "Đang sống vui vẻ cùng gia đình tại 1 thành phố hiện đại và sầm uất, bỗng nhiên 1 ngày bạn nhận được tin ông nội của bạn sống tại ngôi làng Gió đã qua đời và để lại cho bạn một nông trại... Còn chần chờ gì nữa mà không bắt tay ngay vào việc quản lý và xây dựng nông trại theo ý thích của mình nhỉ. (*_^)",
            160);
    GameScreen.setScrollText(ls.storyLines, GameScreen.panelWidth,
        GameScreen.getInstance().centerX,
        GameScreen.getInstance().centerY - 90);
    // Left and right buttons are removed, so only the centre button can advance.
    ls.buttonLeft = null;
    ls.buttonRight = null;
    ls.buttonCenter = new MenuItem((byte) 1, new SubmitProfileAction(ls));
  }
}
