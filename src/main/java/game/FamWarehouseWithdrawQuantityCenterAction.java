/*
 * Checks the quantity typed into detailPanel against the selected warehouse slot, asks the server
 * to withdraw that many, then closes the field by running the left key's action.
 */
package game;

import game.main.MainCanvas;

public final class FamWarehouseWithdrawQuantityCenterAction implements Action
{
    private GameScreen game;
    FamWarehouseWithdrawQuantityCenterAction(GameScreen g) {
        game = g;
    }

    public final void perform()
    {
        if(game.detailPanel.getText().trim().compareTo("") == 0)
        {
            MainCanvas.showMessage("Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng");
            return;
        }
        int quantity = 0;
        try {
            quantity = Integer.parseInt(game.detailPanel.getText());
        }
        catch(Exception e)
        {
            MainCanvas.showMessage("Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng");
            // Text that is not a number refills the field with the slot's whole quantity.
            game.detailPanel.setText((new StringBuffer(String.valueOf(GameScreen.warehouseSlots[GameScreen.selectedIndex].quantity))).toString());
            return;
        }
        // Only 1 up to the slot's quantity passes. With 5 held, both 0 and 6 show the range and
        // refill the field with 5.
        if(quantity > GameScreen.warehouseSlots[GameScreen.selectedIndex].quantity || quantity < 1)
        {
            MainCanvas.showMessage((new StringBuffer("0 < ")).append(Assets.quantityLabel).append(" <= ").append(GameScreen.warehouseSlots[GameScreen.selectedIndex].quantity).toString());
            game.detailPanel.setText((new StringBuffer(String.valueOf(GameScreen.warehouseSlots[GameScreen.selectedIndex].quantity))).toString());
            return;
        }
        // The id is read from itemCounts, while the limit above came from warehouseSlots at the same
        // index.
        NetClient.getInstance().requestShopAction(3, GameScreen.itemCounts[GameScreen.selectedIndex], quantity);
        // buttonLeft must be set here, because its action is what closes the field after the
        // request.
        game.buttonLeft.action.perform();
    }
}
