package game;

public final class CrabSetupAction implements Action
{

    final CrabTrapScreen owner;

    CrabSetupAction(CrabTrapScreen crabtrapscreen)
    {
        owner = crabtrapscreen;
    }

    public final void perform()
    {
        // Opens setup with the index reset to 0. The right button is removed only while playsLeft
        // remain.
        owner.setupOpen = true;
        owner.stoneCount = 0;
        owner.buttonLeft = null;
        if(owner.playsLeft > 0)
            owner.buttonRight = null;
        // The OK button later restores the saved left button.
        owner.buttonCenter = new MenuItem("OK", new CrabSetupOkAction(this));
    }
}
