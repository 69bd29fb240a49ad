/*
 * Shows a non-cancelable dialog while temporarily putting a caller's view inside a same-sized
 * wrapper, with the view's text or image cleared and a centred frame animation on top. showOn
 * records the view's layout params, registers this dialog as its own dismiss listener and swaps
 * the views before showing. onDismiss undoes the swap using the parent and index saved during it.
 */
package com.didi.live.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.live.R;

public class LoadingDialog extends Dialog implements DialogInterface.OnDismissListener {

    /**
     * Position of the target view within its parent. The wrapper goes into this slot, and on
     * dismiss the restored view goes back into it.
     */
    private int index;
    private View targetView;
    private String originalText;
    private ViewGroup parent;
    private FrameLayout wrapper;
    private ViewGroup.LayoutParams originalParams;

    public LoadingDialog(Context context) {
        super(context, R.style.button_dialog);
    }

    private void startLoading() {
        // With cancel disabled, back and outside touches cannot dismiss the dialog, so onDismiss
        // runs only when code dismisses it.
        setCancelable(false);

        // Pins the params to the laid-out pixel size so the wrapper, which reuses these params,
        // keeps the same footprint. A view that has not been laid out yet is pinned to 0 by 0.
        targetView.getLayoutParams().height = targetView.getHeight();
        targetView.getLayoutParams().width = targetView.getWidth();
        if (targetView instanceof TextView) {
            originalText = ((TextView) targetView).getText().toString();
        }

        parent = (ViewGroup) targetView.getParent();
        index = parent.indexOfChild(targetView);

        parent.removeView(targetView);
        wrapper = new FrameLayout(getContext());
        wrapper.setLayoutParams(targetView.getLayoutParams());
        parent.addView(wrapper, index);
        wrapper.addView(targetView);

        if (targetView instanceof TextView) {
            ((TextView) targetView).setText("");
        } else if (targetView instanceof ImageView) {
            ((ImageView) targetView).setImageResource(0);
        }

        ImageView animImg = new ImageView(getContext());
        wrapper.addView(animImg);
        // The cast holds because adding a child to a FrameLayout gives it FrameLayout params. The
        // spinner is a centred square of height / 2.5, so a 100 px button gets a 40 px spinner.
        FrameLayout.LayoutParams imgLayoutParams = (FrameLayout.LayoutParams) animImg.getLayoutParams();
        imgLayoutParams.gravity = Gravity.CENTER;
        imgLayoutParams.width = (int) (targetView.getHeight() / 2.5);
        imgLayoutParams.height = (int) (targetView.getHeight() / 2.5);
        animImg.setImageResource(R.drawable.button_load_white);
        AnimationDrawable loading = (AnimationDrawable) animImg.getDrawable();
        loading.start();
    }

    public void showOn(View targetView) {
        originalParams = targetView.getLayoutParams();

        this.targetView = targetView;
        setOnDismissListener(this);
        startLoading();
        show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reverses startLoading: the wrapper leaves the parent, the view leaves the wrapper, then
        // the view goes back at the saved index with the params captured in showOn.
        parent.removeView(wrapper);
        wrapper.removeView(targetView);
        targetView.setLayoutParams(originalParams);
        parent.addView(targetView, index);

        if (targetView instanceof TextView) {
            ((TextView) targetView).setText(originalText);
        } else if (targetView instanceof ImageView) {
            ((ImageView) targetView).setImageResource(R.mipmap.icon_refresh);
        }
    }

    /**
     * use {@link #showOn(View)} instead
     */
    @Deprecated
    @Override
    public void show() {
        super.show();
    }
}
