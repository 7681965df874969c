/*
 * Sets the owning menu's selection to 0 and sends 0 through sendSelection, so the local choice
 * matches the one sent.
 */
package game;

public final class ChallengeScissorsAction implements Action
{

    private ChallengeMenuAction owner;

    ChallengeScissorsAction(ChallengeMenuAction showselectmenuaction)
    {
        owner = showselectmenuaction;
    }

    public final void perform()
    {
        owner.owner.selection = 0;
        NetClient.getInstance().sendSelection(1, Keys.select, 0);
    }
}
