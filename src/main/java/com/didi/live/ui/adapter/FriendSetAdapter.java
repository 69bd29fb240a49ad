/*
 * Expandable list adapter that groups friends by set: each header shows the set name and its
 * friend count, and each child row shows the friend's face, name, sex and age, a row of
 * familiar-level buttons and two swipe buttons. prepareGroup indexes groups by set id in groupMap,
 * which moveFriendToSet uses to find the friend's current set. A familiar-level button sends a
 * change-group request. On success FriendDataManager records the new set, the list is updated, and
 * the set-change listener is told. The left swipe button passes a display name and uid to the
 * swipe listener. The right swipe button resets the swipe and passes the child id to updateList.
 */
package com.didi.live.ui.adapter;

import android.content.Context;
import android.view.View;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.entity.netbean.ChangeGroupResponseBean;
import com.didi.live.entity.yzcontacts.Friend;
import com.didi.live.entity.yzcontacts.SetFriend;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.view.CommonDecoratorView;
import com.didi.live.ui.view.StickyExpandableListView;
import com.didi.live.util.FriendDataManager;
import com.didi.live.util.StringUtils;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.ViewUtils;

import java.util.Iterator;

public class FriendSetAdapter extends BaseFriendsAdapter<SetFriend> implements View.OnClickListener {

    private ChangeGroupCallback changeGroupCallback = new ChangeGroupCallback();
    private OnFriendSetChangeListener setChangeListener;

    public FriendSetAdapter(Context context, StickyExpandableListView view) {
        super(context, view);
    }

    @Override
    protected void bindGroupData(BaseFriendsAdapter<SetFriend>.GroupViewHolder holder, SetFriend item, boolean currentShow, int i) {
        // The count shown is the size of the set's friends list at bind time.
        holder.nameText.setText(item.setBean.setName);
        setHeaderVisible(holder.headerView, item, currentShow);
        holder.countView.setCountText("#", String.valueOf(item.friends.size()));
    }
    
    private void setHeaderVisible(CommonDecoratorView headerView, SetFriend item, boolean currentShow){
        if(!currentShow){
        	headerView.setVisibility(View.GONE);
        }else{
        	headerView.setVisibility(View.GONE);
        }
    }
    @Override
    protected void bindGroupView(BaseFriendsAdapter<SetFriend>.GroupViewHolder holder, int i) {
    }

    
    @Override
    protected void bindChildData(BaseFriendsAdapter<SetFriend>.ChildViewHolder holder, Friend item) {
        ImageLoader.loadSizedImage(holder.faceImage, ViewUtils.getThumbnailUrl(item.faceImg),item.sex );
        String nickname = item.getDisplayName();
        holder.nameText.setText(nickname);
        holder.sexAgeView.setSexDrawable(item.sex);
        holder.sexAgeView.setTexts(String.valueOf(item.age),"");
        holder.contentLayout.setVisibility(View.VISIBLE);
        holder.extraView.setVisibility(View.GONE);

       
        String subSet = item.setId;
        // Every familiar-level button is deselected on each bind, so a recycled row never keeps
        // the selection of the friend it showed before.
        for (int i = 0; i < holder.familiarLayout.getChildCount(); i++) {
            holder.familiarLayout.getChildAt(i).setSelected(false);
        }
        
       
    }

