/*
 * Draws the current section's header fixed on top of the list and slides it up as the next section
 * header arrives. The view listens to its own scroll events. onScroll finds the section of the
 * first visible row, asks the adapter for that section's header view, measures it and computes
 * headerOffset. dispatchDraw then paints that view over the children. An outside scroll listener
 * is kept in a field and called first, so it never replaces this one.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：当前分组的头固定在列表顶部，下一个分组头到达时把它顶上去。
 * 适配器需实现SectionedHeaderAdapter。
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    private SectionedHeaderAdapter adapter;
    private OnScrollListener onScrollListener;
    private View currentHeader;
    /**
     * -1 means no header has been built yet, which forces the next onScroll to build one.
     */
    private int currentSection = -1;
    private int currentHeaderViewType = -1;
    /**
     * Zero or negative: how far the pinned header is shifted up.
     */
    private float headerOffset;

    public PinnedHeaderListView(Context context) {
        super(context);
        // Registered through super so that the overridden setOnScrollListener below cannot swallow
        // this registration.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // An adapter that does not implement SectionedHeaderAdapter is still shown, but pinning is
        // turned off.
        this.adapter = adapter instanceof SectionedHeaderAdapter ? (SectionedHeaderAdapter) adapter : null;
        // Reset so that a header from the old adapter is not drawn over the new data.
        currentHeader = null;
        currentSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        int headerCount = getHeaderViewsCount();
        // Adapter positions exclude ListView header views. While those headers are still at the
        // top, position is negative and no header is pinned.
        int position = firstVisibleItem - headerCount;
        if (adapter == null || adapter.getCount() == 0 || position < 0) {
            currentHeader = null;
            headerOffset = 0;
            invalidate();
            return;
        }

        int section = adapter.getSectionForPosition(position);
        int viewType = adapter.getSectionViewType(section);
        // The previous header view is reused only when the new section has the same view type.
        View convertView = viewType == currentHeaderViewType ? currentHeader : null;
        if (section != currentSection || convertView == null) {
            currentHeader = adapter.getSectionView(section, convertView, this);
            currentSection = section;
            currentHeaderViewType = viewType;
            measureHeader();
        }

        // 下一个分组头进入顶部时把固定的头往上推
        headerOffset = 0;
        // Child index i matches adapter position position + i, so the scan starts at the second
        // visible row.
        for (int i = 1; i < visibleItemCount; i++) {
            int itemPosition = position + i;
            if (itemPosition >= adapter.getCount()) {
                break;
            }
            if (adapter.isSectionHeader(itemPosition)) {
                View next = getChildAt(i);
                if (next != null && next.getTop() < currentHeader.getMeasuredHeight()) {
                    // A header height of 60 and a next-header top of 20 give -40, so the pinned
                    // header is drawn 40 pixels higher and meets the next header edge to edge.
                    headerOffset = next.getTop() - currentHeader.getMeasuredHeight();
                }
                break;
            }
        }
        invalidate();
    }

    private void measureHeader() {
        ViewGroup.LayoutParams params = currentHeader.getLayoutParams();
        // A positive fixed height in the layout params is used exactly; otherwise the header
        // chooses its own height.
        int heightSpec = params != null && params.height > 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        currentHeader.measure(widthSpec, heightSpec);
        // Laid out at the origin because it is only drawn by hand and is never added as a child.
        currentHeader.layout(0, 0, currentHeader.getMeasuredWidth(), currentHeader.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the header covers the rows beneath it.
        super.dispatchDraw(canvas);
        if (adapter == null || currentHeader == null) {
            return;
        }
        int saveCount = canvas.save();
        canvas.translate(getPaddingLeft(), headerOffset);
        // Clipping to the header height keeps the header from painting outside its own band.
        canvas.clipRect(0, 0, getWidth(), currentHeader.getMeasuredHeight());
        currentHeader.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    /**
     * 带分组头的适配器，位置均不含ListView的header
     */
    public interface SectionedHeaderAdapter {

        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionView(int section, View convertView, ViewGroup parent);

        int getSectionViewType(int section);

        int getCount();
    }
}
