/*
 * Reads a ticket count from each input field and sends all the counts only when their sum is
 * positive.
 */
package game;

import game.main.MainCanvas;

public final class TicketCenterAction implements Action {
    private final GameScreen screen;

    TicketCenterAction(GameScreen screen) {
        this.screen = screen;
    }

    /**
     * Buys the number of tickets typed in each field; a field that holds no number counts 0.
     */
    public final void perform() {
        int[] counts = new int[screen.buttons.length];
        int total = 0;
        for (byte index = 0; index < screen.buttons.length; ++index) {
            try {
                counts[index] = Integer.parseInt(screen.buttons[index].getText());
            } catch (Exception e) {
                // Empty or non-numeric text counts 0, but a negative number is kept and lowers the
                // total.
                counts[index] = 0;
            }
            total += counts[index];
        }
        // For example, counts 2, 0 and -2 total 0, so nothing is sent.
        if (total <= 0) {
            MainCanvas.showMessage("Nhập số lượng");
            return;
        }
        NetClient.getInstance().sendTickets(counts);
        MainCanvas.showWaiting();
    }
}
