/* Stand-in for the game class of this name: only the members that the mod uses. */
package net.minecraft.network.codec;

import java.util.function.BiConsumer;
import java.util.function.Function;

/* Stand-in stream codec. */
public interface StreamCodec<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
        return new StreamCodec<>() {
            public V decode(B buf) {
                return decoder.apply(buf);
            }

            public void encode(B buf, V value) {
                encoder.accept(buf, value);
            }
        };
    }
}
