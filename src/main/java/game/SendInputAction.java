package game;

import java.io.IOException;

import game.main.Dialog;

public final class SendInputAction implements Action
{

    private final byte type;

    SendInputAction(ScreenRouter screenrouter, byte byte0)
    {
        type = byte0;
    }

    /**
     * Sends packet -14 with the stored type byte and the input text.
     */
    public final void perform()
    {
        NetClient network = NetClient.getInstance();
        byte byte0 = type;
        String s = Dialog.inputScreen.input.getText();
        byte byte1 = byte0;
        String s1 = s;
        NetClient network1 = network;
        network.packet = new Packet(-14);
        try
        {
        	network1.packet.writer().writeByte(byte1);
        	network1.packet.writer().writeUTF(s1);
            {
            	network1.send();
            }
        } catch (IOException ioexception) {
        	System.out.println("sendInputDlg: Error");
        }
        Dialog.closeDialog();
        Dialog.closeAll();
    }
}
