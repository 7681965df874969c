package game;

public final class OpenSignUpSelectedAction implements Action
{

    OpenSignUpSelectedAction(LoginScreen loginscreen)
    {
        owner = loginscreen;
    }

    /**
     * Puts the login screen into the register form and makes no other change.
     */
    public final void perform()
    {
        owner.enterSignUp();
    }

    private LoginScreen owner;
}
