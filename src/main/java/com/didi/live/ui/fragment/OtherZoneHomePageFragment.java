/*
 * Shows another user's zone home page and the actions a visitor can take on it. onResume fetches
 * the page for the host activity's uid whenever the static needsLoad flag allows. bindHomeData
 * then stores the returned ZoneDataEntity, derives the friend and block flags, sets the follow
 * icon and builds the photo URL list. The chat button, follow button and top-right menu get their
 * listeners only inside bindHomeData, so their handlers can rely on zoneData being set. Block,
 * unblock, follow and unfollow call the API and change local state only on a successful response.
 * The EventBus handlers keep the block flag and the header name in step with events posted
 * elsewhere, including the events this fragment posts itself.
 */
package com.didi.live.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.didi.live.R;
import com.didi.live.api.ApiCallback;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.util.DialogHelper;
import com.didi.live.util.FriendDataManager;
import com.didi.live.util.GiftSender;
import com.didi.live.util.Logger;
import com.didi.live.util.NetworkUtil;
import com.didi.live.util.PreferenceUtils;
import com.didi.live.util.ScreenUtils;
import com.didi.live.util.StringUtils;
import com.didi.live.util.ToastUtils;
import com.didi.live.entity.eventbus.ChangeFriendEvent;
import com.didi.live.entity.eventbus.SingleChatEvent;
import com.didi.live.entity.eventbus.UpdateAccountEvent;
import com.didi.live.entity.eventbus.ViewControlEventBus;
import com.didi.live.entity.netbean.CancelDefriendResp;
import com.didi.live.entity.zone.OtherZoneHamePageDataEntity;
import com.didi.live.entity.zone.ZoneDataEntity;
import com.didi.live.entity.zone.ZoneHomeDataEntity;
import com.didi.live.helper.MessageSender;
import com.didi.live.ui.adapter.PhotoWallAdapter;
import com.didi.live.ui.activity.AddFriendVerifyInfoAct;
import com.didi.live.ui.activity.AddFriendVerifyInfoAct_;
import com.didi.live.ui.activity.ReportActivity_;
import com.didi.live.ui.activity.SingleChatActivity_;
import com.didi.live.ui.activity.rank_list.CharmActivity_;
import com.didi.live.ui.activity.rank_list.LiveWatchingRankActvitiy_;
import com.didi.live.ui.activity.rank_list.RichIndexListActivity_;
import com.didi.live.ui.activity.zone.EditAcquaintanceOrGroupActivity_;
import com.didi.live.ui.activity.zone.OtherZonePageFragmentActivity;
import com.didi.live.ui.activity.zone.ZoneCareRoomFragmentContainerActivity_;
import com.didi.live.ui.activity.zone.ZoneFenSIListActivity_;
import com.didi.live.ui.activity.zone.ZonePreViewAct_;
import com.didi.live.ui.view.YzImageView;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import de.greenrobot.event.EventBus;

/***
 *
 * 他人zone主页
 */
@EFragment(R.layout.fragment_other_zone_home_page)
public class OtherZoneHomePageFragment extends BaseZoneHomePageFragment implements View.OnClickListener, PhotoWallAdapter.PhotoClickListener {

    /**
     * True when the user is a friend or is blocked; decides whether the chat button opens a chat
     * or the add-friend screen, and whether the menu offers a block entry at all.
     */
    private boolean isFriend = false;
    /**
     * Picks which listener and label the menu uses; set from the page data, from a block or
     * unblock response, and from SingleChatEvent.
     */
    private boolean isBlack = false;
    private String userId;
    private int sex;
    /**
     * Static, so one flag is shared by every instance of this fragment: it is false while a page
     * request is in flight and true again once that request succeeds or fails, which keeps
     * onResume from starting a second request meanwhile.
     */
    private static boolean needsLoad = true;
    private String nickname = "";
    /**
     * Null until the first successful load; the follow toggle, the menu actions and the report
     * title all read it.
     */
    ZoneDataEntity zoneData;
    OtherZonePageFragmentActivity pageActivity;

    @Bean
    MessageSender zoneHelper;

