/*
 * Generic adapter base that keeps its rows in a List, uses each position as the item id, and
 * leaves the row views to subclasses through getView.
 */
package com.didi.live.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> items;
    protected Context context;

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        // A null list becomes a new empty list; otherwise the caller's list is held directly, so
        // later changes to it show after notifyDataSetChanged.
        if (list == null) {
            items = new ArrayList<T>();
        } else {
            items = list;
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns no view here; rows come from subclass overrides.
        return null;
    }

    public void replaceItems(List<T> items) {
        // A null argument leaves the current rows unchanged.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }
}