    @Override
    protected void bindChildView(BaseFriendsAdapter<SetFriend>.ChildViewHolder holder, int groupPosition, int childPosition) {
        // The left button's tag holds the Friend and the right button's tag holds the child id
        // boxed as a Long; onClick casts each tag back to exactly these types.
        holder.leftSwipeButton.setTag(getChildData(groupPosition, childPosition));
        holder.leftSwipeButton.setOnClickListener(this);
        holder.rightSwipeButton.setTag(this.getChildId(groupPosition, childPosition));
        holder.rightSwipeButton.setOnClickListener(this);
        holder.contentLayout.setVisibility(View.VISIBLE);
        // Every familiar-level button is tagged with this row's friend and routed to onClick,
        // which uses the button id to choose the target set.
        for (int i = 0; i < holder.familiarLayout.getChildCount(); i++) {
            View itemView = holder.familiarLayout.getChildAt(i);
            itemView.setTag(getChildData(groupPosition, childPosition));
            itemView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Familiar-level button ids map to set ids: close to "1", friends to "2", acquaintance to
        // "3", familiar to "4".
        switch (v.getId()) {
            case R.id.it_familiar_acquaintance:
                this.moveFriendToSet((Friend) v.getTag(), "3");
                break;
            case R.id.it_familiar_close:
                this.moveFriendToSet((Friend) v.getTag(), "1");
                break;
            case R.id.it_familiar_familiar:
                this.moveFriendToSet((Friend) v.getTag(), "4");
                break;
            case R.id.it_familiar_friends:
                this.moveFriendToSet((Friend) v.getTag(), "2");
                break;
            case R.id.bt_child_swipe_left:
                Friend friend = (Friend) v.getTag();
                if(swipeListener!=null){
                	// A remark name wins when it is not blank; otherwise the nickname is used.
                	String realName = StringUtils.isNotBlank(friend.remarkName) ? friend.remarkName : (friend.nickName);
                	swipeListener.onSwipeLeft(realName, friend.uid);
                }
                break;
            case R.id.bt_child_swipe_right:
                swipeListView.resetSwipe();
                // The unboxing cast relies on bindChildView having stored getChildId's long as
                // this tag.
                long childId = (Long) v.getTag();
                this.updateList(childId);
                break;
            default:
                break;
        }
    }

    private void moveFriendToSet(Friend friend, String newSetId) {
        // No request is sent when the friend is already in the target set, or when no group has
        // the target set id. fromSet is null if groupMap has no entry for the friend's set id.
        if (!friend.setId.equals(newSetId)) {
            SetFriend fromSet = this.groupMap.get(friend.setId);
            Iterator<SetFriend> iterator = this.groups.iterator();
            while (iterator.hasNext()) {
                SetFriend toSet = iterator.next();
                if (toSet.setBean.setId.equals(newSetId)) {
                    // Each move gets its own callback, so a second move started before the first
                    // reply does not overwrite the state of the first.
                    this.changeGroupCallback = new ChangeGroupCallback();
                    this.changeGroupCallback.setFromSet(fromSet);
                    this.changeGroupCallback.setToSet(toSet);
                    this.changeGroupCallback.setMovingFriend(friend);
                    // The request is asynchronous, and the callback holds the source set, the
                    // target set and the friend it needs when the reply arrives.
                    ApiRequests.changeFriendGroup(context, friend.uid, toSet.setBean.setId, changeGroupCallback);
                    break;
                }
            }
        }
    }

    @Override
    protected void prepareGroup(SetFriend group) {
        // Keyed by set id, so a later group with the same id replaces the earlier entry.
        this.groupMap.put(group.setBean.setId, group);
    }

    private class ChangeGroupCallback extends UiCallback<ChangeGroupResponseBean> {

        private SetFriend fromSet;
        private SetFriend toSet;
        private Friend movingFriend;

        public void setFromSet(SetFriend fromSet) {
            this.fromSet = fromSet;
        }

        public void setToSet(SetFriend toSet) {
            this.toSet = toSet;
        }

        public void setMovingFriend(Friend movingFriend) {
            this.movingFriend = movingFriend;
        }

        @Override
        public void onSucceeded(ChangeGroupResponseBean data) {
            // Only code 1 applies the move locally; other codes show the server's detail message
            // and leave the data as it was.
            if (data.code == 1) {
                FriendDataManager.getInstance().changeFriendSet(movingFriend, toSet.setBean.setId);
                updateList(-1L);
                if(setChangeListener!=null){
                	setChangeListener.onFriendSetChanged();
                }
            } else {
                data.toastDetail(context);
            }
        }

        @Override
        public void onFailed() {
            ToastUtils.showToast(context, R.string.connect_error);
        }
    }
    
    public void setChangeListener(OnFriendSetChangeListener listener) {
		this.setChangeListener = listener;
	}
    
    public static interface OnFriendSetChangeListener {
        /**
         * 需要刷新好友设置
         */
        void onFriendSetChanged();
    }
}
