/* Stand-in for the Pixelmon class of this name: only the members that the mod uses. */
package com.pixelmonmod.pixelmon.client.gui.battles;

import com.pixelmonmod.pixelmon.battles.tasks.BattleTaskPacket;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/* Stand-in battle queue: tasks wait in a queue or run in parallel; a processing pass does nothing
   by itself in this stand-in, as a stalled task would in the game. */
public class ClientBattleManager {
    private final Deque<BattleTaskPacket> battleTasks = new ArrayDeque<>();
    private final List<BattleTaskPacket> parallelTasks = new ArrayList<>();

    public void addBattleMessage(BattleTaskPacket message) {
        battleTasks.add(message);
    }

    public void addParallelMessage(BattleTaskPacket message) {
        parallelTasks.add(message);
    }

    public void processBattleTasks() {
    }

    @Override
    public String toString() {
        return "queued " + battleTasks + " parallel " + parallelTasks;
    }
}
