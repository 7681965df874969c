package game;

public final class DeleteCharAction implements Action
{

    DeleteCharAction(Button button)
    {
        input = button;
    }

    /**
     * Adapts a Button to Action by forwarding perform to deleteChar.
     */
    public final void perform()
    {
        input.deleteChar();
    }

    private Button input;
}
