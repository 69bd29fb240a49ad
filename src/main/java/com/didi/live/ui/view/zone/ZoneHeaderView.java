/*
 * Builds the header of a user's zone page by inflating a fixed layout, caching its child views and
 * filling them from a ZoneDataEntity through bindData. bindData stores the entity in zoneData, and
 * when the header image finishes loading its listener fills avatarBitmap. onClick later reads both
 * fields: the live icon opens the user's room with the scaled avatar, and the guard area opens a
 * dialog for the user's uid. The constructor casts the context to Activity, and the click paths
 * also cast it to BaseActivity or FragmentActivity, so the view must sit in such an activity.
 */
package com.didi.live.ui.view.zone;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.entity.zone.ZoneDataEntity;
import com.didi.live.helper.ImageLoader;
import com.didi.live.helper.LevelResources;
import com.didi.live.ui.activity.AnchorLiveActivity;
import com.didi.live.ui.activity.account.MyDiamondActivity_;
import com.didi.live.ui.fragment.GuirenDialogFragment;
import com.didi.live.ui.view.CircleTextView;
import com.didi.live.ui.view.RichBgWithIconView;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.ui.view.YzTextView;
import com.didi.live.util.BitmapUtils;
import com.didi.live.util.ClickThrottle;
import com.didi.live.util.LiveNavigator;
import com.didi.live.util.StringUtils;

/**
 * Acts as its own click listener, so every wired child view is handled by the single switch in
 * onClick.
 */
public class ZoneHeaderView extends RelativeLayout implements View.OnClickListener {

	private LinearLayout          diamondLayout;
	private RelativeLayout        diamondLayoutInner;//钻石
	private RelativeLayout        zhaibiLayoutInner;//摘币
	private ImageView             guirenHatView;
	private ImageView             arrowView;
	private ImageView             displayIcon;

	private YzTextView ageText;
	private YzTextView sexText;
	private YzTextView cityText;
	private YzTextView userNameText;
	private YzTextView zhaiNumText;
	private YzTextView diamondCount;
	private YzTextView zhaibiCount;
	private YzTextView zhaiQuanCount;

	private YzImageView  userIcon;
	private YzImageView  headerBgView;
	private YzImageView  kingCrownIcon;
	private RelativeLayout   guardLayout;
	private CircleTextView   gradeView;
	private RichBgWithIconView richBgWithIcon;
	private RichBgWithIconView kingCrownBg;
	private Activity activity;
	/**
	 * Stays null until bindData gets non-null data, and only the guard click path checks it.
	 */
	private ZoneDataEntity zoneData= null;
	/**
	 * Set only when the header image load succeeds, so it holds the avatar from the most recent
	 * successful bindData.
	 */
	private Bitmap avatarBitmap;

