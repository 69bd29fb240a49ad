// Stand-in for the swipe-menu fork's SwipeMenuItem (com.swipe.menu; not served by any registry):
// one button of a row's swipe menu.
package com.swipe.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    private Drawable background;
    private String title;
    private int titleSize = 14;
    private int titleColor = 0xFF000000;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    Drawable getBackground() {
        return background;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    String getTitle() {
        return title;
    }

    /**
     * 字号，单位 sp
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    int getTitleSize() {
        return titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    int getTitleColor() {
        return titleColor;
    }
}
