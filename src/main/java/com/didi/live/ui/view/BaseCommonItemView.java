/*
 * Base for item views that inflate their layout into themselves. Each constructor calls init,
 * which inflates getLayoutId() and then calls initViews(). Because of that, subclass hooks run
 * inside the superclass constructor, before any of the subclass's own field initializers.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.didi.live.surface_animation.util.DimensionUtil;

/**
 * 通用条目控件：构造时加载getLayoutId()的布局并调用initViews()，
 * 子类在initViews()里找控件，需要整条可点时调用afterInitViews()。
 */
public abstract class BaseCommonItemView extends FrameLayout implements View.OnClickListener {

    public BaseCommonItemView(Context context) {
        super(context);
        init(context);
    }

    public BaseCommonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        // initViews runs before subclass field initializers. Fields it assigns must not also have
        // initializers, or those would overwrite what it set.
        initViews();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    /**
     * 整个条目的点击交给onClick
     */
    protected void afterInitViews() {
        // Until this is called the item has no click listener, so a subclass's onClick override
        // has no effect.
        setOnClickListener(this);
    }

    /**
     * 默认不处理点击，需要时子类覆盖
     */
    @Override
    public void onClick(View v) {
    }

    protected int dpToPx(int dp) {
        return DimensionUtil.dpToPx(getContext(), dp);
    }

    protected int getResColor(int colorRes) {
        return getResources().getColor(colorRes);
    }
}
