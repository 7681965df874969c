/*
 * Clears the shared game screen's transient state; the constructor argument is ignored.
 */
package game;

public final class CloseWindowAction implements Action {
    CloseWindowAction(EntryListOkAction startGameSetupAction) {
    }

    public final void perform() {
        GameScreen.getInstance().resetTransient();
    }
}
