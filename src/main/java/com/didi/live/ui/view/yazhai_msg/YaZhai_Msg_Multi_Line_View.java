/*
 * A view holder for the multi-line official message. It inflates its layout into itself and
 * exposes public fields that callers fill directly: the time, title, date and content texts, the
 * container for item rows, and the clickable area.
 */
package com.didi.live.ui.view.yazhai_msg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;

/**
 * 官方消息：时间 + 卡片（标题、日期、正文、若干条目行）
 */
public class YaZhai_Msg_Multi_Line_View extends LinearLayout {

    public TextView timeView;
    public TextView titleView;
    public TextView dateView;
    public TextView contentView;
    public LinearLayout itemsLayout;
    public LinearLayout clickLayout;

    public YaZhai_Msg_Multi_Line_View(Context context) {
        this(context, null);
    }

    public YaZhai_Msg_Multi_Line_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this as the root makes the layout's views children of this view, so the
        // lookups below find them. A field is null if its id is missing from the layout.
        LayoutInflater.from(context).inflate(R.layout.view_yazhai_msg_multi_line, this);
        timeView = (TextView) findViewById(R.id.tv_yazhai_msg_time);
        titleView = (TextView) findViewById(R.id.tv_yazhai_msg_title);
        dateView = (TextView) findViewById(R.id.tv_yazhai_msg_date);
        contentView = (TextView) findViewById(R.id.tv_yazhai_msg_content);
        itemsLayout = (LinearLayout) findViewById(R.id.ll_yazhai_msg_items);
        clickLayout = (LinearLayout) findViewById(R.id.ll_yazhai_msg_click);
    }
}
