/*
 * Covers the whole window with a transparent FrameLayout whose click dismisses the popup. A
 * vertical panel pinned to its bottom holds a replaceable header container above a GridView of
 * share targets. The panel is clickable, so taps on it stop there and only taps in the space above
 * reach the root. Callers set the adapter, the optional header, the background and the item
 * listener, then call show.
 */
package com.didi.live.ui.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.didi.live.ui.adapter.ShareAdapter;

/**
 * 全屏的分享面板：底部是可选的头部视图和一排分享图标，点空白处关闭
 */
public class SharePopupWindow extends PopupWindow {

    private Context context;
    private FrameLayout rootView;
    private LinearLayout headerContainer;
    private GridView shareGridView;

    /**
     * @param animationStyle 弹出动画的样式资源，0 表示不要动画
     */
    public SharePopupWindow(Context context, int animationStyle) {
        super(context);
        this.context = context;
        rootView = new FrameLayout(context);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // 面板自己吃掉点击，只有点到面板外面才关闭
        panel.setClickable(true);
        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        panel.addView(headerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        shareGridView = new GridView(context);
        // A transparent selector hides the GridView's default press highlight.
        shareGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        panel.addView(shareGridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup receives key input such as Back while it is shown.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(animationStyle);
    }

    /**
     * 所有分享目标排成一行
     */
    public void setAdapter(ShareAdapter adapter) {
        // One column per item puts every target in a single row. An empty adapter still gets one
        // column, because zero is not a valid column count.
        shareGridView.setNumColumns(Math.max(1, adapter.getCount()));
        shareGridView.setAdapter(adapter);
    }

    public void setHeaderView(View headerView) {
        // Clears the previous header first, so at most one header is shown.
        headerContainer.removeAllViews();
        headerContainer.addView(headerView);
    }

    /**
     * 整个面板（含上方空白）的背景色
     */
    public void setBackgroundColor(int color) {
        rootView.setBackgroundColor(color);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        shareGridView.setOnItemClickListener(listener);
    }

    public void show() {
        // Requires the constructor's context to be an Activity, otherwise the cast throws. The
        // decor view serves as the parent for the window token, and the popup fills the screen
        // from the bottom.
        showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
