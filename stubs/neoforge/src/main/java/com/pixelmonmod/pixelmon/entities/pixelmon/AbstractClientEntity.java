/* Stand-in for the Pixelmon class of this name: only the members that the mod uses. */
package com.pixelmonmod.pixelmon.entities.pixelmon;

import com.pixelmonmod.pixelmon.client.render.entity.renderers.entity.RenderContext;
import org.joml.Matrix4f;

/* Stand-in entity: a mesh id that the model lacks throws, as a broken model would. */
public class AbstractClientEntity {
    private final int meshes;

    public AbstractClientEntity(int meshes) {
        this.meshes = meshes;
    }

    public Matrix4f[] boneTransforms(RenderContext context, int meshId) {
        if (meshId >= meshes) throw new ArrayIndexOutOfBoundsException("mesh " + meshId + " of " + meshes);
        return new Matrix4f[]{new Matrix4f()};
    }
}
