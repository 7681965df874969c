package game;

public final class CloseDialogAction3 implements Action
{

    CloseDialogAction3(LoginScreen loginscreen)
    {
        owner = loginscreen;
    }

    /**
     * Returns the login screen to logged-in mode and changes nothing else.
     */
    public final void perform()
    {
        owner.enterLoggedInMode();
    }

    private LoginScreen owner;
}
