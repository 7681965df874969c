/*
 * Opens a menu with two entries: refresh now, which asks for a paid confirmation, and search,
 * which sends a search request.
 */
package game;

import game.main.MainCanvas;

import java.util.Vector;

public final class SearchMenuCommand implements Action {

  SearchMenuCommand(GameScreen sc) {}

  public final void perform() {
    Vector ve = new Vector();
    ve.addElement(new MenuItem("Làm mới ngay", new ConfirmRefreshCommand(this)));
    ve.addElement(new MenuItem("Tìm kiếm", new SendSearchCommand(this)));
    MainCanvas.menu.open(ve, 0);
  }
}
