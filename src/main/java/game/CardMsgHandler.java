/*
 * Dispatches incoming packets for the card table by command number: each case reads its fields
 * from the packet reader in a fixed order and hands them to the CardMenu singleton, and any other
 * command goes to BaseMsgHandler. The static block creates one shared instance through cinitclone.
 * register installs that instance as ScreenRouter's handler, building a new one if clears has set
 * it to null. Any exception while reading or applying a packet is printed and does not leave
 * handleMessage.
 */
package game;

import game.main.MainCanvas;

public final class CardMsgHandler extends BaseMsgHandler
{

    private static CardMsgHandler instance;

    public static void cinitclone()
    {
        instance = new CardMsgHandler();
    }

    public static void register()
    {
        if(instance == null)
            instance = new CardMsgHandler();
        ScreenRouter.getInstance().handler = instance;
    }

    public final void handleMessage(Packet packet)
    {
        try
        {
            switch(packet.command)
            {
            case 15: // '\017'
                // The fields come in this order: player int, a count byte, that many card bytes,
                // next-turn int, then cards-left byte. Reading them in any other order would shift
                // every field after it.
                int player = packet.reader().readInt();
                // The array length is the next byte read, and a negative byte makes the allocation
                // throw into the catch block below.
                byte cards[] = new byte[packet.reader().readByte()];
                for(int n = 0; n < cards.length; n++)
                    cards[n] = packet.reader().readByte();

                int nextTurn = packet.reader().readInt();
                byte cardsLeft = packet.reader().readByte();
                CardMenu.getInstance().addCards(player, cards, nextTurn, cardsLeft);
                break;

            case 17: // '\021'
                int payer = packet.reader().readInt();
                // These reads throw their values away but still move the reader forward, so delta
                // and the fields after it line up.
                packet.reader().readByte();
                int delta = packet.reader().readInt();
                packet.reader().readInt();
                CardMenu table = CardMenu.getInstance();
                // If a money change arrives while the table is not marked as playing, the table
                // first switches to playing and refreshes its slots, and only then is the payer's
                // seat looked up.
                if(!table.isPlaying())
                {
                    table.setPlaying(true);
                    table.updateSlots();
                }
                int seat = table.panelIndex(payer);
                // delta is added to the first money entry of the payer's panel, so 500 with a
                // delta of -200 becomes 300.
                table.panels[seat].money[0] = table.panels[seat].money[0] + delta;
                break;

            case 18: // '\022'
                int winner = packet.reader().readInt();
                // Open dialogs are closed and the round is reset before the winner's message is
                // shown. mustLeadLowest is set for the round that follows.
                MainCanvas.closeAll();
                CardMenu.getInstance().prepareRound();
                CardMenu.getInstance().showMessage(winner, "Tới trắng");
                CardMenu.getInstance().mustLeadLowest = true;
                break;

            case 16: // '\020'
                // This ends play and starts a countdown of 10. The shown-cards fields are read
                // only if bytes remain, so a packet without them only stops the round.
                CardMenu cardMenu = CardMenu.getInstance();
                cardMenu.setPlaying(false);
                cardMenu.startCountdown((byte) 10);
                // A redraw is requested only when one player is left at the table.
                if(cardMenu.countPanels() == 1)
                    cardMenu.mustLeadLowest = true;
                byte shownCards[] = null;
                if(packet.reader().available() > 0)
                {
                    int cardOwner = packet.reader().readInt();
                    shownCards = new byte[packet.reader().readByte()];
                    for(int n = 0; n < shownCards.length; n++)
                        shownCards[n] = packet.reader().readByte();

                    String message = packet.reader().readUTF();
                    CardMenu.getInstance().showMessage(cardOwner, shownCards, message);
                }
                break;

            case 9: // '\t'
                // After the turn-seconds byte, every deal carries exactly 13 card bytes, and then
                // firstTurn. Each card sprite starts at the screen centre.
                byte turnSeconds = packet.reader().readByte();
                java.util.Vector hand = new java.util.Vector();
                for(int n = 0; n < 13; n++)
                {
                    CardSprite card = new CardSprite(packet.reader().readByte());
                    card.x = GameScreen.centerX;
                    card.y = GameScreen.centerY;
                    hand.addElement(card);
                }

                int firstTurn = packet.reader().readInt();
                MainCanvas.closeAll();
                CardMenu.getInstance().startRound(firstTurn, turnSeconds, hand);
                break;

            case 19: // '\023'
                // The passer, the next turn and the clear-table flag go straight to skipTurn.
                int passer = packet.reader().readInt();
                int turn = packet.reader().readInt();
                boolean clearTable = packet.reader().readBoolean();
                CardMenu.getInstance().skipTurn(passer, turn, clearTable);
                break;

            default:
                super.handleMessage(packet);
                break;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void clears()
    {
        instance = null;
    }

    static 
    {
        Static.regClass(36);
        cinitclone();
    }
}
