/*
 * Watches its own text and calls the registered listener when a single "@" is typed; the watcher
 * is attached in both constructors, and with no listener set the changes are ignored.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框，用户输入"@"时通知OnAtTriggeredListener（例如弹出选人列表）
 */
public class SpanedEditText extends EditText {

    private OnAtTriggeredListener onAtTriggeredListener;

    public SpanedEditText(Context context) {
        super(context);
        init();
    }

    public SpanedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // count == 1 with before == 0 means exactly one character was inserted without
            // replacing any, and start is its index; typing "a@" key by key fires once, on the
            // second key.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 只认手动敲入的单个"@"，粘贴或程序设置的整段文字不触发
                if (count == 1 && before == 0 && s.charAt(start) == '@' && onAtTriggeredListener != null) {
                    onAtTriggeredListener.onAtTriggered();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnAtTriggeredListener(OnAtTriggeredListener listener) {
        this.onAtTriggeredListener = listener;
    }

    public interface OnAtTriggeredListener {
        void onAtTriggered();
    }
}
