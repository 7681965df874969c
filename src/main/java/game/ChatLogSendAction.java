package game;

import game.main.MainCanvas;

public final class ChatLogSendAction implements Action {
    final GameScreen game;

    ChatLogSendAction(GameScreen game) {
        this.game = game;
    }

    /**
     * Sends the typed line from the chat log. On the conversation tab it goes to the friend of the
     * open conversation; with no conversation open, the friend list is offered to start one.
     */
    public final void perform() {
        String text = this.game.cancelButton.getText().trim();
        if (GameScreen.currentCategory == 0 && GameScreen.itemLists[0].size() == 0) {
            MainCanvas.showConfirm("Chọn bạn để trò chuyện", new MenuItem((byte) 1, new ChatLogPickFriendAction(this)));
            return;
        }
        if (text.length() == 0) {
            return;
        }
        if (GameScreen.currentCategory == 0) {
            TextWrapBox box = (TextWrapBox) GameScreen.itemLists[0].elementAt(GameScreen.dirB);
            NetClient.getInstance().sendPrivateChat(box.index, text);
        } else {
            NetClient.getInstance().sendChat(text);
        }
        this.game.cancelButton.setText("");
    }
}
