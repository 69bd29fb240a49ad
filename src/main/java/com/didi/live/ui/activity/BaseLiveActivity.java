/*
 * Runs the shared screen for a live room. onCreate builds the layout from the subclass's display
 * view, loading bitmap and video size, lays a LiveAboveView on top, registers for the event bus
 * and call-state changes, and only then calls the subclass init. Room events reach
 * onEventMainThread(RoomEvent), which dispatches on eventType to overridable hooks that mostly
 * forward to aboveView, while enterRoomResult keeps gag, like count and anchor details between
 * events. The static instance lets isValidMsg filter packets by room id and decides whether
 * releasing resources stops the room service. Ending goes through serviceEndUpLive, which
 * releases, opens the end screen and finishes.
 */
package com.didi.live.ui.activity;

import com.didi.live.ui.view.CommonDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.YzApplication;
import com.didi.live.base.BaseActivity;
import com.didi.live.base.BaseEntity.BaseRoomResponse;
import com.didi.live.util.ScreenUtils;
import com.didi.live.util.NetworkUtil;
import com.didi.live.util.ViewUtils;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.DialogHelper;
import com.didi.live.util.BitmapUtils;
import com.didi.live.util.Logger;
import com.didi.live.util.UserSession;
import com.didi.live.entity.eventbus.NetworkEvent;
import com.didi.live.entity.eventbus.RoomEvent;
import com.didi.live.entity.im.msgpush.BroadcastBean;
import com.didi.live.entity.im.room.EndLive;
import com.didi.live.entity.im.room.EnterRoomResult;
import com.didi.live.entity.im.room.GagResult;
import com.didi.live.entity.im.room.GetAllOnlineMember;
import com.didi.live.entity.im.room.LiveStateChange;
import com.didi.live.entity.im.room.PushGiftChange;
import com.didi.live.entity.im.room.PushLike;
import com.didi.live.entity.im.room.PushRecommendStateChange;
import com.didi.live.entity.im.room.PushSendGift;
import com.didi.live.entity.im.room.PushSomeoneEnterRoom;
import com.didi.live.entity.im.room.msg.TextRoomMessage;
import com.didi.live.entity.im.room.msg.TipsMsg;
import com.didi.live.entity.room.LeaveRoomResult;
import com.didi.live.entity.room.RoomPacket;
import com.didi.live.helper.ImMessageSender;
import com.didi.live.surface_animation.util.ScreenUtil;
import com.didi.live.ui.view.GlobalGiftAnimationView;
import com.didi.live.ui.view.LiveAboveView;

/**
 * Implements the overlay's operation callbacks; flash, camera and beauty filter are no-ops here,
 * left to subclasses to override.
 */
public abstract class BaseLiveActivity extends BaseActivity implements LiveAboveView.OperationListener {
    /**
     * Bound to the main looper, so posted runnables such as endLiveRunnable run on the UI thread;
     * serviceEndUpLive removes that runnable before ending.
     */
    protected Handler delayHandler;
    /**
     * Stays null until a type 1 room event with code 1 arrives, which is why every handler below
     * checks it before use.
     */
    protected EnterRoomResult enterRoomResult;
    /**
     * Set by close(); once true, fullScreenVideo returns without resizing anything.
     */
    protected boolean closingLive = false;
    protected LiveAboveView aboveView;
    //活动实例
    private static BaseLiveActivity instance;
    //显示主播窗口的RelativeLayout
    private RelativeLayout rl_display_view_container;
    /**
     * Receives the loading view first and aboveView later, so the overlay is drawn above the
     * loading screen.
     */
    private FrameLayout rootView;

    private View loadingView;//loading布局
    private TelephonyManager telephonyManager;
    private PhoneCallListener phoneState;

