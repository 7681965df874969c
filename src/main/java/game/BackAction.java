package game;

public final class BackAction implements Action
{

    BackAction(LoginScreen loginscreen)
    {
        owner = loginscreen;
    }

    /**
     * Back goes straight to logged-in mode on the owning login screen.
     */
    public final void perform()
    {
        owner.enterLoggedInMode();
    }

    private LoginScreen owner;
}
