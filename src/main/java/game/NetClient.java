package game;

import game.main.Dialog;
import game.main.GameMidlet;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The one connection to the game server. Every packet goes out as a command byte, an int payload
 * length and the payload; incoming packets are read whole by a thread and queued until the game
 * loop hands them to the ScreenRouter through dispatch().
 */
public final class NetClient implements Runnable {
    private static NetClient instance;
    private static Vector queue;

    /** The packet being built; send() writes it. */
    public Packet packet;
    public boolean waiting;

    private String host;
    private int port;
    private Thread reader;
    private StreamConnection connection;
    private DataInputStream input;
    private DataOutputStream output;
    private Vector pending = new Vector();
    /** 1 = the connection could not be opened, 2 = an open connection dropped. */
    private int failure;

    static {
        Static.regClass(32);
        cinitclone();
    }

    public static void cinitclone() {
        queue = new Vector();
    }

    public static void clears() {
        if (instance != null) {
            instance.close(true);
        }
        instance = null;
    }

    public static NetClient getInstance() {
        if (instance == null) {
            instance = new NetClient();
        }
        return instance;
    }

    /**
     * Opens socket://host:port on the reader thread. Packets sent before the socket is open wait
     * and go out as soon as it is.
     */
    public final void connect(String host, int port) {
        close(true);
        synchronized (this) {
            this.host = host;
            this.port = port;
            failure = 0;
            reader = new Thread(this);
            reader.start();
        }
    }

    public final void run() {
        Thread self = Thread.currentThread();
        StreamConnection c = null;
        try {
            c = (StreamConnection) Connector.open("socket://" + host + ":" + port);
            DataInputStream in = c.openDataInputStream();
            DataOutputStream out = c.openDataOutputStream();
            synchronized (this) {
                if (reader != self) {
                    c.close();
                    return;
                }
                connection = c;
                input = in;
                output = out;
                for (int i = 0; i < pending.size(); i++) {
                    out.write((byte[]) pending.elementAt(i));
                }
                pending.removeAllElements();
                out.flush();
            }
            while (reader == self) {
                byte command = in.readByte();
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                synchronized (queue) {
                    queue.addElement(new Packet(command, data));
                }
            }
        } catch (Exception e) {
            synchronized (this) {
                if (reader == self) {
                    failure = output == null ? 1 : 2;
                    shutdown();
                } else if (c != null && c != connection) {
                    try {
                        c.close();
                    } catch (Exception e2) {
                    }
                }
            }
        }
    }

