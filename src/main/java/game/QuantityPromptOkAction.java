/*
 * Checks the typed quantity and sends it. Text that is not a number clears the field and shows an
 * alert, and a number outside 1 to 127 shows another alert. A valid number is sent, then the game
 * screen's right button action runs.
 */
package game;

import game.main.MainCanvas;

public final class QuantityPromptOkAction implements Action
{

    QuantityPromptOkAction(QuantityPromptAction quantitypromptaction)
    {
    }

    public final void perform()
    {
        int quantity = 0;
        try
        {
            quantity = Integer.parseInt(MainCanvas.inputScreen.input.getText());
        }
        catch(Exception exception)
        {
            MainCanvas.inputScreen.input.setText("");
            MainCanvas.showAlert("Nhập số lượng", new MenuItem((byte)1, new EmptyAmountAction(this)));
            return;
        }
        // 0 and 128 are rejected here, while 1 and 127 go through.
        if(quantity < 1 || quantity > 127)
        {
            MainCanvas.showAlert("Chỉ được phép nhập số <=127", new MenuItem((byte)1, new InvalidAmountAction(this)));
            return;
        } else
        {
            // The quantity is sent first, then command -25 with 4, and only after both does the
            // right button action run.
            NetClient.getInstance().sendQuantity((byte)5, quantity);
            NetClient.getInstance().sendCommand(-25, 4);
            GameScreen.getInstance().buttonRight.action.perform();
            return;
        }
    }
}
