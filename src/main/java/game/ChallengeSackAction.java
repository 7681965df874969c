/*
 * Second entry of ChallengeMenuAction's menu. Its action reaches the player through owner.owner,
 * the Player whose menu was opened.
 */
package game;

public final class ChallengeSackAction implements Action
{

    private ChallengeMenuAction owner;

    ChallengeSackAction(ChallengeMenuAction showselectmenuaction)
    {
        owner = showselectmenuaction;
    }

    public final void perform()
    {
        // Stores 2 locally and sends the same value.
        owner.owner.selection = 2;
        NetClient.getInstance().sendSelection(1, Keys.select, 2);
    }
}
