package game;

import game.main.MainCanvas;

public final class MessageAction implements Action {
    private final ButtonPanel screen;

    MessageAction(ButtonPanel screen) {
        this.screen = screen;
    }

    /**
     * Asks for the first message tab ("Tin nhắn"); the reply opens the messages.
     */
    public final void perform() {
        NetClient.getInstance().requestMessages(0);
        MainCanvas.showWaiting();
    }
}
