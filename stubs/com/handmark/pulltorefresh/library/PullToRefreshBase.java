// Stand-in for the pull-to-refresh library's PullToRefreshBase (a fork of handmark's
// Android-PullToRefresh; not served by any registry): a vertical layout that wraps a refreshable
// view under a header. Pulling down while the view is at its top opens the header; releasing it
// past the header height starts a refresh and calls the OnRefreshListener; onRefreshComplete()
// closes the header. Only pulling from the start is supported; no animation.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private static final int STATE_RESET = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    // 手指移动两像素，头部拉开一像素
    private static final float FRICTION = 2f;
    private static final long RESULT_SHOW_TIME = 800;

    private Mode mode = Mode.PULL_FROM_START;
    private T refreshableView;
    private TextView headerView;
    private int headerHeight;
    private int touchSlop;
    private OnRefreshListener<T> onRefreshListener;
    private boolean showIndicator = true;
    private int state = STATE_RESET;
    private boolean beingDragged;
    private float initialX;
    private float initialY;

    private final Runnable hideHeader = new Runnable() {
        @Override
        public void run() {
            if (state == STATE_RESET && !beingDragged) {
                setHeaderHeight(0);
            }
        }
    };

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());

        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /**
     * 建出被包住的可刷新视图；attrs 为布局里的属性（代码创建时为 null）
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 可刷新视图已在顶部时为 true，此时下拉才会拉开头部
     */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        if (mode == Mode.DISABLED && state != STATE_REFRESHING) {
            beingDragged = false;
            state = STATE_RESET;
            setHeaderHeight(0);
        }
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.onRefreshListener = listener;
    }

    /**
     * 是否在头部文字前显示方向箭头
     */
    public void setShowIndicator(boolean showIndicator) {
        // Here the flag only adds an arrow to the header text, whereas in the library it shows or
        // hides separate indicator views over the refreshable view.
        this.showIndicator = showIndicator;
        updateHeaderText();
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    /**
     * This resets the state and hides the header on every call, even when no refresh is running,
     * whereas the library acts only while a refresh is in progress.
     */
    public void onRefreshComplete() {
        finishRefresh(null);
    }

    /**
     * 结束刷新；message 不为空时先在头部显示一会儿再收起
     */
    protected final void finishRefresh(CharSequence message) {
        removeCallbacks(hideHeader);
        state = STATE_RESET;
        beingDragged = false;
        if (message == null) {
            setHeaderHeight(0);
        } else {
            headerView.setText(message);
            setHeaderHeight(headerHeight);
            postDelayed(hideHeader, RESULT_SHOW_TIME);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || state == STATE_REFRESHING) {
            beingDragged = false;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialX = ev.getX();
                initialY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && isReadyForPullStart()) {
                    float dx = ev.getX() - initialX;
                    float dy = ev.getY() - initialY;
                    if (dy > touchSlop && dy > Math.abs(dx)) {
                        beingDragged = true;
                        initialY = ev.getY();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode == Mode.DISABLED || state == STATE_REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 子视图没有接住按下，从这里开始拉
                if (isReadyForPullStart()) {
                    initialX = ev.getX();
                    initialY = ev.getY();
                    beingDragged = true;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    int pulled = Math.max(0, (int) ((ev.getY() - initialY) / FRICTION));
                    setHeaderHeight(pulled);
                    state = pulled >= headerHeight ? STATE_RELEASE_TO_REFRESH : STATE_PULL_TO_REFRESH;
                    updateHeaderText();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (state == STATE_RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        state = STATE_RESET;
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void startRefresh() {
        state = STATE_REFRESHING;
        updateHeaderText();
        setHeaderHeight(headerHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    private void updateHeaderText() {
        String text;
        switch (state) {
            case STATE_PULL_TO_REFRESH:
                text = showIndicator ? "↓ 下拉刷新" : "下拉刷新";
                break;
            case STATE_RELEASE_TO_REFRESH:
                text = showIndicator ? "↑ 松开刷新" : "松开刷新";
                break;
            case STATE_REFRESHING:
                text = "正在刷新...";
                break;
            default:
                return;
        }
        headerView.setText(text);
    }

    /**
     * The header opens by growing its own height, which shrinks the refreshable view below it,
     * whereas the library keeps a header of fixed size and scrolls the whole layout to reveal it.
     */
    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            headerView.setLayoutParams(lp);
        }
    }
}
