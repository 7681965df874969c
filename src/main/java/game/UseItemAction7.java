package game;

import game.main.Dialog;

public final class UseItemAction7 implements Action
{
    public final void perform()
    {
        Dialog.closeMenu();
        if (GameScreen.hasEnoughMoney(1))
            return;
        // Outside mode 7 the tool is always reset to 0. In mode 7 that happens only while
        // actionState is 2.
        if (GameState.mode != 7 || GameState.mode == 7 && Player.getInstance().actionState == 2)
            Player.getInstance().setTool((byte)0);
        NetClient.getInstance().sendUseItem(GameScreen.activeIndex, 0, -1);
        GameScreen.unlockRecipeFlag((byte)0);
    }

    UseItemAction7(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}
