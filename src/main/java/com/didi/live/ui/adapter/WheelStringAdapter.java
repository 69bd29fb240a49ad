/*
 * Supplies a string array to a wheel picker. A null array yields zero items and empty text. Each
 * row is styled as black, centred, 18sp, single-line text ellipsized at the end. setItems does not
 * notify, so callers should call notifyDataChangedEvent after it.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * description: wheel string data adapter
 */
public class WheelStringAdapter extends AbstractWheelTextAdapter {
    private Context context;
    private String[] items;

    public WheelStringAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setItems(String[] items) {
        this.items = items;
    }


    @Override
    protected CharSequence getItemText(int index) {
        // With a non-null array, an index outside 0..length−1 throws
        // ArrayIndexOutOfBoundsException.
        return items == null ? "" : items[index];
    }

    @Override
    protected void configureTextView(TextView view) {
        view.setTextColor(Color.BLACK);
        view.setGravity(Gravity.CENTER);
        // setTextSize(float) interprets 18 as scaled pixels (sp).
        view.setTextSize(18);

        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setLines(1);
    }

    @Override
    public void notifyDataChangedEvent() {
        super.notifyDataChangedEvent();
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }
}
