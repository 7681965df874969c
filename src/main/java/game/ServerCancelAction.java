package game;

public final class ServerCancelAction implements Action {
    private final LoginScreen screen;

    ServerCancelAction(LoginScreen screen) {
        this.screen = screen;
    }

    /**
     * Closes the server list and goes back to the login form.
     */
    public final void perform() {
        ScrollMenu2.isActive = false;
        screen.resetMenu();
    }
}
