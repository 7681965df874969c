/*
 * Asks for confirmation before a paid refresh; the message joins the prefix,
 * GameScreen.refreshPrice, the first currency name and the suffix. Item 1 runs RefreshNowCommand,
 * item 2 closes the dialog.
 */
package game;

import game.main.MainCanvas;

public final class ConfirmRefreshCommand implements Action {

  ConfirmRefreshCommand(SearchMenuCommand sm) {}

  public final void perform() {
    MainCanvas.showConfirm(new StringBuffer(String.valueOf(Assets.refreshPrefix))
            .append(GameScreen.refreshPrice).append(" ").append(Assets.currencyNames[0].toLowerCase())
            .append(" ").append(Assets.refreshSuffix.toLowerCase()).toString(),
        new MenuItem((byte) 1, new RefreshNowCommand(this)),
        new MenuItem((byte) 2, new CloseDialogCommand(this)));
  }
}
