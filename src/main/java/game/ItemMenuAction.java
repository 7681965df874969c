package game;

import game.main.MainCanvas;
import java.util.Vector;

public final class ItemMenuAction implements Action {
  ItemMenuAction(GameScreen g) {
  }

  public final void perform() {
    // Both entries act on GameScreen.selectedIndex at the moment they are chosen.
    Vector<MenuItem> actions = new Vector<>();
    actions.addElement(new MenuItem("Gia hạn", new ExtendItemAction(this)));
    actions.addElement(new MenuItem("Xóa", new DeleteBagItemAction(this)));
    MainCanvas.menu.open(actions, 0);
  }
}