    /**
     * Called by the frame loop under Dialog.LOCK: hands every queued packet to the router, then
     * reports a lost connection.
     */
    public static void dispatch() {
        Vector packets = null;
        synchronized (queue) {
            if (queue.size() > 0) {
                packets = new Vector();
                for (int i = 0; i < queue.size(); i++) {
                    packets.addElement(queue.elementAt(i));
                }
                queue.removeAllElements();
            }
        }
        if (packets != null) {
            for (int i = 0; i < packets.size(); i++) {
                try {
                    ScreenRouter.getInstance().handleMessage((Packet) packets.elementAt(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        NetClient net = instance;
        if (net != null && net.failure != 0) {
            int f = net.failure;
            net.failure = 0;
            GameScreen.isBusy = false;
            Dialog.stopWaiting();
            Dialog.handleTimeout();
            if (f == 1) {
                Dialog.showMessage("Kh\u00f4ng k\u1ebft n\u1ed1i \u0111\u01b0\u1ee3c m\u00e1y ch\u1ee7");
            }
        }
    }

    /**
     * Closes the connection without reporting it; with drop set, packets not yet handled are
     * thrown away.
     */
    public final void close(boolean drop) {
        synchronized (this) {
            reader = null;
            failure = 0;
            pending.removeAllElements();
            shutdown();
        }
        if (drop) {
            synchronized (queue) {
                queue.removeAllElements();
            }
        }
    }

    private void shutdown() {
        try {
            if (input != null) {
                input.close();
            }
        } catch (Exception e) {
        }
        try {
            if (output != null) {
                output.close();
            }
        } catch (Exception e) {
        }
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (Exception e) {
        }
        input = null;
        output = null;
        connection = null;
    }

    public final void setWaiting(boolean on) {
        waiting = on;
        if (on) {
            Dialog.showWaiting();
        } else {
            Dialog.stopWaiting();
        }
    }

    /**
     * Writes the current packet framed as command, length, payload.
     */
    public final void send() {
        Packet p = packet;
        if (p == null) {
            return;
        }
        byte[] data = p.payload();
        byte[] frame = new byte[data.length + 5];
        frame[0] = p.command;
        frame[1] = (byte) (data.length >> 24);
        frame[2] = (byte) (data.length >> 16);
        frame[3] = (byte) (data.length >> 8);
        frame[4] = (byte) data.length;
        System.arraycopy(data, 0, frame, 5, data.length);
        synchronized (this) {
            if (output == null) {
                if (reader != null) {
                    pending.addElement(frame);
                }
                return;
            }
            try {
                output.write(frame);
                output.flush();
            } catch (IOException e) {
                failure = 2;
                reader = null;
                shutdown();
            }
        }
    }

    private void begin(int command) {
        packet = new Packet(command);
    }

    private void b(int value) {
        try {
            packet.writer().writeByte(value);
        } catch (IOException e) {
        }
    }

    private void s(int value) {
        try {
            packet.writer().writeShort(value);
        } catch (IOException e) {
        }
    }

    private void i(int value) {
        try {
            packet.writer().writeInt(value);
        } catch (IOException e) {
        }
    }

    private void z(boolean value) {
        try {
            packet.writer().writeBoolean(value);
        } catch (IOException e) {
        }
    }

    private void u(String value) {
        try {
            packet.writer().writeUTF(value == null ? "" : value);
        } catch (IOException e) {
        }
    }

    // ---- connection and account ----

    public final void login(String user, String pass, String version) {
        begin(-1);
        u(user);
        u(pass);
        u(version);
        send();
    }

    /**
     * action 0 registers, 1 changes the password, 2 asks for a forgotten password.
     */
    public final void sendAccount(int action, String user, String pass, String code, int refId, String deviceId) {
        begin(-2);
        b(action);
        u(user);
        u(pass);
        u(code);
        i(refId);
        u(deviceId);
        send();
    }

    public final void sendProfile(int gender, int day, int option) {
        begin(-119);
        b(gender);
        b(day);
        b(option);
        send();
    }

    /**
     * Every request of the form (command, value): the value goes out as one byte.
     */
    public final void sendCommand(int command, int value) {
        begin(command);
        b(value);
        send();
    }

    // ---- map and movement ----

    public final void sendPosition() {
        Player p = Player.current();
        begin(-3);
        s(p.posX);
        s(p.posY);
        b(p.direction);
        b(p.action);
        send();
    }

    public final void sendAction(int act, int target) {
        begin(-4);
        b(act);
        i(target);
        send();
    }

    public final void sendTutorialStep(int step) {
        begin(-5);
        b(step);
        send();
    }

    public final void requestScreen(int scene) {
        begin(-8);
        b(scene);
        send();
    }

    public final void send(int value) {
        begin(-9);
        b(value);
        send();
    }

    public final void sendMapEntry(int index) {
        begin(-12);
        i(index);
        send();
    }

    public final void sendZone(int zone) {
        begin(-13);
        b(zone);
        send();
    }

    public final void sendMode(int mode) {
        begin(-15);
        b(mode);
        send();
    }

    public final void requestView(int view) {
        begin(-16);
        b(view);
        send();
    }

    public final void setMode(int op, byte value) {
        begin(-17);
        b(op);
        b(value);
        send();
    }

    // ---- farm plots ----

    public final void sendPlotAction(int plot, int action, int slot) {
        begin(-18);
        b(plot);
        b(action);
        i(slot);
        send();
    }

    public final void requestCropInfo(int cropId, int plot) {
        begin(-27);
        b(cropId);
        b(plot);
        send();
    }

    public final void sendTill(int plot) {
        begin(-30);
        b(plot);
        send();
    }

    public final void sendToolUse(int plotId) {
        begin(-31);
        i(plotId);
        send();
    }

    public final void sendUseItem(int plot, int tool, int arg) {
        begin(-33);
        b(plot);
        b(tool);
        i(arg);
        send();
    }

    public final void removeSlot(int plot) {
        begin(-34);
        b(plot);
        send();
    }

    public final void useItem(int op, int index) {
        begin(-35);
        b(op);
        i(index);
        send();
    }

    public final void plantSeed(int count) {
        begin(-37);
        i(count);
        send();
    }

    // ---- farm objects ----

    public final void sendActorCommand(int op, int type, int id) {
        begin(-38);
        b(op);
        b(type);
        i(id);
        send();
    }

    /**
     * The same object actions on a friend's farm.
     */
    public final void sendAction(int op, int id, int kind) {
        begin(-39);
        b(op);
        i(id);
        b(kind);
        send();
    }

    public final void sendActorTrade(int id, int type) {
        begin(-41);
        i(id);
        b(type);
        send();
    }

    public final void sendFishCommand(int op, int id) {
        begin(-43);
        b(op);
        i(id);
        send();
    }

    // ---- shops and items ----

    public final void sendShopRequest(int shop) {
        begin(-44);
        b(shop);
        send();
    }

    /**
     * Buy (mode 0) or sell (mode 1) qty of the shop entry at index.
     */
    public final void requestItemAction(byte command, byte sub, int mode, int index, int qty) {
        begin(command);
        b(sub);
        i(mode);
        i(index);
        i(qty);
        send();
    }

    public final void requestShopAction(int op, int value, int qty) {
        begin(-45);
        b(op);
        i(value);
        i(qty);
        send();
    }

    public final void requestStockItem(int index, int qty) {
        begin(-46);
        i(index);
        i(qty);
        send();
    }

    public final void requestPlaceItem(int index, int qty) {
        begin(-47);
        i(index);
        i(qty);
        send();
    }

    public final void requestTransferItem(int screen, byte index, byte qty) {
        begin(-48);
        i(screen);
        b(index);
        b(qty);
        send();
    }

    public final void requestUseItem(int icon, int kind, int qty) {
        begin(-49);
        i(icon);
        i(kind);
        i(qty);
        send();
    }

    public final void sendItemAction(int target, int index, int qty) {
        begin(-51);
        i(target);
        i(index);
        i(qty);
        send();
    }

    public final void sendSellOrder(int index, int qty, int price) {
        begin(-52);
        i(index);
        i(qty);
        i(price);
        send();
    }

    public final void sendItem(int index) {
        begin(-53);
        i(index);
        send();
    }

    public final void sendItem(byte kind, int itemId) {
        begin(-54);
        b(kind);
        i(itemId);
        send();
    }

    public final void send(byte kind, int id) {
        begin(-55);
        b(kind);
        i(id);
        send();
    }

    public final void sendConfirm(int index) {
        begin(-56);
        i(index);
        send();
    }

    public final void sendSelection(int index) {
        begin(-57);
        i(index);
        send();
    }

    public final void sendSelection(int type, int value) {
        begin(-58);
        b(type);
        i(value);
        send();
    }

    public final void sendSelection(int op, int key, int value) {
        begin(-59);
        b(op);
        i(key);
        b(value);
        send();
    }

    public final void sendIndexCommand(int op, int index) {
        begin(-60);
        b(op);
        i(index);
        send();
    }

    public final void requestRefresh(boolean now) {
        begin(-61);
        z(now);
        send();
    }

    public final void requestRefresh() {
        begin(-64);
        send();
    }

    public final void sendSlot(int index) {
        begin(-65);
        i(index);
        send();
    }

    public final void requestDelete(int index) {
        begin(-66);
        i(index);
        send();
    }

    public final void sendDelete(int index) {
        begin(-67);
        i(index);
        send();
    }

    public final void deleteItem(int index) {
        begin(-68);
        i(index);
        send();
    }

    public final void requestRenew(int kind, int index) {
        begin(-69);
        b(kind);
        i(index);
        send();
    }

    public final void sendRenew(int kind, int index) {
        begin(-70);
        b(kind);
        i(index);
        send();
    }

    public final void extendItem(int kind, int index) {
        begin(-71);
        b(kind);
        i(index);
        send();
    }

    public final void sendItemRequest(String name, byte index, byte op) {
        begin(-72);
        u(name);
        b(index);
        b(op);
        send();
    }

    public final void sendMessage(int op, int index, String name) {
        begin(-73);
        b(op);
        i(index);
        u(name);
        send();
    }

    public final void sendUse(int index) {
        begin(-74);
        i(index);
        send();
    }

    public final void sendSelect(byte index) {
        begin(-75);
        b(index);
        send();
    }

    public final void sendRequest(int op, int value) {
        begin(-76);
        b(op);
        i(value);
        send();
    }

    public final void sendItemCommand(byte op, int key) {
        begin(-77);
        b(op);
        i(key);
        send();
    }

    public final void sendItemCommand(int index, byte op) {
        begin(-78);
        i(index);
        b(op);
        send();
    }

    public final void sendItemCommand(int op, int key) {
        begin(-79);
        b(op);
        i(key);
        send();
    }

    public final void sendItemUse(byte op, int key) {
        begin(-80);
        b(op);
        i(key);
        send();
    }

    public final void sendToggle(byte category, int index) {
        begin(-81);
        b(category);
        i(index);
        send();
    }

    public final void sendToggle(boolean on) {
        begin(-82);
        z(on);
        send();
    }

    /**
     * The answer to a yes/no question of the server.
     */
    public final void sendToggle(byte type, boolean on) {
        begin(-83);
        b(type);
        z(on);
        send();
    }

    public final void sendSlotChange(byte op, int index) {
        begin(-84);
        b(op);
        i(index);
        send();
    }

    public final void sendTypedRequest(byte op, int index) {
        begin(-85);
        b(op);
        i(index);
        send();
    }

    public final void useSlot(int index) {
        begin(-86);
        i(index);
        send();
    }

    public final void sendEntryCommand(int op, int id) {
        begin(-87);
        b(op);
        i(id);
        send();
    }

    public final void sendListCommand(int op, int id) {
        begin(-88);
        b(op);
        i(id);
        send();
    }

    public final void sendCloseCommand(int op) {
        begin(-89);
        b(op);
        send();
    }

    public final void sendGift(int playerId, int slot) {
        begin(-90);
        i(playerId);
        i(slot);
        send();
    }

    public final void sendHelpCommand(byte op, int value) {
        begin(-91);
        b(op);
        i(value);
        send();
    }

    public final void sendRewardRequest(int op, byte index) {
        begin(-92);
        b(op);
        b(index);
        send();
    }

    /**
     * The answer to the server's quantity prompt.
     */
    public final void sendQuantity(byte op, int qty) {
        begin(-93);
        b(op);
        i(qty);
        send();
    }

    public final void submitForm(short first, short second, short third) {
        begin(-94);
        s(first);
        s(second);
        s(third);
        send();
    }

    public final void applyItem(int op, byte kind) {
        begin(-95);
        b(op);
        b(kind);
        send();
    }

    public final void sendTasks(String name, byte[] tasks) {
        begin(-96);
        u(name);
        b(tasks.length);
        for (int n = 0; n < tasks.length; n++) {
            b(tasks[n]);
        }
        send();
    }

    public final void sendForm(String key, String a, String b) {
        begin(-97);
        u(key);
        u(a);
        u(b);
        send();
    }

    public final void sendNameRequest(String name, byte tab, byte cursor) {
        begin(-98);
        u(name);
        b(tab);
        b(cursor);
        send();
    }

    public final void sendCodeRequest(int code, String text) {
        begin(-99);
        i(code);
        u(text);
        send();
    }

    // ---- social ----

    public final void sendChat(String text) {
        begin(-100);
        u(text);
        send();
    }

    /**
     * A chat line in mode 0 (area), 1 (everyone) or 2 (FAM).
     */
    public final void sendChat(int mode, String text) {
        begin(-120);
        b(mode);
        u(text);
        send();
    }

    public final void requestMessages(int code) {
        begin(-101);
        b(code);
        send();
    }

    public final void sendReply(int op, int id) {
        begin(-102);
        b(op);
        i(id);
        send();
    }

    public final void sendRequestReply(int op, int id) {
        begin(-103);
        b(op);
        i(id);
        send();
    }

    public final void sendFriendAction(int op, int id) {
        begin(-104);
        b(op);
        i(id);
        send();
    }

    /**
     * Asks for the farm of GameScreen.currentPageId.
     */
    public final void requestList(int op) {
        begin(-105);
        b(op);
        i(GameScreen.currentPageId);
        send();
    }

    public final void requestList() {
        begin(-106);
        send();
    }

    public final void sendPlayerAction(int op, int id) {
        begin(-107);
        b(op);
        i(id);
        send();
    }

    /**
     * A (command, sub, id) request such as -7/10 and -7/11.
     */
    public final void sendPlayerAction(int id, byte command, byte sub) {
        begin(command);
        b(sub);
        i(id);
        send();
    }

    public final void sendPlayerRequest(int op, int id) {
        begin(-108);
        b(op);
        i(id);
        send();
    }

    public final void selectPlayer(int id) {
        begin(-109);
        i(id);
        send();
    }

    public final void sendPlayer(int id) {
        begin(-110);
        i(id);
        send();
    }

    public final void sendFlag(boolean on) {
        begin(-111);
        z(on);
        send();
    }

    public final void sendReady(boolean on) {
        begin(-112);
        z(on);
        send();
    }

    public final void submitId(short type) {
        begin(-113);
        s(type);
        send();
    }

    public final void requestSession(int id) {
        begin(-114);
        i(id);
        send();
    }

    public final void sendCancel(int value) {
        begin(-115);
        i(value);
        send();
    }

    public final void sendNpcCommand(byte op, short type) {
        begin(-116);
        b(op);
        s(type);
        send();
    }

    public final void sendScreenCommand(int screen, byte op) {
        begin(-117);
        i(screen);
        b(op);
        send();
    }

    public final void sendRoomCommand(int id, byte op) {
        begin(-118);
        i(id);
        b(op);
        send();
    }

    public final void createFam(String name, String slogan, byte badge) {
        begin(-121);
        u(name);
        u(slogan);
        b(badge);
        send();
    }

    public final void requestExchange() {
        begin(-122);
        send();
    }

    public final void requestTopUp() {
        begin(-123);
        send();
    }

    /**
     * A chat line to the private tab of player id.
     */
    public final void sendPrivateChat(int id, String text) {
        begin(-124);
        i(id);
        u(text);
        send();
    }

    /**
     * The entry or button picked on a screen that the server opened: screen is its number.
     */
    public final void sendScreenChoice(int screen, int value) {
        begin(-125);
        b(screen);
        i(value);
        send();
    }

    /**
     * The same with a second number, for a screen that asks two (45).
     */
    public final void sendScreenChoice(int screen, int value, int second) {
        begin(-125);
        b(screen);
        i(value);
        i(second);
        send();
    }

    /**
     * A FAM leader posts the FAM notice.
     */
    public final void sendFamNotice(String text) {
        begin(-127);
        u(text);
        send();
    }

    public final void sendTickets(int[] counts) {
        begin(-126);
        b(counts.length);
        for (int n = 0; n < counts.length; n++) {
            i(counts[n]);
        }
        send();
    }

    // ---- game centre ----

    public final void requestRoomList() {
        begin(3);
        send();
    }

    public final void sendSearchType(byte type) {
        begin(4);
        b(type);
        send();
    }

    public final void joinRoom(int id, boolean online, byte status) {
        begin(5);
        i(id);
        z(online);
        b(status);
        send();
    }

    public final void leaveRoom() {
        begin(6);
        send();
    }

    /**
     * Crab trap: block the cell (col, row).
     */
    public final void sendBlock(int col, int row) {
        begin(14);
        b(col);
        b(row);
        send();
    }

    public final void sendCards(byte[] cards) {
        begin(15);
        b(cards.length);
        for (int n = 0; n < cards.length; n++) {
            b(cards[n]);
        }
        send();
    }

    public final void sendGameOver() {
        begin(16);
        send();
    }

    public final void sendHandCheck() {
        begin(18);
        send();
    }

    public final void sendSkip() {
        begin(19);
        send();
    }

    public final void sendTurnTimeout() {
        begin(20);
        send();
    }

    /**
     * 2048: the queued moves, each {direction, y * 4 + x, value}; the history is then emptied.
     */
    public final void sendMoves() {
        Vector history = GameBoard.history;
        begin(21);
        b(history.size());
        for (int n = 0; n < history.size(); n++) {
            byte[] move = (byte[]) history.elementAt(n);
            b(move[0]);
            b(move[1]);
            b(move[2]);
        }
        send();
        history.removeAllElements();
    }
}
