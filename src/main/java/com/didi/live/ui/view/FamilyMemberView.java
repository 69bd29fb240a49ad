/*
 * Shows one family member as an avatar on a level background, with name, level badge and a boss or
 * live marker, and reacts to taps and, when movable, to drags. bind fills the views from a member
 * entity and the current room result, and onClick then reads both to open the member's room, offer
 * to start a live show, or show the member's info dialog. When bound as movable, onTouchEvent
 * turns moves past the touch slop into drags that reposition the view through updatePosition and
 * clampPosition, while short presses still reach normal click handling.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.im.room.EnterRoomResult;
import com.didi.live.entity.room.RoomFamilyMemberEntity;
import com.didi.live.helper.ImageLoader;
import com.didi.live.helper.LevelResources;
import com.didi.live.helper.UserInfoHelper;
import com.didi.live.ui.activity.AnchorLiveActivity;
import com.didi.live.ui.activity.LiveProtocolActivity_;
import com.didi.live.ui.activity.ShareAndStartLiveActivity_;
import com.didi.live.ui.activity.ViewerLiveActivity;
import com.didi.live.ui.activity.ViewerLiveActivity_;
import com.didi.live.util.ClickThrottle;
import com.didi.live.util.DialogHelper;
import com.didi.live.util.PreferenceUtils;
import com.didi.live.util.ScreenUtils;
import com.didi.live.util.ToastUtils;
import com.didi.live.util.UserSession;
import com.didi.live.util.ViewUtils;

public class FamilyMemberView extends BaseCommonItemView {

    private RichBgWithIconView richBgView ;
    private YzImageView bossLogoView;
    private YzImageView liveLogoView;
    private YzImageView faceView;
    private YzTextView nameView;
    private CircleTextView levelView;

    /**
     * Last bound member; it stays null until bind gets a non-null object, and every tap is ignored
     * while it is null.
     */
    private RoomFamilyMemberEntity.UserEntity userEntity;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    private CommonDialog confirmDialog;

    /**
     * Copied from the bound member in bind, but setUid can overwrite it without touching
     * userEntity.
     */
    private int uid;
    /**
     * Chosen on each bind; when true the view can be dragged and the boss and live markers are
     * left as they were.
     */
    private boolean movable;
    /**
     * Left edge from the last drag, after clamping; offsetY, right and bottom hold the other edges
     * passed to the same layout call.
     */
    public int offsetX;
    public int offsetY;
    public int right;
    public int bottom;
    /**
     * Captured once in initViews; the height excludes the status bar, so clamping works within the
     * area below it.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Touch point in view coordinates at ACTION_DOWN, used both for the slop test and to keep that
     * grab point under the finger while dragging.
     */
    private int downX;
    private int downY;
    private int touchSlop;
    private long downTime;
    /**
     * Set by every drag and cleared only through setMoved, so it tells whether the view has been
     * dragged since the last reset.
     */
    private boolean moved;
    /**
     * Reset on each ACTION_DOWN; once true, the release of that gesture is not treated as a click.
     */
    private boolean dragging;

    private EnterRoomResult enterRoomResult; //用于存放当前房间信息

    public FamilyMemberView(Context context) {
        super(context);
    }

    public FamilyMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_family_member;
    }

    @Override
    public void initViews() {
        bossLogoView = (YzImageView) findViewById(R.id.yiv_family_boss_logo);
        liveLogoView = (YzImageView) findViewById(R.id.yiv_family_live_logo);
        faceView = (YzImageView) findViewById(R.id.yiv_family_member_face);
        nameView = (YzTextView) findViewById(R.id.ytv_family_member_name);
        levelView = (CircleTextView) findViewById(R.id.ytv_family_member_level);

        richBgView = (RichBgWithIconView) findViewById(R.id.rich_bg_with_icon);
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        screenHeight = ScreenUtils.getScreenHeight(getContext()) - ScreenUtils.getStatusBarHeightOrZero(getContext());
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        afterInitViews();
    }

    public void bind(Object obj, boolean movable, EnterRoomResult enterRoomResult) {
        // A null object returns early, leaving the previous member, flags and room result in
        // place.
        if (obj == null) {
            return;
        }
        this.movable = movable;
        this.enterRoomResult = enterRoomResult;
        userEntity = (RoomFamilyMemberEntity.UserEntity) obj;
        this.uid = userEntity.uid;

        richBgView.setFaceBgAndLevelIconByLevel(userEntity.level);
        ImageLoader.loadImageSizedWithPlaceholder(ViewUtils.getImageFullUrl(userEntity.face), faceView, dpToPx(66), dpToPx(66), R.mipmap.default_place_holder_circel);

        nameView.setVisibility(VISIBLE);
        nameView.setText(userEntity.nickname);
        // The name color comes from the level field, while the badge text below comes from the
        // separate lev field.
        nameView.setTextColor(getResColor(LevelResources.getLevelColor(userEntity.level, false)));

        levelView.setVisibility(VISIBLE);
        levelView.setTextContent(userEntity.lev + "");

        // Boss takes precedence: a member with both boss and live set shows only the boss marker.
        if (!movable) {
            if (userEntity.boss == 1) {
                setLogoVisibility(INVISIBLE, VISIBLE);
            } else if (userEntity.live == 1) {
                setLogoVisibility(VISIBLE, INVISIBLE);
                AnimationDrawable liveAnim = (AnimationDrawable) liveLogoView.getBackground();
                // mutate gives this view its own drawable state, so starting the animation does
                // not affect other views sharing the same animation background.
                liveAnim.mutate();
                if (!liveAnim.isRunning())
                    liveAnim.start();
            } else {
                setLogoVisibility(INVISIBLE, INVISIBLE);
            }
        }

    }

    /**
     * Argument order matters: the first value goes to the live marker, the second to the boss
     * marker.
     */
    private void setLogoVisibility(int liveVisibility, int bossVisibility) {
        liveLogoView.setVisibility(liveVisibility);
        bossLogoView.setVisibility(bossVisibility);
    }

    @Override
    public void onClick(View view) {
        if (ClickThrottle.isRapidClick()) {
            return;
        }

        if (userEntity == null)
            return;
        if (userEntity.live == 1) {//判断是不是在直播
            // Tapping yourself, or the member whose uid equals the current room id, does nothing.
            if (userEntity.uid == UserSession.getLoginUid() || (enterRoomResult != null && userEntity.uid == enterRoomResult.roomId))
                return;
            // The member's uid is used as the room id to open; an anchor gets a toast instead, and
            // any other activity does nothing.
            if (getContext() instanceof ViewerLiveActivity) {
                ViewerLiveActivity_.intent(getContext()).roomId(userEntity.uid).start();
            } else if (getContext() instanceof AnchorLiveActivity) {
                ToastUtils.showToast("当前正在直播，请结束当前直播再围观");
            }
        } else {    /*非直播中*/
            if (enterRoomResult == null) {
                return;
            }
            if (userEntity.uid == UserSession.getLoginUid()) {
                // Tapping yourself only offers to start a live show from a viewer screen;
                // elsewhere nothing happens. The cast needs the context to be a BaseActivity.
                if (getContext() instanceof ViewerLiveActivity) {
                    confirmDialog = DialogHelper.showCancelConfirmDialog((BaseActivity) getContext(),
                            getResources().getString(R.string.tips_sure_to_start_live),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (confirmDialog != null && confirmDialog.isShowing()) {
                                        confirmDialog.dismiss();
                                    }
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (getContext() instanceof ViewerLiveActivity) {
                                        if (confirmDialog != null && confirmDialog.isShowing()) {
                                            confirmDialog.dismiss();
                                        }
                                        ((ViewerLiveActivity) getContext()).finish();
                                        startLive();
                                    }
                                }
                            });
                }
            } else {
                // Other members who are not live get an info dialog, given their uid as text and
                // the current room id.
                UserInfoHelper.getInstance().showUserInfoDialog((BaseActivity) getContext(), userEntity.uid + "", enterRoomResult.roomId);
            }
        }
    }

    public void setEnterRoomResult(EnterRoomResult enterRoomResult) {
        this.enterRoomResult = enterRoomResult;
    }

    /**
     * 直播过程中，成员直播状态改变
     * @param live 直播状态
     */
    public void updateLiveState(int live) {
        // Only the stored flag changes; the markers keep their look until bind runs again, but the
        // next tap follows the new state.
        if(userEntity != null){
            userEntity.live = live;
        }
    }

    /**
     * 直播过程中提示，主播开始直播
     */
    protected void startLive() {
        // The preference defaults to true, so a user with no saved value sees the protocol screen;
        // this method never changes the flag.
        boolean isFirstTimeToLive = PreferenceUtils.getShareBoolean("isFirstTimeToLive", true);
        if (isFirstTimeToLive) {
            LiveProtocolActivity_.intent(getContext()).start();
        } else {
            ShareAndStartLiveActivity_.intent(getContext()).start();
        }
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;

        if (!movable) {
            result = super.onTouchEvent(event);
        } else if (movable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    dragging = false;
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    // The down event also goes to super so that a press without a drag can still
                    // end in a normal click.
                    result = super.onTouchEvent(event);
                    break;
                case MotionEvent.ACTION_MOVE : {
                    // Moves within the slop return false and do nothing, so small jitter never
                    // starts a drag.
                    if (isMoveBeyondSlop(event)) {
                        result = true;
                        dragging = true;
                        updatePosition(downX, downY, (int)event.getRawX(), (int)event.getRawY());
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // A release after a drag or past the slop is not passed to super, so it is treated
                    // as the end of a drag and not as a click; result stays false.
                    if(!dragging && !isMoveBeyondSlop(event)) {
                        result = super.onTouchEvent(event);
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Places the view so the point grabbed at ACTION_DOWN stays under the finger: offset is the
     * current raw position minus the grab point inside the view. Grabbed at (30, 40) with the
     * finger at raw (500, 900), the new left and top are 470 and 860 before clamping.
     */
    public void updatePosition(int lastX, int lastY, int currentX, int currentY) {
        moved = true;
        offsetX = currentX - lastX;
        offsetY = currentY - lastY;
        // Clamping must come first because it also computes right and bottom from the clamped left
        // and top.
        clampPosition();
        layout(offsetX, offsetY, right, bottom);
    }

    public boolean isMoved() {
        return moved;
    }

    public void setMoved(boolean moved) {
        this.moved = moved;
    }

    /**
     * Keeps at least half of the view on screen on each axis. A 120 by 140 view on a 1080 by 1848
     * area gets left limited to -60..1020 and top to -70..1778.
     */
    private void clampPosition() {
        offsetX = Math.max(offsetX, -getWidth()/2);
        offsetY = Math.max(offsetY, -getHeight()/2);
        offsetX = Math.min(offsetX, screenWidth - getWidth() / 2);
        offsetY = Math.min(offsetY, screenHeight - getHeight()/2);
        right = offsetX + getWidth();
        bottom = offsetY + getHeight();
    }

    /**
     * A change larger than touchSlop on either axis is enough.
     */
    private boolean isMoveBeyondSlop(MotionEvent event) {
        int currentX = (int) event.getX();
        int currentY = (int) event.getY();
        return Math.abs(currentX - downX) > touchSlop || Math.abs(currentY - downY) > touchSlop;
    }
}
