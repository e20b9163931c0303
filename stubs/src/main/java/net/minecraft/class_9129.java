// Stand-in for Minecraft's RegistryByteBuf (intermediary class_9129), a packet buffer: bytes written, then read in order, so this mod runs here; not the game's code.
package net.minecraft;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class class_9129 {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private byte[] data = new byte[0];
    private int readIndex;

    private int readByte() {
        if (readIndex >= data.length) {
            data = written.toByteArray();
            if (readIndex >= data.length) throw new IndexOutOfBoundsException("No more bytes to read");
        }
        return data[readIndex++];
    }

    public class_9129 method_52964(boolean value) {
        written.write(value ? 1 : 0);
        return this;
    }

    public boolean readBoolean() { return readByte() != 0; }

    // Seven bits per byte, low bits first; the high bit marks that more bytes follow.
    public class_9129 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            written.write(value & 0x7F | 0x80);
            value >>>= 7;
        }
        written.write(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalArgumentException("VarInt too big");
            int b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    // UTF-8 bytes after their count.
    public class_9129 method_10814(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        written.write(bytes, 0, bytes.length);
        return this;
    }

    public String method_19772() {
        int length = method_10816();
        // Only the byte count is checked, with IllegalArgumentException; the game throws
        // DecoderException and also rejects strings over 32767 characters.
        if (length < 0 || length > 32767 * 3) throw new IllegalArgumentException("Bad string length: " + length);
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) bytes[i] = (byte) readByte();
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
