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
        Path dir = Files.createDirectories(Path.of("../start"));
        Files.deleteIfExists(dir.resolve("config/complexpack.cfg"));
        // A mod jar whose class is an annotated CIT entrypoint and whose name holds a word of message id 1.
        ClassWriter writer = new ClassWriter(0);
        writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, "cheat/XrayHelper", null, "java/lang/Object", new String[]{"com/obtarix/cit/api/CITGlobalProperties"});
        writer.visitAnnotation("Lcom/obtarix/cit/api/Entrypoint;", true).visit("value", "citresewn:global_properties");
        MethodVisitor init = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
        init.visitVarInsn(Opcodes.ALOAD, 0);
        init.visitMethodInsn(Opcodes.INVOKESPECIAL, "java/lang/Object", "<init>", "()V", false);
        init.visitInsn(Opcodes.RETURN);
        init.visitMaxs(1, 1);
        Files.createDirectories(dir.resolve("mods"));
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(dir.resolve("mods/helper.jar").toFile()))) {
            jar.putNextEntry(new ZipEntry("cheat/XrayHelper.class"));
            jar.write(writer.toByteArray());
        }
        Process game = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "-Dcomplexclient.configUrl=http://127.0.0.1:" + http.getAddress().getPort() + "/", "-Ddiscord.user=7:Ash",
                "-cp", System.getProperty("java.class.path"), "com.obtarix.launch.Main", "complexclient.mixins.json",
                "net.fabricmc.loader.impl.StandInHost").directory(dir.toFile()).redirectErrorStream(true)
                .redirectInput(new File("../../../stubs/fabric-actions.txt")).start();
        out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        game.waitFor();
        http.stop(0);
        config = Files.readString(dir.resolve("config/complexpack.cfg"));
    }

    @Test
    void startLoadsTheRemoteConfigAndRichPresence() {
        assertTrue(out.contains("Discord Rich Presence ready. User 7."), out);
        assertTrue(out.contains("Detected CIT is not installed"), out);
        assertTrue(out.contains("Loaded global properties handler cheat.XrayHelper"), out);
        assertTrue(config.contains("\"version\":1") && config.contains("mc.second.example") && !config.contains("Broken entry"), config);
    }

    @Test
    void joinSendsTheReportOnlyOnAServerAndWithDiscordOnlyAfterConsent() {
        String singleplayer = out.substring(out.indexOf("> singleplayer"), out.indexOf("> lanjoin"));
        assertFalse(singleplayer.contains("server got"), singleplayer);
        assertTrue(out.contains("id 2 version=3 name=Player"), out);
        assertTrue(out.indexOf("discord=none") < out.indexOf("> press 0") && out.indexOf("discord=7/Ash") > out.indexOf("> press 0"), out);
        String report = out.substring(out.indexOf("> tagquery 2147483647 2"));
        assertTrue(report.contains("\"c\":\"cheat.XrayHelper\""), report);
    }

    @Test
    void tagQueriesAreConsumedOnlyWithTheirTransactionId() {
        assertTrue(out.contains("tag query 5 answered by the game"), out);
        assertFalse(out.contains("tag query 2147483647 answered"), out);
    }

    @Test
    void consentWindowIgnoresEscapeAndSavesThePress() {
        assertTrue(out.contains("screen: escape does not close it"), out);
        assertTrue(out.contains("id 3 consented=true"), out);
        assertTrue(out.contains("> screen\nscreen: none"), out);
        assertTrue(config.contains("\"dataConsent\":true"), config);
    }

    @Test
    void serverListPutsRemoteServersFirstAndKeepsTheFlags() {
        String list = out.substring(out.indexOf("> servers load"), out.indexOf("> servers copy"));
        assertTrue(list.indexOf("Network One") < list.indexOf("My-Server"), list);
        assertTrue(list.contains("ip=play.network-one.example, inserted=true"), list);
        String copied = out.substring(out.indexOf("> servers copy"), out.indexOf("> singleplayer"));
        assertFalse(copied.contains("name=Second Network"), copied);
    }

    @Test
    void richPresenceFollowsWorldsAndTheNetworkTabList() {
        assertTrue(out.contains("Singleplayer (Unknown)"), out);
        assertTrue(out.contains("Local Multiplayer (Unknown)"), out);
        assertTrue(out.contains("Playing on Complex-Cobblemon! | Exploring the Wild (42/10000)"), out);
    }

    @Test
    void failedSessionLoginShowsThePageTitle() {
        assertTrue(out.contains("disconnect.loginFailedInfo Mojang Auth Error!"), out);
        assertTrue(out.contains("Reason: 502 Bad Gateway"), out);
    }

    @Test
    void scoreboardDecodeAndBundleFixesDoWhatTheySay() {
        assertTrue(out.contains("game: teams red[Steve] blue[]"), out);
        assertTrue(out.contains("Got Invalid Packet as class_2658 with id minecraft:custom_payload and payload id test:hello"), out);
        assertTrue(out.contains("Got too many packets in a bundle: 4") && out.contains("4: net.minecraft.class_2658"), out);
    }
}
