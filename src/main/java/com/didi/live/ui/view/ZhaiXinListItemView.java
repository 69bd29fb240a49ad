/*
 * Builds one conversation-list row: avatar, title, subtitle or draft, time, an unread badge on the
 * first row, a level background and icon, and mic or video link-up indicators. initView inflates
 * the layout, attaches the badge and sets default states. bindItem then picks the avatar source,
 * title colour and level decoration from a row type code, and each remaining setter updates one
 * part of the row on its own. Because rows may be rebound, bindItem first resets the grade, title
 * colour and level decoration before applying the type.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.live.R;
import com.didi.live.helper.ImageLoader;
import com.didi.live.helper.LevelResources;
import com.didi.live.util.Logger;
import com.didi.live.util.StringUtils;
import com.didi.live.util.TextViewHelper;
import com.didi.live.util.TimeFormatter2;
import com.didi.live.util.ViewUtils;

public class ZhaiXinListItemView extends LinearLayout {

    private YzImageView headView;
    private AcqLabelView acqLabelView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView timeView;
    private LinearLayout firstRow;
    private YzImageView upMicGif;
    private YzImageView videoView;
    private RichBgWithIconView gfIconView;
    private CircleTextView gradeView;

    private BadgeView badgeView;

    public ZhaiXinListItemView(Context context) {
        this(context, null);
    }

    public ZhaiXinListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_zhaixin_list_item, this);

        headView = (YzImageView) findViewById(R.id.head_view);
        acqLabelView = (AcqLabelView) findViewById(R.id.view_acq_label);
        titleView = (TextView) findViewById(R.id.tv_title);
        upMicGif = (YzImageView) findViewById(R.id.yiv_up_mic_gif);
        videoView = (YzImageView) findViewById(R.id.yiv_video);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        timeView = (TextView) findViewById(R.id.tv_time);
        firstRow = (LinearLayout) findViewById(R.id.ll_first_row);
        gfIconView = (RichBgWithIconView) findViewById(R.id.rich_bg_with_icon);
        gradeView = (CircleTextView) findViewById(R.id.circle_tv_user_grade);

        // The badge is created in code, attached to firstRow, and placed at the vertical centre of
        // its right edge.
        badgeView = new BadgeView(getContext());
        badgeView.setTargetView(firstRow);
        badgeView.setBadgeGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        // Defaults for a fresh row: label hidden, empty subtitle with no drawable, zero unread,
        // time shown and level 0 decoration.
        setViewAcqLabelVisibility(View.GONE);
        setSubtitle(null, null);
        setUnread(0);
        setTimeVisibility(View.VISIBLE);
        gfIconView.setLevel(0, false);
    }

    public void bindItem(int type, String faceImg, int headSize, int level, int grade) {
        gradeView.setVisibility(View.GONE);
        titleView.setTextColor(getResources().getColor(R.color.black));
        setGfBackground(0, false);
        setGfIcon(0);

        // Case 0 has no break, so it shows the grade and then also runs the avatar, level
        // background and level-coloured title steps shared with types 1, 9, 10, 11 and 22.
        switch (type) {
            case 0:
                gradeView.setVisibility(View.VISIBLE);
                gradeView.setTextContent(grade + "");
            case 1:
            case 9:
            case 10:
            case 11:
            case 22:
                Logger.debug("---------faceImg--------- = " + faceImg);
                ImageLoader.loadSizedImage(headView, ViewUtils.getThumbnailUrl(faceImg), headSize);
                setGfBackground(level, true);
                titleView.setTextColor(getResources().getColor(LevelResources.getLevelColor(level, true)));
                break;
            // Types 14, 20 and 21 use a bundled avatar plus the same icon, while 16 and 17 use
            // only a bundled avatar. Other types load faceImg with size -1 and keep the reset
            // decoration.
            case 14:
                ImageLoader.loadResourceAvatar(headView, R.mipmap.icon_sys_msg);
                setGfIcon(R.mipmap.icon_gf);
                break;
            case 20:
                ImageLoader.loadResourceAvatar(headView, R.mipmap.icon_sys_notify);
                setGfIcon(R.mipmap.icon_gf);
                break;
            case 21:
                ImageLoader.loadResourceAvatar(headView, R.mipmap.icon_my_customer);
                setGfIcon(R.mipmap.icon_gf);
                break;
            case 16:
                ImageLoader.loadResourceAvatar(headView, R.mipmap.icon_my_grow_up);
                break;
            case 17:
                ImageLoader.loadResourceAvatar(headView, R.mipmap.icon_thank_friend);
                break;
            default:
                ImageLoader.loadSizedImage(headView, ViewUtils.getThumbnailUrl(faceImg), -1);
                break;
        }
    }

    public void loadFace(String faceUrl, int size) {
        ImageLoader.loadSizedImage(headView, ViewUtils.getThumbnailUrl(faceUrl), size);
    }

    public void setTitle(String title) {
        // The limit is measured with StringUtils.byteLength rather than characters. Only longer
        // titles are cut to 12 and suffixed; shorter ones pass unchanged.
        if (!TextUtils.isEmpty(title) && StringUtils.byteLength(title) > 12) {
            title = StringUtils.truncateBytes(title, 12) + "...";
        }
        titleView.setText(StringUtils.emptyIfBlank(title));
    }

    public void setSubtitle(String draft, String subtitle) {
        // Clearing first stops an earlier draft icon from lingering when a plain subtitle is set.
        // A non-empty draft takes priority over the subtitle.
        TextViewHelper.clearDrawables(subtitleView);
        if (TextUtils.isEmpty(draft)) {
            subtitleView.setText(StringUtils.emptyIfBlank(subtitle));
        } else {
            subtitleView.setText(draft);
            TextViewHelper.setLeftDrawableRes(subtitleView, R.mipmap.icon_draft);
        }
    }

    public void setSubtitleWithDraft(Integer seviceStatus, String draft, String subtitle) {
        // Same draft-over-subtitle rule as setSubtitle; seviceStatus is read only when there is no
        // draft.
        TextViewHelper.clearDrawables(subtitleView);
        if (TextUtils.isEmpty(draft)) {
            subtitleView.setText(StringUtils.emptyIfBlank(subtitle));
            if (seviceStatus != null) {
                if (seviceStatus.intValue() == 2) {
                } else {
                }
            }
        } else {
            subtitleView.setText(draft);
            TextViewHelper.setLeftDrawableRes(subtitleView, R.mipmap.icon_draft);
        }
    }

    /**
     * 显示语音连麦的gif
     */
    public void showMicGif(boolean isUpMic) {
        upMicGif.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.INVISIBLE);
        if (isUpMic) {
            Glide.with(getContext())
                    .load("file:///android_asset/gf_zhaixin_up_mic.gif").into(upMicGif);
        } else {
            upMicGif.setImageResource(R.mipmap.icon_not_up_mic);
        }
        // Stops the video animation after hiding its view, so it does not run while invisible.
        stopVideoAnim();
    }

    private void stopVideoAnim() {
        AnimationDrawable houseAnim = (AnimationDrawable) videoView.getDrawable();
        if (houseAnim != null && houseAnim.isRunning()) {
            houseAnim.stop();
        }
    }

    /**
     * 显示视频连麦的gif
     */
    public void showVideoAnim() {
        upMicGif.setVisibility(View.INVISIBLE);
        videoView.setVisibility(View.VISIBLE);
        videoView.setImageResource(R.drawable.anim_house_zhaixin_video);
        AnimationDrawable houseAnim = (AnimationDrawable) videoView.getDrawable();
        if (houseAnim != null) {
            houseAnim.start();
        }
    }

    /**
     * Hides both indicators; a later showMicGif or showVideoAnim makes one visible again.
     */
    public void hideAnims() {
        upMicGif.setVisibility(View.INVISIBLE);
        videoView.setVisibility(View.INVISIBLE);
    }

    public void setAcqLable(String acqLabel) {
        acqLabelView.setAcqLabelText(acqLabel);
        acqLabelView.setRandomAcqLabelColor();
    }

    /**
     * Passes the count straight to the badge; initView starts it at 0.
     */
    public void setUnread(int unread) {
        badgeView.setBadgeCount(unread);
    }

    public void setOnBadgeViewClickListener(OnClickListener onBadgeViewClickListener) {
        badgeView.setOnClickListener(onBadgeViewClickListener);
    }


    public void setTime(long timeMillis) {
        String timeText = TimeFormatter2.formatTime(timeMillis);
        timeView.setText(timeText);
    }

    public void setExtraInfo(int gender, int age, String constellation) {

    }

    public void setSexAgeAndConstellationVisibility(int visibility) {

    }

    public void setTimeVisibility(int visibility) {
        timeView.setVisibility(visibility);
    }

    public void setViewAcqLabelVisibility(int visibility) {
        acqLabelView.setVisibility(visibility);
    }


    /*********************************************
     *
     * 贵粉特效
     *
     *********************************************/
    public void setGfBackground(int level, boolean isOfficial) {
        gfIconView.setLevel(level, isOfficial);
    }

    public void setGfIcon(int resId) {
        gfIconView.setIconRes(resId);
    }
}
