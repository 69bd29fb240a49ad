/*
 * Builds a vertical popup in code, with a small black title above an orange subtitle, on a
 * drawable background. The constructor builds the container and measures it once. It also makes
 * the popup focusable and dismissible by an outside touch, and sets a fixed prompt as the title.
 * Callers fill the subtitle and may attach a click listener to the whole container. showAbove then
 * uses the measured height to place the popup so its bottom edge meets the top of the anchor view.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.live.R;

/**
 * 口令红包显示密码用
 */
public class CommandRedPacketPopup extends PopupWindow implements PopupWindow.OnDismissListener {

    private Context context;
    private LinearLayout container;
    private TextView titleView;
    private TextView subtitleView;


    public CommandRedPacketPopup(Context context) {
        super(context);
        initView(context);
        setContentView(container);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_transparent));
        // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the content's natural
        // height. showAbove depends on this value. It is taken only here, before the title and
        // subtitle are set, and later text changes do not update it.
        container.measure(0, 0);
        setFocusable(true);
        setOutsideTouchable(true);
        setOnDismissListener(this);

        setTitle("请点击输入口令领取红包:");
        //设置宽高
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initView(Context context) {
        this.context = context;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        container.setBackgroundResource(R.drawable.icon_command_hongbao_popwin_bg);
        // Clickable so a tap on the content is consumed by the container and reaches the listener
        // given to setContainerClickListener.
        container.setClickable(true);

        titleView = new TextView(context);
        titleView.setTextSize(12f);
        titleView.setTextColor(0xFF000000);
        container.addView(titleView);

        subtitleView = new TextView(context);
        subtitleView.setTextSize(14f);
        subtitleView.setTextColor(context.getResources().getColor(R.color.orange_text_color));
        container.addView(subtitleView);
    }

    /**
     * Registered on itself in the constructor; no action is taken when the popup closes.
     */
    @Override
    public void onDismiss() {

    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        subtitleView.setText(subtitle);
    }

    public CharSequence getSubtitle() {
        return subtitleView.getText();
    }

    public void setContainerClickListener(View.OnClickListener listener) {
        container.setOnClickListener(listener);
    }

    /**
     * 在控件上方显示
     * @param view
     */
    public void showAbove(View view) {
        // getLocationOnScreen fills loc with the anchor's screen x and y. Example: an anchor at y
        // = 800 with a measured height of 120 puts the popup's top at y = 680, left-aligned with
        // the anchor.
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        showAtLocation(view, Gravity.NO_GRAVITY, loc[0],
                loc[1] - container.getMeasuredHeight());
    }
}
