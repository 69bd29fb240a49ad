/*
 * Extends ListAdapter with three extra methods that parallel its getView, getCount and
 * getItemViewType.
 */
package com.didi.live.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface MessageAdapter extends ListAdapter {
	public View getView2(int position, View convertView, ViewGroup parent);
	public int getCount2();
	public int getItemViewType2(int position);
}
