/*
 * Ignores its constructor argument and, when performed, calls resetTransient on the GameScreen
 * singleton.
 */
package game;

public final class ClearLabelsCloseAction implements Action
{

    ClearLabelsCloseAction(ClearLabelsOkAction resetpurchaseaction)
    {
    }

    public final void perform()
    {
        GameScreen.getInstance().resetTransient();
    }
}
