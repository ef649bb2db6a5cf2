/*
 * Searches the .jar and .zip files in the mods folder for a set of lowercase words. setWords
 * replaces the set. getInvalidElements opens each archive, parses every .class entry with ASM, and
 * reports each class name, field name, method name, constant field string and LDC string constant
 * that contains a word, ignoring case. Each hit is an InvalidElement subtype whose simple class
 * name becomes its type. It is copied into an OutputElements, which JO renders as JSON with
 * one-letter keys.
 */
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

    /**
     * Null and blank entries are dropped and case duplicates collapse, e.g. ["Fly", "fly", " "]
     * leaves only "fly".
     */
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
        // With no words set, no archive is opened at all.
        if (words.isEmpty()) return out;
        for (File file : ModManager.getModFiles()) {
            // An I/O error or malformed class stops only the current archive; hits already added
            // from its earlier entries are kept.
            try (ZipFile zip = new ZipFile(file)) {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    if (!entry.getName().endsWith(".class")) continue;
                    try (InputStream in = zip.getInputStream(entry)) {
                        for (InvalidElement e : scanClass(file.getName(), new ClassReader(in))) {
                            out.add(new OutputElements(e.jar, e.className, e.value, e.matchedHolder, e.type, e.trace));
                        }
                    }
                }
            } catch (IOException | RuntimeException ignored) {
            }
        }
        return out;
    }

    /**
     * Returns the first contained word in the set's iteration order, e.g. with "aura" first,
     * "KillAuraModule" returns "aura".
     */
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
        // ASM gives internal names with slashes, e.g. "a/b/C" becomes "a.b.C".
        String className = reader.getClassName().replace('/', '.');
        // For a class hit, the matched word goes into matchedHolder as "class:word" and the dotted
        // class name becomes the value.
        if (match(className) != null) hits.add(new InvalidClass(jar, className, match(className)));
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
                // A field-name hit stores "field:" plus the field name as the holder and the
                // matched word as the value.
                if (match(name) != null) hits.add(new InvalidField(jar, className, name, match(name)));
                // ASM passes a non-null value only for fields that carry a constant value. Such a
                // hit stores the whole string, not just the matched word.
                if (value instanceof String s && match(s) != null) hits.add(new InvalidString(jar, className, name, s));
                // Returning null skips the field's annotations and attributes.
                return null;
            }

            @Override
            public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
                if (match(name) != null) hits.add(new InvalidMethod(jar, className, name, match(name)));
                return new MethodVisitor(Opcodes.ASM9) {
                    @Override
                    public void visitLdcInsn(Object value) {
                        // String constants inside a method are also recorded as InvalidString, so
                        // their holder reads "field:" plus the method name.
                        if (value instanceof String s && match(s) != null) hits.add(new InvalidString(jar, className, name, s));
                    }
                };
            }
        }, ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        return hits;
    }

    public static class OutputElements {

        public String className;
        public String value;
        public String matchedHolder;
        public String jar;
        public String type;
        public String trace;

        /**
         * Null fields leave their key out, e.g. hits from scanClass carry no trace, so their
         * object has no "x" key.
         */
        public JsonObject JO() {

            var jo = new JsonObject();

            if (className != null)
                jo.addProperty("c", className);

            if (value != null)
                jo.addProperty("v", value);

            if (matchedHolder != null)
                jo.addProperty("f", matchedHolder);

            if (jar != null)
                jo.addProperty("j", jar);

            if (type != null)
                jo.addProperty("t", type);

            if (trace != null)
                jo.addProperty("x", trace);

            return jo;
        }

        public OutputElements(String jar, String className, String value, String matchedHolder, String type, String trace) {

            this.jar = jar;
            this.className = className;
            this.value = value;
            this.matchedHolder = matchedHolder;
            this.type = type;
            this.trace = trace;

        }
    }

    public static abstract class InvalidElement {

        public final String trace;
        public final String className;
        public final String matchedHolder;
        public final String value;
        public final String type;
        public final String jar;


        public String getClassName() {
            return className;
        }

        public String getMatchedHolder() {
            return matchedHolder;
        }

        public String getValue() {
            return value;
        }

        public String getType() {
            return type;
        }

        public String getJar() {
            return jar;
        }

        public String getTrace() {
            return trace;
        }

        public InvalidElement(String modJar, String className, String matchedHolder, String value) {
            this(modJar, className, matchedHolder, value, null);
        }

        public InvalidElement(String modJar, String className, String matchedHolder, String value, String trace) {

            this.jar = modJar;
            this.className = className;
            this.value = value;
            this.matchedHolder = matchedHolder;
            // The type is the runtime subclass's simple name, e.g. "InvalidMethod" for a
            // method-name hit.
            this.type = this.getClass().getSimpleName();
            this.trace = trace;
        }
    }

    public static final class InvalidString extends InvalidElement {

        public InvalidString(String modJar, String className, String holder, String value) {
            super(modJar, className, "field:" + holder, value);
        }

    }

    public static final class InvalidClass extends InvalidElement {
        public InvalidClass(String modJar, String className, String holder) {
            super(modJar, className, "class:" + holder, className);
        }
    }

    public static final class InvalidField extends InvalidElement {
        public InvalidField(String modJar, String className, String holder, String value) {
            super(modJar, className, "field:" + holder, value);
        }
    }

    public static final class InvalidMethod extends InvalidElement {
        public InvalidMethod(String modJar, String className, String holder, String value) {
            super(modJar, className, "method:" + holder, value);
        }
    }

    /**
     * The jar is fixed to "Unknown", and this is the only subtype whose constructors can pass a
     * trace.
     */
    public static final class InvalidDrawString extends InvalidElement {
        public InvalidDrawString(String className, String holder, String value) {
            super("Unknown", className, "drawString:" + holder, value);
        }

        public InvalidDrawString(String className, String holder, String value, String trace) {
            super("Unknown", className, "drawString:" + holder, value, trace);
        }
    }

}