    private GiftSender giftSender;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them userId and sex keep their defaults, and page
        // requests go by pageActivity.uid in any case.
        if (getArguments() != null) {
            userId = getArguments().getString("uid");
            sex = getArguments().getInt("sex");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @AfterViews
    protected void onViewsReady() {
        // The host must be an OtherZonePageFragmentActivity, or this cast throws
        // ClassCastException; onResume and every click handler depend on pageActivity being set
        // here.
        pageActivity = (OtherZonePageFragmentActivity) activity;
        initViews();
        // Starts the page at the top of the content.
        scrollView.scrollTo(0, 0);
    }

    /**
     * Clears needsLoad before sending the request and sets it back in both callbacks, so exactly
     * one request per resume is sent and the next resume loads again.
     */
    protected void loadHomePage(String uid) {
        UiCallback callBack = new UiCallback<OtherZoneHamePageDataEntity>() {

            @Override
            public void onSucceeded(OtherZoneHamePageDataEntity result) {
                // A response can arrive but still report a failure code; in that case the message
                // is logged and shown, and the current views are left unchanged.
                if (result.httpRequestSuccess()) {
                    bindHomeData(result);
                } else {
                    Logger.debug("-----------result.code---------- =" + result.msg);
                    result.toastDetail();
                }
                needsLoad = true;
            }

            @Override
            public void onFailed() {
                Toast.makeText(activity, "获取数据失败!!", Toast.LENGTH_SHORT).show();
                needsLoad = true;
            }
        };
        needsLoad = false;
        ApiRequests.getOtherZonePage(uid, callBack);
    }

    @AfterInject
    void onInjected() {
        // Runs from the subclass's injection step, which comes before super.onCreate, so initData
        // runs before the arguments are read.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // needsLoad is true after each finished request, so every resume refreshes the page unless
        // a request is still pending; pageActivity is already set because views are bound before
        // onResume.
        if (needsLoad) {
            loadHomePage(pageActivity.uid);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // Inflated without a parent; its cover image becomes the zoom view that the pull-zoom
        // scroll view stretches when the user pulls down.
        View view = LayoutInflater.from(activity).inflate(R.layout.pull_zoom_view, null, false);
        coverImage = (YzImageView) view.findViewById(R.id.zone_pull_zoom_view);
        scrollView.setScrollContentView(contentView);
        scrollView.setHeaderView(headerView);
        scrollView.setZoomView(view);
        // The header is a square as wide as the screen, for example 1080 x 1080 px on a 1080 px
        // wide display.
        int width = ScreenUtils.getScreenWidth((Context) activity);
        LinearLayout.LayoutParams coverImageViewParams = new LinearLayout.LayoutParams(width, width);
        scrollView.setHeaderLayoutParams(coverImageViewParams);
        personalInfoView.setmPhotoRvItemClickListener(this);
        headerView.setmDiamondLayoutVisiable(false);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                titleBar.getLayoutParams();
        // Pushes the title bar down by the status bar height so it sits just below the status bar.
        params.setMargins(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
        // The status bar strip starts fully transparent, so the cover image shows through behind
        // it.
        statusBarLayout.getBackground().setAlpha(0);
        RelativeLayout.LayoutParams statusBarParams = (RelativeLayout.LayoutParams)
                statusBarLayout.getLayoutParams();
        statusBarParams.height = ScreenUtils.getStatusBarHeight(getContext());
    }

    @ViewById(R.id.zone_chat_iv)
    protected ImageView chatButton;
    @ViewById(R.id.care_about)
    protected ImageView careButton;


    /**
     * Receives the page entity from loadHomePage; each call replaces zoneData and recomputes the
     * flags, the icon and the photo list from scratch.
     */
    @Override
    protected void bindHomeData(ZoneHomeDataEntity entity) {
        super.bindHomeData(entity);
        visible = true;
        zoneData = entity.getData();
        nickname = zoneData.getNickname();
        pageActivity.mSex = zoneData.getSex();
        chatButton.setOnClickListener(this);
        careButton.setOnClickListener(this);

        //是否是好友  被拉黑均属于好友
        if (1 == zoneData.getIsfriend() || 1 == zoneData.getBlack()) {
            isFriend = true;
        } else {
            isFriend = false;
        }
        if (1 == zoneData.getBlack()) {
            isBlack = true;
        } else {
            isBlack = false;
        }

        // Only 0 shows the not-followed icon; any other value shows the followed icon.
        if (zoneData.getIsLike() == 0) {
            careButton.setImageResource(R.mipmap.other_zone_care);
        } else {
            careButton.setImageResource(R.mipmap.other_zone_cared);
        }
        onPersonalInfoBound(personalInfoView, zoneData);
        List<String> imgs = zoneData.getImgs();
        // Cleared first so a reload does not append the photos a second time.
        stringList.clear();
        for (int i = 0; imgs != null && i < imgs.size(); i++) {
            // Each image path from the server is relative and is joined to a fixed base prefix to
            // form the full URL that the photo wall and the preview screen load.
            stringList.add("http://down.photohost.example/comm" + imgs.get(i));
        }

        // An empty or missing image list hides the photo strip entirely.
        if (stringList.size() == 0) {
            personalInfoView.setPhotoRecycleViewVisiable(false);
        } else {
            personalInfoView.setPhotoRecycleViewVisiable(true);
            // 这里传的是URL
            personalInfoView.setPhotos(stringList, false);
        }
        // 右上角点击事件
        titleBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuDialog();
            }
        });

    }

