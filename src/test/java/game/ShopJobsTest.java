package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import game.main.MainCanvas;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Shops, money and the player market (jobs.md section 6), run by one new farmer. Shops and stalls
 * trade in Gold, the first of the two balances their screens show. The methods run in name order;
 * each starts and ends on the map. The starter kit holds ten carrot seeds and 1000 Gold, 200 Dina.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopJobsTest {

    private static final String CARROT_SEED = "H\u1ea1t gi\u1ed1ng C\u00e0 r\u1ed1t";
    private static final String TOMATO_SEED = "H\u1ea1t gi\u1ed1ng C\u00e0 chua";

    @BeforeClass
    public static void enterFarm() throws Exception {
        GameDriver.enterFarm();
    }

    private static GameScreen game() {
        return GameScreen.getInstance();
    }

    private static int gold() {
        return GameScreen.cursorSlots[0];
    }

    private static int dina() {
        return GameScreen.cursorSlots[1];
    }

    /** How many of the item with this title the bag holds. */
    private static int inBag(String title) {
        synchronized (MainCanvas.LOCK) {
            for (int i = 0; i < GameScreen.menuItems.length; i++) {
                if (title.equals(GameScreen.menuItems[i].title)) {
                    return GameScreen.menuItems[i].quantity;
                }
            }
            return 0;
        }
    }



    /** The map's NPC of this type. */
    private static MapCharacter npc(int type) {
        for (int i = 0; i < FarmGrid.entities.length; i++) {
            if (FarmGrid.entities[i].type == type) {
                return FarmGrid.entities[i];
            }
        }
        return null;
    }

    private static void waitScreen(final int screen) {
        GameDriver.waitFor("screen " + screen, new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.screenState == screen && MainCanvas.currentDialog == null;
            }
        });
    }

    /** Waits until the balances differ from the ones given. */
    private static void waitBalances(final int goldBefore, final int dinaBefore) {
        GameDriver.waitFor("a new balance", new GameDriver.Check() {
            public boolean ok() {
                return gold() != goldBefore || dina() != dinaBefore;
            }
        });
    }

    private static void openSeedShop() {
        GameDriver.talkTo(100);
        waitScreen(2);
    }

    /** The soft key on the right closes the screen; back on the map. */
    private static void close() {
        GameDriver.press(GameDriver.SOFT_RIGHT);
        assertEquals(-1, GameScreen.screenState);
    }

    /** J46: the seed shop NPC opens the shop: its goods with their Gold price, the bag below. */
    @Test
    public void j46_shopNpcOpensTheShop() {
        openSeedShop();
        assertEquals("C\u1eeda h\u00e0ng h\u1ea1t gi\u1ed1ng", GameScreen.title);
        assertEquals(CARROT_SEED, GameScreen.equipSlots[0].title);
        // the quantity box multiplies the unit price (progress) and compares it with that balance
        assertEquals(10, GameScreen.equipSlots[0].progress);
        assertEquals(0, GameScreen.equipSlots[0].quality);
        assertEquals(10, inBag(CARROT_SEED));
        close();
    }

    /** J47: goods are bought in the quantity typed; the price is taken from the Gold. */
    @Test
    public void j47_buyGoodsInAQuantity() {
        openSeedShop();
        int before = gold();
        GameDriver.press(GameDriver.RIGHT);
        GameDriver.press(GameDriver.FIRE);
        assertTrue(game().detailMode);
        game().detailPanel.setText("3");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("\u0110\u00e3 mua 3 " + TOMATO_SEED);
        assertEquals(before - 3 * 20, gold());
        assertEquals(8, inBag(TOMATO_SEED));
        close();
    }

    /** J47: more than 127 is refused on the phone; more than the Gold pays for, by the server. */
    @Test
    public void j47b_buyRefusals() {
        openSeedShop();
        int before = gold();
        for (int i = 0; i < 11; i++) {
            GameDriver.press(GameDriver.RIGHT);
        }
        assertEquals(500, GameScreen.equipSlots[GameScreen.selectedIndex].progress);
        GameDriver.press(GameDriver.FIRE);
        game().detailPanel.setText("200");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Ch\u1ec9 \u0111\u01b0\u1ee3c ph\u00e9p nh\u1eadp s\u1ed1 <=127");
        assertEquals("127", game().detailPanel.getText());
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n");
        assertEquals(before, gold());
        close();
    }

    /** J47: the livestock shop's NPC opens shop 3, where chicken feed is bought for Gold. */
    @Test
    public void j47c_livestockShopSellsFeed() {
        GameDriver.talkTo(103);
        waitScreen(2);
        assertEquals("Tr\u1ea1i gia s\u00fac", GameScreen.title);
        int before = gold();
        int feed = inBag("Th\u1ee9c \u0103n g\u00e0");
        for (int i = 0; i < 4; i++) {
            GameDriver.press(GameDriver.RIGHT);
        }
        GameDriver.press(GameDriver.FIRE);
        game().detailPanel.setText("2");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("\u0110\u00e3 mua 2 Th\u1ee9c \u0103n g\u00e0");
        assertEquals(before - 2 * 10, gold());
        assertEquals(feed + 2, inBag("Th\u1ee9c \u0103n g\u00e0"));
        close();
    }

    /** J48: a bag item is sold in a quantity up to what the bag holds, for Gold. */
    @Test
    public void j48_sellFromTheBag() {
        openSeedShop();
        int before = gold();
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.DOWN);
        assertEquals(0, GameScreen.subState);
        assertEquals(CARROT_SEED, GameScreen.menuItems[GameScreen.selectedIndex].title);
        GameDriver.press(GameDriver.FIRE);
        assertEquals("10", game().detailPanel.getText());
        game().detailPanel.setText("11");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("<= 10");
        game().detailPanel.setText("4");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("\u0110\u00e3 b\u00e1n 4 " + CARROT_SEED);
        assertEquals(before + 4 * 5, gold());
        assertEquals(6, inBag(CARROT_SEED));
        close();
    }

    /** J50: the top-up screen lists the card method and its providers; a filled card is never paid. */
    @Test
    public void j50_topUpIsNeverPaid() {
        int goldBefore = gold();
        int dinaBefore = dina();
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.pickMenu("N\u1ea1p Ti\u1ec1n");
        waitScreen(36);
        assertEquals("card", ((String[]) game().entries.elementAt(0))[1]);
        GameDriver.press(GameDriver.FIRE);
        assertTrue(ScrollMenu2.isActive);
        GameDriver.press(GameDriver.FIRE);
        assertTrue(game().detailMode);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Th\u00f4ng tin ch\u01b0a \u0111\u1ea7y \u0111\u1ee7");
        game().actionPanel.setText("123456789");
        game().confirmDialog.setText("987654321");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("ch\u01b0a \u0111\u01b0\u1ee3c thanh to\u00e1n");
        assertEquals(-1, GameScreen.screenState);
        assertEquals(goldBefore, gold());
        assertEquals(dinaBefore, dina());
    }

    /** J51: Dina are exchanged for Gold at 1 to 10, never more Dina than the player has. */
    @Test
    public void j51_exchangeDinaForGold() {
        int goldBefore = gold();
        int dinaBefore = dina();
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.pickMenu("\u0110\u1ed5i Dina sang Gold");
        GameDriver.waitFor("the amount box", new GameDriver.Check() {
            public boolean ok() {
                return MainCanvas.currentDialog == MainCanvas.inputScreen;
            }
        });
        MainCanvas.inputScreen.input.setText(String.valueOf(dinaBefore + 1));
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("B\u1ea1n kh\u00f4ng \u0111\u1ee7 Dina");
        assertEquals(goldBefore, gold());
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.pickMenu("\u0110\u1ed5i Dina sang Gold");
        GameDriver.waitFor("the amount box", new GameDriver.Check() {
            public boolean ok() {
                return MainCanvas.currentDialog == MainCanvas.inputScreen;
            }
        });
        MainCanvas.inputScreen.input.setText("5");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("\u0110\u00e3 \u0111\u1ed5i 5 Dina");
        assertEquals(goldBefore + 50, gold());
        assertEquals(dinaBefore - 5, dina());
        assertEquals(-1, GameScreen.screenState);
    }

    /**
     * J52: goods go on the own stall with a quantity and a price (checked on the phone), each
     * placing takes a stall coin, and they come back to the bag from their slot.
     */
    @Test
    public void j52_ownStallPlaceAndTakeBack() {
        GameDriver.press(Canvas.KEY_POUND);
        GameDriver.pickMenu("Qu\u1ea7y h\u00e0ng c\u1ee7a b\u1ea1n");
        waitScreen(12);
        assertEquals(5, GameScreen.coinCount);
        assertEquals(-1, GameScreen.equipSlots[0].iconIndex);
        GameDriver.press(GameDriver.DOWN);
        assertEquals(CARROT_SEED, GameScreen.menuItems[GameScreen.selectedIndex].title);
        GameDriver.press(GameDriver.FIRE);
        assertTrue(game().detailMode);
        game().detailPanel.setText("99");
        game().headerPanel.setText("15");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("S\u1ed1 l\u01b0\u1ee3ng l\u1edbn h\u01a1n s\u1ed1 l\u01b0\u1ee3ng th\u1ef1c t\u1ebf");
        game().detailPanel.setText("4");
        game().headerPanel.setText("0");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Gi\u00e1 b\u00e1n ph\u1ea3i >0");
        game().headerPanel.setText("15");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("\u0110\u00e3 b\u00e0y 4 " + CARROT_SEED);
        assertEquals(4, GameScreen.coinCount);
        assertEquals(CARROT_SEED, GameScreen.equipSlots[0].title);
        assertEquals(2, inBag(CARROT_SEED));
        GameDriver.press(GameDriver.UP);
        assertEquals(1, GameScreen.subState);
        assertEquals(0, GameScreen.selectedIndex);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("\u0110\u00e3 c\u1ea5t 4 " + CARROT_SEED);
        assertEquals(6, inBag(CARROT_SEED));
        assertEquals(-1, GameScreen.equipSlots[0].iconIndex);
        close();
    }

    /**
     * J53: the stall keeper shows another player's stall; one piece is bought after a yes, for
     * its price in Gold, and the seller is told; goods beyond the Gold are refused.
     */
    @Test
    public void j53_buyFromAnotherPlayersStall() throws Exception {
        GameDriver.Peer seller = new GameDriver.Peer();
        seller.send(-52, 0, 3, 40);
        seller.waitHeard("\u0110\u00e3 b\u00e0y 3");
        seller.send(-52, 1, 1, 999999);
        seller.waitHeard("\u0110\u00e3 b\u00e0y 1");
        int before = gold();
        GameDriver.talkTo(202);
        GameDriver.ok(seller.name);
        assertEquals(13, GameScreen.screenState);
        assertEquals(2, GameScreen.equipSlots.length);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("B\u1ea1n c\u00f3 th\u1eadt s\u1ef1 mu\u1ed1n mua ?");
        GameDriver.ok("\u0110\u00e3 mua 1 " + CARROT_SEED + " gi\u00e1 40");
        seller.waitHeard("\u0111\u00e3 mua 1");
        assertEquals(before - 40, gold());
        assertEquals(7, inBag(CARROT_SEED));
        assertEquals(2, GameScreen.equipSlots[0].quantity);
        GameDriver.press(GameDriver.RIGHT);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("B\u1ea1n c\u00f3 th\u1eadt s\u1ef1 mu\u1ed1n mua ?");
        GameDriver.ok("B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n");
        assertEquals(before - 40, gold());
        assertNull(MainCanvas.currentDialog);
        close();
        assertFalse(MainCanvas.menu.active);
    }

    /** J127: buying the last piece of a stall's last cell keeps the selection on a cell that is left. */
    @Test
    public void j53b_buyingOutTheLastCellKeepsTheSelectionOnTheStall() throws Exception {
        GameDriver.Peer seller = new GameDriver.Peer();
        seller.send(-52, 0, 2, 10);
        seller.waitHeard("\u0110\u00e3 b\u00e0y 2");
        seller.send(-52, 1, 1, 10);
        seller.waitHeard("\u0110\u00e3 b\u00e0y 1");
        GameDriver.talkTo(202);
        GameDriver.ok(seller.name);
        assertEquals(2, GameScreen.equipSlots.length);
        GameDriver.press(GameDriver.RIGHT);
        assertEquals(1, GameScreen.selectedIndex);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("B\u1ea1n c\u00f3 th\u1eadt s\u1ef1 mu\u1ed1n mua ?");
        GameDriver.ok("\u0110\u00e3 mua 1 ");
        assertEquals(1, GameScreen.equipSlots.length);
        assertEquals(0, GameScreen.selectedIndex);
        close();
    }

    /**
     * J54: the market keeper (NPC 0) is hidden on the farm and stands on the village map, shown by
     * the server with its name; "Đồng ý" opens the own stall, "Đóng" gets its goodbye.
     */
    @Test
    public void j54_marketKeeperTalk() {
        assertFalse(npc(0).visible);
        GameDriver.press(Canvas.KEY_POUND);
        GameDriver.pickMenu("Ra l\u00e0ng");
        GameDriver.waitFor("the market keeper", new GameDriver.Check() {
            public boolean ok() {
                return FarmGrid.mapType == 1 && npc(0).visible;
            }
        });
        assertEquals("Qu\u1ea3n l\u00fd ch\u1ee3", npc(0).name);
        GameDriver.talkTo(0);
        GameDriver.pickMenu("\u0110\u1ed3ng \u00fd");
        waitScreen(12);
        close();
        GameDriver.talkTo(0);
        GameDriver.pickMenu("\u0110\u00f3ng");
        GameDriver.ok("H\u1eb9n g\u1eb7p l\u1ea1i");
        GameDriver.press(Canvas.KEY_POUND);
        GameDriver.pickMenu("V\u1ec1 n\u00f4ng tr\u1ea1i");
        GameDriver.waitFor("the farm", new GameDriver.Check() {
            public boolean ok() {
                return FarmGrid.mapType == 0 && !npc(0).visible;
            }
        });
    }
}
