/*
 * Renders one room as a compact home-page row and sends taps on the whole row to the right screen.
 * bindRoom stores the room and starts the avatar load, whose listener keeps a decoded copy in
 * avatarBitmap. It also fills the labels and sets this view's own tag to getHaveMC. setLiveStatus
 * must follow bindRoom, because it reads the stored room to show either the last live date or a
 * live indicator. onClick reads the tag back: 1 opens the live room with the scaled avatar, and
 * any other value opens the user's zone page.
 */
package com.didi.live.ui.view.home_page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.RoomEntity;
import com.didi.live.helper.ImageLoader;
import com.didi.live.helper.LevelResources;
import com.didi.live.ui.activity.zone.OtherZonePageFragmentActivity_;
import com.didi.live.ui.view.CircleTextView;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.ui.view.YzTextView;
import com.didi.live.util.BitmapUtils;
import com.didi.live.util.LiveNavigator;
import com.didi.live.util.Logger;
import com.didi.live.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HomePageSmallLiveItemView extends LinearLayout implements View.OnClickListener {

    private YzImageView userHeader;
    private YzTextView userNameText;
    private YzTextView cityText;
    private YzTextView sexText;
    private YzTextView ageText;
    private YzTextView lastTimeText;
    private YzImageView liveLogo;
    private AnimationDrawable logoAnimation;
    private YzTextView fansText;
    private RoomEntity roomEntity;
    private YzTextView lastTimeDescText;
    private RelativeLayout headerDivider;
    private CircleTextView gradeView;
    /**
     * Set only by the avatar load listener; it stays null until that load succeeds.
     */
    private Bitmap avatarBitmap;

    public HomePageSmallLiveItemView(Context context) {
        this(context, null);
    }

    public HomePageSmallLiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The whole row is the click target. The logo animation is fetched once here so that
     * setLiveStatus starts and stops the same drawable.
     */
    private void initView(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.home_page_live_item_small_view, this, true);

        userHeader = (YzImageView) view.findViewById(R.id.live_item_user_header);
        userNameText = (YzTextView) view.findViewById(R.id.live_item_user_name);
        cityText = (YzTextView) view.findViewById(R.id.live_item_city);
        sexText = (YzTextView) view.findViewById(R.id.live_item_sex);
        ageText = (YzTextView) view.findViewById(R.id.live_item_age);
        lastTimeText = (YzTextView) view.findViewById(R.id.live_item_last_time);
        fansText = (YzTextView) view.findViewById(R.id.live_item_fensi_tv);
        lastTimeDescText = (YzTextView) view.findViewById(R.id.last_time_desc);
        liveLogo = (YzImageView) view.findViewById(R.id.live_logo);
        headerDivider = (RelativeLayout) view.findViewById(R.id.header_divider);
        gradeView = (CircleTextView) view.findViewById(R.id.circle_tv_user_grade);
        setOnClickListener(this);

        // The live logo's drawable must be an AnimationDrawable for this cast.
        logoAnimation = (AnimationDrawable) liveLogo.getDrawable();

    }

    /**
     * Needs bindRoom to have set both roomEntity and the tag, which is unboxed from an Integer.
     */
    @Override
    public void onClick(View v) {

        if (1 == (Integer) v.getTag()) {
            // With a tag of 1, the stored avatar is scaled to 100 by 100 and the room is opened;
            // the host context must be a BaseActivity.
            avatarBitmap = BitmapUtils.zoomBitmap(avatarBitmap, 100, 100);
            LiveNavigator.openLiveRoom(roomEntity.getRoomId(), roomEntity.getIntroduce(), avatarBitmap, (BaseActivity) getContext(), false);
        } else {
            OtherZonePageFragmentActivity_.intent(getContext())
                    .uid("" + roomEntity.getUid())
                    .tabindex(0)
                    .start();
        }
    }


    /**
     * A null room returns early and keeps the previous binding. Otherwise only the first row (pos
     * 0) shows the header divider.
     */
    public void bindRoom(RoomEntity roomEntity, int pos) {

        if (roomEntity == null) {
            return;
        }

        this.roomEntity = roomEntity;
        // Both callbacks return false, leaving the display of the image to the loader. A
        // successful load also keeps an ARGB_8888 bitmap for onClick.
        ImageLoader.loadImageFull("http://down.media.example/comm" + roomEntity.getFaceimg(), userHeader, 200, 200, -1, new RequestListener() {
            @Override
            public boolean onException(Exception e, Object s, Target bdJTarget, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object profilePicture, Object s, Target bdJTarget, boolean b, boolean b1) {
                avatarBitmap = BitmapUtils.drawableToBitmap((GlideDrawable) profilePicture, Bitmap.Config.ARGB_8888);
                return false;
            }
        });

        if (pos == 0) {
            headerDivider.setVisibility(View.VISIBLE);
        } else {
            headerDivider.setVisibility(View.GONE);
        }

        userNameText.setText(roomEntity.getNickname());
        // The name colour follows getLevel() through the level colour table.
        userNameText.setTextColor(getContext().getResources().getColor(LevelResources.getLevelColor(roomEntity.getLevel(), true)));
        gradeView.setTextContent(roomEntity.getLev() + "");

        if (StringUtils.isBlank(roomEntity.getCity())) {
            cityText.setVisibility(View.GONE);
        } else {
            cityText.setText(roomEntity.getCity());
            cityText.setVisibility(View.VISIBLE);
        }

        // Sex code 1 gets the boy colour and label; every other value gets the girl colour and
        // label.
        if (1 == roomEntity.getSex()) {
            sexText.setTextColor(getContext().getResources().getColor(R.color.boy_text_color));
            sexText.setText("帅哥");
        } else {
            sexText.setTextColor(getContext().getResources().getColor(R.color.girl_text_color));
            sexText.setText("美女");
        }

        // An age of 0 is not hidden here: 0 shows as "0岁" and 25 as "25岁".
        ageText.setText(roomEntity.getAge() + "岁");
        fansText.setText(roomEntity.getLike() + "");

        // onClick tests this tag, which is set on the row itself rather than on a child.
        setTag(roomEntity.getHaveMC());

    }

    /**
     * Call only after bindRoom. The last-time branch runs first and the live branch then overrides
     * it. With isOnLive true, the live-now label wins and the date is hidden even when a last time
     * exists.
     */
    public void setLiveStatus(boolean isOnLive) {

        // A last live time of 0 means none is recorded, so only the no-live label shows.
        if (0 == roomEntity.getLastLiveTime()) {
            lastTimeDescText.setText("没有直播");
            lastTimeText.setVisibility(View.GONE);
        } else {
            // The value is treated as epoch milliseconds and formatted as year.month.day in the
            // device's default time zone.
            long longTime = roomEntity.getLastLiveTime();
            Date time = new Date(longTime);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
            Logger.debug("---------this.mRoomEntity.getLastLiveTime()--------- = " + roomEntity.getLastLiveTime());
            Logger.debug("---------format.format(time)--------- = " + formatter.format(time));
            lastTimeText.setText(formatter.format(time));
            lastTimeDescText.setText("上次直播");
            lastTimeText.setVisibility(View.VISIBLE);
        }

        if (isOnLive) {
            logoAnimation.start();
            liveLogo.setVisibility(View.VISIBLE);
            lastTimeDescText.setText("正在直播");
            lastTimeText.setVisibility(View.GONE);
        } else {
            // When not live, the animation is stopped and GONE removes the logo from the layout.
            logoAnimation.stop();
            liveLogo.setVisibility(View.GONE);
        }
    }
}