    /**
     * Builds the menu actions and shows the report dialog: the first slot gets the block listener
     * when the user is not blocked and the unblock listener when they are. Report and edit-group
     * take the other two slots. The label is null for a non-friend, the block label for a friend
     * who is not blocked, and the unblock label otherwise. The dialog is stored on the host
     * BaseActivity.
     */
    public void showMenuDialog() {

        View.OnClickListener mPositiveClick1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action closes the dialog before it does anything else.
                activity.dismissCustomDialog();
                UiCallback blackCallback = new UiCallback<BaseResponse>() {
                    @Override
                    public void onSucceeded(BaseResponse response) {
                        if (response.httpRequestSuccess()) {
                            ToastUtils.showToast("拉黑成功!!");
                            // On success the user is added to the local blacklist with the profile
                            // fields from zoneData. The type-1 SingleChatEvent with no payload
                            // also reaches this fragment's own handler, which sets isBlack to true
                            // again.
                            FriendDataManager.getInstance().addToBlackList(
                                    zoneData.getLev(), pageActivity.uid, zoneData.getNickname(), zoneData.getFace(),
                                    zoneData.getSex(), zoneData.getAge(), zoneData.getConstellation(), zoneData.getLevel());
                            isBlack = true;
                            postEvent(new SingleChatEvent(1));

                        } else {
                            response.toastDetail();
                        }
                    }

                    @Override
                    public void onFailed() {
                        ToastUtils.showToast("拉黑操作失败,请稍后重试!!");
                    }
                };
                ApiRequests.defriend(pageActivity.uid, blackCallback);
            }
        };

        View.OnClickListener mPositiveClick2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.dismissCustomDialog();
                UiCallback uiCallback = new UiCallback<CancelDefriendResp>() {
                    @Override
                    public void onSucceeded(CancelDefriendResp result) {
                        if (result.httpRequestSuccess()) {
                            isBlack = false;
                            // The server returns the set the unblocked user goes back into, and
                            // the local friend data is moved there. The SingleChatEvent carrying
                            // that set id makes this fragment's own handler clear isBlack.
                            FriendDataManager.getInstance().moveFriendToSet(pageActivity.uid, result.setid);
                            ToastUtils.showToast("取消拉黑成功!!");
                            postEvent(new ViewControlEventBus(2));
                            postEvent(new SingleChatEvent(1, result.setid));
                        } else {
                            result.toastDetail();
                        }
                    }

                    @Override
                    public void onFailed() {
                        ToastUtils.showToast("取消拉黑操作失败,请稍后重试!!");
                    }
                };
                ApiRequests.cancelDefriend(pageActivity.uid, uiCallback);
            }
        };

        View.OnClickListener mPositiveClick3 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.dismissCustomDialog();
                // Integer.valueOf throws NumberFormatException unless the uid is a decimal integer
                // string.
                ReportActivity_.intent(activity).title("举报" + nickname).uid(Integer.valueOf(pageActivity.uid)).start();
            }
        };

        View.OnClickListener mPositiveClick4 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.dismissCustomDialog();
                EditAcquaintanceOrGroupActivity_.intent(activity)
                        .uid(pageActivity.uid).start();
            }
        };
        ((BaseActivity) activity).dialog = DialogHelper.showReportDialog(activity,
                !isBlack ? mPositiveClick1 : mPositiveClick2, mPositiveClick3, mPositiveClick4, !isFriend ? null : !isBlack ? "拉黑" : "取消拉黑");

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 16:
                if (data != null) {
                    boolean flag = data.getBooleanExtra(AddFriendVerifyInfoAct.ADD_FRIEND_FLAG, false);
                    if (flag) {
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only ids listed here do anything; any other clicked view falls through the switch without
     * action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zone_chat_iv:
                // Friends, including blocked ones, go straight to a chat; everyone else goes to
                // the friend verification screen.
                if (isFriend) {
                    SingleChatActivity_.intent(activity).uid(pageActivity.uid).start();
                } else {
                    AddFriendVerifyInfoAct_.intent(activity).uid(pageActivity.uid).start();
                }
                break;
            case R.id.care_about:
                // Passes the current follow state, which toggleCare flips in zoneData after a
                // successful response.
                toggleCare(zoneData.getIsLike());
                break;
            case R.id.zone_charm_count_item: //点击人气排行(魅力)
                CharmActivity_.intent(getContext()).start();
                break;
            case R.id.rich_man_factor: //点击排行
                RichIndexListActivity_.intent(getContext()).start();
                break;
            case R.id.zhaiyou_layout:
                ZoneFenSIListActivity_.intent(getContext()).uid(pageActivity.uid).start();
                break;
            case R.id.care_about_layout:
                ZoneCareRoomFragmentContainerActivity_.intent(getContext()).uid(pageActivity.uid).start();
                break;
            case R.id.live_layout:
                LiveWatchingRankActvitiy_.intent(getContext()).start();
                break;
        }
    }


    /**
     * A value of 1 unfollows through closeRoom and any other value follows through openRoom, both
     * keyed by the room id as a string. Only a response code of 1 changes the icon and zoneData,
     * so a failed request leaves the next tap trying the same direction again.
     */
    private void toggleCare(int isLike) {
        if (1 == isLike) {
            ApiRequests.closeRoom("" + zoneData.getRoomId(), (ApiCallback) new UiCallback<BaseResponse>() {
                @Override
                public void onSucceeded(BaseResponse result) {
                    if (result.getCode() == 1) {
                        careButton.setImageResource(R.mipmap.other_zone_care);
                        ToastUtils.showToast("已取消关注");
                        zoneData.setIsLike(0);
                    } else {
                        result.toastDetail();
                    }
                }

                @Override
                public void onFailed() {
                    ToastUtils.showConnectError();
                }
            });
        } else {
            ApiRequests.openRoom("" + zoneData.getRoomId(), (ApiCallback) new UiCallback<BaseResponse>() {
                @Override
                public void onSucceeded(BaseResponse result) {
                    if (result.getCode() == 1) {
                        careButton.setImageResource(R.mipmap.other_zone_cared);
                        ToastUtils.showToast("关注成功");
                        zoneData.setIsLike(1);
                        // The type-18 ViewControlEventBus is posted only while the stored flag
                        // reads false; saving the flag keeps later follows from posting it again.
                        if (!PreferenceUtils.getBoolean("key_fisrt_like")) {
                            EventBus.getDefault().post(new ViewControlEventBus(18));
                            PreferenceUtils.saveBoolean("key_fisrt_like", true);
                        }
                    } else {
                        result.toastDetail();
                    }
                }

                @Override
                public void onFailed() {
                    ToastUtils.showConnectError();
                }
            });
        }
    }

    @Override
    public void onPhotoClick(int position, String photoUrl) {
        // The preview gets the full URL list and the tapped index, so it opens on that photo and
        // can page through the rest.
        ZonePreViewAct_.intent(activity).imageUrls(stringList).position(position).start();
    }

    @Override
    public void onPhotoLongClick(int position, String photoUrl) {

    }

    /**
     * 好友名称修改后更新UI
     *
     * @param event
     */
    public void onEventMainThread(ChangeFriendEvent event) {
        // Type 501 shows the remark name, or the stored nickname when the remark is blank, so
        // clearing a remark restores the real name; type 500 closes the host activity; other types
        // are ignored.
        switch (event.eventType) {
            case 501:
                String remarkName = event.getRemarkName();
                headerView.setNickname(StringUtils.isBlank(remarkName) ? nickname : remarkName);
                break;
            case 500:
                activity.finish();
                break;
        }
    }

    public void onEventMainThread(SingleChatEvent event) {
        // Only type 1 is handled: no payload means the user was blocked and any payload means they
        // were unblocked.
        switch (event.type) {
            case 1: // 拉黑
                if (event.obj == null) {
                    isBlack = true;
                } else {
                    isBlack = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刷新账户余额
     *
     * @param event
     */
    public void onEventMainThread(UpdateAccountEvent event) {
        // Only type 603 is handled, and the balance is refreshed only when a gift sender exists.
        switch (event.eventType) {
            case 603:
                if (giftSender != null)
                    giftSender.refreshBalance();
                break;
        }
    }
}
