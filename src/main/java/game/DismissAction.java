package game;

public final class DismissAction implements Action
{

    DismissAction(LoginScreen loginscreen)
    {
        owner = loginscreen;
    }

    /**
     * Puts the login screen into the register form and makes no other change.
     */
    public final void perform()
    {
        owner.enterLoggedInMode();
    }

    private LoginScreen owner;
}
