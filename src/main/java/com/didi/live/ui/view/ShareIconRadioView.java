/*
 * Turns every child declared in XML into a toggle icon. A click clears all children and then
 * selects the clicked one again only if it was not selected before, so at most one icon is
 * selected and the share type is its child index. The selection lives only in each child's
 * selected flag, which getCurrentShareType scans.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 开播分享方式的单选图标栏：子view就是各个分享图标，最多选中一个，再点选中的图标取消选择。
 * 分享类型就是选中图标的位置，没有选中时为-1
 */
public class ShareIconRadioView extends LinearLayout implements View.OnClickListener {

    // 默认选中的分享图标位置（朋友圈）
    private static final int DEFAULT_SHARE_TYPE = 2;

    private ShareClickListener shareClickListener;

    public ShareIconRadioView(Context context) {
        super(context);
    }

    public ShareIconRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation so the XML children exist; with fewer than three children none
        // starts selected.
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            child.setOnClickListener(this);
            setChecked(child, i == DEFAULT_SHARE_TYPE);
        }
    }

    @Override
    public void onClick(View view) {
        // Read before the clearing loop, because that loop also resets this view's selected flag.
        boolean select = !view.isSelected();
        for (int i = 0, count = getChildCount(); i < count; i++) {
            setChecked(getChildAt(i), false);
        }
        setChecked(view, select);
        if (shareClickListener != null) {
            // Called on every click, including one that deselected the icon, in which case
            // getCurrentShareType then returns -1.
            shareClickListener.onShareClick(view);
        }
    }

    // 图标没有选中态的图片，未选中的图标半透明显示
    private void setChecked(View icon, boolean checked) {
        icon.setSelected(checked);
        icon.setAlpha(checked ? 1f : 0.5f);
    }

    public int getCurrentShareType() {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            if (getChildAt(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    public void setShareOnClickListener(ShareClickListener listener) {
        this.shareClickListener = listener;
    }

    public interface ShareClickListener {
        void onShareClick(View view);
    }
}
