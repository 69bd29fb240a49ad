/*
 * Fills a pop-up choice list with centred text rows built entirely in code. The last two rows get
 * special styling: the second-to-last row takes the last-item shape and the final row is drawn as
 * a separate cancel button. Every call creates a new TextView, so convertView is never reused.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.surface_animation.util.DimensionUtil;

import java.util.List;

/**
 * 名称： 修改性别弹出列表   --Adapter
 */

public class ChoiceListAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;

    public ChoiceListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is built on each call and the recycled view is ignored. This keeps the
        // per-position styling below from carrying over into rows that are reused.
        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 0.5dp top margin leaves a thin gap between the white rows.
        params.topMargin = DimensionUtil.dpToPx(context, 0.5f);
        params.leftMargin = DimensionUtil.dpToPx(context, 11f);
        params.rightMargin = DimensionUtil.dpToPx(context, 11f);
        textView.setBackgroundColor(context.getResources().getColor(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.size_big_17sp));
        textView.setText(items.get(position));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setPadding(0, DimensionUtil.dpToPx(context, 12f), 0, DimensionUtil.dpToPx(context, 12f));
        // For three items such as two options and a cancel entry, position 1 gets the last-item
        // shape and position 2 gets the cancel style. With a single item, only the cancel branch
        // applies.
        if (position == items.size() - 2) {
            textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_change_sex_last_item));
        }
        if (position == items.size() - 1) {
            // The final row gets a wider 4dp gap above it and a 9dp margin below, which sets it
            // apart as the cancel row.
            params.topMargin = DimensionUtil.dpToPx(context, 4f);
            params.bottomMargin = DimensionUtil.dpToPx(context, 9f);
            textView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_change_sex_cancel));
        }
        textView.setLayoutParams(params);
        return textView;
    }


}
