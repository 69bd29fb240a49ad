/*
 * Holds process-wide static state for a keyboard-switch panel. This covers a volatile
 * panel-showing flag, helpers that show or hide the soft keyboard for a view, and lazily cached
 * keyboard and panel heights. The keyboard height is kept in memory and persisted through
 * KeyboardHeightStore. The panel height is that keyboard height clamped to bounds read from
 * dimension resources.
 */
package com.didi.live.ui.view.keyboardswitch;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.didi.live.R;

/**
 * This class is used to help store and retrieve keyboard height.
 */
public class KeyboardUtil {

    /**
     * Volatile, so a write from any thread is seen by later reads; only code in this package can
     * change it.
     */
    private static volatile boolean panelShowing;

    static void setPanelShowing(boolean newValue) {
        panelShowing = newValue;
    }

    public static boolean isPanelShowing() {
        return panelShowing;
    }

    public static void showKeyboard(View view) {

        // Focus is requested first so the input method has a focused view to serve.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        view.clearFocus();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Zero in these caches means "not loaded yet", so a real value of 0 is read again on every
     * call.
     */
    private static int keyboardHeight = 0;
    private static int maxPanelHeight = 0;
    private static int minPanelHeight = 0;

    /**
     * Returns false for negative or unchanged heights. Otherwise it updates the cache and returns
     * the store's result.
     */
    public static boolean saveKeyboardHeight(Context context, int height) {
        if (keyboardHeight != height && height >= 0) {
            keyboardHeight = height;
            Log.d("KeyBordUtil", String.format("save keyboard: %d", height));
            return KeyboardHeightStore.saveKeyboardHeight(context, height);
        }

        return false;
    }

    /**
     * Reads from the store only while the cache is 0, passing the minimum panel height along.
     */
    public static int getKeyboardHeight(Context context) {
        if (keyboardHeight == 0) {
            keyboardHeight = KeyboardHeightStore.getKeyboardHeight(context,
                    getMinPanelHeight(context.getResources()));
        }

        return keyboardHeight;
    }

    // Keyboard height clamped between the minimum and maximum panel height.
    public static int getPanelHeight(Context context) {
        // With min 200 and max 400, a keyboard height of 150 gives 200 and 500 gives 400. If max
        // were below min, max would win because min() is applied last.
        return Math.min(getMaxPanelHeight(context.getResources()),
                Math.max(getMinPanelHeight(context.getResources()), getKeyboardHeight(context)));
    }

    public static int getMaxPanelHeight(Resources resources) {
        if (maxPanelHeight == 0) {
            maxPanelHeight = resources.getDimensionPixelSize(R.dimen.max_panel_height);
        }

        return maxPanelHeight;
    }

    public static int getMinPanelHeight(Resources resources) {
        if (minPanelHeight == 0) {
            minPanelHeight = resources.getDimensionPixelSize(R.dimen.min_panel_height);
        }

        return minPanelHeight;
    }
}
