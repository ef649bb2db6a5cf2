/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/* Stand-in server list: kept in memory as the compounds that the game would write to servers.dat. */
public class class_641 {
    private static final List<class_2487> saved = new ArrayList<>();
    private final List<class_642> field_3749 = new ArrayList<>();

    public void method_2981() {
        field_3749.clear();
        for (class_2487 nbt : saved) {
            field_3749.add(class_642.method_2993(nbt));
        }
    }

    public void method_2987() {
        saved.clear();
        for (class_642 server : field_3749) {
            saved.add(server.method_2992());
        }
    }

    public List<class_642> servers() {
        return field_3749;
    }
}
