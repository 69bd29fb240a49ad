/*
 * Lists contribution rankings using three row layouts: the first entry, entries two and three, and
 * all later entries each get their own view class. getItemViewType picks the layout by position,
 * and getView creates or reuses the matching view and passes it the item and its position to bind.
 * The item list is kept as given, and only its size and elements are read.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.didi.live.ui.view.rank_list.Contribution2to3View;
import com.didi.live.ui.view.rank_list.Contribution4AfterView;
import com.didi.live.ui.view.rank_list.ContributionNo1View;

import java.util.List;

public class ContributionListAdapter<T> extends BaseAdapter {

    private Context context;
    private List<T> items;
    /**
     * Width handed to the views for the first three rows; later rows do not take it.
     */
    private int itemWidth;
    /**
     * Passed only to rows from the fourth one on.
     */
    private int displayMode;

    public ContributionListAdapter(Context context, List<T> items, int itemWidth, int
            displayMode) {
        this.context = context;
        this.items = items;
        this.itemWidth = itemWidth;
        this.displayMode = displayMode;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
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
        Contribution2to3View view0;
        ContributionNo1View view1;
        Contribution4AfterView view2;
        // The list recycles views per type, so a non-null convertView here was built for this same
        // type and the casts below match it.
        int viewType = getItemViewType(position);
        T item = items.get(position);
        switch (viewType) {
            case 0:
                if (convertView == null) {
                    view1 = new ContributionNo1View(context, itemWidth);
                    convertView = view1;
                } else {
                    view1 = (ContributionNo1View) convertView;
                }
                view1.bindData(item, position);
                break;
            case 1:
                if (convertView == null) {
                    view0 = new Contribution2to3View(context, itemWidth);
                    convertView = view0;
                } else {
                    view0 = (Contribution2to3View) convertView;
                }
                view0.bindData(item, position);
                break;
            case 2:
                if (convertView == null) {
                    view2 = new Contribution4AfterView(context);
                    convertView = view2;
                } else {
                    view2 = (Contribution4AfterView) convertView;
                }
                view2.bindData(item, position, displayMode);
                break;
            default:
                break;
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gives 0, positions 1 and 2 give 1, and 3 onward give 2; a five-item list uses
        // types 0, 1, 1, 2, 2.
        if (position == 0) {
            return 0;
        } else if (position > 0 && position <= 2) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the three values getItemViewType returns, or the list could hand back a view
        // of the wrong class.
        return 3;
    }

}
