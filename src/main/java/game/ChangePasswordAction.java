package game;

public final class ChangePasswordAction implements Action {
    private final LoginScreen screen;

    ChangePasswordAction(LoginScreen screen) {
        this.screen = screen;
    }

    /**
     * Switches the login form to change-password mode: account and password come from the stored
     * records, and the third field takes the new password. Centre then runs buttonSave.
     */
    public final void perform() {
        screen.textName.setText(MathUtil.readString("nlcg_onac"));
        screen.textPassword.setText(MathUtil.readString("nlcg_onpass"));
        screen.isSelectServer = false;
        screen.signUpMode = false;
        screen.forgotPasswordMode = false;
        screen.changePasswordMode = true;
        screen.textName.focused = false;
        screen.textPassword.focused = false;
        screen.textCode.focused = true;
        screen.selected = 2;
        screen.buttonRight = screen.textCode.command;
        screen.buttonCenter = screen.buttonSave;
        screen.textCode.label = Assets.codeLabel;
        screen.signUpFocus = 0;
    }
}
