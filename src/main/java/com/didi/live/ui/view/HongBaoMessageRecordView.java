/*
 * Builds the card in code as three stacked text views for the message, grab state and type, with
 * raw-pixel padding. setFrom picks the background color and records the direction that
 * setGrabState uses for the unclaimed text. For that text to be right, setFrom must run before
 * setGrabState.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 单聊里的红包卡片：祝福语或口令、红包种类、领取状态。
 * type 0 普通红包，1 口令红包；grabState 0 未领取，1 已领取，2 已退回。
 */
public class HongBaoMessageRecordView extends LinearLayout {

    private TextView messageView;
    private TextView stateView;
    private TextView typeView;
    private boolean fromMe;

    public HongBaoMessageRecordView(Context context) {
        super(context);
        initView(context);
    }

    public HongBaoMessageRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setPadding(30, 20, 30, 20);
        messageView = new TextView(context);
        messageView.setTextSize(15f);
        messageView.setTextColor(0xFFFFFFFF);
        addView(messageView);
        stateView = new TextView(context);
        stateView.setTextSize(12f);
        stateView.setTextColor(0xFFFFFFFF);
        addView(stateView);
        typeView = new TextView(context);
        typeView.setTextSize(11f);
        typeView.setTextColor(0xFF999999);
        addView(typeView);
    }

    /**
     * 自己发的和收到的红包用不同底色
     */
    public void setFrom(boolean fromMe) {
        this.fromMe = fromMe;
        setBackgroundColor(fromMe ? 0xFFFF8A3B : 0xFFF5544D);
    }

    public void setType(int type) {
        // Only 1 gives the password label; any other value shows the plain label.
        typeView.setText(type == 1 ? "口令红包" : "红包");
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setGrabState(int state) {
        switch (state) {
            case 0:
                // Unclaimed reads as a view action for the sender and a claim action for the
                // receiver.
                stateView.setText(fromMe ? "查看红包" : "领取红包");
                break;
            case 1:
                stateView.setText("已领取");
                break;
            // Any state other than 0 or 1 shows the returned text.
            default:
                stateView.setText("已退回");
                break;
        }
    }
}
