/*
 * Wraps a SectionedListAdapter, passes the standard item methods straight to it, and adds a view
 * of the same data as groups of items that share a section id. buildGroups scans the wrapped
 * adapter and records, for each section, the position of its first item and how many items carry
 * that id. The "2" methods answer from that array. An observer on the wrapped adapter rebuilds the
 * array on both change and invalidation before passing the notification on.
 */
package com.didi.live.ui.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupedListAdapter extends BaseAdapter implements MessageAdapter {

    /**
     * Wrapped {@link SectionedListAdapter} instance.
     */
    private SectionedListAdapter adapter;

    /**
     * List of sections.
     */
    private Group[] groups;

    /**
     * Constructs a new instance.
     *
     * @param adapter
     *            The wrapped {@link SectionedListAdapter} instance
     */
    public GroupedListAdapter(SectionedListAdapter adapter) {
        this.adapter = adapter;
        // The observer is registered before the first build. The adapter passed in must not be
        // null, because both calls are made on it.
        this.adapter.registerDataSetObserver(new DataObserver());
        this.groups = buildGroups(adapter);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public int getItemViewType2(int position) {
        // Returns the item count of the group at this index, not a view type. Here position is a
        // group index from 0 to getCount2() - 1.
        return groups[position].getCount3();
    }

    @Override
    public View getView2(int position, View convertView, ViewGroup parent) {
        // The wrapped adapter builds the header, and it receives the position of the group's first
        // item, not the group index.
        return adapter.getSectionView(groups[position].getPosition(),
                convertView, parent);
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getCount2() {
        return groups.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return adapter.getView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    /**
     * Groups by section id, not by adjacency: items with the same id join one group wherever they
     * sit, and groups keep the order in which their ids first appear. For ids 7, 7, 9, 7 it yields
     * a group at position 0 with count 3 and one at position 2 with count 1. An empty adapter
     * yields an empty array.
     */
    protected Group[] buildGroups(SectionedListAdapter adapter) {
        Map<Long, Group> sectionsById = new HashMap<Long, Group>();
        List<Group> result = new ArrayList<Group>();
        for (int i = 0; i < adapter.getCount(); i++) {
            long sectionId = adapter.getSectionId(i);
            Group group = sectionsById.get(sectionId);
            if (group == null) {
                group = new Group(i);
                result.add(group);
            }
            group.increment();
            sectionsById.put(sectionId, group);
        }
        return result.toArray(new Group[result.size()]);
    }

    /**
     * Unit of list.
     *
     */
    private class Group {

        /**
         * Position of the first item of the group.
         */
        private int position;

        /**
         * Number of items in the group.
         */
        private int count;

        /**
         * Constructs a new instance.
         */
        public Group(int position) {
            this.position = position;
            this.count = 0;
        }

        public int getCount3() {
            return count;
        }

        public int getPosition() {
            return position;
        }

        /**
         * Increase the count.
         */
        public void increment() {
            count++;
        }
    }

    private final class DataObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Rebuilding before notifying means listeners that read group data in response already
            // see the new layout.
            groups = buildGroups(adapter);
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            groups = buildGroups(adapter);
            notifyDataSetInvalidated();
        }
    }
}
