package game;

import game.main.MainCanvas;

/**
 * The last step of character creation, after the intro story: sends the gender, the birth day
 * typed in the number field and the chosen option, and waits for the server's answer.
 */
public final class SubmitProfileAction implements Action {
    private LoginScreen screen;

    SubmitProfileAction(LoginScreen screen) {
        this.screen = screen;
    }

    public final void perform() {
        // SubmitBirthdayCommand has already checked that the field holds a day from 1 to 31.
        int day = Integer.parseInt(screen.textDay.getText().trim());
        NetClient.getInstance().sendProfile(Player.current().skinIndex, day, screen.optionIndex);
        screen.buttonCenter = null;
        // The intro story's typed text ends here; left set, busy would stop the map's camera.
        GameScreen.busy = false;
        MainCanvas.showWaiting();
    }
}
