package game;

public final class ConfirmAcceptAction implements Action
{
    /**
     * Sends the entered code and second input to the server, then closes the menu and clears the
     * dialog state.
     */
    public final void perform()
    {
        // Integer.parseInt throws on empty or non-numeric text, so none of the later steps run in
        // that case.
        Network.getInstance().sendCodeRequest(Integer.parseInt(menu.screen.cInput.getText()), menu.screen.input2.getText());
        main.canvas.closeMenu();
        menu.screen.resetTransient();
        GameScreen.screenState = -1;
        GameScreen.dialogOpen3 = false;
    }

    ConfirmAcceptAction(ConfirmMenuAction confirmMenuAction)
    {
        menu = confirmMenuAction;
    }
    private ConfirmMenuAction menu;
}
