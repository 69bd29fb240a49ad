/*
 * Red-packet form in which the recipient must type a passphrase to claim the packet. In a single
 * chat the count row is hidden and the amount field gets focus; in a group chat the packet-count
 * field gets focus. Each edit to the amount or the count enables submit only when both parsed
 * values are positive. Submit then requires a non-blank passphrase and the base class's validation
 * before calling sendRedPackets with the passphrase.
 */
package com.didi.live.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.base.BaseGivingRedPacketsFragment;
import com.didi.live.util.StringUtils;
import com.didi.live.util.ToastUtils;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * description: 口令红包，对方输入口令才能领取
 */
@EFragment(R.layout.fragment_command_red_packets)
public class CommandRedPacketsFragment extends BaseGivingRedPacketsFragment {

    @ViewById(R.id.ll_count_container)
    protected LinearLayout countContainer;

    @ViewById(R.id.edt_red_packets_command)
    protected EditText commandInput;

    @ViewById(R.id.edt_chengzuan_count)
    protected EditText chengzuanCountInput;

    @ViewById(R.id.edt_red_packets_count)
    protected EditText redPacketCountInput;

    @ViewById(R.id.tv_submit)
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
        // Re-checked on each amount edit; unlike the count handler, this one also tells the base
        // class about the change through onInputChanged.
        submitButton.setEnabled(isInputValid());
        onInputChanged(chengzuanCountInput);
    }

    @AfterTextChange({R.id.edt_red_packets_count })
    void onRedPacketCountChanged(TextView contentTextV) {
        submitButton.setEnabled(isInputValid());
    }

    @Click(R.id.tv_submit)
    protected void onSubmit() {
        // 口令就是领取的凭证，不能为空
        String command = commandInput.getText().toString().trim();
        // The passphrase is checked first, so a blank one gets its own toast and no amount
        // validation runs.
        if (StringUtils.isBlank(command)) {
            ToastUtils.showToast("请填写口令");
        } else if (this.validateInput(chengzuanCountInput, redPacketCountInput)) {
            sendRedPackets(2, getPacketNum(redPacketCountInput),
                    getTotalCoins(chengzuanCountInput), command);
        }
    }

    private boolean isInputValid() {
        // Both values come from base-class helpers; a count or an amount of 0 keeps submit
        // disabled.
        return getPacketNum(redPacketCountInput) > 0 && getTotalCoins(chengzuanCountInput) > 0;
    }
}
