/*
 * Inflates a caller-supplied layout in onCreate and offers helpers that fill text and image views
 * in it by id. The content view exists only after onCreate, so callers register an
 * OnViewCreatedListener, which runs right after inflation; setText and setImageResource throw if
 * used earlier. onStart sizes the window from a stored width or from the window's own layout
 * params. showWithAutoDismiss can post a message that dismisses after 1500 ms. show and dismiss
 * discard exceptions from the window.
 */
package com.didi.live.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.live.R;

public class CommonDialog extends Dialog {

    public View contentView;

    public Context context;

    private int layoutRes;

    private int width;
    private int height;

    private OnViewCreatedListener onViewCreatedListener;

    private int hideDelay = 0;
    /**
     * 延迟消失，单位ms
     */
    private int dismissDelayMillis = 1500;

    /**
     * Uses the looper of the thread that constructs the dialog. Message what 1 is the auto-dismiss
     * request posted by showWithAutoDismiss; other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    CommonDialog.this.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * themeResId goes straight to Dialog; the two-argument constructor supplies the
     * translucent_dialog style.
     */
    public CommonDialog(int layoutRes, Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.layoutRes = layoutRes;
    }

    public CommonDialog(int layoutRes, Context context) {
        this(layoutRes, context, R.style.translucent_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent();
    }

    private void inflateContent() {
        LayoutInflater inflate = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflation happens only here, so setLayoutRes has effect only if it is called before the
        // dialog is first created.
        contentView = inflate.inflate(layoutRes, null, false);
        setContentView(contentView);
        // The listener runs after setContentView, so setText and setImageResource can be called
        // from inside it.
        if(onViewCreatedListener != null){
            onViewCreatedListener.onViewCreated(this);
        }
    }

    @Override
    public void dismiss() {
        // Exceptions from the base dismiss are discarded, so dismissing a dialog whose window is
        // gone returns quietly.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        /**
         * 设置dialog的宽高
         */
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        int dialogWidth = layoutParams.width;
        int dialogHeight = layoutParams.height;
        // Example: after setDialogWidth(600) the window is laid out 600 wide. With width still 0,
        // the window's current width is kept and stored in the field.
        if (width != 0) {
            dialogWidth = width;
        } else {
            width = dialogWidth;
        }

        if (height != 0) {
            dialogHeight = layoutParams.height;
        } else {
            height = dialogHeight;
        }
        getWindow().setLayout(dialogWidth, dialogHeight);
    }

    public void setDialogWidth(int width) {
        this.width = width;
    }

    public void setText(int viewId, CharSequence text, int size) {
        if (contentView == null) {
            throw new IllegalArgumentException(
                    "this method must called after onCreateView() method, you can implements OnViewCreatedListener and call it in onViewCreated() method");
        }
        TextView tv = (TextView) contentView.findViewById(viewId);
        // A size of 0 keeps the current text size and a null text keeps the current text, so
        // either can be changed alone. setTextSize reads size as scaled pixels.
        if (size != 0) {
            tv.setTextSize(size);
        }
        if (text != null) {
            tv.setText(text);
        }
    }

    public void setText(int viewId, CharSequence text) {
        setText(viewId, text, 0);
    }

    protected View getContentView() {
        return contentView;
    }

    @Override
    public View findViewById(int id) {
        // Lookups go only to the inflated content, so this must not run before onCreate has set
        // contentView.
        return contentView.findViewById(id);
    }

    public void setImageResource(int viewId, int resource) {
        if (this.contentView == null) {
            throw new IllegalArgumentException(
                    "this method must called after onCreateView() method, you can implements OnViewCreatedListener and call it in onViewCreated() method");
        }

        ImageView image = (ImageView) this.contentView.findViewById(viewId);

        // -1 is a sentinel meaning hide the image view instead of setting a drawable.
        if (resource == -1) {
            image.setVisibility(View.GONE);
            return;
        }

        image.setImageResource(resource);
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void showWithAutoDismiss(boolean autoDismiss) {
        try {
            show();
            if (autoDismiss) {
                // Dismissal happens dismissDelayMillis (1500 ms) after show returns, through
                // message what 1 on the handler.
                handler.sendEmptyMessageDelayed(1, dismissDelayMillis);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Throwable th) {
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the context reference once the window is detached.
        context = null;
    }

    public void setOnViewCreatedListener(OnViewCreatedListener listener) {
        this.onViewCreatedListener = listener;
    }

    /**
     * 内容视图创建后回调
     */
    public static interface OnViewCreatedListener {
        public void onViewCreated(CommonDialog dialog);
    }

}
