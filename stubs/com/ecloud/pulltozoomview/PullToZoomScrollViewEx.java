// Stand-in for PullZoomView's PullToZoomScrollViewEx (com.ecloud.pulltozoomview; the registry's
// 1.0.0 keeps the two nested types below protected, which the app cannot use): a scroll view whose
// content is a header (the zoom view with the header view over it) followed by the scroll content.
// Pulling down while scrolled to the top stretches the header; releasing restores it. Scroll
// changes go to the InternalScrollView's OnScrollViewChangedListener.
package com.ecloud.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class PullToZoomScrollViewEx extends LinearLayout {

    public interface OnScrollViewChangedListener {
        void onInternalScrollChanged(int left, int top, int oldLeft, int oldTop);
    }

    // 手指移动两像素，头部拉长一像素
    private static final float FRICTION = 2f;

    private final InternalScrollView scrollView;
    private final FrameLayout headerContainer;
    private final LinearLayout rootContainer;
    private View zoomView;
    private View headerView;
    private View contentView;
    private int headerHeight;
    private final int touchSlop;
    private boolean zooming;
    private float downY;
    private float lastY;

    /**
     * The attrs reach only the outer layout here, so the zoom, header and content views come only
     * from the setters, whereas the library can also inflate them from its layout attributes.
     */
    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scrollView = new InternalScrollView(context, null);
        scrollView.setFillViewport(true);
        rootContainer = new LinearLayout(context);
        rootContainer.setOrientation(VERTICAL);
        headerContainer = new FrameLayout(context);
        rootContainer.addView(headerContainer, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        scrollView.addView(rootContainer, new ScrollView.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setZoomView(View view) {
        zoomView = view;
        fillHeader();
    }

    public void setHeaderView(View view) {
        headerView = view;
        fillHeader();
    }

    /**
     * 缩放视图在下、头部视图在上，都铺满头部
     */
    private void fillHeader() {
        headerContainer.removeAllViews();
        if (zoomView != null) {
            detach(zoomView);
            headerContainer.addView(zoomView, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (headerView != null) {
            detach(headerView);
            headerContainer.addView(headerView, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setScrollContentView(View view) {
        if (contentView != null) {
            rootContainer.removeView(contentView);
        }
        contentView = view;
        detach(view);
        rootContainer.addView(view, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 头部的大小（拉伸前）
     */
    public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
        headerHeight = params.height;
        headerContainer.setLayoutParams(params);
    }

    public View getPullRootView() {
        return scrollView;
    }

    @Override
    public void scrollTo(int x, int y) {
        scrollView.scrollTo(x, y);
    }

    private static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    private void setHeaderStretch(int extra) {
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        int base = headerHeight > 0 ? headerHeight : headerContainer.getHeight();
        lp.height = base + extra;
        headerContainer.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                zooming = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 已在顶部又往下拉时由这里拉伸头部
                if (scrollView.getScrollY() == 0 && ev.getY() - downY > touchSlop
                        && headerContainer.getHeight() > 0) {
                    if (headerHeight <= 0) {
                        headerHeight = headerContainer.getHeight();
                    }
                    zooming = true;
                    lastY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!zooming) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int extra = Math.max(0, (int) ((ev.getY() - lastY) / FRICTION));
                setHeaderStretch(extra);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                zooming = false;
                // The header snaps back to its base height at once, whereas the library animates
                // it back over a short time.
                setHeaderStretch(0);
                return true;
        }
        return true;
    }

    /**
     * 内部的 ScrollView，把滚动变化告诉监听者
     */
    public static class InternalScrollView extends ScrollView {
        private OnScrollViewChangedListener onScrollViewChangedListener;

        public InternalScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setOnScrollViewChangedListener(OnScrollViewChangedListener listener) {
            this.onScrollViewChangedListener = listener;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (onScrollViewChangedListener != null) {
                onScrollViewChangedListener.onInternalScrollChanged(l, t, oldl, oldt);
            }
        }
    }
}
