/*
 * A fixed-capacity array of Item. The backing array is allocated on the first set, and size tracks
 * one past the highest index given a non-null item.
 */
package com.mivorio.dev552033.app595969;

import java.util.Arrays;

public final class ItemArray implements IndexedStorage {
 public ItemArray() {
  // Defaults to a capacity of 10.
  this(10);
 }
 
  public ItemArray(int capacity) {
   this.capacity = capacity;
  }

  @Override
  public final Item get(int index) {
   // Before any set, items is null, so every get returns null. Indexes from size up to capacity
   // also return null.
   if (index < 0 || index >= size || items == null) {
    return null;
   }
   return items[index];
  }
  
  @Override
  public final void set(int index, Item item) {
   // Indexes outside the capacity are ignored without a signal.
   if (index < 0 || index >= capacity) {
    return;
   }
   if (items == null) {
    items = new Item[capacity];
   }
   items[index] = item;
   // Storing null never shrinks size. For example, set(3, x) then set(3, null) leaves size 4, so
   // toString still lists 3:null.
   if (item != null && index >= size) {
    size = index + 1;
   }
  }

  @Override
  public final boolean equals(Object object) {
   if (object == this) {
    return true;
   }
   if (object == null) {
    return false;
   }

   if (!this.getClass().equals(object.getClass())) {
    return false;
   }
   
   ItemArray other = (ItemArray) object;
   // Arrays.equals compares array lengths and then elements by Item.equals, so arrays of different
   // capacity differ. Two null arrays, as in never-written instances, count as equal.
   return (EqualsUtil.equal(size, other.size) && Arrays.equals(items, other.items));
  }
  
  @Override
  public final int hashCode() {
   int hash = 23;
   hash = HashCodeUtil.hash(hash, size);
   hash = HashCodeUtil.hash(hash, items);
   return hash;
  }
  
  @Override
  public final String toString() {
   StringBuilder sb = new StringBuilder();
   sb.append(getClass().getName()).append("{");
   for (int i = 0;i < size;++i) {
    if (i > 0) {
     sb.append(", ");
    }
    if (items[i] == null) {
     sb.append(i).append(":null");
    } else {
     sb.append(i).append(":").append(items[i].toString());
    }
   }
   sb.append("}");
   return sb.toString();
  }

  private int size;
  private int capacity;
  private Item[] items;
 
}
