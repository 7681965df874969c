/*
 * Validates the typed deposit amount for the selected item, sends shop action 2, then runs the
 * left key's action.
 */
package game;

import game.main.MainCanvas;

public final class FamWarehouseDepositQuantityCenterAction implements Action
{
    private GameScreen game;
    FamWarehouseDepositQuantityCenterAction(GameScreen g) {
        game = g;
    }

    public final void perform()
    {
        // A blank field only prompts for a quantity and leaves the text as it is.
        if(game.detailPanel.getText().trim().compareTo("") == 0)
        {
            MainCanvas.showMessage("Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng");
            return;
        }
        int quantity = 0;
        // The untrimmed text is parsed, so non-digits or leading spaces reset the field to the
        // item's full quantity.
        try {
            quantity = Integer.parseInt(game.detailPanel.getText());
        }
        catch(Exception e)
        {
            MainCanvas.showMessage("Nh\u1eadp s\u1ed1 l\u01b0\u1ee3ng");
            game.detailPanel.setText((new StringBuffer(String.valueOf(GameScreen.menuItems[GameScreen.selectedIndex].quantity))).toString());
            return;
        }
        // Allowed range is 1 to the item's quantity: with 7 held, 0 or 8 shows the range and
        // resets the field to 7.
        if(quantity > GameScreen.menuItems[GameScreen.selectedIndex].quantity || quantity < 1)
        {
            MainCanvas.showMessage((new StringBuffer("0 < ")).append(Assets.quantityLabel).append(" <= ").append(GameScreen.menuItems[GameScreen.selectedIndex].quantity).toString());
            game.detailPanel.setText((new StringBuffer(String.valueOf(GameScreen.menuItems[GameScreen.selectedIndex].quantity))).toString());
            return;
        }
        NetClient.getInstance().requestShopAction(2, GameScreen.selectedIndex, quantity);
        MainCanvas.showWaiting();
        // Runs after the request is sent, so the field closes while the reply is awaited.
        game.buttonLeft.action.perform();
    }
}
