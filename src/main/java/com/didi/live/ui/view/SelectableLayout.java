/*
 * Makes every child added to it a toggle, and all children share one click handler so that
 * selection stays exclusive.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 一排按钮，同一时间最多选中一个：点未选中的按钮选中它（其余取消），再点一次取消选中。
 * 每次点击回调 SelectedListener；clearSelection() 只清除状态，不回调。
 */
public class SelectableLayout extends LinearLayout implements View.OnClickListener {

    private SelectedListener selectedListener;

    public SelectableLayout(Context context) {
        super(context);
    }

    public SelectableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Any click listener set on the child before it was added is replaced.
        child.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read before clearSelection, which would otherwise reset it. Clicking the selected child
        // yields false and leaves every child unselected.
        boolean selected = !v.isSelected();
        clearSelection();
        v.setSelected(selected);
        if (selectedListener != null) {
            selectedListener.onSelected(v, selected);
        }
    }

    public void clearSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    public void setOnSelectedListener(SelectedListener listener) {
        this.selectedListener = listener;
    }

    public interface SelectedListener {
        void onSelected(View view, boolean selected);
    }
}
