package game;

import game.main.Dialog;

public final class OpenTradeAction2 implements Action {
    final GameScreen game;

    OpenTradeAction2(GameScreen gameScreen) {
        this.game = gameScreen;
    }

    public final void perform() {
        // Reads the selected craft entry as a PlayerEntry before the buttons change.
        PlayerEntry playerEntry = (PlayerEntry) GameScreen.craftEntries.elementAt(
            GameScreen.selectedIndex);
        this.game.detailMode = false;
        // The close and reopen buttons are installed before the join check, so they stay set even
        // when no join is sent.
        this.game.buttonRight = new MenuItem((byte) 3, new CloseTradeAction(this));
        this.game.buttonCenter = new MenuItem((byte) 1, new ReopenTradeAction(this));
        // Joins only at table type 2, or at type 1 when the entry's status is 0. Otherwise the
        // dialog stays open.
        if (Player.getInstance().tableType == 2 ||
            Player.getInstance().tableType == 1 && playerEntry.status == 0) {
            NetClient.getInstance().joinRoom(playerEntry.score, playerEntry.online, playerEntry.status);
            Dialog.close();
        }
    }
}
