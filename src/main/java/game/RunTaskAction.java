package game;

public final class RunTaskAction implements Action
{

    RunTaskAction(Button button)
    {
        task = button;
    }

    /**
     * Adapts a Button to Action by forwarding perform to deleteChar.
     */
    public final void perform()
    {
        task.deleteChar();
    }

    private Button task;
}
