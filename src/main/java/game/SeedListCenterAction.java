package game;

import game.main.MainCanvas;

public final class SeedListCenterAction implements Action {
    private final GameScreen screen;

    SeedListCenterAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Sows the seed under the list cursor, with the same checks openSeedList makes when only one
     * seed is listed, then leaves the list.
     */
    public final void perform() {
        Seed seed = (Seed) screen.entries.elementAt(GameScreen.listCursor);
        if (GameScreen.hasEnoughMoney((int) seed.price)) {
            return;
        }
        if (seed.variant == 1 && !GameScreen.canPlaceAround()) {
            MainCanvas.showMessage("B\u1ea1n c\u1ea7n 3x3 \u00f4 \u0111\u1ea5t tr\u1ed1ng \u0111\u00e3 t\u01b0\u1edbi n\u01b0\u1edbc \u0111\u1ec3 tr\u1ed3ng c\u00e2y \u0103n qu\u1ea3 v\u00e0 b\u1ea1n ph\u1ea3i gieo h\u1ea1t gi\u1ed1ng v\u00e0o \u00f4 ch\u00ednh gi\u1eefa");
            return;
        }
        screen.plantSeed();
        screen.resetTransient();
    }
}
