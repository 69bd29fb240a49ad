// Stand-in for AutoScrollViewPager (me.angeldevil.autoscrollviewpager; no longer served by any
// registry): a ViewPager that, once started, moves to the next page every 3 s (after the last page
// back to the first), pauses while touched, and reports a tap on a page to its OnPageClickListener.
package me.angeldevil.autoscrollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class AutoScrollViewPager extends ViewPager {

    public interface OnPageClickListener {
        void onPageClick(AutoScrollViewPager pager, int position);
    }

    private static final long INTERVAL = 3000;

    private OnPageClickListener onPageClickListener;
    private boolean autoScroll;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean moved;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll) {
                return;
            }
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void startAutoScroll() {
        autoScroll = true;
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, INTERVAL);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(scrollTask);
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 按住时暂停轮播
                removeCallbacks(scrollTask);
                downX = ev.getX();
                downY = ev.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved && onPageClickListener != null && getAdapter() != null
                        && getAdapter().getCount() > 0) {
                    onPageClickListener.onPageClick(this, getCurrentItem());
                }
                resumeAutoScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
                resumeAutoScroll();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void resumeAutoScroll() {
        if (autoScroll) {
            removeCallbacks(scrollTask);
            postDelayed(scrollTask, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resumeAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
