/*
 * Writes a string or bytes gzipped, after a flag that tells whether the gzip worked.
 */
package com.obtarix.complexclient.core.network.data.mods;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;
import net.minecraft.network.FriendlyByteBuf;

public class BufferUtils {

    /**
     * On success the flag is true and the gzip output follows. If any write throws, the flag is
     * false and the raw bytes follow. A reader must check the flag before unzipping.
     */
    public static void WriteGZipped(FriendlyByteBuf buffer, byte[] bytes) {
        try (ByteArrayOutputStream bytesOut = new ByteArrayOutputStream(bytes.length);
             GZIPOutputStream gzipOut = new GZIPOutputStream(bytesOut)) {
            gzipOut.write(bytes);
            // finish writes the gzip trailer before toByteArray is read, so the array holds a
            // complete stream.
            gzipOut.finish();
            buffer.writeBoolean(true);
            buffer.writeByteArray(bytesOut.toByteArray());
        } catch (IOException e) {
            buffer.writeBoolean(false);
            buffer.writeByteArray(bytes);
        }
    }

    public static void WriteGZipped(FriendlyByteBuf buffer, String bytes) {
        // The string is encoded as UTF-8 before it is compressed.
        WriteGZipped(buffer, bytes.getBytes(StandardCharsets.UTF_8));
    }
}
