/* Stand-in for the Pixelmon class of this name: only the members that the mod uses. */
package com.pixelmonmod.pixelmon.battles.tasks;

public class BattleTaskPacket {
    public final String name;

    public BattleTaskPacket(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
