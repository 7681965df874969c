package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The FAM (family) jobs (jobs.md \u00a712), run through the program on one player, first as the
 * leader of his own FAM, then as a plain member of another player's FAM. The other members are
 * second players (GameDriver.Peer). The methods run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FamJobsTest {

    private static final String FAM = "Fam" + System.nanoTime() % 10000;

    /** The leader of the FAM the player joins as a plain member. */
    private static GameDriver.Peer leader;

    @BeforeClass
    public static void enterFarm() throws Exception {
        GameDriver.enterFarm();
    }

    private static GameScreen game() {
        return GameScreen.getInstance();
    }

    /** The option key's menu, "Gia \u0111\u00ecnh (FAM)", then the entry of the FAM menu. */
    private static void famMenu(String entry) {
        GameDriver.press('#');
        GameDriver.pickMenu("Gia \u0111\u00ecnh (FAM)");
        GameDriver.pickMenu(entry);
    }


    private static PlayerEntry member(int row) {
        return (PlayerEntry) GameScreen.craftEntries.elementAt(row);
    }

    /** J84: "L\u1eadp FAM" opens the name form; an empty name is refused before anything is sent. */
    @Test
    public void j84_createRefusesAnEmptyName() {
        famMenu("L\u1eadp FAM");
        GameDriver.waitScreen(40);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("Xin \u0111i\u1ec1n \u0111\u1ea7y \u0111\u1ee7 th\u00f4ng tin!");
        assertEquals(40, GameScreen.screenState);
    }

    /** J84: name, badge (left/right on the middle row) and slogan create the FAM; its creator leads it. */
    @Test
    public void j84_createsTheFamAsLeader() {
        game().confirmDialog.setText(FAM);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.RIGHT);
        assertEquals(1, GameScreen.famBadgeId);
        GameDriver.press(GameDriver.DOWN);
        game().actionPanel.setText("Vui ve");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("\u0110\u00e3 l\u1eadp FAM " + FAM);
        assertEquals(-1, GameScreen.screenState);
        assertEquals(2, Player.current().role);
    }

    /**
     * J85: the leader's notice board shows the FAM and its notice, posts a new notice with its
     * own field, and its second tab lists who asks to join: the centre key takes him in.
     */
    @Test
    public void j85_leaderPostsANoticeAndTakesAnApplicant() throws Exception {
        GameDriver.Peer applicant = new GameDriver.Peer();
        applicant.send(-23, (byte) 4);
        applicant.send(-24, (byte) 13, "");
        applicant.send(-24, (byte) 7, "");
        applicant.send(-14, (byte) 10, FAM);
        applicant.waitHeard("\u0110\u00e3 g\u1eedi \u0111\u01a1n xin v\u00e0o FAM " + FAM);
        famMenu("Th\u00f4ng b\u00e1o FAM");
        GameDriver.waitScreen(42);
        assertTrue(game().labels[0].indexOf(FAM) >= 0);
        game().confirmDialog.setText("Hop mat toi nay");
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("\u0110\u00e3 \u0111\u0103ng th\u00f4ng b\u00e1o");
        assertEquals("Hop mat toi nay", game().labels[1]);
        GameDriver.press(GameDriver.RIGHT);
        assertEquals(1, GameScreen.currentCategory);
        assertEquals(1, GameScreen.craftEntries.size());
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("\u0110\u00e3 nh\u1eadn " + applicant.name + " v\u00e0o FAM");
        applicant.waitHeard("B\u1ea1n \u0111\u00e3 v\u00e0o FAM " + FAM);
        assertTrue(game().buttonCenter == null);
        GameDriver.press(GameDriver.SOFT_RIGHT);
    }

    /**
     * J86: the member list shows the FAM points; the leader makes a member his deputy in the
     * member's detail, then expels him after the question.
     */
    @Test
    public void j86_leaderPromotesThenExpelsAMember() {
        famMenu("Th\u00e0nh vi\u00ean");
        GameDriver.waitScreen(43);
        assertEquals(2, GameScreen.craftEntries.size());
        assertEquals(10, GameScreen.headerNumber);
        GameDriver.press(GameDriver.DOWN);
        assertEquals(0, member(1).status);
        GameDriver.press(GameDriver.FIRE);
        assertTrue(game().detailMode);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.RIGHT);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.waitFor("the new deputy", new GameDriver.Check() {
            public boolean ok() {
                return GameScreen.craftEntries.size() == 2 && member(1).status == 1;
            }
        });
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.SOFT_LEFT);
        GameDriver.pickMenu("T.xu\u1ea5t");
        GameDriver.ok("B\u1ea1n c\u00f3 th\u1eadt s\u1ef1 mu\u1ed1n tr\u1ee5c xu\u1ea5t ng\u01b0\u1eddi n\u00e0y kh\u00f4ng?");
        GameDriver.ok("\u0110\u00e3 tr\u1ee5c xu\u1ea5t");
        assertEquals(1, GameScreen.craftEntries.size());
        GameDriver.press(GameDriver.SOFT_RIGHT);
    }

    /**
     * J86, J85: as a plain member of another FAM the player may only visit a member's garden
     * ("T.v\u01b0\u1eddn"), look at a member's detail, and not open the notice board's second tab.
     */
    @Test
    public void j86_memberHasOnlyTheGardenKey() throws Exception {
        famMenu("R\u1eddi FAM");
        GameDriver.ok("B\u1ea1n \u0111\u00e3 r\u1eddi FAM " + FAM);
        leader = new GameDriver.Peer();
        leader.send(-121, "Ho" + FAM, "", (byte) 0);
        leader.send(-23, (byte) 4);
        leader.send(-24, (byte) 13, "");
        leader.send(-24, (byte) 5, "");
        leader.send(-14, (byte) 8, Player.current().name);
        GameDriver.ok("m\u1eddi b\u1ea1n v\u00e0o FAM");
        GameDriver.ok("B\u1ea1n \u0111\u00e3 v\u00e0o FAM");
        assertEquals(0, Player.current().role);
        famMenu("Th\u00e0nh vi\u00ean");
        GameDriver.waitScreen(43);
        GameDriver.frames(2);
        assertEquals("T.v\u01b0\u1eddn", game().buttonLeft.text);
        GameDriver.press(GameDriver.SOFT_RIGHT);
        famMenu("Th\u00f4ng b\u00e1o FAM");
        GameDriver.waitScreen(42);
        GameDriver.press(GameDriver.RIGHT);
        GameDriver.ok("B\u1ea1n kh\u00f4ng c\u00f3 quy\u1ec1n xem ph\u1ea7n n\u00e0y");
        assertEquals(0, GameScreen.currentCategory);
        GameDriver.press(GameDriver.SOFT_RIGHT);
    }

    /**
     * J87: a member gives bag items to the FAM warehouse, which counts his contribution; taking
     * an item out is refused to a plain member.
     */
    @Test
    public void j87_memberGivesToTheWarehouseButMayNotTakeOut() {
        famMenu("Kho FAM");
        GameDriver.waitScreen(44);
        assertEquals(0, GameScreen.headerNumber);
        assertEquals(21, GameScreen.warehouseSlots.length);
        for (int i = 0; i < 3; i++) {
            GameDriver.press(GameDriver.DOWN);
        }
        assertEquals(0, game().subState);
        int count = GameScreen.menuItems[GameScreen.selectedIndex].quantity;
        GameDriver.press(GameDriver.FIRE);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("(\u0110.C\u1ed1ng hi\u1ebfn +" + count + ")");
        assertEquals(count, GameScreen.headerNumber);
        GameDriver.press(GameDriver.UP);
        while (GameScreen.selectedIndex > 0) {
            GameDriver.press(GameDriver.LEFT);
        }
        assertEquals(count, GameScreen.warehouseSlots[0].quantity);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("B\u1ea1n kh\u00f4ng c\u00f3 quy\u1ec1n l\u1ea5y \u0111\u1ed3 trong kho FAM");
        GameDriver.press(GameDriver.SOFT_RIGHT);
    }

    /**
     * J86: made a deputy by the leader, the player looks at a plain member's detail: a tap on its
     * second field (the member's role, which only the leader changes) leaves the first one picked.
     */
    @Test
    public void j88_deputyCannotPickTheRoleField() throws Exception {
        GameDriver.Peer member = new GameDriver.Peer();
        leader.send(-23, (byte) 4);
        leader.send(-24, (byte) 13, "");
        leader.send(-24, (byte) 5, "");
        leader.send(-14, (byte) 8, member.name);
        member.waitHeard("m\u1eddi b\u1ea1n v\u00e0o FAM");
        member.send(-83, (byte) 4, true);
        member.waitHeard("B\u1ea1n \u0111\u00e3 v\u00e0o FAM");
        leader.send(-23, (byte) 4);
        leader.send(-24, (byte) 13, "");
        leader.send(-24, (byte) 3, "");
        leader.send(5, Player.current().playerId, false, (byte) 1);
        GameDriver.waitFor("the deputy's role", new GameDriver.Check() {
            public boolean ok() {
                return Player.current().role == 1;
            }
        });
        famMenu("Th\u00e0nh vi\u00ean");
        GameDriver.waitScreen(43);
        GameDriver.press(GameDriver.DOWN);
        GameDriver.press(GameDriver.DOWN);
        assertEquals(member.name, member(2).name);
        GameDriver.press(GameDriver.FIRE);
        assertTrue(game().detailMode);
        GameDriver.tap(GameScreen.panelX + 10, GameScreen.centerY - 15);
        assertEquals(0, game().subState);
        GameDriver.press(GameDriver.FIRE);
        GameDriver.ok("B\u1ea1n kh\u00f4ng c\u00f3 quy\u1ec1n");
        GameDriver.press(GameDriver.SOFT_RIGHT);
    }
}
