/*
 * Switches the login screen to the forgot-password form.
 */
package game;

public final class ForgotPasswordAction implements Action
{

    ForgotPasswordAction(LoginScreen loginscreen)
    {
        owner = loginscreen;
    }

    /**
     * The password field is reused for the account name, so it gets focus, the typed name, input
     * mode 3 and the user label, while selection 1 and the forgot-password menu become active.
     */
    public final void perform()
    {
        owner.signUpMode = false;
        owner.forgotPasswordMode = true;
        owner.isSelectServer = false;
        owner.textPassword.focused = true;
        owner.selected = 1;
        owner.textName.focused = false;
        owner.textCode.focused = false;
        owner.buttonRight = owner.textPassword.command;
        owner.buttonCenter = owner.menuForgotPassword;
        owner.textPassword.setText(owner.textName.getText());
        owner.textPassword.setInputMode((byte)3);
        owner.textPassword.label = Assets.userLabel;
        owner.signUpFocus = 0;
    }

    private LoginScreen owner;
}
