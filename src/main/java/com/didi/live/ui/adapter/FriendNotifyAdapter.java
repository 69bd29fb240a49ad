package com.didi.live.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.YzApplication;
import com.didi.live.api.ApiCallback;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.entity.yzcontacts.Friend;
import com.didi.live.entity.yzcontacts.FriendApplication;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.view.FaceImageView;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.util.DialogHelper;
import com.didi.live.util.FriendApplicationManager;
import com.didi.live.util.FriendDataManager;
import com.didi.live.util.Logger;
import com.didi.live.util.StringUtils;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.UserSession;
import com.didi.live.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Adapter for friend requests. The backing list is rebuilt in place into unread items, one divider
 * entry with type -1, then read items.
 */
public class FriendNotifyAdapter extends BaseAdapter {

    private List<FriendApplication> applications = new ArrayList<FriendApplication>();

    protected List<FriendApplication> unreadItems = new ArrayList<>(); // 未读消息
    protected List<FriendApplication> readItems = new ArrayList<>(); // 已读消息

    public FriendNotifyAdapter(List<FriendApplication> datas) {
        // The caller's list is kept, not copied, and refreshList clears and refills it, so the
        // caller sees the reordered list with its divider entry.
        this.applications = datas;
        refreshList();
    }

    @Override
    public int getCount() {
        return applications == null? 0 : applications.size();
    }

