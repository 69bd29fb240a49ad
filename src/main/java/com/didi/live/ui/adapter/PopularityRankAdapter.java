/*
 * Lists only the ranking entries after the first three, drawing each row with a
 * PopularityRichRank4AfterView.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.didi.live.ui.view.rank_list.PopularityRichRank4AfterView;

import java.util.List;

public class PopularityRankAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> items;

    public PopularityRankAdapter(Context ctx, List<T> items) {
        this.context = ctx;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Skips the first three items, so 10 items give 7 rows; a list of three or fewer items, or
        // a null list, gives none.
        return (null != items && items.size() > 3) ? (items.size() - 3) : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Adds 3 to map a row back to the list, so row 0 shows items[3]; bindData still receives
        // the zero-based row position.
        T item = items.get(position + 3);

        PopularityRichRank4AfterView rankItemView;
        if (null == convertView) {
            rankItemView = new PopularityRichRank4AfterView(context);
            convertView = rankItemView;
        } else {
            // Every row uses the same view class, so any recycled view can be cast and reused.
            rankItemView = (PopularityRichRank4AfterView) convertView;
        }
        rankItemView.bindData(item, position);
        return convertView;
    }
}
