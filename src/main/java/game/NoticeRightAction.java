/*
 * Right button of the notice view; it only resets the owning screen's transient state.
 */
package game;

public final class NoticeRightAction implements Action
{

    NoticeRightAction(GameScreen gamescreen)
    {
        owner = gamescreen;
    }

    public final void perform()
    {
        owner.resetTransient();
    }

    private GameScreen owner;
}
