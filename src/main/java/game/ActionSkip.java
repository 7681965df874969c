/*
 * Sends the turn skip through the shared network client and changes no local state itself.
 */
package game;

public final class ActionSkip implements Action {
    private final CardMenu board;

    ActionSkip(CardMenu board) {
        this.board = board;
    }

    /**
     * Passes the turn ("Bỏ lượt").
     */
    public final void perform() {
        NetClient.getInstance().sendSkip();
    }
}
