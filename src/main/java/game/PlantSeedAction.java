package game;

import game.main.Dialog;

public final class PlantSeedAction implements Action
{

    PlantSeedAction(OpenDepositDialogAction opencrabdialogaction)
    {
    }

    public final void perform()
    {
        // Sends the count stored at selectedIndex, so that index must be within itemCounts.
        NetClient.getInstance().plantSeed(GameScreen.itemCounts[GameScreen.selectedIndex]);
        Dialog.closeDialog();
    }
}
