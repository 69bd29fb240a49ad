/*
 * Shows short centered toasts through one shared Toast, created lazily with the application
 * context and reused so a new message replaces the text on screen. Every overload ends in
 * showToast(String), and resource ids are resolved from the application's resources.
 */
package com.didi.live.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.didi.live.R;
import com.didi.live.YzApplication;

public class ToastUtils {
    private static Toast toast = null;

    public static void showToast(final String content) {
        // Posting to the main looper lets callers on any thread show a toast and keeps the shared
        // field touched only on that thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                toast = getToast(YzApplication.context,content);

                toast.setText(content);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.show();

            }
        });

    }
    public static void showToast(Context context ,final String content) {
        showToast(content);

    }
    public static void showToast(Context context, int resId) {
        String content = YzApplication.context.getResources().getString(resId);
        showToast(content);
    }

    public static void showToast(int resId) {
        String content = YzApplication.context.getResources().getString(resId);
        showToast(content);
    }

    private static Toast getToast(Context context, String content) {
        if (toast == null) {
            toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        }
        return toast;
    }

    public static void showConnectError(){
        showToast(R.string.connect_error);
    }
}
