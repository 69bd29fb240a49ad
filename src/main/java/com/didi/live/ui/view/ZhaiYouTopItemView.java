/*
 * Icon-and-label item whose icon and text come from XML attributes in the ZhaiYouTopItemView
 * styleable. The layout is inflated before the attributes are applied, so both target views exist
 * by then.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;

public class ZhaiYouTopItemView extends LinearLayout {

    private ImageView iconView;
    private TextView nameView;

    public ZhaiYouTopItemView(Context context) {
        this(context, null);
    }

    public ZhaiYouTopItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        applyAttributes(context, attrs);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.zhaiyou_top_item_view_layout, this, true);

        iconView = (ImageView) rootView.findViewById(R.id.icon_iv);
        nameView = (TextView) rootView.findViewById(R.id.item_name);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZhaiYouTopItemView);

        // getIndexCount covers only the attributes actually set, so unset ones leave the inflated
        // defaults.
        final int indexCount = typedArray.getIndexCount();

        for (int i = 0; i < indexCount; i++) {

            int attrIndex = typedArray.getIndex(i);

            // The cases are positions within R.styleable.ZhaiYouTopItemView. Index 0 is read as a
            // resource id for the icon and skipped when 0; index 1 is read as the label text.
            switch (attrIndex) {
                case 0:
                    int iconResId = typedArray.getResourceId(attrIndex, 0);
                    if (iconResId != 0) {
                        iconView.setImageResource(iconResId);
                    }
                    break;
                case 1:
                    String name = typedArray.getString(attrIndex);
                    nameView.setText(name);
                    break;
            }
        }
    }

    /**
     * Returns the live icon view, typed as View.
     */
    public View getIconImage() {
        return iconView;
    }

}
