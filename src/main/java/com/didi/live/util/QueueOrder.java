/*
 * Holds only a nested interface: the two comparisons by which items entering a queue are matched
 * and ranked.
 */
package com.didi.live.util;

/**
 * 队列的排队规则
 */
public class QueueOrder {

    /**
     * 新元素入队时与队里的元素比较：sameGift 判断是否同一项，betterThan 判断新元素是否优先于旧元素
     */
    public interface Rule<T> {

        boolean sameGift(T oldData, T newData);

        boolean betterThan(T oldData, T newData);
    }
}
