/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/* Stand-in for the play network handler; a tag-query response nobody takes is printed. */
public class class_634 extends class_8673 {
    private final Map<UUID, class_640> field_3693 = new LinkedHashMap<>();

    public class_634(class_310 client, class_2535 connection, class_8675 connectionState) {
        super(client, connection, connectionState);
    }

    public Collection<class_640> method_2880() {
        return field_3693.values();
    }

    public void addPlayer(class_640 entry) {
        field_3693.put(entry.method_2966().getId(), entry);
    }

    public void method_11115(class_2774 packet) {
        System.out.println("game: tag query " + packet.method_11910() + " answered by the game: " + packet.method_11911());
    }
}
