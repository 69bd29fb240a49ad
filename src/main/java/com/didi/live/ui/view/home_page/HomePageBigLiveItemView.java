/*
 * Renders one room as a large home-page card and sends taps on it to the right screen. bindRoom
 * must run first. It stores the room, starts the avatar and cover image loads, fills the text
 * labels, and tags the inner item layout with the room's getHaveMC value before making this view
 * its click listener. The cover load callback keeps a decoded bitmap in coverBitmap, which onClick
 * later shrinks and passes to the live-room screen. A tag of 1, or a view built with isSelfView
 * set, opens the live room; any other tag opens the user's zone page.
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
import com.didi.live.ui.view.RichBgWithIconView;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.ui.view.YzTextView;
import com.didi.live.util.BitmapUtils;
import com.didi.live.util.LiveNavigator;
import com.didi.live.util.ScreenUtils;
import com.didi.live.util.StringUtils;

public class HomePageBigLiveItemView extends LinearLayout implements View.OnClickListener {

    private YzImageView headerImage;
    private YzTextView roomName;
    private YzTextView addressText;
    private YzTextView ageText;
    private YzTextView sexText;
    private YzTextView careCountText;
    private YzImageView coverImage;
    private YzTextView liveDescText;
    private YzImageView liveLogo;
    private AnimationDrawable logoAnimation;
    private LinearLayout itemLayout;
    private LinearLayout itemDivider;
    private RichBgWithIconView richBgView;
    private CircleTextView gradeView;
    private RoomEntity roomEntity;
    /**
     * Assigned by the cover image listener in bindRoom and rescaled in onClick; it stays null
     * until a cover load succeeds.
     */
    private Bitmap coverBitmap;
    /**
     * When true, the live logo is shown and a tap opens the live room, whatever getHaveMC returns.
     */
    private boolean isSelfView = false;
    private Context context = null;

    public HomePageBigLiveItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Chains to the two-argument constructor, so the layout is inflated before isSelfView is set.
     * The flag is only read in bindRoom and onClick, so setting it afterwards is enough.
     */
    public HomePageBigLiveItemView(Context context, boolean isSelfView) {
        this(context, null);
        this.isSelfView = isSelfView;
        this.context = context;
    }

    /**
     * Inflates the big-card layout into this view and caches its children; the rest of the class
     * assumes each lookup found a view of the cast type.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_page_live_item_big_view, this, true);
        headerImage = (YzImageView) view.findViewById(R.id.header_iv);
        roomName = (YzTextView) view.findViewById(R.id.room_name);
        addressText = (YzTextView) view.findViewById(R.id.address);
        ageText = (YzTextView) view.findViewById(R.id.age_text);
        sexText = (YzTextView) view.findViewById(R.id.sex_text);
        careCountText = (YzTextView) view.findViewById(R.id.care_count_tv);
        coverImage = (YzImageView) view.findViewById(R.id.cover_face);
        liveDescText = (YzTextView) view.findViewById(R.id.live_desc);
        liveLogo = (YzImageView) view.findViewById(R.id.live_logo);
        itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
        itemDivider = (LinearLayout) view.findViewById(R.id.item_divider);
        richBgView = (RichBgWithIconView) view.findViewById(R.id.rich_bg_with_icon);
        gradeView = (CircleTextView) findViewById(R.id.circle_tv_user_grade);
    }

    /**
     * A null room returns at once and keeps any earlier binding and click listener in place; pos
     * is not read here.
     */
    public void bindRoom(RoomEntity roomEntity, int pos) {

        if (roomEntity == null) {
            return;
        }
        this.roomEntity = roomEntity;

        // The small avatar comes from getFace, while the cover below comes from getFaceimg.
        ImageLoader.loadImageSized("http://down.media.example/comm" + roomEntity.getFace(), headerImage, 100, 100);
        // Both listener callbacks return false, so the image loader still shows the image or error
        // itself. Only a successful load updates coverBitmap, as an ARGB_8888 bitmap.
        ImageLoader.loadImageConfigured("http://down.media.example/comm" + roomEntity.getFaceimg(), coverImage, 400, 400, -1, new RequestListener() {
            @Override
            public boolean onException(Exception e, Object s, Target bdJTarget, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object profilePicture, Object s, Target bdJTarget, boolean b, boolean b1) {
                coverBitmap = BitmapUtils.drawableToBitmap((GlideDrawable) profilePicture, Bitmap.Config.ARGB_8888);
                return false;
            }
        }, -1, true);

        // The cover's parent must be a RelativeLayout for this cast. Its height is set to the
        // screen width from ScreenUtils, so a width of 1080 makes the cover 1080 tall.
        RelativeLayout.LayoutParams la = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
        la.height = ScreenUtils.getScreenWidth(getContext());

        roomName.setText(roomEntity.getNickname());

        if (StringUtils.isBlank(roomEntity.getCity())) {
            addressText.setVisibility(View.GONE);
        } else {
            addressText.setText(roomEntity.getCity());
            addressText.setVisibility(View.VISIBLE);
        }

        // An age of 0 shows an empty label; any other value is shown as digits, so 23 becomes
        // "23".
        ageText.setText(roomEntity.getAge() == 0 ? "" : roomEntity.getAge() + "");
        careCountText.setText(roomEntity.getHot() + "");
        richBgView.setLevel(roomEntity.getLevel(), true);
        gradeView.setTextContent(roomEntity.getLev() + "");

        // The name colour comes from the level colour table for getLevel().
        if (roomEntity.getLevel() != 0) {
            roomName.setTextColor(getResources().getColor(LevelResources.getLevelColor(roomEntity.getLevel(), true)));
        } else {
            roomName.setTextColor(getResources().getColor(LevelResources.getLevelColor(roomEntity.getLevel(), true)));
        }

        if (!StringUtils.isBlank(roomEntity.getIntroduce())) {
            liveDescText.setText(roomEntity.getIntroduce());
        } else {
            liveDescText.setText("");
        }

        // Sex code 1 gets the boy label and colour; every other value, including 0, gets the girl
        // label and colour.
        String sex = "";
        if (1 == roomEntity.getSex()) {
            sex = "帅哥";
            sexText.setTextColor(getResources().getColor(R.color.boy_text_color));
        } else {
            sex = "美女";
            sexText.setTextColor(getResources().getColor(R.color.girl_text_color));
        }
        sexText.setText(sex);

        // The logo's drawable must be an AnimationDrawable for this cast. INVISIBLE hides the logo
        // but keeps its space in the layout.
        if (1 == roomEntity.getHaveMC() || isSelfView) {
            logoAnimation = (AnimationDrawable) liveLogo.getDrawable();
            logoAnimation.start();
            liveLogo.setVisibility(View.VISIBLE);
        } else {
            liveLogo.setVisibility(View.INVISIBLE);
        }

        // The tag carries getHaveMC into onClick, which reads it back as an Integer.
        itemLayout.setTag(roomEntity.getHaveMC());
        itemLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Ignores clicks that arrive before any bindRoom with a non-null room.
        if (roomEntity == null) {
            return;
        }

        // For example, tag 0 on a normal card opens the zone page on tab 0, while tag 1, or any
        // tag with isSelfView set, opens the live room.
        if ((Integer) v.getTag() != 1 && !isSelfView) {
            OtherZonePageFragmentActivity_.intent(getContext())
                    .uid("" + roomEntity.getUid())
                    .tabindex(0)
                    .start();
        } else {
            // The stored cover is scaled to 100 by 100 and passed with the room id and
            // introduction. The host context must be a BaseActivity for the cast.
            coverBitmap = BitmapUtils.zoomBitmap(coverBitmap, 100, 100);
            LiveNavigator.openLiveRoom(roomEntity.getRoomId(), roomEntity.getIntroduce(), coverBitmap, (BaseActivity) getContext(), false);
        }

    }

}
