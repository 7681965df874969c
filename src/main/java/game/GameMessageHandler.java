package game;

import game.main.Dialog;

/**
 * Handles card-game packets; unrecognised commands fall through to the base handler.
 */
public final class GameMessageHandler extends BaseMsgHandler
{

    private static GameMessageHandler instance;

    /**
     * Called from the static initializer; register() also recreates the instance if clears() left
     * it null.
     */
    public static void cinitclone()
    {
        instance = new GameMessageHandler();
    }

    public static void register()
    {
        ScreenRouter screenrouter = ScreenRouter.getInstance();
        if(instance == null)
            instance = new GameMessageHandler();
        // The router sends every later packet to this shared instance.
        screenrouter.handler = instance;
    }

    /**
     * Any exception, such as a short packet, is printed and the rest of that packet is dropped.
     */
    public final void handleMessage(Packet packet)
    {
        try
        {
            switch(packet.command)
            {
            case 15: // '\017'
                int i = packet.reader().readInt();
                // One length byte, then exactly that many bytes.
                byte abyte0[] = new byte[packet.reader().readByte()];
                for(int i1 = 0; i1 < abyte0.length; i1++)
                    abyte0[i1] = packet.reader().readByte();

                int j1 = packet.reader().readInt();
                byte byte4 = packet.reader().readByte();
                CardMenu.getInstance().addCards(i, abyte0, j1, byte4);
                break;

            case 17: // '\021'
                int i2 = packet.reader().readInt();
                // The discarded reads must still happen to keep the reader aligned with the fields
                // after them.
                packet.reader().readByte();
                int k2 = packet.reader().readInt();
                packet.reader().readInt();
                CardMenu cardmenu4 = CardMenu.getInstance();
                // The first case 17 to arrive starts the card menu if it is not running yet.
                if(!cardmenu4.isPlaying())
                {
                    cardmenu4.setPlaying(true);
                    cardmenu4.updateSlots();
                }
                int k4 = cardmenu4.panelIndex(i2);
                cardmenu4.panels[k4].offsets[0] = cardmenu4.panels[k4].offsets[0] + k2;
                break;

            case 18: // '\022'
                int k1 = packet.reader().readInt();
                // Closes all dialogs and clears the menu before the result is shown.
                Dialog.closeAll();
                CardMenu.getInstance().prepareRound();
                CardMenu.getInstance().showMessage(k1, "Tới trắng");
                CardMenu.getInstance().needsRedraw = true;
                break;

            case 16: // '\020'
                CardMenu cardmenu = CardMenu.getInstance();
                cardmenu.setPlaying(false);
                cardmenu.setLastEvent((byte) 10);
                // A redraw is requested only when one player is left at the table.
                if(cardmenu.countPanels() == 1)
                    cardmenu.needsRedraw = true;
                byte abyte1[] = null;
                // The message block is optional and is read only when bytes remain after the
                // command.
                if(packet.reader().available() > 0)
                {
                    int j = packet.reader().readInt();
                    abyte1 = new byte[packet.reader().readByte()];
                    for(int j2 = 0; j2 < abyte1.length; j2++)
                        abyte1[j2] = packet.reader().readByte();

                    String s = packet.reader().readUTF();
                    CardMenu.getInstance().showMessage(j, abyte1, s);
                }
                break;

            case 9: // '\t'
                byte byte0 = packet.reader().readByte();
                java.util.Vector vector = new java.util.Vector();
                // Exactly 13 card ids always follow, and each sprite starts at screen centre.
                for(int l1 = 0; l1 < 13; l1++)
                {
                    CardSprite cardsprite;
                    (cardsprite = new CardSprite(packet.reader().readByte())).x = GameScreen.centerX;
                    cardsprite.y = GameScreen.centerY;
                    vector.addElement(cardsprite);
                }

                // The int comes after the 13 cards, so read order must match the sender's.
                int l = packet.reader().readInt();
                Dialog.closeAll();
                CardMenu.getInstance().openMenu(l, byte0, vector);
                break;

            case 19: // '\023'
                int l3 = packet.reader().readInt();
                int i3 = packet.reader().readInt();
                boolean flag = packet.reader().readBoolean();
                CardMenu.getInstance().skipTurn(l3, i3, flag);
                break;

            default:
                super.handleMessage(packet);
                break;
            }
        }
        catch(Exception exception1)
        {
            exception1.printStackTrace();
        }
    }

    public static void clears()
    {
        instance = null;
    }

    static 
    {
        // Registers class id 36 and creates the instance when the class loads.
        Static.regClass(36);
        cinitclone();
    }
}
