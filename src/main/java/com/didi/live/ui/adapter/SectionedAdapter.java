/*
 * Flattens sections of children into one adapter position space, in which each section takes a
 * header row followed by its children. getView, getItem, getItemId and getItemViewType are routed
 * to section-level or child-level abstract methods. The section count, the child counts, the total
 * and the position-to-section lookups are memoized in fields and SparseArrays. Only the two notify
 * overrides clear them, so a subclass must call one of them after its data changes, or stale
 * mappings are used. getSectionForPosition and isSectionHeader are public so that
 * PinnedHeaderListView can query them through SectionedHeaderAdapter.
 */
package com.didi.live.ui.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.didi.live.ui.view.PinnedHeaderListView;

/**
 * 带分组头的BaseAdapter
 */
public abstract class SectionedAdapter extends BaseAdapter  implements PinnedHeaderListView.SectionedHeaderAdapter {
    private static int sectionViewType = 0;
    private static int childViewType = 0;

    /**
     * Maps a flat position to its section index and to its index within that section; both are
     * filled lazily by the lookups below.
     */
    private SparseArray<Integer> sectionIndexCache = new SparseArray<>();
    private SparseArray<Integer> positionCache = new SparseArray<>();
    private SparseArray<Integer> childCountCache = new SparseArray<>();
    /**
     * A value of -1 marks a count that has not been computed since the last notify.
     */
    private int totalCountCache = -1;
    private int sectionCountCache = -1;

    @Override
    public void notifyDataSetChanged() {
        sectionIndexCache.clear();
        positionCache.clear();
        childCountCache.clear();
        totalCountCache = -1;
        sectionCountCache = -1;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        sectionIndexCache.clear();
        positionCache.clear();
        childCountCache.clear();
        totalCountCache = -1;
        sectionCountCache = -1;
        super.notifyDataSetInvalidated();
    }

    @Override
    public final int getCount() {
        if (totalCountCache >= 0) {
            return totalCountCache;
        }

        int total = 0;
        int sections = cachedSectionCount();
        for (int i = 0; i < sections; i++) {
            // Each section contributes one header row plus its children; for example, child counts
            // 2 and 3 give a total of 7.
            total += (1 + cachedChildCount(i));
        }

        totalCountCache = total;
        return total;
    }

    @Override
    public final Object getItem(final int arg0) {
        int section = getSectionForPosition(arg0);
        return getChild(section, getPositionInSection(arg0));
    }

    @Override
    public final long getItemId(final int arg0) {
        int section = getSectionForPosition(arg0);
        return getChildId(section, getPositionInSection(arg0));
    }

    @Override
    public final View getView(final int arg0, View arg1, final ViewGroup arg2) {
        View v;
        if (isSectionHeader(arg0)) {
            v = getSectionView(getSectionForPosition(arg0), arg1, arg2);
        } else {
            v = getChildView(getSectionForPosition(arg0), getPositionInSection(arg0), arg1, arg2);
        }

        return v;
    }

    @Override
    public final int getItemViewType(int arg0) {
        int itemViewType;

        if (isSectionHeader(arg0)) {
            // Header types are offset by the section view type count. With the defaults, headers
            // get type 1 and children get type 0, out of the 2 types reported by getViewTypeCount.
            itemViewType = getSectionViewTypeCount() + getSectionViewType(getSectionForPosition(arg0));
        } else {
            itemViewType = getChildViewType(getSectionForPosition(arg0), getPositionInSection(arg0));
        }

        return itemViewType;
    }

    @Override
    public final int getViewTypeCount() {
        return getSectionViewTypeCount() + getChildViewTypeCount();
    }

    /**
     * Walks the sections and accumulates their row spans. With child counts 2 and 3, section 0
     * covers positions 0 to 2 and section 1 covers 3 to 6, so position 4 gives section 1. A
     * position past the end returns 0 and is not cached.
     */
    public final int getSectionForPosition(int arg0) {
        int result = 0;
        Integer cached = sectionIndexCache.get(arg0);

        if (cached == null) {
            int passed = 0;
            int sections = cachedSectionCount();
            for (int i = 0; i < sections; i++) {
                int partial = passed + cachedChildCount(i) + 1;
                if (arg0 >= passed && arg0 < partial) {
                    result = i;
                    sectionIndexCache.put(arg0, result);
                    break;
                }
                passed = partial;
            }
        } else {
            result = cached;
        }

        return result;
    }

    public int getPositionInSection(int arg0) {
        int result = 0;
        Integer cached = positionCache.get(arg0);

        if (cached == null) {
            int passed = 0;
            int sections = cachedSectionCount();
            for (int i = 0; i < sections; i++) {
                int partial = passed + cachedChildCount(i) + 1;
                if (arg0 >= passed && arg0 < partial) {
                    // The header row itself gives -1. For example, position 3 with passed 3 gives
                    // -1, and position 4 gives 0, the first child of that section.
                    result = (arg0 - passed) - 1;
                    positionCache.put(arg0, result);
                    break;
                }

                passed = partial;
            }
        } else {
            result = cached;
        }

        return result;
    }

    /**
     * Not cached; the walk stops as soon as the position equals a header's flat index or falls
     * behind the running offset.
     */
    public final boolean isSectionHeader(final int pervousItemCount) {
        boolean result = false;
        int passed = 0;
        int sections = cachedSectionCount();

        for (int i = 0; i < sections; i++) {
            if (pervousItemCount == passed) {
                result = true;
                break;
            }
            if (pervousItemCount < passed) {
                break;
            }

            passed += 1 + cachedChildCount(i);
        }

        return result;
    }

    public abstract int getSectionCount();

    public abstract int getChildCount(final int section);

    public abstract View getSectionView(final int section, View convertView, final ViewGroup container);

    public abstract View getChildView(final int section, final int position, View convertView,
                                      final ViewGroup container);

    public abstract Object getChild(final int section, final int position);

    public abstract long getChildId(final int section, final int position);

    /**
     * Defaults: every child has type 0 and every header has section type 0, with one type of each
     * kind.
     */
    public int getChildViewType(int section, int position) {
        return childViewType;
    }

    public int getSectionViewTypeCount() {
        return 1;
    }

    public int getSectionViewType(int section) {
        return sectionViewType;
    }

    public int getChildViewTypeCount() {
        return 1;
    }

    /**
     * The result is stored per section index until the next notify, so getChildCount is called at
     * most once per section between refreshes.
     */
    private int cachedChildCount(final int sectionIndex) {
        int result;
        Integer cached = childCountCache.get(sectionIndex);

        if (cached != null) {
            result = cached;
        } else {
            result = getChildCount(sectionIndex);
            childCountCache.put(sectionIndex, result);
        }

        return result;
    }

    private int cachedSectionCount() {
        if (sectionCountCache >= 0) {
            return sectionCountCache;
        } else {
            // Computed once from the subclass and reused until a notify resets the field to -1.
            sectionCountCache = getSectionCount();
            return sectionCountCache;
        }
    }
}
