/*
 * Builds ranking rows in one of two layouts. In simple style, every row, including the top three,
 * uses a Rank4AfterView. Otherwise getItemViewType puts positions 0–2 in a RankTop3ItemView and
 * later positions in a Rank4AfterView. Each bind passes the item, its position and the style
 * number to the row view.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.didi.live.ui.view.rank_list.Rank4AfterView;
import com.didi.live.ui.view.rank_list.RankTop3ItemView;

import java.util.List;

public class RankAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> items;
    /**
     * Defaults to false when the three-argument constructor is used, which selects the split
     * top-three layout.
     */
    private boolean simpleStyle;
    private int style;

    public RankAdapter(Context ctx, List<T> items, int style) {
        this.context = ctx;
        this.items = items;
        this.style = style;
    }

    public RankAdapter(Context ctx, List<T> items, boolean simpleStyle, int style) {
        this(ctx, items, style);
        this.simpleStyle = simpleStyle;
    }

    @Override
    public int getCount() {
        return null != items ? items.size() : 0;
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
        T item = items.get(position);

        // In simple style all rows are one class, so any recycled view can be cast to
        // Rank4AfterView.
        if (simpleStyle) {
            Rank4AfterView rankItemView;
            if (null == convertView) {
                rankItemView = new Rank4AfterView(context);
                convertView = rankItemView;
            } else {
                rankItemView = (Rank4AfterView) convertView;
            }
            rankItemView.bindDataWithRank(item, position, style);
        } else {
            // The list recycles views by type, so a convertView handed over here was created for
            // the same case and the cast matches.
            switch (getItemViewType(position)) {
                case 0:
                    RankTop3ItemView rankTop3ItemView;
                    if (null == convertView) {
                        rankTop3ItemView = new RankTop3ItemView(context);
                        convertView = rankTop3ItemView;
                    } else {
                        rankTop3ItemView = (RankTop3ItemView) convertView;
                    }
                    rankTop3ItemView.bindDataWithRank(item, position, style);
                    break;
                case 1:
                    Rank4AfterView rank4AfterView;
                    if (null == convertView) {
                        rank4AfterView = new Rank4AfterView(context);
                        convertView = rank4AfterView;
                    } else {
                        rank4AfterView = (Rank4AfterView) convertView;
                    }
                    rank4AfterView.bindDataWithRank(item, position, style);
                    break;
            }
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 are type 0 (top three); position 3 and later are type 1.
        return position >= 0 && position <= 2 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two types returned by getItemViewType so the list keeps separate
        // recycling pools.
        return 2;
    }
}
