/*
 * Sends the selected menu entry as packet -24: a byte from itemCounts at the selected index, then
 * the entry's text. After that it turns ScrollMenu2 off and closes the dialog.
 */
package game;

import java.io.IOException;

import game.main.MainCanvas;

public final class SendChoiceAction implements Action
{

    SendChoiceAction(ScreenRouter screenrouter)
    {
    }

    public final void perform()
    {
        NetClient network = NetClient.getInstance();
        int value = GameScreen.itemCounts[MainCanvas.menu.selected];
        String text = ((MenuItem)MainCanvas.menu.items.elementAt(MainCanvas.menu.selected)).text;
        network.packet = new Packet(-24);
        try {
        	network.packet.writer().writeByte(value);
        	network.packet.writer().writeUTF(text);
            {
            	network.send();
            }
        } catch (IOException ioexception) {
        	// An IOException is only printed; the menu closes either way.
        	System.out.println("sendChoise: Error");
        }
        ScrollMenu2.isActive = false;
		MainCanvas.closeDialog();
    }
}
