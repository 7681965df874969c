package game;

public final class OpenSignUpKeyAction implements Action
{

    OpenSignUpKeyAction(LoginScreen loginscreen)
    {
        owner = loginscreen;
    }

    /**
     * Goes straight to the register form on the owning login screen.
     */
    public final void perform()
    {
        owner.enterSignUp();
    }

    private LoginScreen owner;
}
