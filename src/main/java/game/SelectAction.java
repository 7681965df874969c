/*
 * Sends selectedIndex through NetClient when the buy confirmation is accepted.
 */
package game;

public final class SelectAction implements Action {
    SelectAction(BuyAction buyAction) {
    }

    public final void perform() {
        NetClient.getInstance().sendSelection(GameScreen.selectedIndex);
    }
}
