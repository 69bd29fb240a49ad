/*
 * Binds friend rows in a sticky expandable friends list. Most of the BaseFriendsAdapter hooks are
 * left empty here. Each child row shows an indicator, hides the arrow, loads the friend's avatar
 * and name, and puts a fixed label on an action button tagged with the Friend. The name also gets
 * a star icon chosen by sex. Group action views are tagged with their group position and routed to
 * onClick, which does nothing.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.didi.live.R;
import com.didi.live.constant.CommonConstants;
import com.didi.live.entity.yzcontacts.Friend;
import com.didi.live.entity.yzcontacts.SetFriend;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.view.StickyExpandableListView;
import com.didi.live.util.TextViewHelper;
import com.didi.live.util.ViewUtils;

public class SetFriendAdapter extends BaseFriendsAdapter<SetFriend> implements View.OnClickListener {

    public SetFriendAdapter(Context context, StickyExpandableListView listView) {
        super(context, listView);
    }


    @Override
    public void setRightViewLayout(View convertView, View headerLayout, boolean simpleStyle) {

    }

    @Override
    protected void prepareGroup(SetFriend friend) {

    }

    @Override
    protected void bindGroupData(BaseFriendsAdapter<SetFriend>.GroupViewHolder holder, SetFriend friend, boolean isExpanded, int position) {

    }

    @Override
    protected void bindChildData(BaseFriendsAdapter<SetFriend>.ChildViewHolder holder, Friend friend) {
        holder.indicatorView.setVisibility(View.VISIBLE);
        holder.arrowView.setVisibility(View.GONE);

        ImageLoader.loadSizedImage(holder.avatarView, ViewUtils.getImageUrl(friend.faceImg),friend.sex);
        holder.nameView.setText(friend.nickName);
        // The Friend object is stored on the button so a click handler can recover which friend
        // was tapped.
        holder.actionButton.setTag(friend);
        holder.actionButton.setText("修改相识");

        // Only Sex.boy gets the boy star; every other sex value, including unknown ones, gets the
        // girl star.
        Drawable rightDrawable = CommonConstants.Sex.fromInt(friend.sex) == CommonConstants.Sex.boy ? context
                .getResources().getDrawable(R.mipmap.icon_star_boy) : context.getResources().getDrawable(R.mipmap.icon_star_girl);

        TextViewHelper.setRightDrawable(holder.nameView, rightDrawable);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void bindGroupView(BaseFriendsAdapter<SetFriend>.GroupViewHolder holder, int groupPosition) {
        // Tags the action view with the group index so a shared listener can tell which group was
        // tapped; this class's onClick ignores it.
        holder.actionView.setTag(groupPosition);
        holder.actionView.setOnClickListener(this);
    }

    @Override
    protected void bindChildView(BaseFriendsAdapter<SetFriend>.ChildViewHolder holder, int groupPosition, int childPosition) {

    }

}
