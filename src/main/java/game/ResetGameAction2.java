package game;

public final class ResetGameAction2 implements Action
{

    ResetGameAction2(LoginScreen loginscreen)
    {
        owner = loginscreen;
    }

    /**
     * Switches the login screen into register mode. The password field takes focus, gets the
     * account text and is relabelled, and busy is cleared.
     */
    public final void perform()
    {
        owner.loggedIn = false;
        owner.inRegister = true;
        owner.showServerPicker = false;
        owner.passField.focused = true;
        owner.selected = 1;
        owner.userField.focused = false;
        owner.codeField.focused = false;
        owner.buttonRight = owner.passField.editCommand;
        owner.buttonCenter = owner.regMenu;
        owner.passField.setText(owner.userField.getText());
        owner.passField.setMode((byte)3);
        owner.passField.label = Assets.accountLabel;
        owner.busy = 0;
    }

    private LoginScreen owner;
}
