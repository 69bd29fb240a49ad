/*
 * A horizontal row of three equal-width text buttons, for blocking, unblocking and adding a
 * friend, built in code. One click handler, this view itself, checks which button was pressed and
 * calls the matching method on the listener that was set.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 聊天页的拉黑、取消拉黑、加好友三个操作按钮
 */
public class ChatBlackOperationView extends LinearLayout implements View.OnClickListener {

    private TextView defriendButton;
    private TextView cancelDefriendButton;
    private TextView addFriendButton;
    private OnBlackOperationListener listener;

    public ChatBlackOperationView(Context context) {
        super(context);
        initView(context);
    }

    public ChatBlackOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        defriendButton = addButton(context, "拉黑");
        cancelDefriendButton = addButton(context, "取消拉黑");
        addFriendButton = addButton(context, "加好友");
    }

    private TextView addButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        // Padding is given in raw pixels, not dp, so its size differs between screen densities.
        button.setPadding(0, 20, 0, 20);
        button.setOnClickListener(this);
        // Zero width with weight 1 shares the row equally among the buttons.
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    public void setOnBlackOperationListener(OnBlackOperationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored.
        if (listener == null) {
            return;
        }
        // Buttons are matched by identity against the stored fields, so a view not built by
        // addButton calls nothing.
        if (v == defriendButton) {
            listener.onDefriend();
        } else if (v == cancelDefriendButton) {
            listener.onCancelDefriend();
        } else if (v == addFriendButton) {
            listener.onAddFriend();
        }
    }

    public interface OnBlackOperationListener {
        void onDefriend();

        void onCancelDefriend();

        void onAddFriend();
    }
}