    @Override
    public Object getItem(int position) {
        return applications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Rebuilds the display order from the current entries. Null entries and earlier dividers are
     * dropped, so calling it again never adds a second divider.
     */
    protected void refreshList() {
        unreadItems.clear();
        readItems.clear();
        List<FriendApplication> unreadItemApplications = new ArrayList<>();
        List<FriendApplication> readItemApplications = new ArrayList<>();
        //跳过空项和type为-1的分隔项
        for (FriendApplication application : applications) {
            if (application != null && application.type != -1) {
                if (application.readState == 0) {
                    unreadItems.add(application);
                    unreadItemApplications.add(application);
                } else {
                    readItems.add(application);
                    readItemApplications.add(application);
                }
            }
        }
        //未读列表把type为0的放最前
        for (int i = 0; i < unreadItemApplications.size(); i++) {
            if (unreadItemApplications.get(i).type == 0) {
                unreadItems.add(0, unreadItems.remove(i));
            }
        }
        //已读列表把过期的放最后
        for (int i = 0; i <readItemApplications.size(); i++) {
            if (readItemApplications.get(i).accessState == 0) {
                readItems.add(readItems.remove(i));
            }
        }

        // Sorting runs after the moves above, so the final order comes from time alone; the
        // earlier moves only set the starting order for the sort.
        sortByTime(unreadItems);
        sortByTime(readItems);

        unreadItemApplications.clear();
        readItemApplications.clear();
        applications.clear();
        // The divider is added only when there is at least one unread item. With none, the list
        // holds read items only.
        if (unreadItems.size() > 0) {
            applications.addAll(unreadItems);
            FriendApplication spaceApplication = new FriendApplication();
            spaceApplication.type = -1;
            applications.add(spaceApplication);
        }
        applications.addAll(readItems);
    }

    /**
     * Every notify re-sorts and rebuilds the list before the view reads it, so entries changed in
     * the callbacks move to their new group.
     */
    @Override
    public void notifyDataSetChanged() {
        refreshList();
        super.notifyDataSetChanged();
    }

    private void sortByTime(List<FriendApplication> list) {
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                FriendApplication left = (FriendApplication) lhs;
                FriendApplication right = (FriendApplication) rhs;
                return compareByTime(left, right);
            }

            // Newest first. The long difference is cast to int, so gaps beyond the int range wrap
            // and can flip the sign.
            public int compareByTime(FriendApplication l, FriendApplication r) {
                return (int) (r.time - l.time);
            }
        });
    }

    /**
     * Shared field: it holds whichever row was bound last, and the click listener captures the
     * value current at bind time.
     */
    private FriendViewHolder holder = null;
    @Override
     public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_item_friend_notity, null);
            holder = new FriendViewHolder();
            holder.avatar = (FaceImageView) convertView.findViewById(R.id.face_imageview);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.actionButton = (TextView) convertView.findViewById(R.id.btn_add_or_accept_btn);
            holder.subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_content);
            holder.dividerLayout = (FrameLayout) convertView.findViewById(R.id.fl_item_divider);
            holder.dividerCount = (TextView) convertView.findViewById(R.id.tv_item_divier_count);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }

        final FriendApplication application = applications.get(position);
        // The listener is rebound on every call because recycled rows would otherwise act on the
        // application shown before.
        holder.actionButton.setOnClickListener(new FriendButtonClickListener(application, holder));
        holder.progressBar.setVisibility(View.GONE);
        if (application.type == -1) { // 显示消息分隔栏
            holder.contentLayout.setVisibility(View.GONE);
            holder.dividerLayout.setVisibility(View.VISIBLE);
            // The divider row shows the count of unread items from the last refreshList call.
            holder.dividerCount.setText("以上" + unreadItems.size() + "条消息未处理");
        } else {
            holder.dividerLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            ImageLoader.loadSizedImage(holder.avatar, ViewUtils.getThumbnailUrl(application.friend.faceImg), application.friend.sex);
            ImageLoader.loadImageWithPlaceholder(ViewUtils.getImageFullUrl(application.friend.faceImg),
                holder.avatar, application.friend.sex, DimensionUtil.dpToPx(YzApplication.context,50.0F), DimensionUtil.dpToPx(YzApplication.context,50.0F));
            holder.nickname.setText(application.friend.nickName);
            holder.subtitle.setText(StringUtils.emptyIfBlank(application.reason));
            if (application.readState == 0) { // 未读
                holder.actionButton.setBackgroundDrawable(null);
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setTextColor(parent.getResources().getColor(R.color.white));
                if (application.type == 1) { // 是别人主动添加自己为好友
                    holder.actionButton.setText("接受");
                    holder.actionButton.setBackgroundResource(R.drawable.shape_list_item_button);
                } else { // 添加好友是自己主动
                    // Just rendering an unread item with type other than 1 marks it read and saves
                    // it; it never shows a button.
                    application.readState = 1;
                    holder.actionButton.setVisibility(View.GONE);
                    FriendApplicationManager.getInstance().acceptApplication(application);
                }
            } else { // 已读
                if (application.type == 1) {
                    holder.actionButton.setBackgroundDrawable(null);
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionButton.setTextColor(parent.getResources().getColor(R.color.gray5_color));
                    if (application.accessState == 1) {
                        holder.actionButton.setText(R.string.accepted);
                    } else {
                        holder.actionButton.setText(R.string.expired);
                    }
                } else {
                    holder.actionButton.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    private class FriendViewHolder {
        FaceImageView avatar;
        TextView nickname;
        TextView actionButton;
        TextView subtitle;
        ProgressBar progressBar;
        RelativeLayout contentLayout;
        FrameLayout dividerLayout;
        TextView dividerCount;
    }

    private class FriendButtonClickListener implements View.OnClickListener {

        private FriendApplication application;
        private FriendViewHolder holder;

        public FriendButtonClickListener(FriendApplication application, FriendViewHolder holder) {
            this.application = application;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_add_or_accept_btn:
                    // Only incoming requests (type 1) that are not yet accepted respond to the
                    // button.
                    if (application.type == 1 && application.accessState == 0) { // 接受别人添加好友
                        if(application.friend != null) {
                            // The request is sent only if the friend's uid is not the current
                            // user's uid, so a user cannot add themselves.
                            if(!application.friend.uid.equals(UserSession.getUid())) {
                                holder.progressBar.setVisibility(View.VISIBLE);
                                // 先调用接口，成功才写库
                                ApiRequests.reportResult(application.friend.uid, "1", "",
                                        "4",
                                        (ApiCallback) new AddFriendCallback(application, v.getContext()));

                            }else{
                                ToastUtils.showToast("不能添加自己为好友");
                            }
                        }

                    }
                    break;
            }
        }
    }

    private class AddFriendCallback extends UiCallback<BaseResponse> {

        private FriendApplication application;
        private Context context;
        public AddFriendCallback(FriendApplication application, Context context) {
            this.application = application;
            this.context = context;
        }

        @Override
        public void onSucceeded(BaseResponse response) {
            if (response.httpRequestSuccess()) {
                if(application == null ||application.friend == null){
                    Logger.error("Friend is null, Please fix me!");
                    onFailure(new RuntimeException("Friend is null, Please fix me!"));
                    return;
                }
                //成功
                Friend friend = application.friend;
                // The "4" matches the value passed to reportResult in the click handler.
                friend.setId = "4";

                FriendDataManager.getInstance().addFriend(friend);
                updateAcceptedFriend();
            } else if (response.code == -5002) {
                DialogHelper.showSadToast((BaseActivity)context,context.getString(R.string.already_friends));
                updateAcceptedFriend();
            } else if (response.code == -5003) {
                DialogHelper.showSadToast((BaseActivity)context,context.getString(R.string.expired));
                markFriendExpired();
            } else {
                DialogHelper.showSadToast((BaseActivity)context,context.getString(R.string.add_friends_failed));
            }
        }

        @Override
        public void onFailed() {
            DialogHelper.showSadToast((BaseActivity)context,context.getString(R.string.add_friends_failed));
            notifyDataSetChanged();
        }

        private void updateAcceptedFriend() {
            application.readState = 1;
            application.accessState = 1;
            FriendApplicationManager.getInstance().acceptApplication(application);
            notifyDataSetChanged();
        }

        private void markFriendExpired () {
            application.readState = 1;
            application.accessState = 0;
            FriendApplicationManager.getInstance().acceptApplication(application);
            notifyDataSetChanged();
        }
    }

}
