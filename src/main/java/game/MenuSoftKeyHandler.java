package game;

import game.main.MainCanvas;
import java.util.Vector;

public final class MenuSoftKeyHandler implements Action {
    private final GameScreen screen;

    MenuSoftKeyHandler(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Left soft key on the map: the main game menu. Each entry opens a job that has no other way
     * in from the map.
     */
    public final void perform() {
        Vector menu = new Vector();
        menu.addElement(new MenuItem("Bạn bè", new FriendListAction(screen)));
        menu.addElement(new MenuItem("Tin nhắn", new MessageAction(screen)));
        menu.addElement(new MenuItem("Hướng dẫn", new ShowHelpAction(screen)));
        menu.addElement(new MenuItem("Nạp Tiền", new TopUpAction()));
        menu.addElement(new MenuItem("Đổi Dina sang Gold", new ExchangeGoldAction()));
        menu.addElement(new MenuItem("Xem giờ", new taigame0dxemgio()));
        menu.addElement(new MenuItem("Quà hằng ngày", new ShowRewardAction(screen)));
        MainCanvas.menu.open(menu, 0);
    }
}
