/*
 * Timing hooks mixed into battle task packets for age-based cleanup.
 */
package com.obtarix.mixins.accessors;

public interface IBattleTaskPacket {
    long getStartTime();
    boolean shouldRemove(long timeout);
    void setStarted();
}
