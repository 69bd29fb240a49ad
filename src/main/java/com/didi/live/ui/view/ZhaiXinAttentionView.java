/*
 * Renders one followed room as a row: name, last-message preview, time, avatar, and an indicator
 * for a mic or video link-up. bindEntity fills the views from a RoomMessageBean.RoomEntity and
 * stores its numeric room id, and the whole-row click listener uses that id to open
 * ViewerLiveActivity_ for the room. getMessageText turns the message type and text into the
 * preview line. The two indicator helpers each leave only one of the mic and video images visible.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.live.R;
import com.didi.live.helper.ImageLoader;
import com.didi.live.entity.netbean.RoomMessageBean;
import com.didi.live.ui.activity.ViewerLiveActivity_;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.util.StringUtils;
import com.didi.live.util.ViewUtils;

public class ZhaiXinAttentionView extends RelativeLayout implements View.OnClickListener {
    /**
     * Parsed from the bound entity; it is 0 until an entity with a numeric roomId is bound.
     */
    private int roomId;
    private YzImageView houseImage;
    private TextView titleView;
    private TextView contentView;
    private TextView timeView;
    private YzImageView micGif;
    private YzImageView videoGif;
    private View longLine;
    private View shortLine;

    public ZhaiXinAttentionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ZhaiXinAttentionView(Context context) {
        super(context);
        initViews();
    }


    private void initViews() {
        View.inflate(getContext(), R.layout.view_zhaixin_my_attention, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        timeView = (TextView) findViewById(R.id.tv_time);
        houseImage = (YzImageView) findViewById(R.id.yiv_house_img);
        micGif = (YzImageView) findViewById(R.id.yiv_mic_gif);
        videoGif = (YzImageView) findViewById(R.id.yiv_video_gif);
        longLine = findViewById(R.id.v_long_line);
        shortLine = findViewById(R.id.v_short_line);
        // Both indicators start hidden, so an unbound row shows neither until bindEntity picks
        // one.
        micGif.setVisibility(View.INVISIBLE);
        videoGif.setVisibility(View.INVISIBLE);
        setOnClickListener(this);
    }

    public void bindEntity(RoomMessageBean.RoomEntity entity, boolean isLongLine) {
        // A null entity leaves every view showing what it held before.
        if (entity == null) {
            return;
        }


        try {
            // A non-numeric id prints the exception and keeps the previous roomId. A click then
            // opens the room bound earlier, or room 0 on a fresh view.
            roomId = Integer.parseInt(entity.roomId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        titleView.setText(entity.roomName);
        contentView.setText(getMessageText(entity.type, entity.msg, entity.touid, entity.atNickname));
        timeView.setText(entity.times);
        ImageLoader.loadImageSizedWithPlaceholder(ViewUtils.getImageFullUrl(entity.faceimg), houseImage, DimensionUtil.dpToPx(getContext(), 46), DimensionUtil.dpToPx(getContext(), 46), R.mipmap.icon_placeholder_face);
        // With a link-up, showType 1 picks the mic GIF and 2 the video animation. Any other
        // showType changes neither indicator, leaving the previous bind's state.
        if (entity.haveMC==0) { //未连麦的情况
            showMicGif(false);
        } else {
            if (entity.showType == 1) { //语音连麦
                showMicGif(true);
            } else if(entity.showType == 2){ //视频连麦
                showVideoAnim();
            }
        }
        if (isLongLine) {
            longLine.setVisibility(VISIBLE);
            shortLine.setVisibility(INVISIBLE);
        } else {
            longLine.setVisibility(INVISIBLE);
            shortLine.setVisibility(VISIBLE);
        }

    }

    /**
     * 显示语音连麦gif动画
     */
    private void showMicGif(boolean isUpMic) {
        micGif.setVisibility(View.VISIBLE);
        videoGif.setVisibility(View.INVISIBLE);
        if (isUpMic) {
            Glide.with(getContext())
                    .load("file:///android_asset/gf_zhaixin_up_mic.gif").into(micGif);
        } else {
            micGif.setImageResource(R.mipmap.icon_not_up_mic);
        }
        // The video image is hidden above, and its animation is also stopped so it does not keep
        // running behind the mic image.
        stopVideoAnim();
    }

    private void showVideoAnim() {
        micGif.setVisibility(View.INVISIBLE);
        videoGif.setVisibility(View.VISIBLE);
        videoGif.setImageResource(R.drawable.anim_house_zhaixin_video);
        // Reads back and casts the drawable set just above; the null check guards against an empty
        // drawable.
        AnimationDrawable houseAnim = (AnimationDrawable) videoGif.getDrawable();
        if (houseAnim != null) {
            houseAnim.start();
        }
    }

    /**
     * 停止播放视频通话gif的动画
     */
    private void stopVideoAnim() {
        AnimationDrawable houseAnim = (AnimationDrawable) videoGif.getDrawable();
        if (houseAnim != null && houseAnim.isRunning()) {
            houseAnim.stop();
        }
    }

    @Override
    public void onClick(View v) {
        ViewerLiveActivity_.intent(this.getContext()).roomId(roomId).start();
    }

    private String getMessageText(int type, String msg, String toUid, String atNick) {
        String messageText = "";
        switch (type) {
            case 1:
                messageText = StringUtils.emptyIfBlank(msg);
                // Any toUid other than "0", including null, rebuilds the text with an @-mention:
                // "Tom:hi" with atNick "Ann" becomes "Tom:@Annhi". Every occurrence of the first
                // segment plus colon is removed from the rest, and text without a colon, such as
                // "hi", becomes "hi:@Annhi".
                if (!"0".equals(toUid)) {
                    String[] str = messageText.split(":");
                    if (str != null && str.length >= 1) {
                        String splitText = str[0] + ":";
                        String messageTextAt = messageText.replace(splitText, "");
                        messageText = str[0] + ":@" + atNick + messageTextAt;
                    }
                }
                break;
            case 2:
                // Type 2 shows its fixed label only when msg is not blank, and type 3 leaves the
                // preview empty. Unlisted types fall through to the default label.
                if (StringUtils.isNotBlank(msg)) {
                    messageText = "[表情]";
                }
                break;
            case 3:
                break;
            case 4:
            case 5:
            case 6:
                messageText = "[红包]" + StringUtils.emptyIfBlank(msg);
                break;
            case 11:
                messageText = "[图片]";
                break;
            case 12:
                messageText = "[系统通知]";
                break;
            case 10:
                messageText = "[口令红包]" + StringUtils.emptyIfBlank(msg);
                break;
            default:
                messageText = "[包房消息]";
                break;
        }
        return messageText;
    }

}
