/*
 * Persists one int, the soft keyboard height, in a private preferences file so that it survives
 * restarts.
 */
package com.didi.live.ui.view.keyboardswitch;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 把软键盘高度保存在SharedPreferences里，下次启动时面板可直接用这个高度。
 */
public class KeyboardHeightStore {

    private static final String FILE_NAME = "keyboard.common";
    private static final String KEY_KEYBOARD_HEIGHT = "sp.key.keyboard.height";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean saveKeyboardHeight(Context context, int height) {
        // commit writes synchronously and returns whether the write succeeded.
        return preferences(context).edit().putInt(KEY_KEYBOARD_HEIGHT, height).commit();
    }

    public static int getKeyboardHeight(Context context, int defaultHeight) {
        // Returns defaultHeight until a height has been saved.
        return preferences(context).getInt(KEY_KEYBOARD_HEIGHT, defaultHeight);
    }
}
