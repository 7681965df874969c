/*
 * Builds a four-entry menu for one player. Each entry's action reaches that player through this
 * object's owner field.
 */
package game;

import game.main.MainCanvas;

public final class ChallengeMenuAction implements Action
{

    final Player owner;

    ChallengeMenuAction(Player player)
    {
        owner = player;
    }

    public final void perform()
    {
        // the moves below challenge this player
        Keys.select = owner.playerId;
        java.util.Vector vector;
        (vector = new java.util.Vector()).addElement(new MenuItem(Assets.selectLabels[0], new ChallengeHammerAction(this)));
        vector.addElement(new MenuItem(Assets.selectLabels[1], new ChallengeSackAction(this)));
        vector.addElement(new MenuItem(Assets.selectLabels[2], new ChallengeScissorsAction(this)));
        vector.addElement(new MenuItem(Assets.selectLabels[3], new ChallengeDeselectAction(this)));
        // Labels 0 to 3 pair with the selection values 1, 2, 0 and -1, in that order.
        MainCanvas.menu.open(vector, 2);
    }
}
