/*
 * Holds per-room state for the recommended-anchor avatar and the family member list, plus the
 * shown or hidden toggle of their animation. The two load methods fetch from the API and record in
 * anchorLive and familyLoaded whether there is something to show. The listener from
 * createAnimationListener flips animationToggled on each animation end, and reset clears all three
 * flags.
 */
package com.didi.live.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.didi.live.api.ApiRequests;
import com.didi.live.api.UiCallback;
import com.didi.live.entity.im.room.EnterRoomResult;
import com.didi.live.entity.room.RoomFamilyMemberEntity;
import com.didi.live.entity.room.RoomRecommendAnchorEntity;
import com.didi.live.ui.adapter.FamilyMemberAdapter;
import com.didi.live.ui.view.FamilyMemberView;
import com.didi.live.util.ListUtils;
import com.didi.live.util.Logger;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class FamilyMemberController {

    private boolean anchorLive;
    private boolean animationToggled;
    private boolean familyLoaded;

    public static FamilyMemberController create() {
        return new FamilyMemberController();
    }

    /**
     * The view starts hidden with anchorLive false. It becomes visible only when the call succeeds
     * with code 1, a non-null user and live equal to 1. A non-live anchor is still bound but stays
     * invisible, and a failure changes nothing further.
     */
    public void loadRecommendAnchor(final FamilyMemberView familyMemberView, final EnterRoomResult enterRoomResult) {
        familyMemberView.setVisibility(View.INVISIBLE);
        anchorLive = false;
        ApiRequests.getRoomRecommendAnchor(enterRoomResult.roomId, new UiCallback<RoomRecommendAnchorEntity>() {
            @Override
            public void onSucceeded(RoomRecommendAnchorEntity anchorEntity) {
                if (anchorEntity.getCode() == 1 && anchorEntity.user != null) {
                    familyMemberView.bind(anchorEntity.user, true, enterRoomResult);

                    // 推荐主播正在直播，显示头像
                    if (anchorEntity.user.live == 1) {
                        familyMemberView.setVisibility(View.VISIBLE);
                        anchorLive = true;
                    } else {
                        anchorLive = false;
                    }
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * A null enterRoomResult does nothing. With animationOpen the container is hidden and shown
     * again only when a non-empty list arrives. An empty list, a code other than 1 or a failure
     * leaves the container hidden and familyLoaded untouched.
     */
    public void loadFamilyMembers(final boolean animationOpen,
                                  final View container, final FamilyMemberAdapter familyMemberAdapter,
                                  final RecyclerView familyMemberList, final EnterRoomResult enterRoomResult) {
        if (enterRoomResult != null) {

            if (animationOpen) {
                container.setVisibility(View.INVISIBLE);
            }

            ApiRequests.getRoomFamilyMembers(
                    enterRoomResult.roomId,
                    new UiCallback<RoomFamilyMemberEntity>() {
                        @Override
                        public void onSucceeded(RoomFamilyMemberEntity memberEntity) {
                            if (memberEntity.getCode() == 1) {
                                if (ListUtils.isNotEmptyList(memberEntity.list)) {
                                    familyLoaded = true;

                                    if (animationOpen) {
                                        container.setVisibility(View.VISIBLE);
                                    }

                                    familyMemberAdapter.setMembers(memberEntity.list, enterRoomResult);
                                }
                            }
                        }

                        @Override
                        public void onFailed() {
                        }
                    }
            );
        }
    }

    /**
     * animationToggled is one flag on the controller, shared by every listener it creates.
     */
    public Animator.AnimatorListener createAnimationListener(final AnimationListener listener) {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag alternates on each end. From false, the first end sets it true and
                // calls onShown; the next sets it false and calls onHidden. Show and hide
                // animations must therefore end in turn for the state to stay right.
                if (animationToggled) {
                    animationToggled = false;
                    if (listener != null) {
                        listener.onHidden();
                    }
                    Logger.warn("动画播放结束" + animationToggled);
                } else {
                    animationToggled = true;
                    if (listener != null) {
                        listener.onShown();
                    }
                    Logger.warn("动画播放结束" + animationToggled);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };
    }

    /**
     * Compares the point against the view's screen position and measured size, edges included. For
     * example, a view at (100, 200) measuring 50 by 40 matches x from 100 to 150 and y from 200 to
     * 240, so the point must also be in screen coordinates.
     */
    public boolean isPointInView(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left && x <= right) {
            return true;
        }
        return false;
    }

    public boolean isAnchorLive() {
        return anchorLive;
    }

    public boolean isAnimationToggled() {
        return animationToggled;
    }

    public boolean isFamilyLoaded() {
        return familyLoaded;
    }

    public void setAnchorLive(boolean anchorLive) {
        this.anchorLive = anchorLive;
    }

    /**
     * Cancels only a running animator and ignores null.
     */
    public void cancelAnimator(ObjectAnimator objectAnimator) {
        if (objectAnimator != null && objectAnimator.isRunning()) {
            objectAnimator.cancel();
        }
    }

    /**
     * Clears only the flags; views and adapters are left untouched.
     */
    public void reset() {
        this.anchorLive = false;
        this.animationToggled = false;
        this.familyLoaded = false;
    }


    public interface AnimationListener {
        public void onStart();

        public void onShown();

        public void onHidden();
    }
}
