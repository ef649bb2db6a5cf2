/* Stand-in for the game class of this name: only the members that the mod uses. */
package net.minecraft.network.protocol.game;

import net.minecraft.nbt.CompoundTag;

public class ClientboundTagQueryPacket {
    private final int transactionId;
    private final CompoundTag tag;

    public ClientboundTagQueryPacket(int transactionId, CompoundTag tag) {
        this.transactionId = transactionId;
        this.tag = tag;
    }

    public int getTransactionId() {
        return transactionId;
    }

    public CompoundTag getTag() {
        return tag;
    }
}
