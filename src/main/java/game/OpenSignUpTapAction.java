package game;

public final class OpenSignUpTapAction implements Action
{

    OpenSignUpTapAction(LoginScreen loginscreen)
    {
        owner = loginscreen;
    }

    /**
     * Switches the login screen to the register form and changes nothing else.
     */
    public final void perform()
    {
        owner.enterSignUp();
    }

    private LoginScreen owner;
}
