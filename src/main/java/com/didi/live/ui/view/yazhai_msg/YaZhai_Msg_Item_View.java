/*
 * A horizontal row that inflates its name and content TextViews into itself and exposes them as
 * public fields for callers to fill.
 */
package com.didi.live.ui.view.yazhai_msg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;

/**
 * 多行消息里的一行条目："名称：内容"
 */
public class YaZhai_Msg_Item_View extends LinearLayout {

    public TextView nameView;
    public TextView contentView;

    public YaZhai_Msg_Item_View(Context context) {
        // Delegates to the other constructor, so both constructors inflate the same layout.
        this(context, null);
    }

    public YaZhai_Msg_Item_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_yazhai_msg_item, this);
        nameView = (TextView) findViewById(R.id.tv_yazhai_msg_item_name);
        contentView = (TextView) findViewById(R.id.tv_yazhai_msg_item_content);
    }
}
