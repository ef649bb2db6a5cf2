/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

public record class_2658(class_8710 comp_1646) implements class_2596<Object> {
    public static final class_9145<class_2658> TYPE = new class_9145<>(new class_2960("minecraft", "custom_payload"));

    @Override
    public class_9145<class_2658> method_55846() {
        return TYPE;
    }
}
