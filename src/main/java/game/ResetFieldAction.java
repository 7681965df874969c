/*
 * Calls resetField on the shared GameScreen instance; the constructor argument is ignored.
 */
package game;

public final class ResetFieldAction implements Action
{

    ResetFieldAction(GameScreen gameScreen)
    {
    }

    public final void perform()
    {
        GameScreen.getInstance().resetField();
    }
}
