/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

/* Stand-in text codecs: a text travels as its plain string. */
public class class_8824 {
    public static final class_9139<class_9129, class_2561> field_48540 =
            class_9139.method_56437((text, buf) -> buf.method_10814(text.getString()), buf -> class_2561.method_30163(buf.method_19772()));
}
