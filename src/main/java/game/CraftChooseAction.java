package game;

public final class CraftChooseAction implements Action {
    private final GameScreen screen;

    CraftChooseAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Opens the category picker for the selected craft slot.
     */
    public final void perform() {
        screen.showCategoryPicker();
    }
}
