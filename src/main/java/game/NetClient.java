/*
 * Keeps a shared client that writes framed requests to the game server and collects framed
 * replies. A request is started by begin() in the packet field, filled by the write helpers and
 * framed by send(); every public request method runs these three in that order on the caller's
 * thread. The reader thread started by connect() opens the socket, writes out frames queued while
 * it was opening, then loops reading packets into the shared static queue. dispatch() drains that
 * queue on the game loop's side and then reports any failure that the reader or send() recorded.
 * The reader field acts as a token: clearing or replacing it retires the running thread.
 */
package game;

import game.main.MainCanvas;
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
    /**
     * The client returned by getInstance(); clears() closes it and sets it back to null, so the
     * next call builds a fresh one.
     */
    private static NetClient instance;
    /**
     * Packets read by the reader thread and waiting for dispatch(); every access locks on the
     * Vector itself, because that thread and the game loop both use it.
     */
    private static Vector queue;

    /** The packet being built; send() writes it. */
    public Packet packet;
    /**
     * Set only through setWaiting(), which also shows or hides the waiting dialog; nothing in this
     * class reads it.
     */
    public boolean waiting;

    /**
     * Written under the lock before the reader thread starts, and read by that thread when it
     * opens the socket.
     */
    private String host;
    private int port;
    /**
     * The thread currently allowed to own the connection. run() compares it with itself to learn
     * whether it has been superseded; close() and a failed send() set it to null and connect()
     * replaces it. Null also makes send() drop frames instead of queueing them.
     */
    private Thread reader;
    /**
     * Set together once the socket is open and cleared together by shutdown(); output being null
     * means no socket is usable yet.
     */
    private StreamConnection connection;
    private DataInputStream input;
    private DataOutputStream output;
    /**
     * Whole frames sent while the socket is still opening, in send order; run() writes them right
     * after installing the streams, and close() discards them.
     */
    private Vector pending = new Vector();
    /** 1 = the connection could not be opened, 2 = an open connection dropped. */
    private int failure;

    static {
        Static.regClass(32);
        // Builds the packet queue as soon as the class loads, before any instance exists.
        cinitclone();
    }

    /**
     * Replaces the queue with an empty one; packets still held in the old Vector are never
     * dispatched.
     */
    public static void cinitclone() {
        queue = new Vector();
    }

    /**
     * Closes the live connection and drops queued packets before forgetting the instance, so any
     * reader thread retires at its next check.
     */
    public static void clears() {
        if (instance != null) {
            instance.close(true);
        }
        instance = null;
    }

    /**
     * Created on first use; connect() must still be called before requests can reach the server.
     */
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
        // Retires any previous reader and empties both pending frames and the received queue
        // first, so packets from an old connection never reach the new one.
        close(true);
        // Fields are set under the same lock run() and send() use, so send() starts queueing for
        // the new thread at once.
        synchronized (this) {
            this.host = host;
            this.port = port;
            failure = 0;
            reader = new Thread(this);
            reader.start();
        }
    }

    /**
     * Body of the reader thread; self is compared with reader throughout to tell whether this
     * thread is still the current one.
     */
    public final void run() {
        Thread self = Thread.currentThread();
        StreamConnection c = null;
        try {
            // Opening can block, so it runs outside the lock and send() and close() are not held
            // up meanwhile.
            c = (StreamConnection) Connector.open("socket://" + host + ":" + port);
            DataInputStream in = c.openDataInputStream();
            DataOutputStream out = c.openDataOutputStream();
            synchronized (this) {
                // Another connect() or a close() may have run while the socket was opening; a
                // superseded thread closes its socket and quits without touching shared state.
                if (reader != self) {
                    c.close();
                    return;
                }
                connection = c;
                input = in;
                output = out;
                // Queued frames go out in the order send() added them, before any later send() can
                // write directly, because installing the streams and flushing both happen under
                // this lock.
                for (int i = 0; i < pending.size(); i++) {
                    out.write((byte[]) pending.elementAt(i));
                }
                pending.removeAllElements();
                out.flush();
            }
            // The condition is checked only between packets; a retired thread blocked in a read is
            // released when shutdown() closes the stream and the read throws.
            while (reader == self) {
                byte command = in.readByte();
                // The length is a big-endian int, matching the frame send() builds, and readFully
                // blocks until the whole payload has arrived. A negative length throws here and
                // ends up as failure 2, like a dropped connection.
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                // Only the append is locked, so dispatch() can take packets while the next one is
                // still being read.
                synchronized (queue) {
                    queue.addElement(new Packet(command, data));
                }
            }
        } catch (Exception e) {
            synchronized (this) {
                if (reader == self) {
                    // Only the current thread reports: 1 when it failed before the streams were
                    // installed, 2 after. A retired thread's error comes from close() or a failed
                    // send() and is not reported.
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
     * Called by the frame loop under MainCanvas.LOCK: hands every queued packet to the router, then
     * reports a lost connection.
     */
    public static void dispatch() {
        // Copies and empties the queue under its lock, then handles the copy without it, so the
        // reader thread is never blocked behind a slow handler.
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
                // Each packet has its own try, so an exception in one handler is printed and the
                // rest of the batch is still delivered.
                try {
                    ScreenRouter.getInstance().handleMessage((Packet) packets.elementAt(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs after the packets, so replies that arrived before a drop are handled first; the
        // code is copied and cleared before reacting, so the next frame does not report it again.
        NetClient net = instance;
        if (net != null && net.failure != 0) {
            int f = net.failure;
            net.failure = 0;
            // Clears the busy flag and the waiting dialog, so the screen does not stay waiting for
            // a reply after the connection is gone.
            GameScreen.isBusy = false;
            MainCanvas.stopWaiting();
            MainCanvas.handleTimeout();
            // Only a connection that never opened (1) gets this extra message; a drop (2) goes
            // through handleTimeout() alone.
            if (f == 1) {
                MainCanvas.showMessage("Kh\u00f4ng k\u1ebft n\u1ed1i \u0111\u01b0\u1ee3c m\u00e1y ch\u1ee7");
            }
        }
    }

    /**
     * Closes the connection without reporting it; with drop set, packets not yet handled are
     * thrown away.
     */
    public final void close(boolean drop) {
        // reader = null retires the running thread, failure = 0 suppresses any report, pending
        // frames are dropped and shutdown() unblocks a waiting read, all under one lock so run()
        // and send() see a consistent state.
        synchronized (this) {
            reader = null;
            failure = 0;
            pending.removeAllElements();
            shutdown();
        }
        // The received queue has its own lock and is emptied after this one is released, so the
        // class never holds the two locks together.
        if (drop) {
            synchronized (queue) {
                queue.removeAllElements();
            }
        }
    }

    /**
     * Callers hold the lock on this, as run(), close() and send() do. Each close has its own try,
     * so one failure does not leave the others open; nulling the fields afterwards makes send()
     * stop writing.
     */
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

    /**
     * Only this flag and the dialog change; no packet is sent.
     */
    public final void setWaiting(boolean on) {
        waiting = on;
        if (on) {
            MainCanvas.showWaiting();
        } else {
            MainCanvas.stopWaiting();
        }
    }

    /**
     * Writes the current packet framed as command, length, payload.
     */
    public final void send() {
        // The packet is not cleared after framing, so a second send() without begin() writes the
        // same request again.
        Packet p = packet;
        if (p == null) {
            return;
        }
        byte[] data = p.payload();
        // Five header bytes: the command, then the payload length big-endian. sendPosition's six
        // payload bytes become an 11-byte frame: -3, 0, 0, 0, 6, then the payload.
        byte[] frame = new byte[data.length + 5];
        frame[0] = p.command;
        frame[1] = (byte) (data.length >> 24);
        frame[2] = (byte) (data.length >> 16);
        frame[3] = (byte) (data.length >> 8);
        frame[4] = (byte) data.length;
        System.arraycopy(data, 0, frame, 5, data.length);
        // The frame is fully built before the lock, so only the choice between queueing and
        // writing is serialized with run() and close().
        synchronized (this) {
            if (output == null) {
                // No socket yet: while a reader is opening one the frame joins pending; with no
                // reader, never connected or closed, the frame is discarded silently.
                if (reader != null) {
                    pending.addElement(frame);
                }
                return;
            }
            try {
                output.write(frame);
                output.flush();
            } catch (IOException e) {
                // A failed write counts as a drop left for dispatch() to report; reader is cleared
                // so the reader thread's own error on the closed stream is not reported a second
                // time.
                failure = 2;
                reader = null;
                shutdown();
            }
        }
    }

    /**
     * Starts a fresh packet, replacing the last one; every request method calls this first and
     * send() last.
     */
    private void begin(int command) {
        packet = new Packet(command);
    }

    /**
     * The write helpers swallow errors from the packet writer; the request method carries on and
     * still calls send().
     */
    private void writeByte(int value) {
        try {
            packet.writer().writeByte(value);
        } catch (IOException e) {
        }
    }

    private void writeShort(int value) {
        try {
            packet.writer().writeShort(value);
        } catch (IOException e) {
        }
    }

    private void writeInt(int value) {
        try {
            packet.writer().writeInt(value);
        } catch (IOException e) {
        }
    }

    private void writeBoolean(boolean value) {
        try {
            packet.writer().writeBoolean(value);
        } catch (IOException e) {
        }
    }

    /**
     * A null string is written as an empty one, so callers may pass unset text fields.
     */
    private void writeUTF(String value) {
        try {
            packet.writer().writeUTF(value == null ? "" : value);
        } catch (IOException e) {
        }
    }

    // ---- connection and account ----

    public final void login(String user, String pass, String version) {
        // Like every request here it only queues or writes the frame; the server's answer arrives
        // later through dispatch().
        begin(-1);
        writeUTF(user);
        writeUTF(pass);
        writeUTF(version);
        send();
    }

    /**
     * action 0 registers, 1 changes the password, 2 asks for a forgotten password.
     */
    public final void sendAccount(int action, String user, String pass, String code, int refId, String deviceId) {
        // All six fields go out for every action, so callers pass something for each even when the
        // action needs fewer.
        begin(-2);
        writeByte(action);
        writeUTF(user);
        writeUTF(pass);
        writeUTF(code);
        writeInt(refId);
        writeUTF(deviceId);
        send();
    }

    public final void sendProfile(int gender, int day, int option) {
        begin(-119);
        writeByte(gender);
        writeByte(day);
        writeByte(option);
        send();
    }

    /**
     * Every request of the form (command, value): the value goes out as one byte.
     */
    public final void sendCommand(int command, int value) {
        // The command comes from the caller, unlike the fixed-command methods below; the payload
        // is always a single byte.
        begin(command);
        writeByte(value);
        send();
    }

    // ---- map and movement ----

    public final void sendPosition() {
        // Reads the current player's position, direction and action at call time, so it reports
        // the state as of this call.
        Player p = Player.current();
        begin(-3);
        writeShort(p.posX);
        writeShort(p.posY);
        writeByte(p.direction);
        writeByte(p.action);
        send();
    }

    /**
     * Command -4 with a byte then an int; the three-argument sendAction below uses -39 and a
     * different layout, chosen by argument count.
     */
    public final void sendAction(int act, int target) {
        begin(-4);
        writeByte(act);
        writeInt(target);
        send();
    }

    public final void sendTutorialStep(int step) {
        begin(-5);
        writeByte(step);
        send();
    }

    public final void requestScreen(int scene) {
        begin(-8);
        writeByte(scene);
        send();
    }

    public final void sendReturnToMap(int value) {
        begin(-9);
        writeByte(value);
        send();
    }

    public final void sendMapEntry(int index) {
        begin(-12);
        writeInt(index);
        send();
    }

    public final void sendZone(int zone) {
        begin(-13);
        writeByte(zone);
        send();
    }

    public final void sendMode(int mode) {
        begin(-15);
        writeByte(mode);
        send();
    }

    public final void requestView(int view) {
        begin(-16);
        writeByte(view);
        send();
    }

    public final void setMode(int op, byte value) {
        begin(-17);
        writeByte(op);
        writeByte(value);
        send();
    }

    // ---- farm plots ----

    public final void sendPlotAction(int plot, int action, int slot) {
        begin(-18);
        writeByte(plot);
        writeByte(action);
        writeInt(slot);
        send();
    }

    public final void requestCropInfo(int cropId, int plot) {
        begin(-27);
        writeByte(cropId);
        writeByte(plot);
        send();
    }

    public final void sendTill(int plot) {
        begin(-30);
        writeByte(plot);
        send();
    }

    public final void sendToolUse(int plotId) {
        begin(-31);
        writeInt(plotId);
        send();
    }

    public final void sendUseItem(int plot, int tool, int arg) {
        begin(-33);
        writeByte(plot);
        writeByte(tool);
        writeInt(arg);
        send();
    }

    public final void removeSlot(int plot) {
        begin(-34);
        writeByte(plot);
        send();
    }

    public final void useItem(int op, int index) {
        begin(-35);
        writeByte(op);
        writeInt(index);
        send();
    }

    public final void plantSeed(int count) {
        begin(-37);
        writeInt(count);
        send();
    }

    // ---- farm objects ----

    public final void sendActorCommand(int op, int type, int id) {
        begin(-38);
        writeByte(op);
        writeByte(type);
        writeInt(id);
        send();
    }

    /**
     * The same object actions on a friend's farm.
     */
    public final void sendAction(int op, int id, int kind) {
        begin(-39);
        writeByte(op);
        writeInt(id);
        writeByte(kind);
        send();
    }

    public final void sendActorTrade(int id, int type) {
        begin(-41);
        writeInt(id);
        writeByte(type);
        send();
    }

    public final void sendFishCommand(int op, int id) {
        begin(-43);
        writeByte(op);
        writeInt(id);
        send();
    }

    // ---- shops and items ----

    public final void sendShopRequest(int shop) {
        begin(-44);
        writeByte(shop);
        send();
    }

    /**
     * Buy (mode 0) or sell (mode 1) qty of the shop entry at index.
     */
    public final void requestItemAction(byte command, byte sub, int mode, int index, int qty) {
        // The caller picks the command; the payload is always the sub byte, then mode, index and
        // quantity as ints.
        begin(command);
        writeByte(sub);
        writeInt(mode);
        writeInt(index);
        writeInt(qty);
        send();
    }

    public final void requestShopAction(int op, int value, int qty) {
        begin(-45);
        writeByte(op);
        writeInt(value);
        writeInt(qty);
        send();
    }

    public final void requestStockItem(int index, int qty) {
        begin(-46);
        writeInt(index);
        writeInt(qty);
        send();
    }

    public final void requestPlaceItem(int index, int qty) {
        begin(-47);
        writeInt(index);
        writeInt(qty);
        send();
    }

    public final void requestTransferItem(int screen, byte index, byte qty) {
        begin(-48);
        writeInt(screen);
        writeByte(index);
        writeByte(qty);
        send();
    }

    public final void requestUseItem(int icon, int kind, int qty) {
        begin(-49);
        writeInt(icon);
        writeInt(kind);
        writeInt(qty);
        send();
    }

    public final void sendItemAction(int target, int index, int qty) {
        begin(-51);
        writeInt(target);
        writeInt(index);
        writeInt(qty);
        send();
    }

    /**
     * NameDialogCenterAction calls this only after checking the quantity against the amount owned
     * and the price above zero.
     */
    public final void sendSellOrder(int index, int qty, int price) {
        begin(-52);
        writeInt(index);
        writeInt(qty);
        writeInt(price);
        send();
    }

    public final void sendItem(int index) {
        begin(-53);
        writeInt(index);
        send();
    }

    public final void sendItem(byte kind, int itemId) {
        begin(-54);
        writeByte(kind);
        writeInt(itemId);
        send();
    }

    /**
     * sendItem(byte, int) above and this method write the same layout under different commands,
     * -54 and -55; this is a request builder, not the framing send().
     */
    public final void send(byte kind, int id) {
        begin(-55);
        writeByte(kind);
        writeInt(id);
        send();
    }

    public final void sendConfirm(int index) {
        begin(-56);
        writeInt(index);
        send();
    }

    /**
     * The three sendSelection overloads are told apart by argument count and use commands -57, -58
     * and -59.
     */
    public final void sendSelection(int index) {
        begin(-57);
        writeInt(index);
        send();
    }

    public final void sendSelection(int type, int value) {
        begin(-58);
        writeByte(type);
        writeInt(value);
        send();
    }

    public final void sendSelection(int op, int key, int value) {
        begin(-59);
        writeByte(op);
        writeInt(key);
        writeByte(value);
        send();
    }

    public final void sendIndexCommand(int op, int index) {
        begin(-60);
        writeByte(op);
        writeInt(index);
        send();
    }

    /**
     * With a flag this is -61; the no-argument requestRefresh() is -64 with an empty payload, a
     * bare five-byte frame.
     */
    public final void requestRefresh(boolean now) {
        begin(-61);
        writeBoolean(now);
        send();
    }

    public final void requestRefresh() {
        begin(-64);
        send();
    }

    public final void sendSlot(int index) {
        begin(-65);
        writeInt(index);
        send();
    }

    public final void requestDelete(int index) {
        begin(-66);
        writeInt(index);
        send();
    }

    public final void sendDelete(int index) {
        begin(-67);
        writeInt(index);
        send();
    }

    public final void deleteItem(int index) {
        begin(-68);
        writeInt(index);
        send();
    }

    public final void requestRenew(int kind, int index) {
        begin(-69);
        writeByte(kind);
        writeInt(index);
        send();
    }

    public final void sendRenew(int kind, int index) {
        begin(-70);
        writeByte(kind);
        writeInt(index);
        send();
    }

    public final void extendItem(int kind, int index) {
        begin(-71);
        writeByte(kind);
        writeInt(index);
        send();
    }

    public final void sendItemRequest(String name, byte index, byte op) {
        begin(-72);
        writeUTF(name);
        writeByte(index);
        writeByte(op);
        send();
    }

    public final void sendMessage(int op, int index, String name) {
        begin(-73);
        writeByte(op);
        writeInt(index);
        writeUTF(name);
        send();
    }

    public final void sendUse(int index) {
        begin(-74);
        writeInt(index);
        send();
    }

    public final void sendSelect(byte index) {
        begin(-75);
        writeByte(index);
        send();
    }

    public final void sendRequest(int op, int value) {
        begin(-76);
        writeByte(op);
        writeInt(value);
        send();
    }

    /**
     * Argument types pick the command: sendItemCommand((byte) 1, 5) is -77, sendItemCommand(1,
     * (byte) 5) matches (int, byte) and is -78, and sendItemCommand(1, 5) is -79.
     */
    public final void sendItemCommand(byte op, int key) {
        begin(-77);
        writeByte(op);
        writeInt(key);
        send();
    }

    public final void sendItemCommand(int index, byte op) {
        begin(-78);
        writeInt(index);
        writeByte(op);
        send();
    }

    public final void sendItemCommand(int op, int key) {
        begin(-79);
        writeByte(op);
        writeInt(key);
        send();
    }

    public final void sendItemUse(byte op, int key) {
        begin(-80);
        writeByte(op);
        writeInt(key);
        send();
    }

    /**
     * Likewise sendToggle(byte, int) is -81, sendToggle(boolean) -82 and sendToggle(byte, boolean)
     * -83.
     */
    public final void sendToggle(byte category, int index) {
        begin(-81);
        writeByte(category);
        writeInt(index);
        send();
    }

    public final void sendToggle(boolean on) {
        begin(-82);
        writeBoolean(on);
        send();
    }

    /**
     * The answer to a yes/no question of the server.
     */
    public final void sendToggle(byte type, boolean on) {
        begin(-83);
        writeByte(type);
        writeBoolean(on);
        send();
    }

    public final void sendSlotChange(byte op, int index) {
        begin(-84);
        writeByte(op);
        writeInt(index);
        send();
    }

    public final void sendTypedRequest(byte op, int index) {
        begin(-85);
        writeByte(op);
        writeInt(index);
        send();
    }

    public final void useSlot(int index) {
        begin(-86);
        writeInt(index);
        send();
    }

    public final void sendEntryCommand(int op, int id) {
        begin(-87);
        writeByte(op);
        writeInt(id);
        send();
    }

    public final void sendListCommand(int op, int id) {
        begin(-88);
        writeByte(op);
        writeInt(id);
        send();
    }

    public final void sendCloseCommand(int op) {
        begin(-89);
        writeByte(op);
        send();
    }

    public final void sendGift(int playerId, int slot) {
        begin(-90);
        writeInt(playerId);
        writeInt(slot);
        send();
    }

    public final void sendHelpCommand(byte op, int value) {
        begin(-91);
        writeByte(op);
        writeInt(value);
        send();
    }

    public final void sendRewardRequest(int op, byte index) {
        begin(-92);
        writeByte(op);
        writeByte(index);
        send();
    }

    /**
     * The answer to the server's quantity prompt.
     */
    public final void sendQuantity(byte op, int qty) {
        begin(-93);
        writeByte(op);
        writeInt(qty);
        send();
    }

    public final void submitForm(short first, short second, short third) {
        begin(-94);
        writeShort(first);
        writeShort(second);
        writeShort(third);
        send();
    }

    public final void applyItem(int op, byte kind) {
        begin(-95);
        writeByte(op);
        writeByte(kind);
        send();
    }

    /**
     * The task count goes out ahead of the task bytes, so the payload says how many follow.
     */
    public final void sendTasks(String name, byte[] tasks) {
        begin(-96);
        writeUTF(name);
        writeByte(tasks.length);
        for (int n = 0; n < tasks.length; n++) {
            writeByte(tasks[n]);
        }
        send();
    }

    public final void sendForm(String key, String a, String b) {
        begin(-97);
        writeUTF(key);
        writeUTF(a);
        writeUTF(b);
        send();
    }

    public final void sendNameRequest(String name, byte tab, byte cursor) {
        begin(-98);
        writeUTF(name);
        writeByte(tab);
        writeByte(cursor);
        send();
    }

    public final void sendCodeRequest(int code, String text) {
        begin(-99);
        writeInt(code);
        writeUTF(text);
        send();
    }

    // ---- social ----

    public final void sendChat(String text) {
        // Command -100 with no mode; sendChat(mode, text) below uses -120 with a mode byte first.
        begin(-100);
        writeUTF(text);
        send();
    }

    /**
     * A chat line in mode 0 (area), 1 (everyone) or 2 (FAM).
     */
    public final void sendChat(int mode, String text) {
        begin(-120);
        writeByte(mode);
        writeUTF(text);
        send();
    }

    public final void requestMessages(int code) {
        begin(-101);
        writeByte(code);
        send();
    }

    public final void sendReply(int op, int id) {
        begin(-102);
        writeByte(op);
        writeInt(id);
        send();
    }

    public final void sendRequestReply(int op, int id) {
        begin(-103);
        writeByte(op);
        writeInt(id);
        send();
    }

    public final void sendFriendAction(int op, int id) {
        begin(-104);
        writeByte(op);
        writeInt(id);
        send();
    }

    /**
     * Asks for the farm of GameScreen.currentPageId.
     */
    public final void requestList(int op) {
        // currentPageId is read now, so it must be set before the call; requestList() below is a
        // different command, -106, with no payload.
        begin(-105);
        writeByte(op);
        writeInt(GameScreen.currentPageId);
        send();
    }

    public final void requestList() {
        begin(-106);
        send();
    }

    public final void sendPlayerAction(int op, int id) {
        begin(-107);
        writeByte(op);
        writeInt(id);
        send();
    }

    /**
     * A (command, sub, id) request such as -7/10 and -7/11.
     */
    public final void sendPlayerAction(int id, byte command, byte sub) {
        // The id is the first argument but is written last, after the caller's sub byte.
        begin(command);
        writeByte(sub);
        writeInt(id);
        send();
    }

    public final void sendPlayerRequest(int op, int id) {
        begin(-108);
        writeByte(op);
        writeInt(id);
        send();
    }

    public final void selectPlayer(int id) {
        begin(-109);
        writeInt(id);
        send();
    }

    public final void sendPlayer(int id) {
        begin(-110);
        writeInt(id);
        send();
    }

    public final void sendFlag(boolean on) {
        begin(-111);
        writeBoolean(on);
        send();
    }

    public final void sendReady(boolean on) {
        begin(-112);
        writeBoolean(on);
        send();
    }

    /**
     * MaritalStatusCommand sends an npc's type through here, as a two-byte value.
     */
    public final void submitId(short type) {
        begin(-113);
        writeShort(type);
        send();
    }

    public final void requestSession(int id) {
        begin(-114);
        writeInt(id);
        send();
    }

    /**
     * MarriageGuideCommand passes -1, which still goes out as a full four-byte int.
     */
    public final void sendCancel(int value) {
        begin(-115);
        writeInt(value);
        send();
    }

    public final void sendNpcCommand(byte op, short type) {
        begin(-116);
        writeByte(op);
        writeShort(type);
        send();
    }

    public final void sendScreenCommand(int screen, byte op) {
        begin(-117);
        writeInt(screen);
        writeByte(op);
        send();
    }

    public final void sendRoomCommand(int id, byte op) {
        begin(-118);
        writeInt(id);
        writeByte(op);
        send();
    }

    /**
     * NameEditorCenterAction passes the trimmed name and slogan; the badge goes last as one byte.
     */
    public final void createFam(String name, String slogan, byte badge) {
        begin(-121);
        writeUTF(name);
        writeUTF(slogan);
        writeByte(badge);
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
        writeInt(id);
        writeUTF(text);
        send();
    }

    /**
     * The entry or button picked on a screen that the server opened: screen is its number.
     */
    public final void sendScreenChoice(int screen, int value) {
        // Both overloads share command -125; the second only adds another int after value.
        begin(-125);
        writeByte(screen);
        writeInt(value);
        send();
    }

    /**
     * The same with a second number, for a screen that asks two (45).
     */
    public final void sendScreenChoice(int screen, int value, int second) {
        begin(-125);
        writeByte(screen);
        writeInt(value);
        writeInt(second);
        send();
    }

    /**
     * A FAM leader posts the FAM notice.
     */
    public final void sendFamNotice(String text) {
        begin(-127);
        writeUTF(text);
        send();
    }

    /**
     * The count byte precedes the ints, so one packet carries counts.length four-byte values.
     */
    public final void sendTickets(int[] counts) {
        begin(-126);
        writeByte(counts.length);
        for (int n = 0; n < counts.length; n++) {
            writeInt(counts[n]);
        }
        send();
    }

    // ---- game centre ----

    public final void requestRoomList() {
        // Game-centre requests use small positive commands, unlike the negative farm and social
        // ones above.
        begin(3);
        send();
    }

    public final void sendSearchType(byte type) {
        begin(4);
        writeByte(type);
        send();
    }

    /**
     * MemberStatusConfirmAction passes a player entry's score as id, with its online flag and
     * status.
     */
    public final void joinRoom(int id, boolean online, byte status) {
        begin(5);
        writeInt(id);
        writeBoolean(online);
        writeByte(status);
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
        writeByte(col);
        writeByte(row);
        send();
    }

    /**
     * The count byte comes first, then one byte per card.
     */
    public final void sendCards(byte[] cards) {
        begin(15);
        writeByte(cards.length);
        for (int n = 0; n < cards.length; n++) {
            writeByte(cards[n]);
        }
        send();
    }

    /**
     * Commands 16, 18, 19 and 20 carry no payload, so each frame is just the five header bytes.
     */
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
        // Each history entry must be a byte array of at least three elements, written in order as
        // direction, position and value.
        Vector history = GameBoard.history;
        begin(21);
        writeByte(history.size());
        for (int n = 0; n < history.size(); n++) {
            byte[] move = (byte[]) history.elementAt(n);
            writeByte(move[0]);
            writeByte(move[1]);
            writeByte(move[2]);
        }
        send();
        // The history is emptied even when send() queued or discarded the frame, so the same moves
        // are never sent twice.
        history.removeAllElements();
    }
}
