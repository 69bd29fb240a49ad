/*
 * Supplies one SearchAddFriendInfoItemView per element of a caller-supplied list, creating a view
 * only when the list has none to recycle and otherwise rebinding the recycled one with setData.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.didi.live.ui.view.SearchAddFriendInfoItemView;

import java.util.List;

/**
 * Friend Information Adapter
 * 
 * @param <T>
 */
public class FriendInfoAdapter<T> extends BaseAdapter {
    /**
     * Used only to construct new item views in getView.
     */
    private Context context;
    /**
     * Held by reference, so later changes to the caller's list show up in getCount and getView
     * once the list redraws.
     */
    private List<T> items;

    public FriendInfoAdapter(Context c, List<T> items) {
        this.context = c;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int location) {
        // Returns null for every position, so the elements are reached only through getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SearchAddFriendInfoItemView practiceView;
        if (view == null) {
            view = practiceView = new SearchAddFriendInfoItemView(context);
        } else {
            // A recycled view is cast back to the item view type, so any other view type passed in
            // here throws ClassCastException.
            practiceView = (SearchAddFriendInfoItemView) view;
        }
        practiceView.setData(items.get(position));

        return view;
    }
}
