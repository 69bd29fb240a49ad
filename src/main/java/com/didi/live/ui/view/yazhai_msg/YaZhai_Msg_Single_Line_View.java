/*
 * Inflates the single-line message layout into itself and exposes its time text, link text view
 * and clickable area as public fields for callers to fill.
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
 * 单行官方消息：时间 + 一段可含链接的文字
 */
public class YaZhai_Msg_Single_Line_View extends LinearLayout {

    public TextView timeView;
    public LinkTextView linkView;
    public LinearLayout clickLayout;

    public YaZhai_Msg_Single_Line_View(Context context) {
        this(context, null);
    }

    public YaZhai_Msg_Single_Line_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_yazhai_msg_single_line, this);
        timeView = (TextView) findViewById(R.id.tv_yazhai_msg_time);
        // The cast requires the layout's view with this id to be a LinkTextView.
        linkView = (LinkTextView) findViewById(R.id.tv_yazhai_msg_link);
        clickLayout = (LinearLayout) findViewById(R.id.ll_yazhai_msg_click);
    }
}
