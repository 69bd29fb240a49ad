/*
 * Fills the side menu with the signed-in user's profile: nickname coloured by level, level badge,
 * uid, diamond and gold counts, rich-level badge, avatar and a blurred copy of the avatar as the
 * background. onViewsReady fills the views once AndroidAnnotations has bound the @ViewById fields;
 * after that, event-bus handlers registered in onInjected refresh parts of the menu on avatar or
 * nickname edits, and on an account update that triggers a server sync. Clicks on menu rows open
 * the matching activity, and the uid row copies the uid to the clipboard.
 */
package com.didi.live.ui.fragment;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.didi.live.R;
import com.didi.live.base.BaseFragment;
import com.didi.live.helper.ImageLoader;
import com.didi.live.helper.LevelResources;
import com.didi.live.helper.UserSync;
import com.didi.live.util.BitmapUtils;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.util.Logger;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.UserSession;
import com.didi.live.util.ViewUtils;
import com.didi.live.entity.eventbus.EditInfoEvent;
import com.didi.live.entity.eventbus.UpdateAccountEvent;
import com.didi.live.entity.netbean.SyncMeResp;
import com.didi.live.service.YzService;
import com.didi.live.ui.activity.FeedbackChatActivity_;
import com.didi.live.ui.activity.SettingActivity_;
import com.didi.live.ui.activity.SingleChatActivity_;
import com.didi.live.ui.activity.TaskRoomActivity_;
import com.didi.live.ui.activity.WebViewActivity_;
import com.didi.live.ui.activity.account.BuyDiamondActivity_;
import com.didi.live.ui.activity.account.MyDiamondActivity_;
import com.didi.live.ui.activity.account.MyIncomeActivity_;
import com.didi.live.ui.activity.zone.MyZoneHomePageFragmeActivity_;
import com.didi.live.ui.view.CircleTextView;
import com.didi.live.ui.view.RichBgWithIconView;
import com.didi.live.ui.view.YzImageView;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 主页侧滑左边菜单
 */
@EFragment(R.layout.fragment_main_left_menu_new)
public class MainLeftMenuFragment extends BaseFragment {
    /**
     * Bound by id from the layout; null until onViewsReady runs.
     */
    @ViewById
    YzImageView userFaceView, backgroundView;
    @ViewById
    TextView nicknameView;
    @ViewById
    CircleTextView levelBadgeView;
    @ViewById
    TextView uidView;
    @ViewById(R.id.diamond_count_tv)
    protected TextView diamondCountView;
    @ViewById(R.id.coin_count_tv)
    protected TextView coinCountView;
    @ViewById
    RichBgWithIconView richBadgeView;
    /**
     * Snapshot of UserSession.getUser() taken in onViewsReady and again after a sync;
     * onCopyUidClick reads it.
     */
    private SyncMeResp.UserEntity user;

    @AfterViews
    void onViewsReady() {
        // With no user every view keeps its layout defaults.
        user = UserSession.getUser();
        if (user != null) {
            nicknameView.setText(user.nickname);
            nicknameView.setTextColor(getResColor(LevelResources.getLevelColor(user.level, false)));
            // lev fills the text badge, while level sets the name colour and the rich badge.
            levelBadgeView.setTextContent(user.lev + "");
            uidView.setText("寨号：" + user.uid);
            // Here the counts come from UserSession getters, while the sync path later uses
            // user.diamond and user.gold.
            diamondCountView.setText(UserSession.getDiamondCount() + "");//当前账户钻石综合余额
            coinCountView.setText(UserSession.getGoldCount() + "");
            loadBlurredFace(user.face);
            // The avatar loads into an 80 dp square, with a placeholder chosen from the user's
            // sex.
            ImageLoader.loadImageWithPlaceholder(ViewUtils.getImageFullUrl(UserSession.getUser().face), userFaceView, UserSession.getUser().sex,
                    DimensionUtil.dpToPx(getActivity(), 80.0F), DimensionUtil.dpToPx(getActivity(), 80.0F));
            richBadgeView.setLevel(user.level, false);
        }
    }

