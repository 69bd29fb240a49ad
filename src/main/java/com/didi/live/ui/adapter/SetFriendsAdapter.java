/*
 * Concrete friend list grouped into intimacy sets. Groups show the set name and friend count. Rows
 * show the face, the name coloured by level, the rich background and the grade. On every bind,
 * both swipe buttons and each button in the action panel get the row's data as a tag. onClick
 * dispatches on view id: the four set buttons request a server move, the left swipe button reports
 * the name and uid to the group listener, and the right swipe button closes the open panel and
 * toggles focus. A successful move updates FriendDataManager, clears focus and notifies the
 * GroupChangeListener.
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
import com.didi.live.helper.LevelResources;
import com.didi.live.ui.view.StickyExpandableListView;
import com.didi.live.util.FriendDataManager;
import com.didi.live.util.StringUtils;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.ViewUtils;

/**
 * 普通好友（分组）列表Adapter
 * <br />
 */
public class SetFriendsAdapter extends BaseFriendsAdapter<SetFriend> implements View.OnClickListener {

    /**
     * moveFriendToSet replaces this with a fresh callback for each request, so the field only ever
     * refers to the latest one.
     */
    private ChangeGroupCallback changeGroupCallback = new ChangeGroupCallback();
    private GroupChangeListener groupChangeListener;

    public SetFriendsAdapter(Context context, StickyExpandableListView listView) {
        super(context, listView);
    }

    @Override
    protected void bindGroupView(FriendGroupHolder holder, int groupPosition) {

    }

    @Override
    protected void bindGroupData(FriendGroupHolder holder, SetFriend data, boolean isExpanded, int groupPosition) {
        holder.groupTitleView.setText(data.setBean.setName);
        // The count text is the size of the set's current friend list.
        holder.countView.setCountText("#", String.valueOf(data.friends.size()));
    }

    @Override
    protected void bindChildView(FriendItemHolder holder, int groupPosition, int childPosition) {
        // Tags are reset on every bind because a recycled row would otherwise carry the friend
        // from its previous position. The left swipe button and the panel buttons hold the Friend,
        // the right swipe button holds the child id boxed as a Long, and onClick casts to match.
        holder.swipeLeftButton.setTag(getChildData(groupPosition, childPosition));
        holder.swipeLeftButton.setOnClickListener(this);

        holder.swipeRightButton.setTag(getChildId(groupPosition, childPosition));
        holder.swipeRightButton.setOnClickListener(this);

        // 按钮容器里的每个按钮都携带当前好友数据
        for (int i = 0; i < holder.actionLayout.getChildCount(); i++) {
            View child = holder.actionLayout.getChildAt(i);
            child.setTag(getChildData(groupPosition, childPosition));
            child.setOnClickListener(this);
        }
    }

    @Override
    protected void bindChildData(FriendItemHolder holder, Friend data) {

        ImageLoader.loadSizedImage(holder.headView, ViewUtils.getThumbnailUrl(data.faceImg), data.sex);
        holder.titleView.setText(data.getDisplayName());
        holder.titleView.setTextColor(getColor2(LevelResources.getLevelColor(data.level, true)));
        holder.richBgView.setLevel(data.level, true);
        holder.gradeView.setTextContent(data.lev + "");
        String setId = data.setId;
        // Clears the selected state of every panel button, so a recycled row shows none selected.
        for (int i = 0; i < holder.actionLayout.getChildCount(); i++) {
            holder.actionLayout.getChildAt(i).setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each set button passes a fixed set id string from "1" to "4". moveFriendToSet
            // compares it with setBean.setId of the loaded groups.
            case R.id.it_familiar_close:
                // 亲密
                moveFriendToSet((Friend)v.getTag(), "1");
                break;

            case R.id.it_familiar_friends:
                // 朋友
                moveFriendToSet((Friend)v.getTag(), "2");
                break;

            case R.id.it_familiar_acquaintance:
                // 熟人
                moveFriendToSet((Friend)v.getTag(), "3");
                break;

            case R.id.it_familiar_familiar:
                // 认识
                moveFriendToSet((Friend)v.getTag(), "4");
                break;

            case R.id.bt_child_swipe_left: {
                Friend friend2 = ((Friend)v.getTag());

                if (groupListener != null) {
                    // Uses the remark name when it is not blank and falls back to the nickname
                    // otherwise.
                    groupListener.onSwipeLeftClick(StringUtils.isNotBlank(friend2.remarkName) ? friend2.remarkName : friend2.nickName, friend2.uid);
                }
            }
                break;
            case R.id.bt_child_swipe_right:
                // 按钮(右侧)
                listView.closeCurrentRightView();
                toggleFocus((Long)v.getTag());
                break;

            default:
                break;
        }
    }

    /**
     * Does nothing if the friend is already in the target set or no loaded group has that id. Each
     * move gets its own callback, so a second move started before the first reply does not
     * overwrite the state of the first.
     */
    private void moveFriendToSet(Friend movingFriend, String setId) {
        if (movingFriend.setId.equals(setId))
            return;
        // Looked up in groupMap, which prepareGroup fills, by the friend's current set id. The
        // result is null if that set was never prepared.
        SetFriend fromSet = groupMap.get(movingFriend.setId);
        for (SetFriend set : groups) {
            if (set.setBean.setId.equals(setId)) {
                // 找到了目标分组
                changeGroupCallback = new ChangeGroupCallback();
                changeGroupCallback.setFromSet(fromSet);
                changeGroupCallback.setToSet(set);
                changeGroupCallback.setFriend(movingFriend);
                ApiRequests.changeFriendGroup(context, movingFriend.uid, set.setBean.setId, changeGroupCallback);
                return;
            }
        }
    }

    @Override
    protected void prepareGroup(SetFriend set) {
        // Registers each group under its set id so moveFriendToSet can find a friend's current
        // group. A later group with the same id replaces the earlier one.
        groupMap.put(set.setBean.setId, set);
    }

    public void setGroupChangeListener(GroupChangeListener groupListener) {
        this.groupChangeListener = groupListener;
    }

    public interface GroupChangeListener {
        /**
         * 分组发生变化时回调
         */
        void onGroupChanged();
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

        public void setFriend(Friend movingFriend) {
            this.movingFriend = movingFriend;
        }

        @Override
        public void onSucceeded(final ChangeGroupResponseBean data) {

            // Code 1 counts as success. Any other code shows the detail text from the response,
            // and local data is left unchanged.
            if (data.code == 1) {
                FriendDataManager.getInstance().changeFriendSet(movingFriend, toSet.setBean.setId);
                // Passes -1, the value toggleChildFocus treats as meaning nothing is focused.
                toggleFocus(-1);
                if (null != groupChangeListener) {
                    groupChangeListener.onGroupChanged();
                }
            } else {
                data.toastDetail(context);
            }

        }

        @Override
        public void onFailed() {
            // A failed request only shows the generic connection error toast.
            ToastUtils.showToast(context, R.string.connect_error);
        }

    }
}
