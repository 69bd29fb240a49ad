/*
 * List helpers for removing duplicates in place, finding an insertion position by recursive binary
 * search, and checking for empty lists when the list may be null.
 */
package com.didi.live.util;

import java.util.Comparator;
import java.util.List;

/**
 * List工具类
 *
 */
public class ListUtils {
    public static <T> void removeDuplicates(List<T> list) {
        if (list == null || list.size() == 0)
            return;
        int i = 0;
        int j = 0;
        // For each index i, the inner loop walks back from the end to i + 1 and removes items
        // equal to element i. Walking backwards keeps the indices still to be visited valid after
        // a removal, and first occurrences are kept: [a, b, a, c, b] becomes [a, b, c].
        for (i = 0; i < list.size() - 1; i++) {
            for (j = list.size() - 1; j > i; j--) {
                if (list.get(j).equals(list.get(i))) {
                    list.remove(j);
                }
            }
        }
    }

    /**
     * 在有序列表的[low, high]区间内二分查找元素的插入位置
     */
    public static <T> int binarySearchInsertPosition(
            final List<T> list,
            final T orderedList,
            final int low, final int high,
            final Comparator<T> comparator
    ) {
        int position;
        // Only items that compare greater send the search left, so a value equal to the target
        // ends up before the insertion point. For [1, 3, 5] with target 4: pivot 1 holds 3, so the
        // search goes right to (2, 2); 5 is greater than 4, so the result is 2.
        if (high - low > 0) {
            int pivot = (high + low) / 2;
            T item = list.get(pivot);
            position = comparator.compare(item, orderedList) > 0 ?
                    binarySearchInsertPosition(list, orderedList, low, pivot - 1, comparator) :
                    binarySearchInsertPosition(list, orderedList, pivot + 1, high, comparator);
        } else {
            T item = list.get(low);
            position = comparator.compare(item, orderedList) > 0 ? low :
                    low + 1;
        }
        return position;
    }

    public static boolean isEmptyList(List<?> list) {
        return list == null ? true : list.isEmpty();
    }

    public static boolean isNotEmptyList(List<?> list) {
        return !isEmptyList(list);
    }
}
