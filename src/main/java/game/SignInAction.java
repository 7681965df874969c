/*
 * Returns the login screen to the normal sign-in form.
 */
package game;

public final class SignInAction implements Action
{

    SignInAction(LoginScreen loginscreen)
    {
        owner = loginscreen;
    }

    /**
     * Refills the name and password from the values stored under nlcg_onac and nlcg_onpass and
     * clears every other mode. It then focuses the name field, puts the main menu in the centre
     * and restores all three labels.
     */
    public final void perform()
    {
        owner.textPassword.setInputMode((byte)2);
        owner.textName.setText(MathUtil.readString("nlcg_onac"));
        owner.textPassword.setText(MathUtil.readString("nlcg_onpass"));
        owner.isSelectServer = false;
        owner.signUpMode = false;
        owner.forgotPasswordMode = false;
        owner.changePasswordMode = false;
        owner.textCode.focused = false;
        owner.textPassword.focused = false;
        owner.textName.focused = true;
        owner.selected = 0;
        owner.buttonRight = owner.textName.command;
        owner.buttonCenter = owner.menuMain;
        owner.textName.label = Assets.userLabel;
        owner.textPassword.label = Assets.passLabel;
        owner.textCode.label = Assets.codeLabel;
        owner.signUpFocus = 0;
    }

    private LoginScreen owner;
}
