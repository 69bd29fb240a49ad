/*
 * Friend-list header with two buttons that open AddFriendActivity_ and FriendApplyActivity_
 * through one shared click listener. A badge sits on the application button, and setUnread updates
 * its count.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.ui.activity.AddFriendActivity_;
import com.didi.live.ui.activity.FriendApplyActivity_;
import com.didi.live.surface_animation.util.DimensionUtil;

public class ZhaiyouHeader extends LinearLayout {

    private TextView addFriendButton;
    private TextView applicationButton;
    private BadgeView badgeView;

    public ZhaiyouHeader(Context context) {
        super(context);
        initView();
    }

    public ZhaiyouHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_friend_list_view_header, this);

        addFriendButton = (TextView) findViewById(R.id.btn_add_friend);
        applicationButton = (TextView) findViewById(R.id.btn_zhaiyou_application);
        // clickListener is a field initializer, which runs before the constructor body calls
        // initView, so it is already non-null here.
        addFriendButton.setOnClickListener(clickListener);
        applicationButton.setOnClickListener(clickListener);

        badgeView = new BadgeView(getContext());
        badgeView.setTargetView(applicationButton);
        // The badge sits at the top centre of the application button, shifted 5 dp right by its
        // left margin.
        badgeView.setBadgeGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        badgeView.setBadgeMargin(DimensionUtil.dpToPx(getContext(), 5), 0, 0, 0);
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on view id, so one listener serves both buttons; any other id does
            // nothing.
            switch (v.getId()) {
                case R.id.btn_add_friend:
                    AddFriendActivity_.intent(ZhaiyouHeader.this.getContext()).start();
                    break;
                case R.id.btn_zhaiyou_application:
                    FriendApplyActivity_.intent(ZhaiyouHeader.this.getContext()).start();
                    break;
            }
        }
    };

    public void setUnread(int unreadCount) {
        badgeView.setBadgeCount(unreadCount);
    }

}
