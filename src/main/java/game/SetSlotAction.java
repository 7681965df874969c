package game;

public final class SetSlotAction implements Action {
    SetSlotAction(GameScreen gameScreen) {
    }

    public final void perform() {
        // Ticks the item at selectedIndex (progress 1, the mark the panel draws).
        GameScreen.menuItems[GameScreen.selectedIndex].progress = 1;
    }
}
