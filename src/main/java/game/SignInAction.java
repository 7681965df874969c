package game;

public final class SignInAction implements Action
{

    SignInAction(LoginScreen loginscreen)
    {
        owner = loginscreen;
    }

    /**
     * Restores the sign-in form. Account and password are refilled from the stored records, the
     * account field takes focus, and all three labels are reset.
     */
    public final void perform()
    {
        owner.passField.setMode((byte)2);
        owner.userField.setText(MathUtil.readRecord("nlcg_onac"));
        owner.passField.setText(MathUtil.readRecord("nlcg_onpass"));
        owner.showServerPicker = false;
        owner.loggedIn = false;
        owner.inRegister = false;
        owner.codeField.focused = false;
        owner.passField.focused = false;
        owner.userField.focused = true;
        owner.selected = 0;
        owner.buttonRight = owner.userField.editCommand;
        owner.buttonCenter = owner.mainMenu;
        owner.userField.label = Assets.accountLabel;
        owner.passField.label = Assets.passwordLabel;
        owner.codeField.label = Assets.codeLabel;
        owner.busy = 0;
    }

    private LoginScreen owner;
}
