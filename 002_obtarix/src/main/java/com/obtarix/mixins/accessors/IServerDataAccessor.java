/*
 * Exposes a server entry's address, LAN state and two persisted flags.
 */
package com.obtarix.mixins.accessors;

public interface IServerDataAccessor {

    String getIP();

    boolean isOnLan();

    boolean isInserted();

    void setInserted(boolean inserted);

    boolean isNew();

    void setNew(boolean isNew);
}
