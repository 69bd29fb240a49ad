/*
 * Inflates the input bar layout and wires the switch and the send button to one click handler.
 * Sends and level checks go through a Callback. The switch state lives in its selected flag, which
 * decides the color value passed to sendText.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.util.ToastUtils;

/**
 * 直播间底部的输入栏：弹幕开关、输入框和发送按钮。开着弹幕时按颜色1发送（付费弹幕），否则按0发送
 */
public class SenderEditView extends LinearLayout implements View.OnClickListener {

    /**
     * Public, so owners can read or change the input directly.
     */
    public EditText inputView;
    private TextView danmuSwitch;
    private Callback callback;

    public SenderEditView(Context context) {
        super(context);
        initView();
    }

    public SenderEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_sender_edit, this, true);
        setBackgroundColor(getResources().getColor(R.color.transparent_80));
        inputView = (EditText) findViewById(R.id.et_sender_input);
        danmuSwitch = (TextView) findViewById(R.id.tv_danmu_switch);
        danmuSwitch.setOnClickListener(this);
        findViewById(R.id.tv_sender_send).setOnClickListener(this);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_danmu_switch:
                // 打开弹幕要先满足等级
                if (!danmuSwitch.isSelected() && callback != null && !callback.canSendDanmu()) {
                    ToastUtils.showToast(R.string.tips_barrage_must_level_more_than_three);
                } else {
                    setDanmuOn(!danmuSwitch.isSelected());
                }
                break;
            case R.id.tv_sender_send:
                if (callback != null) {
                    // The text is sent as typed, even when it is empty.
                    callback.sendText(inputView.getText().toString(), danmuSwitch.isSelected() ? 1 : 0);
                }
                // The input is cleared after every tap, even when no callback is set.
                inputView.setText("");
                break;
            default:
                break;
        }
    }

    private void setDanmuOn(boolean on) {
        danmuSwitch.setSelected(on);
        // The text color shows the state: the orange text color when on, white when off.
        danmuSwitch.setTextColor(getResources().getColor(on ? R.color.orange_text_color : R.color.white));
    }

    public interface Callback {
        void sendText(String msg, int color);

        boolean canSendDanmu();
    }
}
