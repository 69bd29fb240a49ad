/*
 * Form for a random-amount red packet, taking a coin total, a packet count and a message. Each
 * edit of either count re-checks them, and the submit button is enabled only while both are above
 * zero. In a single chat the count row is hidden and focus starts on the coin field. Submitting
 * passes the inherited validation and then calls sendRedPackets with the parsed values.
 */
package com.didi.live.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.base.BaseGivingRedPacketsFragment;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * description: 手气红包
 */
@EFragment(R.layout.fragment_random_red_packets)
public class RandomRedPacketsFragment extends BaseGivingRedPacketsFragment {

    @ViewById
    protected LinearLayout countContainer;

    @ViewById
    protected EditText msgInput;

    @ViewById
    protected EditText chengzuanCountInput;

    @ViewById
    protected EditText redPacketCountInput;

    @ViewById
    protected TextView submitButton;

    @AfterViews
    protected void setupViews() {
        if (singleChat) {
            countContainer.setVisibility(View.GONE);// 私聊不需要数量
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!singleChat) {
            redPacketCountInput.requestFocus(); // 群聊显示的是红包个数
        } else {
            chengzuanCountInput.requestFocus();
        }
    }

    @AfterTextChange(R.id.edt_chengzuan_count)
    void onChengzuanCountChanged(TextView contentTextV) {
        // Enabled only when both parsed values are greater than zero; an empty field fails the
        // check.
        submitButton.setEnabled(isInputValid());
        // Only the coin field forwards its edits to onInputChanged.
        onInputChanged(chengzuanCountInput);
    }

    @AfterTextChange({R.id.edt_red_packets_count })
    void onRedPacketCountChanged(TextView contentTextV) {
        submitButton.setEnabled(isInputValid());
    }


    @Click(R.id.tv_submit)
    protected void onSubmit() {
        if (this.validateInput(chengzuanCountInput,redPacketCountInput)) {
            // An empty message falls back to the field's hint text.
            String redPacketMsg = this.getTextOrDefault(msgInput, msgInput.getHint().toString());
            sendRedPackets(0, getPacketNum(redPacketCountInput),
                    getTotalCoins(chengzuanCountInput),redPacketMsg);
        }
    }


    private boolean isInputValid() {
        return getPacketNum(redPacketCountInput)>0&&getTotalCoins(chengzuanCountInput)>0;
    }
}
