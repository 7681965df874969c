package game;

public final class BackAction implements Action
{

    BackAction(LoginScreen loginscreen)
    {
        owner = loginscreen;
    }

    /**
     * Goes straight to the register form on the owning login screen.
     */
    public final void perform()
    {
        owner.enterLoggedInMode();
    }

    private LoginScreen owner;
}
