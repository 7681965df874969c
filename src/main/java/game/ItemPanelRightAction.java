/*
 * Calls resetTransient on the GameScreen that the constructor stores in the owner field.
 */
package game;

public final class ItemPanelRightAction implements Action
{

    ItemPanelRightAction(GameScreen gamescreen)
    {
        owner = gamescreen;
    }

    public final void perform()
    {
        owner.resetTransient();
    }

    private GameScreen owner;
}
