package stub.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** One packet: a command byte and its payload; built for sending or read from a received frame. */
final class Msg {
  final int cmd;
  private final ByteArrayOutputStream buf;
  private final DataOutputStream out;
  private final DataInputStream in;

  /** A packet to send. */
  Msg(int cmd) {
    this.cmd = cmd;
    buf = new ByteArrayOutputStream();
    out = new DataOutputStream(buf);
    in = null;
  }

  /** A received packet. */
  Msg(int cmd, byte[] payload) {
    this.cmd = cmd;
    buf = null;
    out = null;
    in = new DataInputStream(new ByteArrayInputStream(payload));
  }

  Msg b(int v) { try { out.writeByte(v); } catch (IOException e) { throw new RuntimeException(e); } return this; }
  Msg s(int v) { try { out.writeShort(v); } catch (IOException e) { throw new RuntimeException(e); } return this; }
  Msg i(int v) { try { out.writeInt(v); } catch (IOException e) { throw new RuntimeException(e); } return this; }
  Msg l(long v) { try { out.writeLong(v); } catch (IOException e) { throw new RuntimeException(e); } return this; }
  Msg z(boolean v) { try { out.writeBoolean(v); } catch (IOException e) { throw new RuntimeException(e); } return this; }
  Msg u(String v) { try { out.writeUTF(v == null ? "" : v); } catch (IOException e) { throw new RuntimeException(e); } return this; }
  /** A byte count, then the bytes. */
  Msg bytes(byte[] v) { b(v.length); for (int k = 0; k < v.length; k++) b(v[k]); return this; }

  byte[] payload() { return buf.toByteArray(); }

  // Reading; a missing field reads as 0 / "" so that a short request still gets an answer.
  int rb() { try { return in.readByte(); } catch (IOException e) { return 0; } }
  int rs() { try { return in.readShort(); } catch (IOException e) { return 0; } }
  int ri() { try { return in.readInt(); } catch (IOException e) { return 0; } }
  boolean rz() { try { return in.readBoolean(); } catch (IOException e) { return false; } }
  String ru() { try { return in.readUTF(); } catch (IOException e) { return ""; } }
  /** Back to the first field, for a request that another area reads again. */
  void rewind() { try { in.reset(); } catch (IOException e) { throw new RuntimeException(e); } }

  int left() { try { return in.available(); } catch (IOException e) { return 0; } }
  /** A byte count, then the bytes. */
  byte[] rbytes() {
    int n = rb();
    if (n < 0) n = 0;
    byte[] r = new byte[n];
    for (int k = 0; k < n; k++) r[k] = (byte) rb();
    return r;
  }
}
