/*
 * Draws the control layer that sits over a live stream. It inflates the overlay layout and wires
 * up the bottom buttons, the chat list, the barrage, the strip of online viewers, the gift popups,
 * the heart bezier animation and a sliding family-member panel. The owner pushes room events in
 * through public methods, and each one goes to the child view that shows it. Actions that need the
 * stream or the network go out through an OperationListener set by the host. The Context must be a
 * BaseActivity that is also a FragmentActivity. setEnterRoom should run before the anchor, gift,
 * share and follow actions, because they read roomInfo.
 */
package com.didi.live.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.base.BaseActivity;
import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.share.ShareHelper;
import com.didi.live.share.WebShareContent;
import com.didi.live.entity.eventbus.CareRoomEvent;
import com.didi.live.entity.eventbus.KeyboardEvent;
import com.didi.live.entity.im.chat.core.chat.SingleGiftMessage;
import com.didi.live.entity.im.room.EnterRoomResult;
import com.didi.live.entity.im.room.GetAllOnlineMember;
import com.didi.live.entity.im.room.PushGiftChange;
import com.didi.live.entity.im.room.PushSendGift;
import com.didi.live.entity.im.room.PushSomeoneEnterRoom;
import com.didi.live.entity.im.room.msg.TextRoomMessage;
import com.didi.live.entity.im.room.msg.TipsMsg;
import com.didi.live.entity.netbean.GiftHotData;
import com.didi.live.entity.netbean.UserConfig;
import com.didi.live.entity.room.LeaveRoomResult;
import com.didi.live.helper.FamilyMemberController;
import com.didi.live.helper.HotDataManager;
import com.didi.live.helper.ImMessageSender;
import com.didi.live.helper.ShareContentBuilder;
import com.didi.live.helper.UserConfigManager;
import com.didi.live.helper.UserInfoHelper;
import com.didi.live.ui.adapter.FamilyMemberAdapter;
import com.didi.live.ui.adapter.LiveChatAdapter;
import com.didi.live.ui.adapter.OnlineMemberAdapter;
import com.didi.live.ui.decoration.FamilyItemDecoration;
import com.didi.live.ui.decoration.ViewerItemDecoration;
import com.didi.live.ui.fragment.GuirenDialogFragment;
import com.didi.live.ui.view.bezierview.BezierView;
import com.didi.live.ui.view.giftanimation.GiftAnimationManager;
import com.didi.live.ui.view.giftanimation.giftpopup.GiftBean;
import com.didi.live.ui.view.giftanimation.giftpopup.GiftPopupView;
import com.didi.live.ui.view.keyboardswitch.KeyboardUtil;
import com.didi.live.util.AnimatorUtils;
import com.didi.live.util.ClickThrottle;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.util.DialogHelper;
import com.didi.live.util.DialogUtils;
import com.didi.live.util.GiftSender;
import com.didi.live.util.Logger;
import com.didi.live.util.ScreenUtils;
import com.didi.live.util.StringUtils;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.UserSession;
import com.didi.live.util.ViewUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;

public class LiveAboveView extends FrameLayout implements View.OnClickListener, SenderEditView.Callback {

    /**
     * Created in the gift button's first pre-draw pass, so it is null until the view has been laid
     * out once.
     */
    private GiftAnimationManager giftAnimator;
    private GiftPopupView giftPopupView1;
    private GiftPopupView giftPopupView2;

    private AnchorFaceView anchorView;
    private LiveChatListView chatListView;
    private YzBarrageView barrageView;
    private RecyclerView viewerList;
    private RelativeLayout factionContainer;

    private ImageView shareButton;
    private ImageView closeButton;
    private ImageView chatButton;
    private ImageView giftButton;
    /**
     * Gift panel, created by the first showGiftPanel call and reused after that.
     */
    private GiftSender giftDialog;
    private BezierView bezierView;
    private Context context;

    /**
     * Shared by viewer-avatar taps and anchor-face taps. A tap within 1000 ms of the previous tap
     * of either kind is ignored.
     */
    private long lastClickTime = 0;

    private Dialog loadingDialog;
    /**
     * Set by setAnchorMode. When true, the gift button opens the camera menu and the broadcaster's
     * own entry is left out of the viewer strip.
     */
    private boolean anchorMode;

