/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/* Stand-in byte buffer: VarInt lengths as the game writes them, over a Netty buffer. */
public class class_2540 {
    protected final ByteBuf source;

    public class_2540(ByteBuf source) {
        this.source = source;
    }

    public int method_10816() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = source.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public String method_19772() {
        byte[] bytes = new byte[method_10816()];
        source.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public class_2540 method_10814(String value) {
        return method_10813(value.getBytes(StandardCharsets.UTF_8));
    }

    public class_2540 method_53002(int value) {
        source.writeInt(value);
        return this;
    }

    public int readInt() {
        return source.readInt();
    }

    public class_2540 method_10797(UUID uuid) {
        source.writeLong(uuid.getMostSignificantBits());
        source.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public UUID method_10790() {
        return new UUID(source.readLong(), source.readLong());
    }

    public class_2540 method_52964(boolean value) {
        source.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public class_2540 method_10813(byte[] bytes) {
        method_10804(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public byte[] method_10795() {
        byte[] bytes = new byte[method_10816()];
        source.readBytes(bytes);
        return bytes;
    }

    public int readableBytes() {
        return source.readableBytes();
    }

    /** The whole backing array, as the game's buffer gives it: its capacity, not just the bytes written. */
    public byte[] array() {
        return source.array();
    }

    public int writerIndex() {
        return source.writerIndex();
    }
}
