package com.obtarix.complexclient.core.network.data.mods;

import com.google.gson.JsonObject;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

public class StringScannerCore {

    /**
     * The words that the server asked for in its last message with id 1, matched ignoring case.
     */
    private static final Set<String> words = new CopyOnWriteArraySet<>();

    public static void setWords(List<String> newWords) {
        words.clear();
        for (String word : newWords) {
            if (word != null && !word.isBlank()) words.add(word.toLowerCase(Locale.ROOT));
        }
    }

    /**
     * Looks for the words in the class names, field and method names and string constants of
     * every class in the mod files, one hit per match.
     */
    public static List<OutputElements> getInvalidElements() {
        List<OutputElements> out = new ArrayList<>();
        if (words.isEmpty()) return out;
        for (File file : ModManager.getModFiles()) {
            try (ZipFile zip = new ZipFile(file)) {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    if (!entry.getName().endsWith(".class")) continue;
                    try (InputStream in = zip.getInputStream(entry)) {
                        for (InvalidElement e : scanClass(file.getName(), new ClassReader(in))) {
                            out.add(new OutputElements(e.j, e.c, e.v, e.f, e.t, e.x));
                        }
                    }
                }
            } catch (IOException | RuntimeException ignored) {
            }
        }
        return out;
    }

    private static String match(String text) {
        if (text == null) return null;
        String lower = text.toLowerCase(Locale.ROOT);
        for (String word : words) {
            if (lower.contains(word)) return word;
        }
        return null;
    }

    private static List<InvalidElement> scanClass(String jar, ClassReader reader) {
        List<InvalidElement> hits = new ArrayList<>();
        String className = reader.getClassName().replace('/', '.');
        if (match(className) != null) hits.add(new InvalidClass(jar, className, match(className)));
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
                if (match(name) != null) hits.add(new InvalidField(jar, className, name, match(name)));
                if (value instanceof String s && match(s) != null) hits.add(new InvalidString(jar, className, name, s));
                return null;
            }

            @Override
            public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                if (match(name) != null) hits.add(new InvalidMethod(jar, className, name, match(name)));
                return new MethodVisitor(Opcodes.ASM9) {
                    @Override
                    public void visitLdcInsn(Object value) {
                        if (value instanceof String s && match(s) != null) hits.add(new InvalidString(jar, className, name, s));
                    }
                };
            }
        }, ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        return hits;
    }

    public static class OutputElements {

        public String c;
        public String v;
        public String f;
        public String j;
        public String t;
        public String x;

        public JsonObject JO() {

            var jo = new JsonObject();

            if (c != null)
                jo.addProperty("c", c);

            if (v != null)
                jo.addProperty("v", v);

            if (f != null)
                jo.addProperty("f", f);

            if (j != null)
                jo.addProperty("j", j);

            if (t != null)
                jo.addProperty("t", t);

            if (x != null)
                jo.addProperty("x", x);

            return jo;
        }

        public OutputElements(String j, String c, String v, String f, String t, String x) {

            this.j = j;
            this.c = c;
            this.v = v;
            this.f = f;
            this.t = t;
            this.x = x;

        }
    }

    public static abstract class InvalidElement {

        public final String x;
        public final String c;
        public final String f;
        public final String v;
        public final String t;
        public final String j;


        public String getClassName() {
            return c;
        }

        public String getMatchedHolder() {
            return f;
        }

        public String getValue() {
            return v;
        }

        public String getType() {
            return t;
        }

        public String getJar() {
            return j;
        }

        public String getTrace() {
            return x;
        }

        public InvalidElement(String modJar, String c, String f, String v) {
            this(modJar, c, f, v, null);
        }

        public InvalidElement(String modJar, String c, String f, String v, String x) {

            this.j = modJar;
            this.c = c;
            this.v = v;
            this.f = f;
            this.t = this.getClass().getSimpleName();
            this.x = x;
        }
    }

    public static final class InvalidString extends InvalidElement {

        public InvalidString(String modJar, String c, String f, String v) {
            super(modJar, c, "field:" + f, v);
        }

    }

    public static final class InvalidClass extends InvalidElement {
        public InvalidClass(String modJar, String c, String f) {
            super(modJar, c, "class:" + f, c);
        }
    }

    public static final class InvalidField extends InvalidElement {
        public InvalidField(String modJar, String c, String f, String v) {
            super(modJar, c, "field:" + f, v);
        }
    }

    public static final class InvalidMethod extends InvalidElement {
        public InvalidMethod(String modJar, String c, String f, String v) {
            super(modJar, c, "method:" + f, v);
        }
    }

    public static final class InvalidDrawString extends InvalidElement {
        public InvalidDrawString(String c, String f, String v) {
            super("Unknown", c, "drawString:" + f, v);
        }

        public InvalidDrawString(String c, String f, String v, String st) {
            super("Unknown", c, "drawString:" + f, v, st);
        }
    }

}
