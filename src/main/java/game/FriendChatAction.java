package game;

public final class FriendChatAction implements Action {
    private GameScreen screen;

    FriendChatAction(GameScreen gameScreen) {
        this.screen = gameScreen;
    }

    public final void perform() {
        // The entry at selectedIndex must be a ListItem. Its id and label are passed to openPrivateChat.
        ListItem listItem = (ListItem) GameScreen.listEntries.elementAt(GameScreen.selectedIndex);
        this.screen.openPrivateChat(listItem.id, listItem.label);
    }
}
