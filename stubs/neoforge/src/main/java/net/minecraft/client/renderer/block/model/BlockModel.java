/* Stand-in for the game class of this name: only the members that the mod uses. */
package net.minecraft.client.renderer.block.model;

import com.mojang.datafixers.util.Either;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.ResourceLocation;

public class BlockModel {
    private final Map<String, Either<Material, String>> textureMap = new HashMap<>();
    private ResourceLocation parentLocation;
}
