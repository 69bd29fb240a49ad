/*
 * Shows incoming broadcast messages in a one-line marquee that loops forever. The bar stays hidden
 * unless it has text and the family panel is closed. Messages arrive as EventBus events while the
 * view is registered, between startBroadcast and stopBroadcast. onEventMainThread runs on the main
 * thread and sets the text, and both it and setFamilyOpen apply the same visibility rule.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.entity.LoopBroadcastBean;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.util.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * 系统播报条：startBroadcast后接收LoopBroadcastTask循环发出的播报(RadioEntity)，
 * 以跑马灯显示；家族列表打开时不显示
 */
public class RoomHomepageBroadcastView extends FrameLayout {

    private TextView contentView;
    private boolean familyOpen;
    /**
     * Whether the last message had any text; stopBroadcast clears it.
     */
    private boolean hasContent;

    public RoomHomepageBroadcastView(Context context) {
        super(context);
        initViews();
    }

    public RoomHomepageBroadcastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        contentView = new TextView(getContext());
        contentView.setSingleLine(true);
        // A marquee only scrolls in a single-line TextView that is selected, and a repeat limit of
        // -1 scrolls forever.
        contentView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        contentView.setMarqueeRepeatLimit(-1);
        contentView.setSelected(true);
        contentView.setGravity(Gravity.CENTER_VERTICAL);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        contentView.setTextColor(Color.WHITE);
        int padding = DimensionUtil.dpToPx(getContext(), 6);
        contentView.setPadding(padding * 2, padding, padding * 2, padding);
        contentView.setBackgroundColor(getResources().getColor(R.color.transparent_46));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Starts hidden until a message with text arrives.
        setVisibility(GONE);
    }

    /**
     * 开始接收播报
     */
    public void startBroadcast() {
        // EventBus refuses to register the same subscriber twice, so repeated calls are guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 停止接收播报并隐藏
     */
    public void stopBroadcast() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Without this reset, closing the family panel later would show stale text.
        hasContent = false;
        setVisibility(GONE);
    }

    /**
     * 家族列表打开时隐藏播报，关闭后有内容再显示
     */
    public void setFamilyOpen(boolean familyOpen) {
        this.familyOpen = familyOpen;
        // Closing the panel shows the bar again only when a message with text is held.
        setVisibility(!familyOpen && hasContent ? VISIBLE : GONE);
    }

    public void onEventMainThread(LoopBroadcastBean.RadioEntity radio) {
        // 播报的内容在content里，没有时用info里的内容
        CharSequence text = StringUtils.isNotBlank(radio.content) ? radio.getColorfulString() : radio.getRoomfulString();
        contentView.setText(text);
        // An empty result hides the bar even while the panel is closed.
        hasContent = text.length() > 0;
        setVisibility(!familyOpen && hasContent ? VISIBLE : GONE);
    }
}
