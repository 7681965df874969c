/*
 * Submits a two-field form for the entry chosen in the scroll menu, or shows a message when either
 * field is empty.
 */
package game;

import game.main.MainCanvas;

public final class SubmitCardFormAction implements Action
{
    public final void perform()
    {
        // Both texts must be non-empty; if either has length zero, control falls through to the
        // message.
        if (menu.parent.screen.confirmDialog.getText().length() != 0 && GameScreen.getInstance().actionPanel.getText().length() != 0)
        {
            // Each craftEntries element is a String array, and its second element is sent first.
            String entry[] = (String[])GameScreen.craftEntries.elementAt(ScrollMenu2.selectedIndex);
            NetClient.getInstance().sendForm(entry[1], menu.parent.screen.actionPanel.getText(), menu.parent.screen.confirmDialog.getText());
            // After sending, this runs the left button's action, and the return skips the message.
            menu.parent.screen.buttonLeft.action.perform();
            return;
        }
        MainCanvas.showMessage("Th\u00F4ng tin ch\u01B0a \u0111\u1EA7y \u0111\u1EE7");
    }

    SubmitCardFormAction(FormMenuAction formMenuAction)
    {
        menu = formMenuAction;
    }
    private FormMenuAction menu;
}
