package game;

import game.main.MainCanvas;
import java.util.Vector;

public final class LoginMenuAction implements Action {
    private final LoginScreen screen;

    LoginMenuAction(LoginScreen screen) {
        this.screen = screen;
    }

    /**
     * Left soft key of the login form: switches the form between sign-in, forgot password and
     * change password.
     */
    public final void perform() {
        Vector menu = new Vector();
        menu.addElement(new MenuItem("Đăng nhập", new SignInAction(screen)));
        menu.addElement(new MenuItem("Quên mật khẩu", new ForgotPasswordAction(screen)));
        menu.addElement(new MenuItem("Đổi mật khẩu", new ChangePasswordAction(screen)));
        MainCanvas.menu.open(menu, 0);
    }
}
