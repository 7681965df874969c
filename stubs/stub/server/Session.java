package stub.server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

/** One connected client: its socket, its reader thread and the account it logged in with. */
final class Session implements Runnable {
  private static int nextNo = 1;

  final int no;
  private final Socket socket;
  private final DataOutputStream out;
  /** Set by a successful login (or register). */
  Account account;
  /** The game-centre room this client sits in, or null. */
  Room room;
  boolean closed;

  // what the client is looking at, so that a later request can be read in its context
  /** The shop (-44) last opened, or -1. */
  int shop = -1;
  /** The screen code (OPEN) last opened, or -1. */
  int screen = -1;
  /** The recipe chosen to cook (-80) and the quantity given (-93). */
  int pendingRecipe = -1;
  int pendingQty = 1;
  /** The page of the recipe book (screen 34) last shown. */
  int bookPage;
  /** A Dina to Gold exchange waits for its quantity (-93, then -25/4). */
  /** What the last CHOICE menu was about (Handlers.CH_*). */
  int choice;
  /** Subject of an open yes/no question, by its type. */
  final java.util.Map<Integer, Integer> questions = new java.util.HashMap<Integer, Integer>();
  /** What an INPUT answer (-14) of each type is for, and data kept between two inputs. */
  String inputData = "";
  /** The game-centre game chosen (1 cards, 2 crab, 3 sliding board). */
  int gameType;
  /** When the fishing line was cast (ms), 0 when not cast. */
  long castAt;
  /** The player whose market stall is being browsed, or -1. */
  int stallOwner = -1;
  /** Wedding: the candidate shown on the detail screen. */
  int candidate = -1;

  Session(Socket socket) throws IOException {
    this.socket = socket;
    synchronized (Session.class) { no = nextNo++; }
    out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
  }

  Player player() { return account == null ? null : account.player; }

  /** Frame: byte command, int payload length, payload. */
  void send(Msg m) {
    if (closed) return;
    byte[] p = m.payload();
    synchronized (out) {
      try {
        out.writeByte(m.cmd);
        out.writeInt(p.length);
        out.write(p);
        out.flush();
      } catch (IOException e) {
        closed = true;
      }
    }
    if (World.verbose) System.out.println("  -> #" + no + " cmd " + m.cmd + " (" + p.length + " bytes)");
  }

  public void run() {
    try {
      DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
      while (true) {
        int cmd;
        try {
          cmd = in.readByte();
        } catch (EOFException e) {
          break;
        }
        int len = in.readInt();
        if (len < 0 || len > 1 << 20) break;
        byte[] payload = new byte[len];
        in.readFully(payload);
        if (World.verbose) System.out.println("<-  #" + no + " cmd " + cmd + " (" + len + " bytes)");
        synchronized (World.LOCK) {
          try {
            Handlers.handle(this, new Msg(cmd, payload));
          } catch (RuntimeException e) {
            System.out.println("request " + cmd + " failed: " + e);
            e.printStackTrace();
          }
        }
      }
    } catch (IOException e) {
      // connection lost
    } finally {
      closed = true;
      synchronized (World.LOCK) {
        World.disconnected(this);
      }
      try { socket.close(); } catch (IOException e) { }
    }
  }
}
