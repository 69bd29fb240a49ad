/*
 * Builds a horizontal invite card in code: a 120 by 120 pixel avatar, a text column with a name
 * and a smaller grey line, and an enter button at the right end that starts hidden. Callers fill
 * the card through the setters and decide whether the button shows. The button's click handler is
 * attached from outside through getInviteAccessBtn.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.helper.ImageLoader;

/**
 * 单聊里的邀请进房卡片：房间头像、名称、邀请语，收到的邀请带"进入"按钮（id btn_invit_access）。
 */
public class InviteChatToRoomItemView extends LinearLayout {

    private YzImageView headView;
    private TextView nameView;
    private TextView contentView;
    private TextView accessButton;

    public InviteChatToRoomItemView(Context context) {
        super(context);
        initView(context);
    }

    public InviteChatToRoomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Padding and the avatar size are raw pixels, so they do not scale with screen density.
        setPadding(20, 20, 20, 20);
        setBackgroundColor(0xFFFFFFFF);
        headView = new YzImageView(context);
        addView(headView, new LayoutParams(120, 120));

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(VERTICAL);
        textLayout.setPadding(20, 0, 20, 0);
        nameView = new TextView(context);
        nameView.setTextSize(15f);
        nameView.setTextColor(0xFF333333);
        textLayout.addView(nameView);
        contentView = new TextView(context);
        contentView.setTextSize(13f);
        contentView.setTextColor(0xFF999999);
        textLayout.addView(contentView);
        // Width 0 with weight 1 gives the text column all the width the avatar and button leave,
        // so a long name cannot push the button off the row.
        addView(textLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        accessButton = new TextView(context);
        // The fixed id lets a shared click handler tell this button apart from other views.
        accessButton.setId(R.id.btn_invit_access);
        accessButton.setText("进入");
        accessButton.setTextColor(0xFFFF8A00);
        accessButton.setPadding(20, 10, 20, 10);
        // Hidden by default, so a card shows the button only after setAccessBtnIsVisible(VISIBLE).
        accessButton.setVisibility(GONE);
        addView(accessButton);
    }

    public void setHeadViewUrl(String url) {
        ImageLoader.loadAvatar(headView, url);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * @param visibility View.VISIBLE / INVISIBLE / GONE
     */
    public void setAccessBtnIsVisible(int visibility) {
        accessButton.setVisibility(visibility);
    }

    /**
     * Returns the button itself so the owner can set its click listener, since the card sets none
     * of its own.
     */
    public View getInviteAccessBtn() {
        return accessButton;
    }
}
