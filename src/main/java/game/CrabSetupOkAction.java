/*
 * Ends crab setup: the exit command goes back on the left button, setupOpen is cleared, and then
 * the start command's action runs.
 */
package game;

public final class CrabSetupOkAction implements Action
{

    private CrabSetupAction owner;

    CrabSetupOkAction(CrabSetupAction showokdialogaction)
    {
        owner = showokdialogaction;
    }

    public final void perform()
    {
        owner.owner.buttonLeft = owner.owner.exitCommand;
        owner.owner.setupOpen = false;
        owner.owner.startCommand.action.perform();
    }
}
