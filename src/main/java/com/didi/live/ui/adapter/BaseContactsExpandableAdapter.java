/*
 * Backs a sticky-header expandable contact list in which each group is a FriendsData subclass and
 * each child is a Friend. setGroups copies the groups into an adapter-owned list and rebuilds the
 * child lists, calling the subclass's prepareGroup once per group. Subclasses build the row views
 * through bindGroupView and bindChildView. The adapter also tracks a single focused child by its
 * packed id: swiping that child clears the focus, and every focus change redraws the list.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.live.entity.yzcontacts.Friend;
import com.didi.live.entity.yzcontacts.FriendsData;
import com.didi.live.ui.activity.MainZhaiyouActivity;
import com.didi.live.ui.view.StickyExpandableListView;
import com.didi.live.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 名称： 联系人页面ListView   --Adapter
 */

public abstract class BaseContactsExpandableAdapter<G extends FriendsData> extends StickyExpandableListView.StickyHeaderAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Holds the packed id of the focused child, or -1 when nothing is focused.
     */
    protected long focusedId = -1l;
    protected List<G> groups;
    /**
     * Runs parallel to groups, so entry i holds the Friend list of group i.
     */
    protected List<List<Friend>> children;
    protected StickyExpandableListView listView;
    /**
     * Rebuilt as a new empty map on each rebuildChildren pass, before prepareGroup runs for the
     * groups.
     */
    protected Map<String, G> groupMap;


    //联系人页面选择系列的监听器
    protected MainZhaiyouActivity.ZhaiyouCallback groupListener;

    /**
     * The groups and children lists stay null until setGroups is called, and the count methods
     * report 0 until then.
     */
    public BaseContactsExpandableAdapter(Context context, StickyExpandableListView listView) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listView = listView;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // When children is non-null, the position must be below its size. Because groups and
        // children are rebuilt together, getGroupCount gives that bound.
        return children == null ? 0 : children.get(groupPosition).size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildData(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupData(groupPosition);
    }

    public G getGroupData(int groupPosition) {
        return groups == null ? null : groups.get(groupPosition);
    }

    public Friend getChildData(int groupPosition, int childPosition) {
        return children == null ? null : children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is derived from the position: group in the high 32 bits, child in the low 32 bits.
        return ((long) groupPosition << 32) | (childPosition & 0xFFFFFFFFL);
    }

    @Override
    public boolean hasStableIds() {
        // The ids come only from positions, so an id stays stable only while the groups and their
        // order don't change.
        return true;
    }

    protected abstract View bindGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

    protected abstract View bindChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);



    /**
     * Called once for each group during rebuildChildren, in list order, after groupMap has been
     * reset.
     */
    protected abstract void prepareGroup(G data);

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return bindGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return bindChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void onGroupStateChanged(int groupPosition) {

    }

    @Override
    public void onChildSwiped(int groupPosition, int childPosition) {
        // A swipe clears focus only when the swiped child is the one that is focused. Swipes on
        // other children leave the focus as it is.
        toggleChildFocus(groupPosition, childPosition);
    }

    private void toggleChildFocus(int groupPos, int childPos) {
        // Because focusedId equals this child's id, toggleFocus goes down its clearing branch and
        // resets the focus to -1.
        if (focusedId != -1 && focusedId == getChildId(groupPos, childPos)) {
            toggleFocus(focusedId);
        }
    }

    /**
     * Toggle focus of particular item with the given id.
     */
    public void toggleFocus(long id) {
        // A new id takes the focus, and passing the focused id again clears it. A call with -1
        // while nothing is focused does nothing and triggers no redraw.
        if (focusedId != id || id != -1) {
            if (focusedId == id) {
                focusedId = -1;
            } else {
                focusedId = id;
            }
           Logger.debug("CommonBaseExpandableListAdapter-->>mFocusedId-->>" + focusedId);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置数据
     *
     * @param groups
     */
    public void setGroups(List<G> groups) {
        // The adapter owns its own groups list, so later changes to the caller's list don't reach
        // it. Passing null empties the groups and skips rebuildChildren, which leaves children
        // holding its previous lists.
        if (this.groups == null) {
            this.groups = new ArrayList<G>();
        } else {
            this.groups.clear();
        }
        if (groups != null) {
            this.groups.addAll(groups);
            rebuildChildren();
        }
    }

    private void rebuildChildren() {
        if (children == null) {
            children = new ArrayList<List<Friend>>();
        } else {
            children.clear();
        }
        groupMap = new org.apache.commons.collections4.map.HashedMap();
        for (G group : groups) {
            prepareGroup(group);
            if (group.friends != null) {
                // The group's own friends list is stored as is. A null list becomes an empty one,
                // so getChildrenCount never sees a null entry.
                children.add(group.friends);
            } else {
                children.add(new ArrayList<Friend>());
            }
        }
    }

    /**
     * 设置联系人页面的监听器
     *
     * @param listener
     */
    public void setOnGroupActionListener(MainZhaiyouActivity.ZhaiyouCallback listener) {
        groupListener = listener;
    }


    public int getColor2(int id) {
        return context.getResources().getColor(id);
    }

}
