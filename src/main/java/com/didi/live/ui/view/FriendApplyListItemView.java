/*
 * Shows one pending friend application: the applicant's face, level, title and reason, plus either
 * an agree button or an added label. Tapping the row opens the applicant's zone page; tapping
 * agree sends the acceptance request, and on success AddFriendCallback stores the new friend,
 * marks the application accepted and reports the row's position and uid to the registered listener
 * so the list can update that item. bind must run first, because both taps check the bound data.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.entity.FriendApplyListBean;
import com.didi.live.entity.yzcontacts.Friend;
import com.didi.live.entity.yzcontacts.FriendApplication;
import com.didi.live.helper.ImageLoader;
import com.didi.live.helper.LevelResources;
import com.didi.live.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.didi.live.util.FriendApplicationManager;
import com.didi.live.util.FriendDataManager;
import com.didi.live.util.Logger;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.ViewUtils;

public class FriendApplyListItemView extends LinearLayout implements View.OnClickListener {

    private YzImageView faceView;
    private RichBgWithIconView richBgView;
    private YzTextView titleView;
    private YzTextView contentView;
    private YzTextView addedView;
    private YzTextView agreeView;
    private CircleTextView levelView;
    /**
     * Row index and applicant uid from the last bind, handed to the listener when an acceptance
     * succeeds.
     */
    private int position;
    private int uid;
    private FriendApplyListBean.DataEntity data;
    private OnAddFriendListener addFriendListener;

    public FriendApplyListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FriendApplyListItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_friend_apply_list_item, this);
        faceView = (YzImageView) findViewById(R.id.yiv_friend_apply_user_face);
        levelView = (CircleTextView) findViewById(R.id.cir_lev);
        titleView = (YzTextView) findViewById(R.id.ytv_friend_apply_title);
        contentView = (YzTextView) findViewById(R.id.ytv_friend_apply_content);
        addedView = (YzTextView) findViewById(R.id.ytv_friend_apply_added);
        agreeView = (YzTextView) findViewById(R.id.ytv_friend_apply_agree);
        richBgView = (RichBgWithIconView)findViewById(R.id.rich_bg_with_icon);
        setOnClickListener(this);
        agreeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null) {
                    // The friend record is built from the data bound at tap time and kept by the
                    // callback until the response arrives.
                    FriendApplication application = getFriendApplication();
                    ApiRequests.reportResult(data.uid+"","1","","4",new AddFriendCallback(application));
                }
            }
        });
    }

    @NonNull
    private FriendApplication getFriendApplication() {
        FriendApplication application = new FriendApplication();
        application.friend =  new Friend.Builder().setAge(data.age).setSex(data.sex).setConstellation(data.constellation)
                .setFaceImg(data.face).setNickName(data.nickname).setUid(data.uid+"").build();
        return application;
    }

    public void bind(FriendApplyListBean.DataEntity data, int position) {
        // Position updates even for null data, while the previous data and uid stay in place.
        this.position = position;
        if (data != null) {
            this.data = data;
            this.uid = data.uid;
            titleView.setText(data.getTitleText());
            contentView.setText(data.reason);
            levelView.setTextContent(data.lev + "");
            // State 1 shows the agree button and state 2 the added label; any other state leaves
            // both as the previous bind set them.
            if (data.state == 1) {
                addedView.setVisibility(INVISIBLE);
                agreeView.setVisibility(VISIBLE);
            } else if (data.state == 2) {
                addedView.setVisibility(VISIBLE);
                agreeView.setVisibility(INVISIBLE);
            }

            richBgView.setLevel(data.level, true);
            titleView.setTextColor(getResources().getColor(LevelResources.getLevelColor(data.level, true)));
            // The face width dimension is used for both width and height, giving a square image.
            ImageLoader.loadImageSized(ViewUtils.getImageFullUrl(data.face), faceView,
                    (int) (getContext().getResources().getDimension(R.dimen.zhaiyou_friend_apply_list_face_width)),
                    (int) (getContext().getResources().getDimension(R.dimen.zhaiyou_friend_apply_list_face_width)));
        }
    }

    @Override
    public void onClick(View v) {
        if (data != null) {
            OtherZonePageFragmentActivity_.intent(getContext()).uid(data.uid + "").sex(data.sex).start();
        }
    }

    public void setOnAddFriendsListener(OnAddFriendListener listener) {
        this.addFriendListener = listener;
    }

    /**
     * Reads position and uid when called, that is when the server answers, from whatever binding
     * is current then.
     */
    public void notifyAddFriendSuccess() {
        if (addFriendListener != null) {
            addFriendListener.onAddFriendSucess(position, uid);
        }
    }

    public interface OnAddFriendListener {
        void onAddFriendSucess(int position, int uid);
    }

    /**
     * An inner, non-static class so it can reach this view's notifyAddFriendSuccess.
     */
    class AddFriendCallback extends UiCallback<BaseResponse> {

        private FriendApplication application;

        public AddFriendCallback(FriendApplication application) {
            this.application = application;
        }

        /**
         * Sets read and access states to 1 before passing the application to the manager as
         * accepted.
         */
        private void markApplicationRead() {
            application.readState = 1;
            application.accessState = 1;
            FriendApplicationManager.getInstance().acceptApplication(application);
        }

        @Override
        public void onSucceeded(BaseResponse response) {
            // A response without data shows its own message and changes nothing locally.
            if (response.httpRequestHasData()) {
                ToastUtils.showToast("添加好友成功!");
                if(application != null && application.friend != null){
                    Friend f = application.friend;
                    // Same value as the fourth argument of the reportResult call that started this
                    // request.
                    f.setId = "4";
                    // Order: the friend is stored, the application marked, then the listener
                    // notified.
                    FriendDataManager.getInstance().addFriend(f);
                    markApplicationRead();
                    notifyAddFriendSuccess();
                }else{
                    Logger.error("Friend is null, Please fix me!");
                    onFailure(new RuntimeException("Friend is null, Please fix me!"));
                }
            } else {
                response.toastDetail();
            }

        }

        @Override
        public void onFailed() {
            ToastUtils.showConnectError();
        }
    }
}
