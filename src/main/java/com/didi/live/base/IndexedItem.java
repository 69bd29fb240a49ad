/*
 * Pairs an int index with any value in two public, mutable fields.
 */
package com.didi.live.base;

public class IndexedItem {
    public int index;
    public Object value;

    public IndexedItem(int i, Object v) {
        index = i;
        value = v;
    }
}
