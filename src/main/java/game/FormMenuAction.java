package game;

public final class FormMenuAction implements Action {
    final OpenCardAction parent;

    FormMenuAction(OpenCardAction parent) {
        this.parent = parent;
    }

    /**
     * Card chosen in the provider list: opens the two fields of the top-up form (serial and code)
     * over the method list. Centre sends the form, left closes the screen.
     */
    public final void perform() {
        GameScreen screen = this.parent.screen;
        ScrollMenu2.isActive = false;
        screen.detailMode = true;
        screen.actionPanel = new Button();
        screen.actionPanel.width = GameScreen.panelWidth - 40;
        screen.actionPanel.height = 20;
        screen.actionPanel.x = GameScreen.centerX - screen.actionPanel.width / 2;
        screen.actionPanel.y = GameScreen.centerY - 15;
        screen.actionPanel.hint = "Số seri";
        screen.actionPanel.focused = true;
        screen.confirmDialog = new Button();
        screen.confirmDialog.width = screen.actionPanel.width;
        screen.confirmDialog.height = 20;
        screen.confirmDialog.x = screen.actionPanel.x;
        screen.confirmDialog.y = GameScreen.centerY + 15;
        screen.confirmDialog.hint = "Mã thẻ";
        screen.confirmDialog.focused = false;
        screen.buttonRight = screen.actionPanel.command;
        screen.buttonCenter = new MenuItem((byte) 1, new SubmitCardFormAction(this));
        screen.buttonLeft = new MenuItem((byte) 3, new TopUpCloseAction(screen));
    }
}
