/*
 * Shows or hides a view with VISIBLE or GONE according to a boolean.
 */
package com.didi.live.util;

import android.view.View;

public class ViewUtil {

    /**
     * false 时为 GONE（不占位置）
     */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
