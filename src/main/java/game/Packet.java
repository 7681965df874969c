package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One message: a command byte and its payload. An outgoing packet is filled through writer(), an
 * incoming one is read through reader(); each returns the same stream on every call.
 */
public final class Packet {
    public byte command;
    private byte[] data;
    private ByteArrayOutputStream buffer;
    private DataOutputStream output;
    private DataInputStream input;

    public Packet(int command) {
        this.command = (byte) command;
    }

    public Packet(int command, byte[] data) {
        this.command = (byte) command;
        this.data = data;
    }

    public final DataOutputStream writer() {
        if (output == null) {
            buffer = new ByteArrayOutputStream();
            output = new DataOutputStream(buffer);
        }
        return output;
    }

    public final DataInputStream reader() {
        if (input == null) {
            input = new DataInputStream(new ByteArrayInputStream(payload()));
        }
        return input;
    }

    /**
     * The bytes written so far, or the received payload.
     */
    public final byte[] payload() {
        if (buffer != null) {
            return buffer.toByteArray();
        }
        return data == null ? new byte[0] : data;
    }
}
