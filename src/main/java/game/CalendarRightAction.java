package game;

public final class CalendarRightAction implements Action
{

    CalendarRightAction(GameScreen gamescreen)
    {
        owner = gamescreen;
    }

    /**
     * Leaves a day's text for the month grid, or closes the calendar through resetTransient.
     */
    public final void perform()
    {
        if(owner.confirmPending)
            owner.confirmPending = false;
        else
            owner.resetTransient();
    }

    private GameScreen owner;
}
