/*
 * The update-message holder. It has the same card fields as the multi-line view plus a
 * LinkTextView. All fields are found once after the layout is inflated into this view and are
 * exposed publicly for callers to bind.
 */
package com.didi.live.ui.view.yazhai_msg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.ui.view.LinkTextView;

/**
 * 版本更新消息：多行消息的卡片，末尾多一行可点的链接文字
 */
public class YaZhai_Msg_Update_View extends LinearLayout {

    public TextView timeView;
    public TextView titleView;
    public TextView dateView;
    public TextView contentView;
    public LinkTextView linkView;
    public LinearLayout itemsLayout;
    public LinearLayout clickLayout;

    public YaZhai_Msg_Update_View(Context context) {
        this(context, null);
    }

    public YaZhai_Msg_Update_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_yazhai_msg_update, this);
        timeView = (TextView) findViewById(R.id.tv_yazhai_msg_time);
        titleView = (TextView) findViewById(R.id.tv_yazhai_msg_title);
        dateView = (TextView) findViewById(R.id.tv_yazhai_msg_date);
        contentView = (TextView) findViewById(R.id.tv_yazhai_msg_content);
        // The cast requires this id to be a LinkTextView in the layout; otherwise construction
        // throws ClassCastException.
        linkView = (LinkTextView) findViewById(R.id.tv_yazhai_msg_link);
        itemsLayout = (LinearLayout) findViewById(R.id.ll_yazhai_msg_items);
        clickLayout = (LinearLayout) findViewById(R.id.ll_yazhai_msg_click);
    }
}
