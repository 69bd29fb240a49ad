/*
 * A plain `EditText` subclass; both constructors pass straight through to the platform
 * constructors.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class YzEditText extends EditText {
    public YzEditText(Context context) {
        super(context);
    }

    public YzEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
