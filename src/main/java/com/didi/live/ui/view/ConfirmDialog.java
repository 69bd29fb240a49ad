/*
 * Fills a two-button text dialog through CommonDialog's view-created hook. It sets the title and
 * message for resending a picture and wires the left and right buttons to ConfirmDialogListener's
 * onCancel and onConfirm. The listener field is read at click time, so setListener can be called
 * before or after the view is created. While it is null, neither button calls back.
 */
package com.didi.live.ui.view;

import android.app.Activity;
import android.view.View;

import com.didi.live.R;

/**
 * 确认对话框（重发图片）：左边取消、右边确定，结果交给 ConfirmDialogListener。
 */
public class ConfirmDialog extends CommonDialog {

    private ConfirmDialogListener listener;

    public ConfirmDialog(Activity activity) {
        super(R.layout.dialog_text_two_button, activity);
        setOnViewCreatedListener(new OnViewCreatedListener() {
            @Override
            public void onViewCreated(CommonDialog dialog) {
                setImageResource(R.id.iv_expression, -1);
                setText(R.id.tv_title, "重新发送");
                setText(R.id.tv_content, "确定重新发送这张图片吗？");
                findViewById(R.id.tv_left_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
                findViewById(R.id.tv_right_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                });
            }
        });
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for the two buttons; which method fires depends only on the button tapped.
     */
    public interface ConfirmDialogListener {
        void onCancel();

        void onConfirm();
    }
}
