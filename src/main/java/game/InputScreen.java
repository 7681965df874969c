package game;

import javax.microedition.lcdui.Graphics;

import game.main.MainCanvas;

public final class InputScreen extends TouchPanel
{

    public Button input;
    private String lines[];
    private int panelHeight;
    private static byte fieldHeight;

    /**
     * Clears the input and sets its mode. With a prompt, the text wraps to the screen width minus
     * 40; without one, a plain 22-pixel strip is used.
     */
    public final void open(String prompt, MenuItem command, byte mode)
    {
        input.setText("");
        input.setInputMode(mode);
        if(prompt != null)
        {
            lines = TextRenderer.font.wrap(prompt, GameScreen.screenWidth - 40);
            // This holds the panel height: 14 per line plus fieldHeight plus 18, so two lines with
            // fieldHeight 20 give 66.
            panelHeight = lines.length * 14 + fieldHeight + 18;
            input.y = GameScreen.screenHeight - fieldHeight / 2 - 32;
            input.width = GameScreen.screenWidth - 32;
            input.x = 16;
            input.height = fieldHeight;
        } else
        {
            lines = null;
            input.y = GameScreen.screenHeight - 33;
            input.width = GameScreen.screenWidth - 1;
            input.x = 0;
            input.height = 22;
        }
        // Left always gets a new CloseInputScreenAction, center gets the caller's command and right gets
        // the input's own command.
        leftItem = new MenuItem((byte)3, new CloseInputScreenAction(this));
        activeItem = command;
        rightItem = input.command;
        MainCanvas.currentDialog = this;
    }

    public final void draw(Graphics g)
    {
        if(lines != null)
            PanelDrawer.drawCenteredLines(g, GameScreen.screenHeight - panelHeight - 25, (GameScreen.screenWidth - 20) / 10 * 10, panelHeight, lines);
        else
        {
            g.setColor(0xfdf8c5);
            g.fillRect(0, GameScreen.screenHeight - 44, GameScreen.screenWidth, 23);
        }
        input.paint(g);
        super.draw(g);
    }

    public final void onKey(int keyCode)
    {
        // Keys reach the input field before the panel.
        input.handleKey(keyCode);
        super.onKey(keyCode);
    }

    public final void update()
    {
        input.update();
        super.update();
    }

    public final void onShow()
    {
        MainCanvas.currentDialog = this;
    }

	public static void cinitclone() {
		// The constructor reads fieldHeight, so it must be set before any InputScreen is built;
		// clears() zeroes it.
		fieldHeight = 20;
	}

	public static void clears() {
		fieldHeight = 0;
	}

	static 
	{
		Static.regClass(38);
	    cinitclone();
    }

    public InputScreen()
    {
        input = new Button();
        input.x = 16;
        // This position is overwritten each time open() runs.
        input.y = GameScreen.screenHeight - fieldHeight - 47;
        input.width = GameScreen.screenWidth - 32;
        input.height = fieldHeight;
        input.focused = true;
        rightItem = input.command;
    }
}