    /**
     * Forwards the three call states to the owning activity's phone hooks; any other state value
     * is ignored. The activity field must be set before listening starts, which registerPhoneState
     * does.
     */
    private class PhoneCallListener extends PhoneStateListener {
        BaseLiveActivity activity;
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    activity.phoneIdle();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    activity.phoneRinging();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    activity.phoneOffhook();
                    break;
            }
        }
    }

    /**
     * The phone hooks do nothing by default; subclasses override them to react to calls.
     */
    protected void phoneRinging() {
    }

    protected void phoneOffhook() {

    }

    protected void phoneIdle() {
    }



    /**
     * 判断当前接收到的消息是否属于当前持有的这个实例的房间
     *
     * @param roomPacket 进入房间等信息
     * @return 是否
     */
    public static boolean isValidMsg(RoomPacket roomPacket) {
        // False when no live screen exists, the packet is null, or the room differs; with a
        // current room id of 100, a packet whose fromRoomId is 101 is rejected.
        if (instance == null || roomPacket == null
                || instance.getRoomId() != roomPacket.fromRoomId) {
            return false;
        }

        return true;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so isValidMsg works from the start; onDestroy clears it only if it still
        // points to this screen.
        instance = this;
        delayHandler = new Handler(getMainLooper());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live);
        rootView = (FrameLayout) findViewById(R.id.root);
        rl_display_view_container = (RelativeLayout) findViewById(R.id.rl_display_view_container);
        // Called again in onDestroy to remove the view, so getDisplayView must return the same
        // instance each time, and it must be buildable before init() runs.
        View displayView = getDisplayView();//第一部分——使用子类start
        rl_display_view_container.addView(displayView);
        // Starts hidden; showLoadingView makes it visible. A subclass that overrides
        // getLoadingView to return null gets no loading screen.
        loadingView = getLoadingView(getLoadingBitmap());
        if (loadingView != null) {
            rootView.addView(loadingView);//初始化界面默认不显示
            loadingView.setVisibility(View.GONE);
        }
        // Relies on displayView already having a parent with margin layout params, which the
        // addView above provides; closingLive is still false here.
        fullScreenVideo(getVideoHeight(), getVideoWidth(), displayView);//第一部分——使用子类的参数end
        aboveView = new LiveAboveView(this);
        aboveView.setAboveViewOperationListener(this);
        rootView.addView(aboveView);
        // Registered before init() so events fired while the subclass sets up still reach the
        // handlers below.
        registerEventBus();
        init();//第四部分处理子类创建的一些细节的内容
        // Runs after init() and after aboveView exists, since tips are added to the overlay.
        initTips();//提示信息
        registerPhoneState();

        // One-shot listener: it removes itself on the first pre-draw, when the root has been
        // measured, caches the screen size, and returns true so that frame is still drawn.
        rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                ScreenUtil.cacheScreenSize(BaseLiveActivity.this);
                return true;
            }
        });
    }

    private void registerPhoneState() {
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        phoneState = new PhoneCallListener();
        phoneState.activity = this;
        telephonyManager.listen(phoneState, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Both fields are nulled after unregistering, so the second call made by finish and then
     * onDestroy does nothing.
     */
    private void unRegisterPhoneState() {
        if (phoneState != null && telephonyManager != null) {
            telephonyManager.listen(phoneState, PhoneStateListener.LISTEN_NONE);
            phoneState = null;
            telephonyManager = null;
        }
    }

    /**
     * The green tip is always shown once; the mobile-data tip is added only when not on Wi-Fi, and
     * later network changes arrive through NetworkEvent.
     */
    protected void initTips() {
        //主动调用一次即可，以后有变化在响应
        tipsMsg(TipsMsg.getGreenTips());
        if (!NetworkUtil.isWifiConnected(this)) {
            tipsMsg(TipsMsg.getNetworkGPRSTips(this instanceof AnchorLiveActivity));
        }
    }

    @Override
    public void finish() {
        super.finish();
        unRegisterPhoneState();
    }


    /**
     * Confirming dismisses the dialog and closes the live screen.
     */
    protected void showErrorDialog(String msg) {
        dialog = DialogHelper.showConfirmDialog((FragmentActivity) context, null, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCustomDialog();
                finish();
            }
        });
    }

    /**
     * @param roomNum 房间号
     * @param role 角色
     * @param enterMothed 进入房间方式
     */
    protected void enterRoom(String roomNum, int role, int enterMothed) {
        // The outcome arrives later on the event bus as a type 1 room event, handled by
        // enterRoomSuccess.
        ImMessageSender.startRoomService(roomNum, role, enterMothed);
    }

    /**
     * loading的布局,在第一屏加载的时候的loading图
     */
    protected View getLoadingView(Bitmap bitmap) {

        // Stacks a full-size background image under a centered loading animation inside one
        // FrameLayout.
        FrameLayout frameLayout = new FrameLayout(context);
        //展示背景图
        View bgImageView = getLoadingImageView(bitmap);
        //展示动画
        View loadingView = LayoutInflater.from(context).inflate(R.layout.view_live_loading, null);

        FrameLayout.LayoutParams imageViewLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams loadingViewLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingViewLp.gravity = Gravity.CENTER;

        bgImageView.setLayoutParams(imageViewLp);
        loadingView.setLayoutParams(loadingViewLp);
        bgImageView.setLayoutParams(imageViewLp);

        frameLayout.addView(bgImageView);
        frameLayout.addView(loadingView);
        return frameLayout;
    }


    /**
     * Falls back to the bundled background when no bitmap is given or blurring with radius 10
     * returns null; CENTER_CROP fills the screen without distortion.
     */
    private ImageView getLoadingImageView(Bitmap loadingBitmap) {
        ImageView imageView = new ImageView(this);
        if (loadingBitmap == null) {
            imageView.setImageResource(R.mipmap.broadcast_live_bg);
        } else {
            Bitmap bitmap = BitmapUtils.blurBitmap(loadingBitmap, 10);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.mipmap.broadcast_live_bg);
            }
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }


    /**
     * When hasAnim is true, animRes must be an AnimationDrawable or the cast fails; nothing
     * happens if there is no loading view.
     */
    protected void showLoadingView(String message, int animRes, boolean hasAnim) {
        if (loadingView != null) {
            TextView tv_tips = (TextView) loadingView.findViewById(R.id.tv_tips);
            tv_tips.setText(message);

            ImageView iv_loading = (ImageView) loadingView.findViewById(R.id.iv_loading);
            iv_loading.setImageResource(animRes);
            if (hasAnim) {
                AnimationDrawable mAnimationDrawable = (AnimationDrawable) iv_loading.getDrawable();
                mAnimationDrawable.start();
            }
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏加载loading
     */
    protected void dismissLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Only a switch to 2G/3G/4G adds a tip; other network types are ignored.
     */
    public void onEventMainThread(NetworkEvent networkEvent) {
        switch (networkEvent.networkType) {
            case NetworkEvent.NETWORK_CHANGE_TO_2G_3G_4G:
                tipsMsg(TipsMsg.getNetworkGPRSTips(this instanceof AnchorLiveActivity));
                break;
        }
    }

    public void onEventMainThread(BroadcastBean broadcastBean) {
        // Shows the global gift banner only for the two listed gift ids, only when the broadcast
        // comes from another room, and only while no gift animation is running; anything else is
        // dropped.
        if (broadcastBean.info != null && (broadcastBean.info.gid == 20020 || broadcastBean.info.gid == 20010) && broadcastBean.info.roomId != getRoomId() && !aboveView.isGiftAnimating()) {
            //如果是直播期间收到这个广播就显示
            GlobalGiftAnimationView.showGlobalGift(aboveView, broadcastBean);
        }
    }

    /**
     * Unlisted event types are ignored, and each cast assumes event.obj holds the type paired with
     * that eventType.
     */
    public void onEventMainThread(RoomEvent event) {
        switch (event.eventType) {
            case 1:{//1 进入房间
                enterRoomSuccess((EnterRoomResult) event.obj);
                break;
            }
            case 9:{//9 有人进入房间
                someOneEnterRoom((PushSomeoneEnterRoom) event.obj);
                break;
            }
            case 10:{//10 礼物变化
                //更新主播和用户信息
                PushGiftChange obj = (PushGiftChange) event.obj;
                giftChanged(obj);
                // enterRoomResult is null until a successful enter event. A gift change that
                // arrives before that does not store the guard.
                if (enterRoomResult != null) {
                    enterRoomResult.guard = obj.guard;
                }
                break;
            }
            case 11:{//11 禁言
                if (enterRoomResult != null)
                    enterRoomResult.gag = true;//对于禁言只是在主动发言之前有效，所以只需要设定本地的值即可，
                break;
            }
            case 18:{//18 结束直播
                // Fills liked, nickname and face from the stored enter result when there is one;
                // otherwise the EndLive is passed on as received.
                EndLive live = (EndLive) event.obj;
                if (enterRoomResult != null) {
                    live.liked = enterRoomResult.liked;
                    live.nickname = enterRoomResult.nickname;
                    live.face = enterRoomResult.face;
                }
                serviceEndUpLive(live);
                break;
            }
            case 20:{//20 文字消息
                textMsg((TextRoomMessage) event.obj);
                break;
            }
            case 21:{//21 提示信息
                tipsMsg((TipsMsg) event.obj);
                break;
            }

            case 22:{//22 点赞
                someOneLikedRoom((PushLike) event.obj);
                break;
            }
            case 23:{//23 主播状态更改
                anchorStateChange((LiveStateChange) event.obj);//重新定义玩法的子类做处理
                break;
            }
            case 24:{//24 警告
                showWarning((BaseRoomResponse) event.obj);
                break;
            }
            case 25:{//25 推荐状态变化
                PushRecommendStateChange stateChange = (PushRecommendStateChange) event.obj;
                aboveView.updateFamilyRecommend(stateChange.live, stateChange.uid);
                break;
            }
            case 1001:{//1001 收到拉取在线用户请求返回
                GetAllOnlineMember onlineMember = (GetAllOnlineMember) event.obj;
                aboveView.setOnlineMember(onlineMember.users);
                break;
            }
            case 1006:{//1006 用户离开房间
                someOneLeaveRoom((LeaveRoomResult) event.obj);
                break;
            }
            case 1010:{//1010 送礼
                pushSendGift((PushSendGift) event.obj);
                break;
            }
            case 10011:{//10011 禁言结果
                gagResult((GagResult) event.obj);
                break;
            }
        }
    }

    /**
     * Shows the response message in the official notice dialog.
     */
    protected void showWarning(BaseRoomResponse result) {
        showOfficalDialog(result.msg);
    }

    public void showOfficalDialog(String message) {
        //官方警告
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissCustomDialog();
            }
        };
        CommonDialog offcialDialog = DialogHelper.showLongTextDialog(context, getResources().getString(R.string.yz_offcial_note), message,
                18, 16, 1,
                getResources().getString(R.string.confirm), getResources().getColor(R.color.orange_text_color),
                clickListener);
        showDialog(offcialDialog);
    }

    protected void gagResult(GagResult gagResult) {
        // Only code 1 marks the member as gagged in the viewer list; nothing changes when the
        // adapter is missing or the uid is not found.
        if (gagResult.code == 1) {
            //如果需要禁言
            if (aboveView.viewerAdapter != null) {
                GetAllOnlineMember.UsersEntity usersEntity = aboveView.viewerAdapter.findMember(gagResult.uid);
                if (usersEntity != null) {
                    usersEntity.gag = 1;
                }
            }
        }
    }

    protected void anchorStateChange(LiveStateChange liveStateChange) {

    }

    /**
     * Adds the likes to the stored count and plays one heart per like, choosing a big heart
     * whenever the running count before that like is a multiple of 10. With a stored count of 8
     * and 4 new likes, the counts 8, 9, 10 and 11 give one big heart at 10, and num becomes 12.
     * Likes before a successful enter are ignored.
     */
    protected void someOneLikedRoom(PushLike like) {
        if (enterRoomResult != null) {
            int liked = like.num;
            int originLiked = enterRoomResult.num;
            enterRoomResult.num += like.num;
            //爱心的数量
            while (liked-- > 0) {
                //每十个 弹一个大的爱心
                if (originLiked % 10 == 0) {
                    aboveView.showLikeBezier(1);
                } else {
                    aboveView.showLikeBezier(0);
                }
                originLiked++;
            }
        }
    }



    //结束直播
    public void serviceEndUpLive(EndLive obj) {
        // Overwrites any bitmap already set, including the one from endLiveRunnable. Dialogs close
        // before the end screen starts, and the pending endLiveRunnable is removed so the live
        // cannot be ended twice.
        obj.loadingbitmap=getLoadingBitmap();
        dismissCustomDialog();//第一步，先移除所有对话框
        //第二步，取消掉所有的runnable
        delayHandler.removeCallbacks(endLiveRunnable);

        //第三步，通知关闭im服务
        ReleaseAllLiveResource();//释放资源
        //第四步，跳转到结束界面,传参数
        EndLiveActivity_.intent(context).isAnchor(this instanceof AnchorLiveActivity).endLive(obj).roomId(getRoomId()).start();
        //第五步，结束自己
        finish();
    }

    /**
     * 释放房间所需的资源
     */
    protected void ReleaseAllLiveResource(){
        //释放im; a newer live screen that took over the room keeps it
        if (instance == null || instance == this) {
            // In onDestroy instance is cleared first, so a screen that still owned it reaches this
            // call and stops the service, while a screen replaced by another live screen leaves it
            // running.
            ImMessageSender.stopRoomService();
        }
    }
    /**
     * Reads enterRoomResult without a null check, so it must only be posted after a successful
     * enter.
     */
    protected Runnable endLiveRunnable = new Runnable() {
        @Override
        public void run() {
            EndLive live = new EndLive();
            live.face = enterRoomResult.face;
            live.roomId = getRoomId();
            live.loadingbitmap = YzApplication.largeIcon;
            live.nickname = enterRoomResult.nickname;
            serviceEndUpLive(live);
        }
    };


    ////////////////////////////////子类提供的数据///////////////////////////////////////////


    abstract protected View getDisplayView(); //播放视频的view

    abstract protected Bitmap getLoadingBitmap();//loading图

    abstract protected int getVideoHeight();   //播放视频的高度

    abstract protected int getVideoWidth();//播放视频的宽度

    abstract protected void init();//初始化流程

    /**
     * Compared with packet fromRoomId in isValidMsg and with the broadcast roomId for global
     * gifts.
     */
    abstract protected int getRoomId();

     protected void pushSendGift(PushSendGift pusshSendGift) {
        aboveView.showGiftAnimation(pusshSendGift);
    }

    /**
     * 礼物改变
     */
    protected  void giftChanged(PushGiftChange pushGiftChange) {
        aboveView.updateGuardChange(pushGiftChange);
    }

    /**
     * 有一个观众离开了直播房间
     * @param leaveRoomResult
     */
    protected  void someOneLeaveRoom(LeaveRoomResult leaveRoomResult) {
        aboveView.onViewerLeave(leaveRoomResult);
    }

    /**
     *弹出提示信息
     * @param tipsMsg
     */
     protected void tipsMsg(TipsMsg tipsMsg) {
        aboveView.addTipsMessage(tipsMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before releasing so ReleaseAllLiveResource sees null and stops the room service
        // for this screen.
        if (instance == this) {
            instance = null;
        }

        ReleaseAllLiveResource();//释放所有的资源
        unRegisterPhoneState();

        // Removes the view that getDisplayView returns now, so it only detaches the display if
        // that is the same instance added in onCreate.
        rl_display_view_container.removeView(getDisplayView());
    }

    protected void textMsg(TextRoomMessage txtMessage) {
        //自己发送的消息已经加到列表里了，接受时不需要重新添加
        if(txtMessage.uid != UserSession.getLoginUid()) {
            aboveView.addTextMessage(txtMessage);
        }
    }

    /**
     * Only code 1 stores the result and updates the overlay; viewers also refresh the anchor
     * header. On failure the message is shown as a toast and enterRoomResult keeps its previous
     * value.
     */
    protected void enterRoomSuccess(EnterRoomResult obj) {
        if (obj.code == 1) {
            enterRoomResult = obj;
            //更新主播信息，桃心数量
            if (!isAnchor()) {//不是主播就更新信息
                aboveView.updateAnchorInfo(obj.name, ViewUtils.getImageFullUrl(obj.face), obj.bonds, obj.level);
            }
            aboveView.setZhaiquanCount(obj.bonds);//更新桃心数量
            aboveView.setEnterRoom(obj);
            ImMessageSender.sendCount(0);
        } else {

            ToastUtils.showToast(obj.msg);
        }

    }

    /**
     * 用户修改头像后，及时更新  onResume后，保证能及时更新
     */
    private void updateAnchorFace() {
        // Anchors refresh their header from the session user on every resume, passing null for the
        // bond count.
        if (isAnchor())
            aboveView.updateAnchorInfo(UserSession.getUser().nickname, ViewUtils.getImageFullUrl(UserSession.getUser().face), null, UserSession.getUser().level);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateAnchorFace();
    }

    protected void someOneEnterRoom(PushSomeoneEnterRoom pushSomeoneEnterRoom) {
        aboveView.onViewerEnter(pushSomeoneEnterRoom);
    }

    /**
     * Scales the display and its parent to cover the screen with the video's aspect ratio. Note
     * that orientationUI holds the screen width and screenWidth the screen height. On a 1080×1920
     * screen with a 480-wide, 640-high video, 640/480 is below 1920/1080, so height becomes 1920
     * and width 1920*480/640=1440, overflowing horizontally. Sizes are computed in int before
     * being stored as float, so fractions are truncated; non-positive sizes leave the layout as it
     * is.
     */
    protected void fullScreenVideo(int videoHeight, int videoWidth, View fullView) {
        if(closingLive){
            Logger.warn("直播界面要关闭了");
            return;
        }
        Logger.warn("videoHeight:" + videoHeight + " videoWidth" + videoWidth);
        if ((videoHeight > 0) && (videoWidth > 0)) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) fullView.getLayoutParams();
            float height;
            float width;
            int mSurfaceHeight;
            int mSurfaceWidth;
            int orientationUI = ScreenUtils.getScreenWidth(this);
            int screenWidth = ScreenUtils.getScreenHeight(this);
            // A video that is relatively taller than the screen fixes the width to the screen and
            // lets the height overflow; otherwise the height is fixed.
            if ((float) videoHeight / videoWidth > (float) screenWidth / orientationUI) {
                //以宽度为基准
                width = orientationUI;
                height = orientationUI * videoHeight / videoWidth;
            } else {
                height = screenWidth;
                width = screenWidth * videoWidth / videoHeight;
            }
            lp.topMargin = 0;

            mSurfaceHeight = (int) height;
            mSurfaceWidth = (int) width;
            lp.width = mSurfaceWidth;
            lp.height = mSurfaceHeight;
            Logger.warn("全屏大小：Height==>"+mSurfaceHeight+" Width："+ mSurfaceWidth);
            ViewGroup parent = (ViewGroup) fullView.getParent();
            ViewGroup.MarginLayoutParams parentLp = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
            parentLp.height = mSurfaceHeight;
            parentLp.width = mSurfaceWidth;
            parentLp.topMargin = 0;
            parent.setLayoutParams(parentLp);
            //view设置位置
            fullView.setLayoutParams(lp);
        }
    }

    @Override
    public void onBackPressed() {
        //如果当前处于输入模式 则只退出输入模式
        if(aboveView.isInputMode()){
            aboveView.setInputMode(false);
        }else {
            close(true);
        }
    }


    private boolean isAnchor(){
        return this  instanceof  AnchorLiveActivity;
    }

    ///////////////////////////回调的实现//////////////////

    @Override
    public void sendText(String msg, int color) {
        //1、先判断是否被禁言
        if((enterRoomResult != null && enterRoomResult.gag)){
            ToastUtils.showToast("您已被禁言");
        }else {
            if (color == 1) {
                //判断钻石数量
                if(UserSession.getUser().diamond < 1) {
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissCustomDialog();
                        }
                    };
                    CommonDialog dialog = DialogHelper.showTipDialog(context, onClickListener, getResources().getString(R.string.diamond_insufficient_cannot_barrage));
                    showDialog(dialog);
                }else if(UserSession.getUser().level < 3){
                    //判断等级
                    ToastUtils.showToast("等级升到3级可发送弹幕");//提示
                }else{
                    ImMessageSender.sendDanmu(msg, null, color);
                    aboveView.addTextMessage(TextRoomMessage.buildMyTextMsg(msg, color));//刷新底部
                }
            } else {
                //发送别的
                ImMessageSender.sendDanmu(msg, null, color);
                aboveView.addTextMessage(TextRoomMessage.buildMyTextMsg(msg, color));//刷新底部
            }
        }

    }

    @Override
    public void sendLike() {
        //不需要发送
    }

    @Override
    public void close(boolean exit) {
        closingLive = true; //关闭后，不再响应加载的事件
    }

    @Override
    public boolean setFlashLight(boolean open) {
        //子类实现
        return false;
    }

    @Override
    public void switchCamera() {
        //子类实现
    }

    @Override
    public void setBeautyFilterOn(boolean isOn) {

    }


}
