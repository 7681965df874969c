package game;

import game.main.Dialog;

public final class ShowSelectMenuAction implements Action
{

    final Player owner;

    ShowSelectMenuAction(Player player)
    {
        owner = player;
    }

    public final void perform()
    {
        // the moves below challenge this player
        Keys.select = owner.playerId;
        java.util.Vector vector;
        (vector = new java.util.Vector()).addElement(new MenuItem(Assets.selectLabels[0], new SelectSecondAction(this)));
        vector.addElement(new MenuItem(Assets.selectLabels[1], new SelectThirdAction(this)));
        vector.addElement(new MenuItem(Assets.selectLabels[2], new SelectFirstAction(this)));
        vector.addElement(new MenuItem(Assets.selectLabels[3], new SelectNoneAction(this)));
        Dialog.menu.open(vector, 2);
    }
}