    /**
     * Glide decodes the face at a tiny 10x5 target; the result is scaled up to the background's
     * measured size and passed to BitmapUtils.blurBitmap with 100. Posting to backgroundView runs
     * this on the UI thread once the view can report its measured size, and each step stops when
     * its bitmap is null.
     */
    private void loadBlurredFace(String face) {

        Glide.with(activity)
                .load(ViewUtils.getImageFullUrl(face))
                .into(new SimpleTarget<GlideDrawable>(10, 5) { //宽/高
                    @Override
                    public void onResourceReady(final GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> arg1) {
                        backgroundView.post(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap srcBitmap = BitmapUtils.drawableToBitmap(glideDrawable);
                                if (srcBitmap != null) {
                                    Bitmap zoomBitmap = BitmapUtils.zoomBitmap(srcBitmap, backgroundView.getMeasuredWidth(), backgroundView.getMeasuredHeight());
                                    if (zoomBitmap != null) {
                                        Bitmap blurBitmap = BitmapUtils.blurBitmap(zoomBitmap, 100);
                                        if (blurBitmap != null) {
                                            backgroundView.setImageBitmap(blurBitmap);
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
    }

    @AfterInject
    void onInjected() {
        // Registration follows injection and comes before onViewsReady binds the views.
        registerEventBus();
    }

    public void onEventMainThread(EditInfoEvent event) {
        Logger.debug("MainLeftMenuFragment---onEventMainThread---:" + event.eventType);
        // 200 reloads both the avatar and the blurred background; 201 sets only the nickname text
        // and keeps its current colour; other types are ignored.
        switch (event.eventType) {
            case 200://更改头像成功
                ImageLoader.loadImageWithPlaceholder(ViewUtils.getImageFullUrl(UserSession.getUser().face), userFaceView, UserSession.getUser().sex,
                        DimensionUtil.dpToPx(getActivity(), 80.0F), DimensionUtil.dpToPx(getActivity(), 80.0F));
                loadBlurredFace(UserSession.getUser().face);
                break;
            case 201://昵称更改成功
                nicknameView.setText(UserSession.getUser().nickname);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(UpdateAccountEvent event) {
        switch (event.eventType) {
            // 603 calls UserSync.syncSelf; on success the user is read again from UserSession and
            // the counts, rich badge and nickname are refreshed. Errors are ignored.
            case 603: {
                UserSync.syncSelf(new UserSync.SelfUserCallback() {
                    @Override
                    public void onSuccess(SyncMeResp.UserEntity result) {
                        user = UserSession.getUser();
                        // The callback can arrive after the activity is gone, so views are only
                        // touched while it isn't destroyed.
                        if (user != null && !getBaseActivity().isDestroy()) {
                            diamondCountView.setText(user.diamond + "");//当前账户钻石综合余额
                            coinCountView.setText(user.gold + "");

                            richBadgeView.setLevel(user.level, false);

                            nicknameView.setText(user.nickname);
                            nicknameView.setTextColor(getResColor(LevelResources.getLevelColor(user.level, false)));
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                    }
                });
                break;
            }
        }
    }


    @Click({
            R.id.rl_top
            , R.id.ll_my_recharge
            , R.id.ll_my_zone
            , R.id.ll_my_diamond
            , R.id.ll_my_earn
            , R.id.ll_my_task
            , R.id.ll_my_service
            , R.id.ll_help
            , R.id.tv_setting
            , R.id.yiv_userface
    })
    void onMenuClick(View v) {
        // rl_top, yiv_userface and ll_my_zone share one case and all open the user's own zone
        // page.
        switch (v.getId()) {
            case R.id.rl_top://点击昵称打开个人主页-与点击头像打开功能一样
            case R.id.yiv_userface:
            case R.id.ll_my_zone://个人主页
                MyZoneHomePageFragmeActivity_.intent(getContext()).start();
                break;
            case R.id.ll_my_diamond://我的钻石
                MyDiamondActivity_.intent(getContext()).start();
                break;
            case R.id.ll_my_earn://我的收入
                MyIncomeActivity_.intent(getContext()).start();
                break;
            case R.id.ll_my_task://任务
                TaskRoomActivity_.intent(getContext()).start();
                break;
            case R.id.ll_my_service://在线客服
                // Customer service opens a single chat with the fixed uid string "1000".
                SingleChatActivity_.intent(getContext()).uid("1000").start();
                break;
            case R.id.ll_help://帮助与反馈
                // Help opens a fixed web page, passing the feedback chat class name and a
                // right-button label as extras.
                WebViewActivity_.intent(getContext()).url("http://help.app.example/help.html")
                        .fromClassName(FeedbackChatActivity_.class.getName())
                        .extra_rightText(getString(R.string.yazhai_gf_my_custom_service))
                        .start();
                break;
            case R.id.tv_setting://设置
                SettingActivity_.intent(getContext()).start();
                break;
            case R.id.ll_my_recharge://我的充值
                BuyDiamondActivity_.intent(getContext()).start();
                break;
            default:
                break;
        }
    }

    /**
     * TargetApi marks the ClipboardManager and ClipData use as Honeycomb-level API.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Click(R.id.ll_my_zhai_num)
    void onCopyUidClick() {
        // The uid is copied as plain text with a null label, and only when a user is loaded.
        if (user != null) {
            ClipboardManager ecpMgr = (ClipboardManager) getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(
                    null, user.uid + "");
            ecpMgr.setPrimaryClip(clipData);
            ToastUtils.showToast("复制寨号成功");
        }
        // This intent is sent to YzService whether or not the copy happened.
        Intent MusicIntent = new Intent(getContext(), YzService.class);
        MusicIntent.setAction("com.yazhai.live.service.STARTUP_MUSIC");
        getContext().startService(MusicIntent);
    }
}
