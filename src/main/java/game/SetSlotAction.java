package game;

public final class SetSlotAction implements Action {
    SetSlotAction(GameScreen gameScreen) {
    }

    public final void perform() {
        // Marks the item at selectedIndex as state 1.
        GameScreen.menuItems[GameScreen.selectedIndex].state = 1;
    }
}
