/*
 * Builds in code a white vertical block with the like-message text and a reply button below it.
 * The button gets the id btn_reply, its tag and its click listener through setter methods. That
 * lets one shared listener tell from the tag which message was tapped.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;

/**
 * 单聊里"收到赞"的消息：内容和一个回复按钮（id btn_reply），按钮的tag是消息位置。
 */
public class ChatLikeView extends LinearLayout {

    private TextView contentView;
    private TextView replyButton;

    public ChatLikeView(Context context) {
        super(context);
        initView(context);
    }

    public ChatLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Padding and text sizes here are raw pixel and sp values, not converted from dp.
        setPadding(20, 20, 20, 20);
        setBackgroundColor(0xFFFFFFFF);
        contentView = new TextView(context);
        contentView.setTextSize(14f);
        contentView.setTextColor(0xFF333333);
        addView(contentView);
        replyButton = new TextView(context);
        // A fixed id lets a shared click handler tell this button apart from other views.
        replyButton.setId(R.id.btn_reply);
        replyButton.setText("去看看");
        replyButton.setTextColor(0xFFFF8A00);
        replyButton.setPadding(20, 10, 20, 0);
        addView(replyButton);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * The tag is only stored. Reading it is left to the listener set through
     * setOnReplayClickListener.
     */
    public void setBtnReplayTag(Object tag) {
        replyButton.setTag(tag);
    }

    public void setOnReplayClickListener(OnClickListener listener) {
        replyButton.setOnClickListener(listener);
    }
}
