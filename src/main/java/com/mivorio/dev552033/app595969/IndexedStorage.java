/*
 * Declares get and set access to Item values by integer index.
 */
package com.mivorio.dev552033.app595969;

public interface IndexedStorage {
    Item get(int index);
    void set(int index, Item item);
}
