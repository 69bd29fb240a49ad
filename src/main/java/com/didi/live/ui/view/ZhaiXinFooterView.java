/*
 * Footer that shows either an inflated content layout sized to the screen below the top bar, or a
 * 20 dp empty spacer. Both fill methods swap between the two by clearing the children first.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.surface_animation.util.DimensionUtil;
import com.didi.live.util.ScreenUtils;

public class ZhaiXinFooterView extends RelativeLayout {

    private View contentView;

    public ZhaiXinFooterView(Context context) {
        super(context);
        initView();
    }

    public ZhaiXinFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the layout root's own params are dropped; fillContent
        // supplies new params each time it re-adds this same instance.
        contentView = View.inflate(getContext(), R.layout.view_zhaixin_footer_view, null);
        addView(contentView);
    }

    public void fillContent() {
        removeAllViews();

        LayoutParams contentViewLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        float topBarHeight = getResources().getDimension(R.dimen.topbar_height);
        // The height is the screen height minus the top bar dimension, so 1920 px minus 144 px
        // gives 1776 px.
        contentViewLayoutParams.height = (int) (ScreenUtils.getScreenHeight(getContext()) - topBarHeight);
        contentViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        addView(contentView, contentViewLayoutParams);
    }


    public void showPlaceholder() {
        removeAllViews();
        TextView placeholderView = new TextView(getContext());
        // The spacer replaces the content view entirely; a later fillContent clears it and re-adds
        // the kept contentView.
        placeholderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionUtil.dpToPx(getContext(), 20)));
        addView(placeholderView);
    }
}
