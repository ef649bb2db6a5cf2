/*
 * Gives each battle task packet a timestamp that setStarted can reset, and an age check against a
 * timeout in milliseconds.
 */
package com.obtarix.mixins.impl.pixelmon.fixes.queue;

import com.obtarix.mixins.accessors.IBattleTaskPacket;
import com.pixelmonmod.pixelmon.battles.tasks.BattleTaskPacket;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(BattleTaskPacket.class)
public class MixinBattleTaskPacket implements IBattleTaskPacket {
    private long startTime = System.currentTimeMillis();

    @Override
    public long getStartTime() {
        return this.startTime;
    }

    @Override
    public boolean shouldRemove(final long timeout) {
        // The comparison is strict. With timeout 5000, a packet aged exactly 5000 ms is kept and
        // one aged 5001 ms is removed.
        return System.currentTimeMillis() - this.startTime > timeout;
    }

    @Override public void setStarted() {
        this.startTime = System.currentTimeMillis();
    }
}
