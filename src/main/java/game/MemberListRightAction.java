/*
 * Calls resetTransient on the GameScreen that the constructor stores in the owner field.
 */
package game;

public final class MemberListRightAction implements Action
{

    MemberListRightAction(GameScreen gamescreen)
    {
        owner = gamescreen;
    }

    public final void perform()
    {
        owner.resetTransient();
    }

    private GameScreen owner;
}
