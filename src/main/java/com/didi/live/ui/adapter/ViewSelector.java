/*
 * Keeps a list of registered views and shows one of them while hiding the rest. Views are matched
 * by reference, so a target that was never registered leaves every registered view GONE.
 */
package com.didi.live.ui.adapter;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewSelector {
    private List<View> views = new ArrayList<>();

    public void addView(View view) {
        views.add(view);
    }

    public void showOnly(View target) {
        for (View view : views) {
            if (view == target) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }
}
