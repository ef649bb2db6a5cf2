package com.obtarix.complexclient.core.network.data.mods;

import com.google.gson.JsonObject;

public class StringScannerCore {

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
