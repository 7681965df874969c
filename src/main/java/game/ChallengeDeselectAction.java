/*
 * Sets the owning menu's selection to -1 and sends that same -1 to the server through
 * sendSelection with Keys.select.
 */
package game;

public final class ChallengeDeselectAction implements Action
{

    private ChallengeMenuAction owner;

    ChallengeDeselectAction(ChallengeMenuAction showselectmenuaction)
    {
        owner = showselectmenuaction;
    }

    public final void perform()
    {
        owner.owner.selection = -1;
        NetClient.getInstance().sendSelection(1, Keys.select, -1);
    }
}
