package game;

import game.main.MainCanvas;

public final class ConfirmRemovePlantAction implements Action
{
    public final void perform()
    {
        MainCanvas.closeMenu();
        if (GameScreen.hasEnoughMoney(1))
            return;
        // Outside map type 7 the tool is always reset to 0. On map type 7 that happens only while
        // role is 2.
        if (FarmGrid.mapType != 7 || FarmGrid.mapType == 7 && Player.current().role == 2)
            Player.current().setAction((byte)0);
        NetClient.getInstance().sendUseItem(GameScreen.activeIndex, 0, -1);
        GameScreen.unlockRecipeFlag((byte)0);
    }

    ConfirmRemovePlantAction(GameScreen gameScreen)
    {
        screen = gameScreen;
    }
    private GameScreen screen;
}
