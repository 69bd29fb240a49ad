/*
 * Builds wrap-content popups that close on an outside touch. It shows such a popup centred above
 * an anchor view, or dismisses it if it is already showing.
 */
package com.didi.live.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出菜单
 */
public class DialogUtils {

    /**
     * 大小随内容，点外面关闭；focusable 为真时弹窗获得焦点（可以输入），dismissListener 可以为 null
     */
    public static PopupWindow createPopupWindow(Context context, boolean focusable, View contentView,
                                                PopupWindow.OnDismissListener dismissListener) {
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        // 有背景时点击外部才会关闭
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(dismissListener);
        return popupWindow;
    }

    /**
     * 在 anchor 正上方居中弹出；已经显示时关闭
     */
    public static void showPopup(View anchor, PopupWindow popupWindow) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        View content = popupWindow.getContentView();
        // Measuring with unspecified specs gives the content's natural size, which is needed
        // because the popup has not been laid out yet.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // With an anchor 100 wide and content 60 wide this gives 20, which centres the content.
        // Wider content gives a negative offset that shifts it left.
        int xOffset = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        // showAsDropDown puts the popup's top at the anchor's bottom, so lifting it by both
        // heights places it just above the anchor. Heights of 40 and 30 give -70.
        int yOffset = -(anchor.getHeight() + content.getMeasuredHeight());
        popupWindow.showAsDropDown(anchor, xOffset, yOffset);
    }
}