	public ZoneHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Kept so bindData can hide the live icon when the host is an AnchorLiveActivity.
		activity = (Activity) context;
		initViews();
	}

	public ZoneHeaderView(Context context) {
		this(context, null);
	}

	private void initViews() {
		// Attaching to this view is what lets the findViewById calls below find the inflated
		// children.
		LayoutInflater.from(getContext()).inflate(R.layout.zone_homepage_header, this, true);
		kingCrownIcon = (YzImageView) findViewById(R.id.king_crown_iv);
		userIcon = (YzImageView) findViewById(R.id.iv_user_icon);
		headerBgView = (YzImageView) findViewById(R.id.header_bg_iv);
		diamondCount = (YzTextView) findViewById(R.id.zone_diamond_count);
		zhaibiCount = (YzTextView) findViewById(R.id.zone_zhaibi_count);
		zhaiQuanCount = (YzTextView) findViewById(R.id.zone_zhai_quan_count);
		userNameText = (YzTextView) findViewById(R.id.zone_user_name_tv);
		sexText = (YzTextView) findViewById(R.id.zone_sex_tv);
		ageText = (YzTextView) findViewById(R.id.zone_age_tv);
		cityText = (YzTextView) findViewById(R.id.zone_city_tv);
		zhaiNumText = (YzTextView) findViewById(R.id.zone_zhai_num_tv);
		displayIcon = (ImageView) findViewById(R.id.zone_display_icon);
		guardLayout = (RelativeLayout) findViewById(R.id.guard_layout);
		arrowView = (ImageView)findViewById(R.id.arrow_layout);
		diamondLayout = (LinearLayout) findViewById(R.id.diamond_layout);
		guirenHatView = (ImageView) findViewById(R.id.guiren_hat);
		diamondLayoutInner = (RelativeLayout) findViewById(R.id.diamond_layout_inner);
		zhaibiLayoutInner = (RelativeLayout) findViewById(R.id.zhaibi_layout_inner);
		gradeView = (CircleTextView) findViewById(R.id.circle_tv_user_grade);
		richBgWithIcon = (RichBgWithIconView) findViewById(R.id.rich_bg_with_icon);
		kingCrownBg= (RichBgWithIconView) findViewById(R.id.king_crown_bg);
		// Only these five views reach onClick, and its case labels match their ids.
		diamondLayoutInner.setOnClickListener(this);
		zhaibiLayoutInner.setOnClickListener(this);
		guardLayout.setOnClickListener(this);
		arrowView.setOnClickListener(this);
		displayIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.zone_display_icon:
				// The scaled bitmap replaces the field, so every later tap scales the already
				// scaled 100x100 copy.
				avatarBitmap = BitmapUtils.zoomBitmap(avatarBitmap, 100, 100);
			  // The room id comes from the last bound zoneData, and the second argument is always
			  // an empty string.
			  LiveNavigator.openLiveRoom(zoneData.getRoomId(),"",avatarBitmap,  (BaseActivity)getContext(), false);
				break;
			case R.id.diamond_layout_inner:
			case R.id.zhaibi_layout_inner:
				MyDiamondActivity_.intent(getContext()).start();
				break;
			case R.id.guard_layout://贵人
			case R.id.arrow_layout:
				// A tap that ClickThrottle reports as rapid is ignored, so the dialog is not
				// opened again.
				if (ClickThrottle.isRapidClick()) {
					return;
				}
				if (zoneData != null) {
					// The uid is turned into a string, and the dialog is added under the tag
					// "GuirenDialogFragment".
					GuirenDialogFragment.newInstance(zoneData.getUid() + "")
							.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "GuirenDialogFragment");
				}
			default:
				break;
		}
	}

	public void bindData(final ZoneDataEntity data, final String roomIdString) {
		// A null entity leaves every view and the stored zoneData unchanged.
		if (data != null) {
			this.zoneData = data;
			setDiamondCount((int) data.getDiamond());
			setZhaibiCount(data.getGold());
			// The image path is the entity's face appended to a fixed host prefix and loaded at
			// 400x400. The listener returns false in both callbacks, so Glide still sets the image
			// on the target itself. On success it saves an ARGB_8888 copy for the live-room click
			// and only then applies the level to richBgWithIcon.
			ImageLoader.loadImageFull("http://down.media.example/comm"+data.getFace(), headerBgView, 400, 400, -1, new RequestListener() {
				@Override
				public boolean onException(Exception e, Object o, Target j, boolean b) {
					return false;
				}

				@Override
				public boolean onResourceReady(Object o, Object o2, Target j, boolean b, boolean b1) {
					avatarBitmap= BitmapUtils.drawableToBitmap((GlideDrawable)o,Bitmap.Config.ARGB_8888);
					richBgWithIcon.setLevel(data.getLevel(),false);
					return false;
				}
			});
			// The same face image is loaded into the round avatar at 100x100.
			ImageLoader.loadImageSized("http://down.media.example/comm"+data.getFace(), userIcon, 100, 100);
			// If there is a guard, the crown shows the guard's face. Otherwise it shows a bundled
			// resource.
			if (data.getGuard() != null) {
				ImageLoader.loadImageSized("http://down.media.example/comm"+data.getGuard().getFace(), kingCrownIcon, 100, 100);
			} else {
				ImageLoader.loadAvatar(kingCrownIcon, "res://2130903294");
			}
			// The guard check also decides the hat icon and the crown background level, which is 0
			// when there is no guard.
			if (data.getGuard() == null) {
				guirenHatView.setVisibility(GONE);
				kingCrownBg.setLevel(0,false);
			} else {
				guirenHatView.setVisibility(VISIBLE);
				kingCrownBg.setLevel(data.getGuard().getLevel(),false);
			}
			diamondCount.setText(((int) data.getDiamond())+"");
			zhaibiCount.setText(data.getGold()+"");
			zhaiQuanCount.setText(data.getBonds()+"");
			userNameText.setText(getDisplayName(data));
			// A sex of 0 selects the first label, and any other value selects the second.
			sexText.setText(data.getSex() == 0 ? "\u7f8e\u5973" : "\u5e05\u54e5");
			ageText.setText(""+data.getAge());
			cityText.setText(data.getAddr());
			zhaiNumText.setText(""+data.getUid());
			// The level is mapped to a color resource id, and that id is resolved to a color here.
			userNameText.setTextColor(getResources().getColor(LevelResources.getLevelColor(data.getLevel(), false)));
			gradeView.setTextContent(""+data.getLev());
			// The live icon shows only when isLive is exactly 1 and the host is not an
			// AnchorLiveActivity. For example, isLive 1 inside AnchorLiveActivity gives GONE.
			if(1== data.getIsLive()&&!(activity instanceof AnchorLiveActivity)){
				displayIcon.setVisibility(VISIBLE);
			}else{
				displayIcon.setVisibility(GONE);
			}
		}
	}

	private String getDisplayName(ZoneDataEntity uData) {
		// The mark name wins unless StringUtils calls it blank. For example, an empty mark name
		// falls back to the nickname.
		return uData == null ? "" : (StringUtils.isBlank(uData.getMarkName()) ? uData.getNickname() : uData.getMarkName());
	}

	/**
	 * The same path feeds both the header and the avatar. avatarBitmap is not touched, so the
	 * live-room click still uses the bitmap from bindData.
	 */
	public void setHeaderBackground(String backgroundPath) {
		ImageLoader.loadAvatar(headerBgView, backgroundPath);
		ImageLoader.loadImageSized(backgroundPath, userIcon, 100, 100);
	}

	public void setNickname(String nickname) {
		userNameText.setText(nickname);
	}

	public void setAge(int sex,int age,String birthday) {
		ageText.setText(""+age);
	}

	public void setCity(String city) {
		cityText.setText(city);
	}

	public void setSex(int sex) {
		sexText.setText(sex == 0 ? "\u7f8e\u5973" : "\u5e05\u54e5");
	}


	/**
	 * GONE also removes the row's space from the layout, not just its pixels.
	 */
	public void setmDiamondLayoutVisiable(boolean isVisiable) {
		if (isVisiable) {
			diamondLayout.setVisibility(VISIBLE);
		} else {
			diamondLayout.setVisibility(GONE);
		}
	}

	/**
	 * bindData casts the diamond value to int before calling this, and then writes the same text
	 * again further down.
	 */
	public void setDiamondCount(int count) {
		diamondCount.setText(count+"");
	}

	public void setZhaibiCount(int zhaiBiCount) {
		zhaibiCount.setText(zhaiBiCount+"");
	}
}
