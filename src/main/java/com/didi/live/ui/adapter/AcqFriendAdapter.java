/*
 * Binds friend groups keyed by acquaintance category, and their friend rows, into a sticky
 * expandable list, and serves as the click listener for the swipe buttons. Group binding tags the
 * header's swipe button with the group position. Child binding tags the row buttons with the row's
 * Friend. A left-swipe click turns that Friend into a display name and uid for groupListener.
 * prepareGroup records each group in groupMap under its acqId.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.view.View;

import com.didi.live.R;
import com.didi.live.entity.yzcontacts.AcqFriend;
import com.didi.live.entity.yzcontacts.Friend;
import com.didi.live.helper.ImageLoader;
import com.didi.live.helper.LevelResources;
import com.didi.live.ui.view.StickyExpandableListView;
import com.didi.live.util.StringUtils;
import com.didi.live.util.ViewUtils;

public class AcqFriendAdapter extends BaseFriendsAdapter<AcqFriend> implements View.OnClickListener {

	public AcqFriendAdapter(Context context, StickyExpandableListView parentView) {
		super(context, parentView);
	}

	@Override
	protected void bindGroupView(FriendGroupHolder holder, int groupPosition) {

		holder.groupSwipeButton.setTag(groupPosition);
		holder.groupSwipeButton.setOnClickListener(this);
	}

	@Override
	protected void bindChildView(FriendItemHolder holder, int groupPosition, int childPosition) {
		// The Friend stored as the tag is what onClick casts back from getTag, so a left-swipe
		// click needs no position lookup.
		holder.swipeLeftButton.setTag(getChildData(groupPosition, childPosition));
		holder.swipeLeftButton.setOnClickListener(this);
		holder.swipeRightButton.setTag(getChildData(groupPosition, childPosition));
		holder.swipeRightButton.setOnClickListener(this);
	}

	@Override
	protected void bindChildData(FriendItemHolder holder, Friend emo) {
		ImageLoader.loadSizedImage(holder.headView, ViewUtils.getThumbnailUrl(emo.faceImg),emo.sex);
		holder.titleView.setText(emo.getDisplayName());
		holder.titleView.setTextColor(getColor2(LevelResources.getLevelColor(emo.level, true)));
		holder.swipeRightButton.setTag(emo);
		holder.swipeRightButton.setText("修改相识");
		holder.richBgView.setLevel(emo.level, true);
	}

	@Override
	protected void bindGroupData(FriendGroupHolder holder, AcqFriend group, boolean isExpanded, int groupPosition) {
		holder.restView.setVisibility(View.GONE);
		
		// An acqId of "0" shows the built-in default-category string resource instead of the
		// group's acqName.
		if (group.acqBean.acqId.equals("0")) {
			holder.groupTitleView.setText(R.string.friends_default_acq);
		} else {
			holder.groupTitleView.setText(group.acqBean.acqName);
		}
		
		// A group without a friends list shows a count of 0 instead of failing on size().
		if (group.friends == null) {
			holder.countView.setCountText("#", String.valueOf(0));
		} else {
			holder.countView.setCountText("#", String.valueOf(group.friends.size()));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_child_swipe_left:
			if (groupListener != null) {
				Friend tag = (Friend) view.getTag();
				// The remark name wins unless it is blank. For example, a remarkName of "" or "  "
				// falls back to nickName.
				String tainment = StringUtils.isNotBlank(tag.remarkName) ? tag.remarkName : tag.nickName;
				groupListener.onSwipeLeftClick(tainment, tag.uid);
			}
			break;
		}
	}

	@Override
	protected void prepareGroup(AcqFriend group) {
		groupMap.put(group.acqBean.acqId, group);
	}
}
