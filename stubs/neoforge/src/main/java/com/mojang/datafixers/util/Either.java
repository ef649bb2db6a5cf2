/* Stand-in for the Mojang library class of this name: only the members that the mod uses. */
package com.mojang.datafixers.util;

public abstract class Either<L, R> {
}
