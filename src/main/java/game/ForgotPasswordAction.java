package game;

public final class ForgotPasswordAction implements Action
{

    ForgotPasswordAction(LoginScreen loginscreen)
    {
        owner = loginscreen;
    }

    /**
     * Switches the login screen into register mode. The password field takes focus, gets the
     * account text and is relabelled, and busy is cleared.
     */
    public final void perform()
    {
        owner.isLogin = false;
        owner.register = true;
        owner.isSelectServer = false;
        owner.textPassword.focused = true;
        owner.selected = 1;
        owner.textName.focused = false;
        owner.serverBut.focused = false;
        owner.buttonRight = owner.textPassword.command;
        owner.buttonCenter = owner.registerGame;
        owner.textPassword.setText(owner.textName.getText());
        owner.textPassword.setInputMode((byte)3);
        owner.textPassword.label = Assets.userLabel;
        owner.busy = 0;
    }

    private LoginScreen owner;
}
