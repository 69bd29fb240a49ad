/*
 * Supplies the text for a date-picker wheel: each integer item gets a year, month or day suffix
 * chosen by fieldType and is drawn as centered, black, single-line text.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.didi.live.R;

import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 时间的WheelAdapter
 */
public class DateWheelAdapter extends AbstractWheelTextAdapter {

    private List<Integer> items;
    /**
     * 0 means years, 1 means months, and any other value means days.
     */
    private int fieldType;

    public DateWheelAdapter(Context context, int fieldType) {
        super(context);
        this.fieldType = fieldType;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // For example, item 5 with fieldType 1 shows as "5月".
        return fieldType == 0 ? String.valueOf(items
                .get(index)) + "年" : fieldType == 1 ? String.valueOf
                (items.get(index)) + "月" : String.valueOf(items.get(index)) + "日";

    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected void configureTextView(TextView view) {
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        // The size is read in pixels from a dimension resource, so the unit is COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                .getDimensionPixelSize(R.dimen.size_bigger_20sp));
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setLines(1);
    }

    /**
     * Only replaces the reference; nothing here makes the wheel redraw.
     */
    public void setItems(List<Integer> items) {
        this.items = items;
    }

}