    private PopupWindow cameraMenuPopup;
    private CameraMenuView cameraMenuView;
    private SenderEditView senderEditView;
    private LiveChatAdapter chatAdapter;
    public OnlineMemberAdapter viewerAdapter;
    private OperationListener operationListener;
    /**
     * Last result passed to setEnterRoom. It is stored even when its code is not 1, so readers
     * check null or code themselves.
     */
    private EnterRoomResult roomInfo;
    private AnimationDrawable giftButtonAnimation;
    private YzTextView zhaiQuanCountView;
    /**
     * Set when a page of online members arrives, so the next end-of-strip scroll can request more
     * without waiting out the 5-second gap.
     */
    private boolean forceLoadMore;
    private TextView zhaiQuanAnimView;
    /**
     * Delays the float-up of the increment label. It runs on the looper of the thread that ran the
     * constructor.
     */
    private ZhaiBiHandler zhaiBiHandler;
    private Animator zhaiBiAnimator;
    /**
     * Last guard value seen. Each PushGiftChange is compared against it to detect a change.
     */
    private int guardCount = 0;
    protected LiveCountdownView countdownView;
    private ImageView openFamilyButton;
    private RoomHomepageBroadcastView broadcastView;
    private RecyclerView familyRecycler;
    private FamilyMemberAdapter familyAdapter;
    /**
     * The open animator slides the panel in from the off-screen offset to its resting offset; the
     * close animator does the reverse.
     */
    private ObjectAnimator familyOpenAnimator;
    private ObjectAnimator familyCloseAnimator;
    private FamilyMemberView familyRecommendView;
    private FamilyMemberController familyHelper;

    public LiveAboveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveAboveView(Context context) {
        super(context);
        initView(context);
    }

    public void setAboveViewOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    private void initView(Context context) {

        // onAttachedToWindow registers again only if not already registered, so a view that was
        // detached and attached again gets its events back.
        de.greenrobot.event.EventBus.getDefault().register(this);

        this.context = context;

        // Inflates into this view, so the findViewById calls below find the layout's children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_live_above_view, this);

        cameraMenuView = new CameraMenuView(getContext());
        // Built once and reused for every camera-menu tap in anchor mode.
        cameraMenuPopup = DialogUtils.createPopupWindow(getContext(), false, cameraMenuView, null);

        zhaiQuanCountView = (YzTextView) findViewById(R.id.tv_zhai_quan_count);
        senderEditView = (SenderEditView) findViewById(R.id.sender_view);
        senderEditView.setCallback(this);
        zhaiQuanAnimView = (TextView) findViewById(R.id.tv_zhai_quan_anim);
        zhaiQuanCountView.setOnClickListener(this);
        countdownView = (LiveCountdownView) findViewById(R.id.live_countdown_view);

        factionContainer = (RelativeLayout) findViewById(R.id.rl_faction_container);
        chatButton = (ImageView) findViewById(R.id.img_chat);
        giftButton = (ImageView) findViewById(R.id.img_gift_or_camera_menu);
        shareButton = (ImageView) findViewById(R.id.img_share);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        barrageView = (YzBarrageView) findViewById(R.id.barrage_view);
        viewerList = (RecyclerView) findViewById(R.id.recycler_view_viewer);
        broadcastView = (RoomHomepageBroadcastView) findViewById(R.id.broadcast_view);

        viewerAdapter = new OnlineMemberAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewerList.setLayoutManager(layoutManager);
        viewerList.addItemDecoration(new ViewerItemDecoration(getContext()));
        viewerList.setAdapter(viewerAdapter);
        initFamilyView(context);

        shareButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);

        cameraMenuView.findViewById(R.id.tv_switch_camera).setOnClickListener(this);
        cameraMenuView.findViewById(R.id.tv_beauty_on_off).setOnClickListener(this);
        cameraMenuView.findViewById(R.id.tv_flash_on_off).setOnClickListener(this);
        cameraMenuView.findViewById(R.id.tv_filter_type).setOnClickListener(this);

        anchorView = (AnchorFaceView) findViewById(R.id.anchor_view);

        chatListView = (LiveChatListView) findViewById(R.id.list_view_msg);
        chatAdapter = new LiveChatAdapter(chatListView, getBaseActivity());

        bezierView = (BezierView) findViewById(R.id.bezier_view);
        // The heart area is half the screen wide, for example 540 px on a screen 1080 px wide.
        bezierView.getLayoutParams().width = ScreenUtils.getScreenWidth(getContext()) / 2;


        chatListView.setAdapter(chatAdapter);
        setAnchorClickListener();
        anchorView.setOnClickListener(this);

        setOnClickListener(this);
        giftPopupView1 = (GiftPopupView) findViewById(R.id.gift_popup_view1);
        giftPopupView2 = (GiftPopupView) findViewById(R.id.gift_popup_view2);

        // Screen positions are only valid after layout, so the start point is computed in the
        // first pre-draw. The listener removes itself so the block runs once.
        giftButton.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                giftButton.getViewTreeObserver().removeOnPreDrawListener(this);
                int[] location = new int[2];
                giftButton.getLocationOnScreen(location);
                int[] location2 = new int[2];
                bezierView.getLocationOnScreen(location2);
                // The start point is the gift button's horizontal centre in bezierView
                // coordinates. For example, a button at x 900 that is 80 wide, with bezierView at
                // x 540, gives 900 + 40 - 540 = 400.
                location[0] = location[0] + giftButton.getWidth() / 2 - location2[0];
                location[1] = location[1] - location2[1];
                bezierView.setStartPos(location);
                bezierView.start();
                // The cast requires the Context to be an Activity. The manager drives the two
                // popup slots declared in the layout.
                giftAnimator = new GiftAnimationManager((Activity) context,
                        new GiftPopupView[]{giftPopupView1, giftPopupView2});

