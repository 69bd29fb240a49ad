// Stand-in for android-wheel's WheelView (kankan.wheel.widget; not served by any registry): shows
// five items of its adapter with the current one in the middle between two lines. Dragging moves
// the items; each time an item reaches the middle it becomes current and the changing listeners are
// told; on release the wheel settles on the current item (no fling, no animation).
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {

    /**
     * Fixed in this stub, whereas the library's WheelView lets setVisibleItems change how many
     * items show, with five as its default.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    // 按序号缓存的条目视图
    private final SparseArray<View> itemViews = new SparseArray<View>();
    private int itemHeight;
    private int maxItemWidth;
    private final int defaultItemHeight;
    private final Paint linePaint = new Paint();

    // 拖动偏移：正数表示条目上移（朝后面的条目）
    private int scrollOffset;
    private float lastTouchY;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(Math.max(1, defaultItemHeight / 40));
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateWheel(true);
    }

    /**
     * This stub has only changing listeners; the library's wheel also takes scrolling and clicking
     * listeners.
     */
    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 超出条目范围（或没有条目）时不变
     */
    public void setCurrentItem(int index) {
        // This stub always ignores an out-of-range index, whereas the library, once
        // setCyclic(true) is set, wraps it round to a valid item.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
            return;
        }
        scrollOffset = 0;
        if (index != currentItem) {
            changeCurrentItem(index);
        }
        invalidate();
    }

    /**
     * 重画；clearCaches 为 true 时重新取全部条目视图
     */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            itemViews.clear();
        }
        itemHeight = 0;
        maxItemWidth = 0;
        requestLayout();
        invalidate();
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private View getItemView(int index) {
        View view = viewAdapter.getItem(index, itemViews.get(index), null);
        if (view != null) {
            // 条目视图不在任何父视图里，自己给它布局参数（TextView 改字时要读）
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            itemViews.put(index, view);
        }
        return view;
    }

    /**
     * 量出条目高度（取最高的）和最宽条目的宽度
     */
    private void measureItems() {
        if (itemHeight > 0) {
            return;
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getItemsCount(); i++) {
            View view = getItemView(i);
            if (view != null) {
                view.measure(unspecified, unspecified);
                itemHeight = Math.max(itemHeight, view.getMeasuredHeight());
                maxItemWidth = Math.max(maxItemWidth, view.getMeasuredWidth());
            }
        }
        if (itemHeight <= 0) {
            itemHeight = defaultItemHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureItems();
        int width = resolveSize(maxItemWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        measureItems();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
        int count = getItemsCount();
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            View view = getItemView(index);
            if (view == null) {
                continue;
            }
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, itemHeight);
            canvas.save();
            canvas.translate(getPaddingLeft(), centerTop + i * itemHeight - scrollOffset);
            view.draw(canvas);
            canvas.restore();
        }
        // 中间条目上下两条线
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += (int) (lastTouchY - event.getY());
                lastTouchY = event.getY();
                moveCurrentItem();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 停在当前条目上
                scrollOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 偏移过半个条目就换当前条目；首尾不再越过
     */
    private void moveCurrentItem() {
        measureItems();
        while (scrollOffset > itemHeight / 2 && currentItem < getItemsCount() - 1) {
            scrollOffset -= itemHeight;
            changeCurrentItem(currentItem + 1);
        }
        while (scrollOffset < -itemHeight / 2 && currentItem > 0) {
            scrollOffset += itemHeight;
            changeCurrentItem(currentItem - 1);
        }
        if (currentItem >= getItemsCount() - 1 && scrollOffset > 0) {
            scrollOffset = 0;
        }
        if (currentItem <= 0 && scrollOffset < 0) {
            scrollOffset = 0;
        }
    }
}
