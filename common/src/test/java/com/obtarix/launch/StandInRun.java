/*
 * Launches the game in a child JVM and returns its console output. A local HTTP server answers
 * each request with the file at the same path under the data folder, and its address reaches the
 * child as the complexclient.configUrl property. The class is assembled with ASM and written into
 * the jar before the child starts, so the jar is already in mods/ when the child scans for mods.
 * The child's input comes from the action file or is closed at once, and the HTTP server stops
 * only after the child has exited.
 */
package com.obtarix.launch;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

/**
 * Test helper: starts an edition on its stand-in host in the given folder with an example action
 * file of stubs/ (or none), the sample remote configs served over HTTP, and mods/helper.jar holding cheat.XrayHelper,
 * a CIT entrypoint annotated on the class, a static field and a static method, whose name holds
 * words of message id 1. Returns what the game printed.
 */
public final class StandInRun {
    public static String run(String folder, String mixinConfig, String host, String actions, String... properties) throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the config URL; backlog
        // 0 takes the system default.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            // The request path is appended as it is, so a request for /a/b.json reads
            // ../../../stubs/data/a/b.json relative to the test's working directory.
            byte[] body = Files.readAllBytes(Path.of("../../../stubs/data" + exchange.getRequestURI().getPath()));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        // createDirectories returns folder/mods, and getParent brings dir back to the folder
        // itself, which becomes the child's working directory.
        Path dir = Files.createDirectories(Path.of(folder, "mods")).getParent();
        // Flag 0 makes ASM compute neither frames nor maxima, so every visitMaxs below states the
        // sizes by hand; none of these methods branch, so they need no stack map frames.
        ClassWriter writer = new ClassWriter(0);
        writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, "cheat/XrayHelper", null, "java/lang/Object", new String[]{"com/obtarix/cit/api/CITGlobalProperties"});
        // true makes the annotation runtime-visible, which matches the RUNTIME retention of
        // Entrypoint.
        writer.visitAnnotation("Lcom/obtarix/cit/api/Entrypoint;", true).visit("value", "citresewn:global_properties");
        MethodVisitor init = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
        init.visitVarInsn(Opcodes.ALOAD, 0);
        init.visitMethodInsn(Opcodes.INVOKESPECIAL, "java/lang/Object", "<init>", "()V", false);
        init.visitInsn(Opcodes.RETURN);
        // The stack holds only this, and the one local is this, hence 1 and 1.
        init.visitMaxs(1, 1);
        // The same entrypoint again as a static field and a static factory method.
        writer.visitField(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC, "INSTANCE", "Lcheat/XrayHelper;", null, null)
                .visitAnnotation("Lcom/obtarix/cit/api/Entrypoint;", true).visit("value", "citresewn:global_properties");
        MethodVisitor create = writer.visitMethod(Opcodes.ACC_PUBLIC | Opcodes.ACC_STATIC, "create", "()Lcheat/XrayHelper;", null, null);
        create.visitAnnotation("Lcom/obtarix/cit/api/Entrypoint;", true).visit("value", "citresewn:global_properties");
        create.visitTypeInsn(Opcodes.NEW, "cheat/XrayHelper");
        create.visitInsn(Opcodes.DUP);
        create.visitMethodInsn(Opcodes.INVOKESPECIAL, "cheat/XrayHelper", "<init>", "()V", false);
        create.visitInsn(Opcodes.ARETURN);
        // NEW then DUP leaves two references on the stack, hence a max stack of 2; a static method
        // without arguments has 0 locals.
        create.visitMaxs(2, 0);
        // The static initializer stores create's result in INSTANCE, so the annotated field is
        // non-null once the class is initialized.
        MethodVisitor clinit = writer.visitMethod(Opcodes.ACC_STATIC, "<clinit>", "()V", null, null);
        clinit.visitMethodInsn(Opcodes.INVOKESTATIC, "cheat/XrayHelper", "create", "()Lcheat/XrayHelper;", false);
        clinit.visitFieldInsn(Opcodes.PUTSTATIC, "cheat/XrayHelper", "INSTANCE", "Lcheat/XrayHelper;");
        clinit.visitInsn(Opcodes.RETURN);
        clinit.visitMaxs(1, 0);
        // The entry name must be the internal name plus .class for a class loader to find the
        // class in the jar.
        try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(dir.resolve("mods/helper.jar").toFile()))) {
            jar.putNextEntry(new ZipEntry("cheat/XrayHelper.class"));
            jar.write(writer.toByteArray());
        }
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java",
                "-Dcomplexclient.configUrl=http://127.0.0.1:" + http.getAddress().getPort() + "/"));
        // The extra arguments go in before -cp, so the child reads them as JVM options such as -D
        // properties, not as program arguments.
        command.addAll(List.of(properties));
        command.addAll(List.of("-cp", System.getProperty("java.class.path"), "com.obtarix.launch.Main", mixinConfig, host));
        // Merging stderr into stdout lets one read collect both, and the child cannot stall on a
        // full error pipe that nobody reads.
        ProcessBuilder builder = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true);
        Process game = (actions == null ? builder : builder.redirectInput(new File("../../../stubs/" + actions))).start();
        // Closing stdin gives the child end of stream at once, so it does not block waiting for
        // actions.
        if (actions == null) game.getOutputStream().close();
        // The output is read to the end before waitFor; waiting first could hang once the child
        // fills the pipe buffer.
        String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        game.waitFor();
        http.stop(0);
        return out;
    }
}
