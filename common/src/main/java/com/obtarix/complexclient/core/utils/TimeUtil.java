/*
 * Turns a span of milliseconds or nanoseconds into readable text such as "1h 2m 3s 4ms".
 */
package com.obtarix.complexclient.core.utils;

public class TimeUtil {

    public static String getNiceDate(long millis) {
        long h = millis / 3_600_000, m = millis / 60_000 % 60, s = millis / 1000 % 60, ms = millis % 1000;
        StringBuilder sb = new StringBuilder();
        if (h > 0) sb.append(h).append("h ");
        if (h > 0 || m > 0) sb.append(m).append("m ");
        if (h > 0 || m > 0 || s > 0) sb.append(s).append("s ");
        return sb.append(ms).append("ms").toString();
    }

    public static String getNiceDateNanos(long nanos) {
        return getNiceDate(nanos / 1_000_000) + " " + (nanos % 1_000_000) + "ns";
    }
}
