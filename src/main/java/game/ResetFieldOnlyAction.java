/*
 * Ignores its constructor argument and calls resetField on the GameScreen singleton.
 */
package game;

public final class ResetFieldOnlyAction implements Action
{

    ResetFieldOnlyAction(GameScreen gameScreen)
    {
    }

    public final void perform()
    {
        GameScreen.getInstance().resetField();
    }
}
