package game;

import game.main.MainCanvas;
import game.main.GameMidlet;

public final class ServerConfirmAction implements Action {
    private final LoginScreen screen;

    ServerConfirmAction(LoginScreen screen) {
        this.screen = screen;
    }

    /**
     * Connects to the server chosen in the server list and logs in, as connect does when only
     * one server is stored.
     */
    public final void perform() {
        ChatMessage server = (ChatMessage) screen.servers.elementAt(ScrollMenu2.selectedIndex);
        ScrollMenu2.isActive = false;
        GameScreen.isBusy = true;
        GameMidlet.host = server.text;
        GameMidlet.port = server.amount;
        MainCanvas.showWaiting();
        NetClient.getInstance().connect(GameMidlet.host, GameMidlet.port);
        NetClient.getInstance().login(screen.textName.getText(), screen.textPassword.getText(), GameMidlet.version);
        screen.saveCredentials();
    }
}
