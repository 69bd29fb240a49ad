/*
 * Recycles objects: acquire hands out the oldest released object, or calls create when none is
 * pooled, and release returns an object for reuse.
 */
package com.didi.live.surface_animation.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 对象池
 */
public abstract class ObjectPool<T> {
    private List<T> pool;
    private Object lock = new Object();
    public ObjectPool() {
        pool = Collections.synchronizedList(new ArrayList<T>());
    }

    public T acquire() {
        synchronized (lock) {
            if (pool.isEmpty()) {
                return create();
            } else {
                T t = pool.get(0);
                pool.remove(0);
                return t;
            }
        }
    }

    /**
     * Nothing checks for duplicates, so an object released twice can be handed out twice.
     */
    public void release(T t) {
        synchronized (lock) {
        pool.add(t);
        }
    }

    protected abstract T create();

}
