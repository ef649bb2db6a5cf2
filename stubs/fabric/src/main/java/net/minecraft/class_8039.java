/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/* Stand-in bundle handler: a started bundle collects packets and refuses more than LIMIT of them;
   the collector is the nested anonymous class class_8039$1$1, as in the game. */
public class class_8039 {
    public static final int LIMIT = 4;

    public interface class_8040 {
        class_2596<?> method_48325(class_2596<?> packet);
    }

    public class_8040 method_48324() {
        return new Object() {
            class_8040 start() {
                return new class_8040() {
                    private final List<class_2596<?>> field_41884 = new ArrayList<>();

                    @Override
                    public class_2596<?> method_48325(class_2596<?> packet) {
                        if (field_41884.size() >= LIMIT) throw new IllegalStateException("Too many packets in a bundle");
                        field_41884.add(packet);
                        return null;
                    }
                };
            }
        }.start();
    }
}
