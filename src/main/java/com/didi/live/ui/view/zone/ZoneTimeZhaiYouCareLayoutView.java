/*
 * Shows a row of four tappable sections: level, online time, fans and followed count. All four
 * share one caller-supplied click listener. The constructor inflates the layout before reading the
 * ZoneTimeView styleable attributes, because the only handled attribute sets the visibility of the
 * top divider found during inflation. The two setters write formatted numbers into the matching
 * text views.
 */
package com.didi.live.ui.view.zone;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.util.TimeRounder;

public class ZoneTimeZhaiYouCareLayoutView extends LinearLayout {

	private TextView   onLevelText;
	private TextView   liveTimeText;
	private TextView   fansCountText;
	private TextView   careAboutText;
	private View topLine;
	private LinearLayout zhaiyouLayout;
	private LinearLayout levelLayout;
	private LinearLayout liveLayout;
	private LinearLayout careAboutLayout;
	/**
	 * Stored, and also set on all four section layouts, so the listener must tell the sections
	 * apart by the clicked view.
	 */
	private OnClickListener clickListener;

	public ZoneTimeZhaiYouCareLayoutView(Context context) {
		this(context, null);
	}

	public ZoneTimeZhaiYouCareLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		// Must run after initView, because parsing writes topLine's visibility.
		parseAttributes(context, attrs);
	}

	public void setmOnClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
		zhaiyouLayout.setOnClickListener(clickListener);
		careAboutLayout.setOnClickListener(clickListener);
		levelLayout.setOnClickListener(clickListener);
		liveLayout.setOnClickListener(clickListener);
	}

	private void initView( Context ctx) {
		View view = LayoutInflater.from(ctx).inflate(R.layout.zone_time_layout_view,this,true);
		onLevelText = (TextView) view.findViewById(R.id.on_level_tv);
		liveTimeText = (TextView) view.findViewById(R.id.live_time_tv);
		fansCountText = (TextView) view.findViewById(R.id.fensi_count);
		careAboutText = (TextView) view.findViewById(R.id.care_about);
		topLine = view.findViewById(R.id.top_line);
		zhaiyouLayout = (LinearLayout) view.findViewById(R.id.zhaiyou_layout);
		careAboutLayout = (LinearLayout) view.findViewById(R.id.care_about_layout);
		levelLayout = (LinearLayout) view.findViewById(R.id.level_layout);
		liveLayout = (LinearLayout) view.findViewById(R.id.live_layout);
	}

	private void parseAttributes(Context ctx, AttributeSet attributeSet) {
		TypedArray typedArray = ctx.obtainStyledAttributes(attributeSet, R.styleable.ZoneTimeView);
		int count = typedArray.getIndexCount();
		// getIndexCount covers only attributes that were actually given. If the attribute is
		// absent, case 0 is never reached and the top line keeps the visibility from the layout
		// file.
		for (int i = 0; i < count; i++) {
			int attr = typedArray.getIndex(i);
			switch (attr) {
				// first attribute of ZoneTimeView: whether the top line is shown
				case 0:
					boolean flag = typedArray.getBoolean(attr,false);
					if(flag){
						topLine.setVisibility(VISIBLE);
					}else{
						topLine.setVisibility(GONE);
					}
					break;
			}
		}
		// Returns the array to the framework's pool, so it must not be read after this line.
		typedArray.recycle();
	}

	public void setLevelAndTime(int level,float onLineTime){
		String onTime = TimeRounder.roundHours(onLineTime)+"";
		// The level is prefixed with "Lv.", so 12 is shown as "Lv.12".
		onLevelText.setText("Lv."+level);
		liveTimeText.setText(onTime);
	}

	public void setFansAndCare(int fansCount,int careAboutCount){
		// The counts are shown as raw integers with no grouping, so 12000 is shown as "12000".
		fansCountText.setText(fansCount+"");
		careAboutText.setText(careAboutCount +"");
	}
}
