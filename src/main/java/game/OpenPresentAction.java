package game;

/**
 * "Tặng quà" in the menu of another player (Player.execute): the bag opens as the list of things
 * to give; the pick goes to that player, the target GameScreen.currentItem.
 */
public final class OpenPresentAction implements Action {

    public final void perform() {
        GameScreen.getInstance().showPresentList();
    }
}
