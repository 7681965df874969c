/*
 * Opens a confirmation with Assets.confirmText. Its item 1 runs DeleteReportAction.
 */
package game;

import game.main.MainCanvas;

public final class DeleteDialogAction implements Action
{
    public final void perform()
    {
        MainCanvas.showConfirm(Assets.confirmText, new MenuItem((byte)1, new DeleteReportAction(this)));
    }

    DeleteDialogAction(RenewDeleteMenuAction renewDeleteMenuAction)
    {
    }
}
