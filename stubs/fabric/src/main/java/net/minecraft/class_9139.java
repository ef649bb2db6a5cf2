/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.Function;

/* Stand-in packet codec. */
public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    static <B, V> class_9139<B, V> method_56437(BiConsumer<V, B> encoder, Function<B, V> decoder) {
        return new class_9139<>() {
            public V decode(B buf) {
                return decoder.apply(buf);
            }

            public void encode(B buf, V value) {
                encoder.accept(value, buf);
            }
        };
    }
}
