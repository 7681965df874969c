/*
 * First entry of ChallengeMenuAction's menu: sets selection 1 on the player who opened it and
 * sends 1 with Keys.select.
 */
package game;

public final class ChallengeHammerAction implements Action
{

    private ChallengeMenuAction owner;

    ChallengeHammerAction(ChallengeMenuAction showselectmenuaction)
    {
        owner = showselectmenuaction;
    }

    public final void perform()
    {
        owner.owner.selection = 1;
        NetClient.getInstance().sendSelection(1, Keys.select, 1);
    }
}
