/* Stand-in for the Pixelmon class of this name: only the members that the mod uses. */
package com.pixelmonmod.pixelmon.client.render.entity.renderers.entity;

public class RenderContext {
}
