/*
 * Builds the add-friend request card in code as a vertical layout holding one horizontal row, with
 * the accept text button next to a hidden progress spinner. showProgress and hideProgress swap
 * which of the two is visible, so the accept button is gone while a request is pending.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.didi.live.R;

/**
 * 单聊里的加好友请求：接受按钮（id btn_accept）在按钮行里，正好在本View下两层，
 * ChatMessageController 用 getParent().getParent() 找回本View。
 */
public class ChatRequestAddFriendView extends LinearLayout {

    private TextView acceptButton;
    private ProgressBar progressBar;

    public ChatRequestAddFriendView(Context context) {
        super(context);
        initView(context);
    }

    public ChatRequestAddFriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
        acceptButton = new TextView(context);
        // The fixed id lets click handling find this button; keeping it inside buttonLayout gives
        // the two-level nesting the class comment relies on.
        acceptButton.setId(R.id.btn_accept);
        acceptButton.setText("接受");
        acceptButton.setTextColor(0xFFFF8A00);
        // This padding and the 60 by 60 spinner size below are raw pixels, not dp.
        acceptButton.setPadding(20, 10, 20, 10);
        buttonLayout.addView(acceptButton);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        buttonLayout.addView(progressBar, new LayoutParams(60, 60));
        addView(buttonLayout);
    }

    public void showProgress() {
        acceptButton.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(GONE);
        acceptButton.setVisibility(VISIBLE);
    }
}
