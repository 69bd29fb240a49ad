/*
 * Inflates the picture-message layout into itself and exposes public fields so that callers can
 * bind data without further lookups: the time and title texts, the image view, the link text view
 * and the clickable area.
 */
package com.didi.live.ui.view.yazhai_msg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.ui.view.ForbidScrollLinkTextView;
import com.didi.live.ui.view.YzImageView;

/**
 * 带图的官方消息：时间 + 卡片（标题、大图、可含链接的文字）
 */
public class YaZhai_Msg_With_Pic_View extends LinearLayout {

    public TextView timeView;
    public TextView titleView;
    public YzImageView imageView;
    public ForbidScrollLinkTextView linkView;
    public LinearLayout clickLayout;

    public YaZhai_Msg_With_Pic_View(Context context) {
        this(context, null);
    }

    public YaZhai_Msg_With_Pic_View(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_yazhai_msg_with_pic, this);
        timeView = (TextView) findViewById(R.id.tv_yazhai_msg_time);
        titleView = (TextView) findViewById(R.id.tv_yazhai_msg_title);
        imageView = (YzImageView) findViewById(R.id.iv_yazhai_msg_image);
        // The layout must declare this id as a ForbidScrollLinkTextView; otherwise the cast fails.
        linkView = (ForbidScrollLinkTextView) findViewById(R.id.tv_yazhai_msg_link);
        clickLayout = (LinearLayout) findViewById(R.id.ll_yazhai_msg_click);
    }
}