                giftAnimator.clearAll();
                return true;
            }
        });

        // Taps on empty overlay space reach onClick under root_view and send a like.
        findViewById(R.id.root_view).setOnClickListener(this);
        setViewerScrollListener();
        zhaiBiHandler = new ZhaiBiHandler();
    }



    /**
     * Sets up the family panel as a vertical list. It is moved by two 300 ms linear animators, and
     * both report to familyAnimListener through listeners built by familyHelper.
     */
    private void initFamilyView(Context context) {
        // The controller holds whether the panel is open and whether family data is loaded. It is
        // dropped on detach and recreated on attach.
        familyHelper = FamilyMemberController.create();
        familyRecycler = (RecyclerView) findViewById(R.id.recycler_family_member);
        openFamilyButton = (ImageView) findViewById(R.id.yiv_open_family);
        familyRecommendView = (FamilyMemberView) findViewById(R.id.view_family_recommend);

        familyAdapter = new FamilyMemberAdapter(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        familyRecycler.setLayoutManager(layoutManager);
        familyRecycler.addItemDecoration(new FamilyItemDecoration(context));
        familyRecycler.setAdapter(familyAdapter);

        int displaceX = familyRecycler.getLeft();
        // The closed position is 90 dp past displaceX. For example, at density 2 with displaceX 0
        // the panel travels between 180 px and 0.
        int width = DimensionUtil.dpToPx(context, 90f) + displaceX;
        familyOpenAnimator = ObjectAnimator.ofFloat(familyRecycler, "translationX", width, displaceX);
        familyOpenAnimator.setDuration(300);
        familyOpenAnimator.setInterpolator(new LinearInterpolator());
        familyCloseAnimator = ObjectAnimator.ofFloat(familyRecycler, "translationX", displaceX, width);
        familyCloseAnimator.setDuration(300);
        familyCloseAnimator.setInterpolator(new LinearInterpolator());
        familyOpenAnimator.addListener(familyHelper.createAnimationListener(familyAnimListener));
        familyCloseAnimator.addListener(familyHelper.createAnimationListener(familyAnimListener));
        openFamilyButton.setOnClickListener(this);
    }

    public LiveCountdownView getCountdownView() {
        return countdownView;
    }

    /**
     * Uses INVISIBLE rather than GONE, so the bottom bar and chat keep their space while the gift
     * panel covers them.
     */
    private void setBottomLayoutVisible(boolean visible) {
        factionContainer.setVisibility(visible ? VISIBLE : INVISIBLE);
        chatListView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setEnterRoom(final EnterRoomResult enterRoomResult) {
        // Stored and handed to the chat adapter before the code check, so even a failed result
        // replaces the previous room.
        roomInfo = enterRoomResult;
        chatAdapter.setRoomInfo(enterRoomResult);

        // Only code 1 counts as a successful entry. For any other code the follow button, viewer
        // strip and family panel keep their earlier state.
        if (enterRoomResult == null || enterRoomResult.code != 1) return;
        guardCount = enterRoomResult.guard;
        viewerAdapter.setRoomResult(enterRoomResult);
        // The follow button shows only for a viewer who has not already followed this room.
        anchorView.setFollowButtonVisible(anchorMode || enterRoomResult.liked ? false : true);
        anchorView.setFollowListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the follow request for this room. On success it hides the button and marks
                // roomInfo as liked; otherwise it shows the response's own error detail.
                ApiRequests.openRoom("" + enterRoomResult.roomId, new UiCallback<BaseResponse>() {

                    @Override
                    public void onSucceeded(BaseResponse noDataEntity) {
                        if (noDataEntity.httpRequestSuccess()) {
                            anchorView.setFollowButtonVisible(false);
                            roomInfo.liked = true;
                            ToastUtils.showToast(R.string.flow_suc);
                        } else {
                            noDataEntity.toastDetail();
                        }
                    }

                    @Override
                    public void onFailed() {
                        ToastUtils.showConnectError();
                    }

                    @Override
                    public FragmentActivity getDialogContext() {
                        return LiveAboveView.this.getBaseActivity();
                    }
                });
            }
        });
        // Resets the family overlay and loads the family data for the new room.
        refreshFamilyView(enterRoomResult);
    }

    public void setAnchorMode(boolean anchorMode) {
        this.anchorMode = anchorMode;
        if (anchorMode) {
            giftButton.setImageResource(R.mipmap.btn_live_camera);
        } else {
            giftButton.setImageResource(R.drawable.anim_live_gift_buttom);
            // In viewer mode the button drawable is a frame animation, started straight away. In
            // anchor mode a static camera icon replaces it.
            giftButtonAnimation = (AnimationDrawable) giftButton.getDrawable();
            if (giftButtonAnimation != null) {
                giftButtonAnimation.start();
            }

        }
    }

    /**
     * Should only be called after the first draw, since giftAnimator is created then.
     */
    public boolean isGiftAnimating() {
        return giftAnimator.isPlaying();
    }

    /**
     * EventBus calls this on the main thread for each KeyboardEvent, and the keyboard's state
     * decides whether the overlay is in input mode.
     */
    public void onEventMainThread(KeyboardEvent event) {
        setInputMode(event.keyboardShowing);
    }

    /**
     * On a new intent, closes any open gift panel and resets pending gift animations.
     */
    public void onIntentReceived(Intent intent) {
        if (giftDialog != null) giftDialog.dismissDialog();
        if (giftAnimator != null) giftAnimator.reset();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus refuses to register the same subscriber twice, so the check covers the case
        // where the constructor already registered.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
        // familyHelper is set to null on detach. A new controller is built here, and both
        // animators' old wrapping listeners are swapped for ones that use the new controller.
        if (familyHelper == null) {
            familyHelper = FamilyMemberController.create();
            familyOpenAnimator.removeAllListeners();
            familyCloseAnimator.removeAllListeners();
            familyOpenAnimator.addListener(familyHelper.createAnimationListener(familyAnimListener));
            familyCloseAnimator.addListener(familyHelper.createAnimationListener(familyAnimListener));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Tears down what is tied to the window: the gift panel, the event subscription, gift
        // animations, the bezier view and the family animators.
        if (giftDialog != null) giftDialog.dismissDialog();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        if (giftAnimator != null) giftAnimator.stop();
        bezierView.release();
        // Both animators are cancelled through the old controller before it is discarded.
        familyHelper.cancelAnimator(familyOpenAnimator);
        familyHelper.cancelAnimator(familyCloseAnimator);
        familyHelper = null;
    }

    public void setAnchorClickListener() {
        viewerAdapter.setOnMemberClickListener(new OnlineMemberAdapter.OnMemberClickListener() {

            @Override
            public void onMemberClick(GetAllOnlineMember.UsersEntity member) {
                // Taps within 1000 ms are ignored, and lastClickTime is updated even on an ignored
                // tap. For example, taps at 0, 800 and 1600 ms: the second and the third are both
                // ignored, because 1600 - 800 = 800.
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    if (member == null) return;
                    // Reads roomInfo.roomId, so setEnterRoom must have run.
                    UserInfoHelper.getInstance()
                            .showUserInfoDialog((BaseActivity) getContext(), "" + member.uid, roomInfo.roomId);
                }
                lastClickTime = System.currentTimeMillis();
            }
        });
    }

    public void updateGuardChange(PushGiftChange change) {
        // The adapter gets the new guard value only when it differs from the last one seen.
        if (guardCount != change.guard) {
            viewerAdapter.moveToTop(change.guard);
            guardCount = change.guard;
            Logger.warn("他的贵人发生了改变");
        }
        // Gold takes precedence. With gold 5 and bonds 120 in one push, "+5" floats up and the
        // count label keeps its old text; bonds are shown only when gold is 0 or less.
        if (change.gold > 0) {
            setZhaiBiIncrement(change.gold);
        } else if (change.bonds > 0) {
            setZhaiquanCount(change.bonds);
        }
    }

    public void setViewerScrollListener() {
        viewerList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // The load timestamp belongs to this listener instance, not to the view.
            private long lastLoadTime = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) viewerList.getLayoutManager());
                // Checks for more viewers only once a scroll settles, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    int itemCount = linearLayoutManager.getItemCount();
                    View lastVisibleView = linearLayoutManager
                            .findViewByPosition(linearLayoutManager.findLastVisibleItemPosition());
                    // The check passes when the last visible child cannot be found or its top edge
                    // is at 0.
                    boolean forceUpdate = lastVisibleView == null || lastVisibleView.getTop() == 0;
                    // Requests more only when the last item is fully visible and the throttle
                    // allows it. The request carries the number of viewers already loaded.
                    if (forceUpdate && lastVisiblePosition == itemCount - 1 && shouldLoadMore()) {
                        ImMessageSender.sendCount(viewerAdapter.getItemCount());
                    }
                }
            }

            // Allows a load when one is forced or more than 5000 ms have passed, and it resets
            // both each time it allows one. For example, with idle scrolls at 0 and 3000 ms, the
            // second is refused unless a page arrived in between.
            public boolean shouldLoadMore() {
                boolean result = false;
                if (forceLoadMore || System.currentTimeMillis() - lastLoadTime > 5000) {
                    lastLoadTime = System.currentTimeMillis();
                    forceLoadMore = false;
                    result = true;
                }
                return result;
            }

        });
    }

    public void addTipsMessage(TipsMsg msg) {
        chatAdapter.addTipsMessage(msg);
    }

    public void showGiftAnimation(PushSendGift msg) {
        // One heart is shown for every gift push, before any filtering.
        bezierView.show(1);
        GiftHotData giftHotData = HotDataManager.getInstance().getCachedGiftData();
        // Looks the gift up in the cached hot data. With no cache or an unknown gid, only the
        // heart appears.
        if (giftHotData == null) return;
        GiftHotData.DataEntity entity = giftHotData.findGiftDataByGid(msg.gid);
        if (entity == null) return;
        // Only gifts whose currency is 3 get a popup in the animation queue.
        if (entity != null && entity.currency == 3) {
            GiftBean bean = new GiftBean.GiftBeanBuilder()
                    .setId(msg.gid)
                    .setFromUid(msg.fromuser.uid)
                    .setToUid(msg.touser.uid)
                    .setFromName(msg.fromuser.nickname)
                    .setToName(msg.touser.nickname)
                    .setTextColorLevel(msg.fromuser.level)
                    .setComboLevel(entity.level)
                    .setHeadUrl(ViewUtils.getImageFullUrl(msg.fromuser.face))
                    .setGiftName(entity.name)
                    .setNum(msg.num)
                    .setNewer(msg.fromuser.isnew != 0)
                    .setGiftUrl(ViewUtils.getImageFullUrl(entity.resource))
                    .build();
            giftAnimator.addGift(bean);
        }
    }

    public void updateAnchorInfo(String anchor, String anchorFace, Integer bonds, int level) {
        anchorView.setAnchor(anchorFace);
        anchorView.setMasterName(anchor);
        anchorView.setLevel(level);
        // A null bonds value leaves the count label unchanged.
        if (bonds != null) {
            zhaiQuanCountView.setText("" + bonds);
        }
    }

    public void setZhaiquanCount(int zhaiquanCount) {
        zhaiQuanCountView.setText("" + zhaiquanCount);
    }

    /**
     * Shows "+n" over the count, then floats it up and fades it out after 1000 ms. Increments that
     * arrive quickly restart this cycle.
     */
    public void setZhaiBiIncrement(int zhaiBiIncrement) {
        // Stops any float-up still running, so a new increment starts from rest.
        if (zhaiBiAnimator != null) zhaiBiAnimator.cancel();
        zhaiQuanAnimView.setText("+" + zhaiBiIncrement);
        zhaiQuanAnimView.setVisibility(VISIBLE);
        // Puts the label back at offset 0 and alpha 1, because the last animation left it at
        // -height and 0.
        ViewCompat.setTranslationY(zhaiQuanAnimView, 0);
        ViewCompat.setAlpha(zhaiQuanAnimView, 1f);
        // Drops any pending hide, so only the latest increment's delay counts. With increments at
        // 0 and 600 ms, the float-up starts at 1600 ms.
        zhaiBiHandler.removeCallbacksAndMessages(null);
        zhaiBiHandler.scheduleHide(1000);
    }

    public void onViewerEnter(PushSomeoneEnterRoom user) {

        anchorView.setPeopleNumber(user.num);
        // In anchor mode the broadcaster's own entry is left out of the strip. In viewer mode
        // every entry is added, including one's own.
        if (!anchorMode || user.user.uid != UserSession.getLoginUid()) {
            // Stamped with the local time the push was received, on the pushed object itself.
            user.user.enterTime = System.currentTimeMillis();
            viewerAdapter.addMember(user.user);
        }
        // The chat gets an entry line for every arrival, whether or not the strip does.
        chatAdapter.addEnterRoomMessage(user);
    }

    public void onViewerLeave(LeaveRoomResult result) {
        anchorView.setPeopleNumber(result.num);
        viewerAdapter.removeMember(result.uid);
    }

    public void setOnlineMember(List<GetAllOnlineMember.UsersEntity> usersEntity) {
        viewerAdapter.addMembers(usersEntity);
        // Lets the next end-of-strip scroll request a page at once.
        forceLoadMore = true;
    }

    public void releaseResources() {
        if (viewerAdapter != null) {
            viewerAdapter.clear();
        }
        if (chatAdapter != null) {
            chatAdapter.clearMessages();
        }
        if (familyAdapter != null) {
            familyAdapter.clearMembers();
        }
        if (anchorView != null) {
            anchorView.reset();
        }
        if (barrageView != null) {
            barrageView.clearBarrages();
        }
        // Also puts back the viewer strip, the close button and the hidden family overlay.
        resetAboveViews();
    }

    public void addTextMessage(TextRoomMessage msg) {
        // A danmu value of 1 also puts the message in the barrage. Every message goes to the chat
        // list.
        if (msg.danmu == 1) {
            barrageView.addMessage(msg);
        }
        Logger.warn("收到消息："+msg.toString());
        chatAdapter.addTextMessage(msg);
    }

    public void showLikeBezier(int count) {
        bezierView.show(count);
    }

    @Override
    public void onClick(View view) {
        // Handles the overlay's buttons, the camera popup's items, the anchor face and the root
        // area. Any id not listed falls to the default branch and leaves input mode.
        switch (view.getId()) {
            case R.id.iv_close:
                if (operationListener != null) operationListener.close(anchorMode);
                break;

            case R.id.root_view:
            case R.id.barrage_view:
                // Needs operationListener to be set.
                operationListener.sendLike();
                break;

            case R.id.img_chat:
                setInputMode(true);
                break;
            case R.id.img_gift_or_camera_menu:
                if (anchorMode) {
                    // The popup's labels are refreshed from the current flash and beauty flags
                    // before it opens.
                    cameraMenuView.updateLabels(flashOn, beautyOn);
                    DialogUtils
                            .showPopup(findViewById(R.id.img_gift_or_camera_menu), cameraMenuPopup);
                } else {
                    openGiftPanel();
                }
                break;
            case R.id.img_share:
                openShareDialog();
                break;
            case R.id.tv_switch_camera:
                operationListener.switchCamera();
                cameraMenuPopup.dismiss();
                break;
            case R.id.tv_beauty_on_off:
                // The beauty flag flips locally before the listener is told, with no confirmation.
                beautyOn = !beautyOn;
                operationListener.setBeautyFilterOn(beautyOn);
                cameraMenuPopup.dismiss();
                break;
            case R.id.tv_flash_on_off:
                // The flash flag flips only when the listener reports success, so the label stays
                // correct when the light cannot change.
                if (operationListener.setFlashLight(!flashOn)) {
                    flashOn = !flashOn;
                }
                cameraMenuPopup.dismiss();
                break;
            case R.id.tv_filter_type:
                // Shows a cancel/confirm dialog whose cancel button dismisses it. The camera popup
                // is dismissed right after.
                getBaseActivity().showDialog(DialogHelper
                        .showCancelConfirmDialog(getBaseActivity(), "部分手机使用对该功能可能会不正常，如果在直播过程中出现问题，请先结束直播后重新开启直播即可恢复",
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getBaseActivity().dismissCustomDialog();
                                    }
                                }, new OnClickListener() {
                                    String[] filterNames = new String[]{
                                            "FILTER_BEAUTY", "FILTER_BEAUTY_SOFT",
                                            "FILTER_SKINWHITEN", "FILTER_BEAUTY_PLUS",
                                            "FILTER_BEAUTY_ILLUSION", "FILTER_BEAUTY_DENOISE",
                                            "FILTER_ADD_BLEND", "FILTER_USAGE_PREVIEW",
                                            "FILTER_USAGE_ENCODE"
                                    };

                                    @Override
                                    public void onClick(View v) {

                                    }
                                }));
                cameraMenuPopup.dismiss();
                break;
            case R.id.anchor_view:
                if (roomInfo != null) {
                    // Uses the same 1000 ms throttle as the viewer avatars, sharing lastClickTime
                    // with them.
                    if (System.currentTimeMillis() - lastClickTime > 1000) {
                        UserInfoHelper.getInstance()
                                .showUserInfoDialog((BaseActivity) getContext(), "" + roomInfo.roomId, roomInfo.roomId);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
                break;
            case R.id.tv_zhai_quan_count:
                // Uses a separate shared throttle from ClickThrottle before opening the guard list
                // for the room.
                if (ClickThrottle.isRapidClick()) return;
                if (roomInfo != null) {
                    GuirenDialogFragment.newInstance("" + roomInfo.roomId).show(((FragmentActivity) getContext())
                            .getSupportFragmentManager(), "GuirenDialogFragment");
                }
                break;
            case R.id.yiv_open_family:
                // Opens only when the panel is not already out and not already opening. The family
                // button, recommendation card, viewer strip and close button are hidden before it
                // slides in.
                if (!familyHelper.isAnimationToggled() && !familyOpenAnimator.isRunning()) {
                    setFamliyAndRecommendDisplay(false);
                    setViewerAndCloseBtnDisplay(false);
                    familyOpenAnimator.start();
                }
                break;
            default:
                setInputMode(false);
                break;
        }
    }

    /**
     * State as last requested through the camera menu. Beauty starts on and flash starts off.
     */
    boolean beautyOn = true;
    boolean flashOn = false;
    private boolean inputMode = false;

    public boolean isInputMode() {
        return inputMode;
    }

    public void setInputMode(boolean inputMode) {
        this.inputMode = inputMode;
        // Hides both views first and then shows one, so exactly one of the editor and the bottom
        // bar is visible.
        senderEditView.setVisibility(View.GONE);
        factionContainer.setVisibility(View.GONE);
        if (inputMode) {
            senderEditView.setVisibility(View.VISIBLE);
            KeyboardUtil.showKeyboard(senderEditView.inputView);
            // The family button and recommendation card are hidden while typing.
            setFamliyAndRecommendDisplay(false);
        } else {
            KeyboardUtil.hideKeyboard(senderEditView.inputView);
            factionContainer.setVisibility(View.VISIBLE);
            // When typing ends they come back after 300 ms, using the controller's state at that
            // moment.
            scheduleFamilyDisplay(true, 300);
        }
    }

    @Override
    public void sendText(String msg, int color) {
        // Blank text is dropped. The chat scrolls to the bottom only when a listener took the
        // text.
        if (StringUtils.isBlank(msg)) return;
        if (operationListener != null) {
            operationListener.sendText(msg, color);
            chatListView.scrollToBottom(true);
        }
    }

    @Override
    public boolean canSendDanmu() {
        // Bullet messages are allowed at user level 3 and above, so level 2 is refused.
        return UserSession.getUser().level >= 3;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Callbacks to the host for actions the overlay cannot do itself. setFlashLight returns
     * whether the light actually changed.
     */
    public interface OperationListener {
        void sendText(String msg, int color);

        void setBeautyFilterOn(boolean beautyOn);

        boolean setFlashLight(boolean on);

        void sendLike();

        void switchCamera();

        void close(boolean anchorMode);
    }

    public void showGiftPanel(GiftRechargeDialog.GiftReceiver receiver) {
        if (giftDialog == null) {
            giftDialog = new GiftSender(getBaseActivity());
            giftDialog.setSendCallback(new GiftSender.GiftSendCallback() {
                @Override
                public void onGiftSent(GiftRechargeDialog dialog, SingleGiftMessage message) {
                    handleGiftSent(dialog, message.getToUid(), message);
                }
            });
        }
        // The bottom bar and chat are hidden while the panel is open and restored by the dismiss
        // listener.
        setBottomLayoutVisible(false);
        giftDialog.showDialog(true, receiver);
        // Set after every show, replacing the previous listener.
        giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                setBottomLayoutVisible(true);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is inspected, and it is handled before any child sees the event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // In input mode, a press above the bottom layout hides the keyboard and schedules
                // the family views to reappear. The press is still passed on to the children.
                if (inputMode) {
                    boolean eventAboveView = isEventAboveView(findViewById(R.id.bottom_layout), event);
                    if (eventAboveView) {
                        KeyboardUtil.hideKeyboard(senderEditView.inputView);
                        scheduleFamilyDisplay(true, 300);
                    }
                } else if (familyHelper.isAnimationToggled()) {
                    if (familyCloseAnimator != null && !familyCloseAnimator.isRunning()) {
                        boolean containRecycleView = familyHelper.isPointInView(familyRecycler,
                                (int) event.getRawX(), (int) event.getRawY());
                        if (!containRecycleView) {
                            familyCloseAnimator.start();
                            return false;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;

            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean isEventAboveView(View view, MotionEvent event) {
        boolean result = false;
        if (view != null) {
            int[] position = {0, 0};
            view.getLocationInWindow(position);
            // The threshold is the view's top in the window minus 50 dp. For example, a top at
            // 1700 at density 3 gives 1550, so a press at y 1500 counts as above it.
            int anchor = position[1] - DimensionUtil.dpToPx(context, 50f);
            result = event.getY() < anchor;
        }
        return result;
    }

    private BaseActivity getBaseActivity() {
        // Throws ClassCastException when the Context is not a BaseActivity.
        return (BaseActivity) getContext();
    }

    public void openGiftPanel() {
        // Works only after a successful entry. The receiver is the room owner, built from
        // roomInfo.
        if (roomInfo == null || roomInfo.code != 1) return;
        showGiftPanel(new GiftRechargeDialog.GiftReceiver("" + roomInfo.owner, roomInfo.face, roomInfo.nickname, 1, true));
    }

    /**
     * Subclasses can extend this. The base version logs the send and shows the dialog's continue
     * button.
     */
    protected void handleGiftSent(GiftRechargeDialog dialog, String accId, SingleGiftMessage message) {
        Logger.debug("送礼成功");
        dialog.showContinuousButton();
    }

    private void openShareDialog() {
        // The loading dialog stays up until the config request finishes, and both outcomes dismiss
        // it.
        loadingDialog = DialogHelper.showDefaultLoadingDialog(getBaseActivity());
        UserConfigManager.getInstance().requestUserConfig(new UserConfigManager.UserConfigListener() {
            @Override
            public void onLoaded(UserConfig userConfig) {
                loadingDialog.dismiss();
                WebShareContent webShareContent = null;
                // Scans every share entry and keeps the last match. Anchor mode takes type 1,
                // built from the config alone; viewer mode takes type 2, filled with the room's
                // face, id and nickname.
                for (UserConfig.LiveshareEntity shareEntity : userConfig.liveshare) {
                    if (anchorMode) {
                        if (shareEntity.stype == 1) {
                            webShareContent = ShareContentBuilder.buildShareFromConfig(shareEntity);
                        }
                    } else {
                        if (shareEntity.stype == 2 && roomInfo != null) {
                            webShareContent = ShareContentBuilder.buildShareWithUser(shareEntity, ViewUtils
                                            .getThumbnailUrl(roomInfo.face), roomInfo.roomId + "",
                                    roomInfo.nickname);
                        }
                    }
                }
                if (webShareContent != null) {
                    ShareHelper.share(context, webShareContent);
                } else {
                    ToastUtils.showConnectError();
                }
            }

            @Override
            public void onFailure() {
                loadingDialog.dismiss();
                ToastUtils.showConnectError();
            }
        });
    }

    /**
     * Mirrors follow changes made elsewhere into roomInfo, so setEnterRoom must have run.
     */
    public void onEventMainThread(CareRoomEvent event) {
        if (event.careFlag) {
            roomInfo.liked = true;
        } else {
            roomInfo.liked = false;
        }
    }

    private void setFamliyAndRecommendDisplay(boolean visible) {
        // Passing true shows each part only if the controller reports its data loaded or the
        // anchor live. Passing false hides both.
        openFamilyButton.setVisibility(visible && familyHelper.isFamilyLoaded() ? VISIBLE : INVISIBLE);
        familyRecommendView.setVisibility(visible && familyHelper.isAnchorLive() ? VISIBLE : INVISIBLE);
    }

    private void setViewerAndCloseBtnDisplay(boolean visible) {
        closeButton.setVisibility(visible ? VISIBLE : INVISIBLE);
        viewerList.setVisibility(visible ? VISIBLE : INVISIBLE);
        // The broadcast view is only hidden here. resetAboveViews and the family listener set its
        // family-open flag instead.
        if (!visible) broadcastView.setVisibility(INVISIBLE);
    }

    private void scheduleFamilyDisplay(final boolean visible, long delayTime) {
        // Posted on the family list, so the change runs on the UI thread after the delay.
        familyRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setFamliyAndRecommendDisplay(visible);
            }
        }, delayTime);
    }

    public void updateFamilyRecommend(int live, int familyCode) {
        // Ignores updates whose code does not match the uid on the card.
        if (familyRecommendView != null && familyRecommendView.getUid() == familyCode) {
            familyRecommendView.updateLiveState(live);
            // Live value 1 shows the card unless the user is typing or the panel is out. Any other
            // value hides the card.
            if (live == 1) {
                familyHelper.setAnchorLive(true);
                if (!isInputMode() && !familyHelper.isAnimationToggled()) {
                    familyRecommendView.setVisibility(VISIBLE);
                }
            } else {
                familyHelper.setAnchorLive(false);
                familyRecommendView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void refreshFamilyView(EnterRoomResult room) {
        resetAboveViews();
        // familyHelper is null while the view is detached; then only the views are reset.
        if (familyHelper != null) {
            familyHelper.reset();
            // Family data loads only when the room's hasfamily is 1. The first load also gets the
            // open button ready.
            if (room.hasfamily == 1) {
                familyHelper.loadRecommendAnchor(familyRecommendView, room);
                familyHelper.loadFamilyMembers(true, openFamilyButton, familyAdapter, familyRecycler, room);
            }
        }
    }

    private void resetAboveViews() {
        setViewerAndCloseBtnDisplay(true);
        familyRecycler.setVisibility(View.INVISIBLE);
        familyRecommendView.setVisibility(INVISIBLE);
        familyRecommendView.setMoved(false);
        openFamilyButton.setVisibility(View.INVISIBLE);
        broadcastView.setFamilyOpen(false);
    }

    /**
     * Shared by both animators, so onStart fires on both open and close. Members are reloaded only
     * when opening, before the panel counts as out.
     */
    private FamilyMemberController.AnimationListener familyAnimListener = new FamilyMemberController.AnimationListener() {
        @Override
        public void onStart() {
            familyRecycler.setVisibility(View.VISIBLE);
            if (!familyHelper.isAnimationToggled()) {
                familyHelper
                        .loadFamilyMembers(false, openFamilyButton, familyAdapter, familyRecycler, roomInfo);
            }
        }

        @Override
        public void onShown() {
            // Once the panel is fully out, the viewer strip, the close button and the family entry
            // points stay hidden.
            setViewerAndCloseBtnDisplay(false);
            setFamliyAndRecommendDisplay(false);
            broadcastView.setFamilyOpen(true);
        }

        @Override
        public void onHidden() {
            // Once the panel is fully in, they come back, with the family parts depending on the
            // loaded data.
            setViewerAndCloseBtnDisplay(true);
            setFamliyAndRecommendDisplay(true);
            broadcastView.setFamilyOpen(false);
        }
    };

    /**
     * Runs the increment label's float-up after the hide delay.
     */
    private class ZhaiBiHandler extends Handler {
        public void scheduleHide(long time) {
            // This handler sends only this one message, and handleMessage does not read its
            // contents.
            sendEmptyMessageDelayed(291, time);
        }

        @Override
        public void handleMessage(Message msg) {
            // The rise distance equals the anchor view's height. For example, at 120 px the label
            // moves from 0 to -120 while fading from 1 to 0 over 1000 ms, then becomes GONE.
            float height = anchorView.getHeight();
            zhaiBiAnimator = AnimatorUtils.playTogether(1000, new AccelerateDecelerateInterpolator(),
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            zhaiQuanAnimView.setVisibility(GONE);
                        }
                    },
                    AnimatorUtils.createTranslateYAnimator(zhaiQuanAnimView, 0, -height),
                    AnimatorUtils.createFadeAnimator(zhaiQuanAnimView, 1, 0)
            );
        }
    }
}
