package game;

public final class RunTaskAction implements Action
{

    RunTaskAction(Button button)
    {
        task = button;
    }

    /**
     * Adapts a Button to Action by forwarding perform to press.
     */
    public final void perform()
    {
        task.press();
    }

    private Button task;
}
