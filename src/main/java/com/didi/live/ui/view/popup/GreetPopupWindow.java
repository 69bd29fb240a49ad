/*
 * Builds a vertical list of greeting rows from the chat_greets string array, one clickable
 * TextView per entry, and shows it as a popup whose bottom edge meets the anchor's top. Tapping a
 * row passes its text to the listener, if one is set, and then dismisses the popup. getGreet
 * offers a random entry from the same array.
 */
package com.didi.live.ui.view.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.live.R;

import java.util.Random;

/**
 * 和非好友聊天时在输入框上方显示的招呼语，点一条招呼语回调 GreetListener 并关闭。
 */
public class GreetPopupWindow extends PopupWindow {

    private LinearLayout container;
    private String[] greets;
    private GreetListener greetListener;

    public GreetPopupWindow(Activity activity) {
        super(activity);
        greets = activity.getResources().getStringArray(R.array.chat_greets);
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0xFFFFFFFF);
        // Each listener captures its own final greet, so a tap reports the text of the row that
        // was tapped.
        for (final String greet : greets) {
            TextView item = new TextView(activity);
            item.setText(greet);
            item.setTextSize(14f);
            item.setTextColor(0xFF333333);
            item.setPadding(30, 20, 30, 20);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (greetListener != null) {
                        greetListener.onGreetSelected(greet);
                    }
                    dismiss();
                }
            });
            container.addView(item);
        }
        setContentView(container);
        setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.shape_transparent));
        // 先测量一次，show 时才知道高度
        container.measure(0, 0);
        // With a background drawable set, touches outside the popup dismiss it.
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 在 anchor 上方显示
     */
    public void show(View anchor) {
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        // y is the anchor's screen top minus the list height. An anchor at 1500 with a 300px list
        // places the popup at 1200, just above the anchor.
        showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0], loc[1] - container.getMeasuredHeight());
    }

    /**
     * 随机取一条招呼语
     */
    public String getGreet() {
        // Needs a non-empty array, because nextInt rejects a bound of 0. A new Random is created
        // on each call.
        return greets[new Random().nextInt(greets.length)];
    }

    public void setGreetListener(GreetListener listener) {
        this.greetListener = listener;
    }

    public interface GreetListener {
        void onGreetSelected(String text);
    }
}
