/*
 * Sends the input screen's text as packet -14, led by the type byte given at construction, then
 * closes the dialog and everything else. An IOException is printed and the screens still close.
 */
package game;

import java.io.IOException;

import game.main.MainCanvas;

public final class SendInputAction implements Action
{

    private final byte type;

    SendInputAction(ScreenRouter screenrouter, byte byte0)
    {
        type = byte0;
    }

    public final void perform()
    {
        NetClient network = NetClient.getInstance();
        String text = MainCanvas.inputScreen.input.getText();
        network.packet = new Packet(-14);
        try
        {
        	network.packet.writer().writeByte(type);
        	network.packet.writer().writeUTF(text);
            {
            	network.send();
            }
        } catch (IOException ioexception) {
        	System.out.println("sendInputDlg: Error");
        }
        MainCanvas.closeDialog();
        MainCanvas.closeAll();
    }
}
