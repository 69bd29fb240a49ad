/*
 * An ImageView for action messages in one-to-one chat, whose only addition is setPlayImage, which
 * sets the image resource.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 单聊里的动作消息，显示一个播放图标
 */
public class ChatActionView extends ImageView {

    public ChatActionView(Context context) {
        super(context);
    }

    public ChatActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayImage(int resId) {
        setImageResource(resId);
    }
}
