/*
 * Adapts a plain ListAdapter to the same interface as the grouped adapter by forwarding item calls
 * to it and reporting no groups: getCount2 and getItemViewType2 return 0 and getView2 returns
 * null. Changes in the wrapped adapter are relayed to this adapter's own observers.
 */
package com.didi.live.ui.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public class ListAdapterWrapper extends BaseAdapter implements MessageAdapter {

    private ListAdapter adapter;

    /**
     * A null adapter is accepted here: nothing is registered, getCount reports 0 and getItem
     * returns null.
     */
    public ListAdapterWrapper(ListAdapter adapter) {
        this.adapter = adapter;
        if (this.adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
    }

    @Override
    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public int getItemViewType2(int position) {
        return 0;
    }

    @Override
    public View getView2(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public Object getItem(int position) {
        return adapter == null ? null :adapter.getItem(position);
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
        return 0;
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
     * This is a field initializer, so the observer exists before the constructor body registers
     * it.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            ListAdapterWrapper.this.notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            ListAdapterWrapper.this.notifyDataSetInvalidated();
        }
    };
}
