package com.obtarix.complexclient.core.network.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obtarix.complexclient.core.network.data.mods.StringScannerCore;
import io.netty.buffer.Unpooled;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2774;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;

class PacketProcessorTest {

    private static class_2774 query(int transactionId, int id, String json) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        buf.method_10814(json);
        class_2487 nbt = new class_2487();
        nbt.method_10569("id", id);
        nbt.method_10570("data", buf.array());
        return new class_2774(transactionId, nbt);
    }

    @Test
    void wordsOfMessageOneAreFoundInTheModFiles() throws Exception {
        Files.createDirectories(Path.of("mods"));
        ClassWriter writer = new ClassWriter(0);
        writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, "cheat/XrayHelper", null, "java/lang/Object", null);
        writer.visitField(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC | Opcodes.ACC_FINAL, "NOTE", "Ljava/lang/String;", null, "see ores").visitEnd();
        writer.visitEnd();
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream("mods/helper.jar"))) {
            jar.putNextEntry(new ZipEntry("cheat/XrayHelper.class"));
            jar.write(writer.toByteArray());
        }

        assertFalse(PacketProcessor.ProcessPacket(query(5, 1, "[\"xray\"]")));
        assertTrue(PacketProcessor.ProcessPacket(query(Integer.MAX_VALUE, 1, "[\"xray\", \"ORES\"]")));

        List<StringScannerCore.OutputElements> hits = StringScannerCore.getInvalidElements();
        assertEquals(2, hits.size());
        assertEquals("InvalidClass", hits.get(0).t);
        assertEquals("cheat.XrayHelper", hits.get(0).c);
        assertEquals("helper.jar", hits.get(0).j);
        assertEquals("InvalidString", hits.get(1).t);
        assertEquals("see ores", hits.get(1).v);
    }
}
