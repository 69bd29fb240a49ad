/*
 * Shows the streamer header: avatar, crown icon and name coloured by level, viewer count and a
 * follow button. A persisted preference flag decides whether a new-user follow guide is created,
 * and the first measure pass with the follow button visible anchors that guide to this view.
 * setFollowButtonVisible(true) shows the button and schedules it and the guide to be removed later
 * on a main-thread Handler, whose pending work is cleared on detach.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.helper.ImageLoader;
import com.didi.live.helper.LevelResources;
import com.didi.live.ui.activity.BaseLiveActivity;
import com.didi.live.util.BitmapUtils;
import com.didi.live.util.PreferenceUtils;

public class AnchorFaceView extends LinearLayout {
    private YzImageView masterAvatarView;
    private YzImageView crownView;
    private YzTextView masterNameView;
    private YzTextView peopleNumView;
    private TextView followButton;
    private Handler handler;
    private boolean firstMeasure = true;

    /**
     * True only for an instance that reads the preference while it is still unset; guide is
     * non-null only when this is true.
     */
    boolean showGuide;

    LiveRoomNewUserCareGuide guide;

    public AnchorFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    public AnchorFaceView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // 读主播关注引导tip
        showGuide = PreferenceUtils.getBooleanOrDefault("isFirstTimeToTipsFollow", true);
        // Cleared right after reading, so later instances, even after a restart, see false and
        // create no guide.
        PreferenceUtils.saveBoolean("isFirstTimeToTipsFollow", false);

        if(showGuide){
            guide = new LiveRoomNewUserCareGuide(getContext());
        }

        LayoutInflater.from(getContext()).inflate(R.layout.view_room_master_avatar, this, true);
        masterAvatarView = (YzImageView) findViewById(R.id.yziv_master_avatar);
        crownView = (YzImageView) findViewById(R.id.yziv_crown_img);
        masterNameView = (YzTextView) findViewById(R.id.yztv_master_name);
        followButton = (TextView) findViewById(R.id.tv_follow);
        peopleNumView = (YzTextView) findViewById(R.id.yztv_people_num);
    }

    public void setFollowListener(View.OnClickListener listener){
        followButton.setOnClickListener(listener);
    }

    /**
     * Clears the avatar path, name and crown; level 0 also selects the level-0 name colour.
     */
    public void reset() {
        setAnchor("");
        setMasterName("");
        setLevel(0);
    }


    /**
     * 加载主播头像
     */
    public void setAnchor(String path) {
        // Both callbacks return false, which lets Glide carry on with its normal handling, so the
        // image is still shown or the error handled as usual.
        ImageLoader.loadDefaultAvatarWithCallback(masterAvatarView, path, new com.bumptech.glide.request.RequestListener() {
            @Override
            public boolean onException(Exception e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                if (resource instanceof Drawable) {
                    // Converts the loaded drawable to a 100x100 ARGB_8888 bitmap; a null result
                    // ends the callback early.
                    Bitmap bitmap = BitmapUtils.drawableToBitmap((Drawable) resource, 100, 100, Bitmap.Config.ARGB_8888);
                    if (bitmap == null) {
                        return false;
                    }

                    if (getContext() instanceof BaseLiveActivity) {
                        BaseLiveActivity activity = (BaseLiveActivity) getContext();
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // firstMeasure limits this to one run: the guide is attached on the first measure in which
        // the follow button is visible, and not again.
        if(followButton.getVisibility() == VISIBLE && firstMeasure){
            firstMeasure = false;

            if(showGuide){
                guide.setAnchorTarget(AnchorFaceView.this);
            }
        }
    }

    public void setFollowButtonVisible(boolean visible) {
        if (visible) {
            if (handler == null) {
                // Created lazily on the main looper so the delayed hide runs on the UI thread.
                handler = new Handler(Looper.getMainLooper());
            }
            followButton.setVisibility(VISIBLE);
            // The hide runs after 3 * 10000 = 30000 ms, i.e. 30 seconds; each call with true posts
            // another such task.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    followButton.setVisibility(GONE);
                    if(guide!=null){
                        guide.removeGuideView();
                    }
                }
            }, 3 * 10000);
        } else {
            followButton.setVisibility(GONE);
        }

    }

    public void setMasterName(String name) {
        masterNameView.setText(name);
    }

    public void setLevel(int level){
        masterNameView.setTextColor(ContextCompat.getColor(getContext(), LevelResources.getLevelColor(level, false)));
        // Level 0 or below clears the crown with resource 0; higher levels look up their icon.
        if(level<=0){
            crownView.setImageResource(0);
        }else{
            crownView.setImageResource(LevelResources.getLevelIcon(level));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending hide so it cannot touch these views after detach.
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setPeopleNumber(long num) {
        // Prepending "" turns the long into its decimal text, so 1200 shows as "1200".
        peopleNumView.setText("" + num);
    }
}
