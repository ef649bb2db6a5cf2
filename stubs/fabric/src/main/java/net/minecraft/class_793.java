/* Stand-in for the game class of this intermediary name: only the members that the mod uses. */
package net.minecraft;

import com.mojang.datafixers.util.Either;
import java.util.Map;

public class class_793 {
    protected final Map<String, Either<class_4730, String>> field_4252;
    protected class_2960 field_4247;

    public class_793(class_2960 parentId, Map<String, Either<class_4730, String>> textureMap) {
        this.field_4247 = parentId;
        this.field_4252 = textureMap;
    }
}
