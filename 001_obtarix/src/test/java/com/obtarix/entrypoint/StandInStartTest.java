package com.obtarix.entrypoint;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/** Starts the edition on the stand-in game with every mixin applied and drives it with host actions. */
class StandInStartTest {
    static String out;
    static String config;

    @BeforeAll
    static void start() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(Path.of("../../../stubs/data" + exchange.getRequestURI().getPath()));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        Path dir = Files.createDirectories(Path.of("../start/mods"));
        Files.deleteIfExists(dir.resolve("../config/complexpack.cfg"));
        // A mod jar whose class is an annotated CIT entrypoint and whose name holds a word of message id 1.
        ClassWriter writer = new ClassWriter(0);
        writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, "cheat/XrayHelper", null, "java/lang/Object", new String[]{"com/obtarix/cit/api/CITGlobalProperties"});
        writer.visitAnnotation("Lcom/obtarix/cit/api/Entrypoint;", true).visit("value", "citresewn:global_properties");
        MethodVisitor init = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
        init.visitVarInsn(Opcodes.ALOAD, 0);
        init.visitMethodInsn(Opcodes.INVOKESPECIAL, "java/lang/Object", "<init>", "()V", false);
        init.visitInsn(Opcodes.RETURN);
        init.visitMaxs(1, 1);
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(dir.resolve("helper.jar").toFile()))) {
            jar.putNextEntry(new ZipEntry("cheat/XrayHelper.class"));
            jar.write(writer.toByteArray());
        }
        Process game = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Dcomplexclient.configUrl=http://127.0.0.1:" + http.getAddress().getPort() + "/",
                "-cp", System.getProperty("java.class.path"), "com.obtarix.launch.Main", "complexclientneoforge.mixins.json",
                "net.neoforged.fml.loading.StandInHost").directory(dir.getParent().toFile()).redirectErrorStream(true)
                .redirectInput(new File("../../../stubs/neoforge-actions.txt")).start();
        out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        game.waitFor();
        http.stop(0);
        config = Files.readString(dir.resolve("../config/complexpack.cfg"));
    }

    @Test
    void startLoadsTheRemoteConfigAndTheCitEntrypoints() {
        assertTrue(out.contains("Detected CIT is not installed, attempting to enable"), out);
        assertTrue(out.contains("Loaded global properties handler cheat.XrayHelper"), out);
        assertTrue(config.contains("play.pixel-network.example") && !config.contains("no-name.example"), config);
    }

    @Test
    void loginSendsTheReportOnceTheConnectionIsInPlay() {
        assertFalse(out.substring(0, out.indexOf("> play")).contains("server got"), out);
        assertTrue(out.contains("> wait 1500\nserver got: complexclient:main id 2 version=3 name=Player"), out);
    }

    @Test
    void tagQueriesAreConsumedOnlyWithTheirTransactionId() {
        assertTrue(out.contains("tag query 5 answered by the game"), out);
        assertFalse(out.contains("tag query 2147483647 answered"), out);
    }

    @Test
    void consentIsSavedAndTheReportThenCarriesModsAndInvalidElements() {
        assertTrue(out.contains("screen: escape does not close it"), out);
        assertTrue(out.contains("id 3 consented=true"), out);
        assertTrue(config.contains("\"dataConsent\":true"), config);
        String report = out.substring(out.indexOf("> tagquery 2147483647 2"));
        assertTrue(report.contains("\"id\":\"complexclientneoforge\"") && report.contains("\"c\":\"cheat.XrayHelper\""), report);
    }

    @Test
    void staleBattleTasksAreClearedAndBrokenBonesGuarded() {
        assertTrue(out.contains("> battle process\ngame: battle tasks queued [attack] parallel [weather]"), out);
        assertTrue(out.contains("> wait 2600\n> battle process\ngame: battle tasks queued [attack] parallel []"), out);
        assertTrue(out.contains("> wait 2500\n> battle process\ngame: battle tasks queued [] parallel []"), out);
        assertTrue(out.contains("> bones 1 3\ngame: 0 bone transforms"), out);
    }

    @Test
    void brokenPathsPassDuringAReloadAndRaiseThePackFormat() {
        assertTrue(out.contains("> packmeta textures/ok.png textures/Bad-Name.png\ngame: pack format 2147483594"), out);
        assertTrue(out.contains("Warning: Encoutered broken path: \"textures/Bad-Name.png\""), out);
        assertTrue(out.contains("> packmeta textures/ok.png\ngame: pack format 34"), out);
    }
}
