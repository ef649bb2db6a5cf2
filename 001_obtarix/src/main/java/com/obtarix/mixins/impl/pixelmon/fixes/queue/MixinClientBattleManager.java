/*
 * Restamps each battle message when it is queued. After every processBattleTasks pass it drops
 * tasks older than 5 seconds from the sequential deque and older than 2.5 seconds from the
 * parallel list. Both checks use the MixinBattleTaskPacket timestamps.
 */
package com.obtarix.mixins.impl.pixelmon.fixes.queue;

import com.obtarix.mixins.accessors.IBattleTaskPacket;
import com.pixelmonmod.pixelmon.battles.tasks.BattleTaskPacket;
import com.pixelmonmod.pixelmon.client.gui.battles.ClientBattleManager;

import java.util.Deque;
import java.util.List;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientBattleManager.class)
public class MixinClientBattleManager {
    @Shadow @Final private Deque<BattleTaskPacket> battleTasks;
    @Shadow @Final private List<BattleTaskPacket> parallelTasks;

    @Inject(method = "addBattleMessage", at = @At("HEAD"))
    private void onAddBattleMessage(final BattleTaskPacket message, final CallbackInfo ci) {
        if (message instanceof IBattleTaskPacket o) {
            // Resets the timestamp from construction to enqueue time, so age measures time spent
            // waiting in the queue.
            o.setStarted();
        }
    }

    @Inject(method = "processBattleTasks", at = @At("RETURN"))
    private void onCleanupBattleTasks(final CallbackInfo ci) {
        try {
            // Null entries and packets without the mixin are kept. Each collection is cleaned in
            // its own try, so a failure in one still lets the other be pruned.
            this.battleTasks.removeIf(x -> x != null && x instanceof IBattleTaskPacket o && o.shouldRemove(5_000L));
        } catch (Throwable t) {
            t.printStackTrace();
        }

        try {
            // Parallel tasks use a shorter 2500 ms timeout than the 5000 ms sequential queue.
            this.parallelTasks.removeIf(x -> x != null && x instanceof IBattleTaskPacket o && o.shouldRemove(2_500L));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
