/*
 * Reads and writes byte payloads on a class_2540 buffer, each preceded by a boolean that says
 * whether the payload is gzip-compressed. The writer compresses through ModManager.gzip, then
 * writes the success flag and then the bytes with method_10813. The reader reads the flag with
 * readBoolean, then the bytes with method_10795, and inflates them only when the flag was true, so
 * both sides must keep this field order. The String variants convert through UTF-8 around the byte
 * methods, and a 4096-byte stream copy backs decompression.
 */
package com.obtarix.complexclient.core.network.data.mods;

import com.google.common.base.Preconditions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

import net.minecraft.class_2540;

public class BufferUtils {

    private static final int BUF_SIZE = 4096;


    /**
     * Writes a flag telling whether the data was gzipped, followed by the (possibly gzipped) bytes.
     */
    public static void WriteGZipped(class_2540 buffer, byte[] bytes) {
        // gzip returns false with the untouched input when compression throws, so the flag always
        // matches the bytes actually written.
        var data = ModManager.gzip(bytes);

        buffer.method_52964(data.first());

        buffer.method_10813(data.second());
    }

    public static void WriteGZipped(class_2540 buffer, String bytes) {
        WriteGZipped(buffer, bytes.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads the boolean indicating if the data in the buffer had been compressed.
     * Read the data accordingly and return it as a byte array.
     */
    public static byte[] ReadGZipped(class_2540 buffer) {
        byte[] bytes;
        // The flag must be consumed before the byte array, mirroring the write order in
        // WriteGZipped.
        boolean shouldWeUNZIP = buffer.readBoolean();

        if(shouldWeUNZIP) {
            bytes = decompress(buffer.method_10795());
        } else {
            bytes = buffer.method_10795();
        }

        return bytes;
    }

    public static String ReadGZippedString(class_2540 buffer) {
        var bytes = ReadGZipped(buffer);

        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * Un-compresses data that was previously compressed to a byte array.
     */
    private static byte[] decompress(byte[] contentBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copy(new GZIPInputStream(new ByteArrayInputStream(contentBytes)), out);
        } catch (IOException e) {
            // A corrupt or non-gzip payload gives an empty array instead of an exception, which
            // callers cannot tell apart from an empty message.
            return new byte[0];
        }
        return out.toByteArray();
    }


    /**
     * Only the input is closed, and only when asked, even if the copy throws; the output stream is
     * left open.
     */
    public static void copy(
            InputStream inputStream, OutputStream outputStream, boolean closeInputStream)
            throws IOException {
        try {
            copy(inputStream, outputStream);
        } finally {
            if (closeInputStream) {
                inputStream.close();
            }
        }
    }

    public static long copy(InputStream from, OutputStream to)
            throws IOException {
        Preconditions.checkNotNull(from);
        Preconditions.checkNotNull(to);
        byte[] buf = new byte[BUF_SIZE];

        long total;
        int read;
        // Each read fills at most 4096 bytes, e.g. a 10000-byte stream is copied in reads of 4096,
        // 4096 and 1808 and the method returns 10000.
        for(total = 0L; (read = from.read(buf)) != -1; total += read) {
            to.write(buf, 0, read);
        }

        return total;
    }
}
