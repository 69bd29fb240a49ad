/*
 * Shared input handling for the red-packet sending screens. newInstance stores the single-chat
 * flag in the fragment's arguments, and onAttach reads it back. onAttach also takes the host as
 * the PacketSendListener when it implements that interface. Subclasses read the total and the
 * count from their EditTexts with getTotalCoins and getPacketNum, and check them with
 * validateInput. They then pass the values to sendRedPackets, which builds a RedPacketParams for
 * the listener.
 */
package com.didi.live.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.didi.live.ui.activity.GivingRedPacketsActivity;
import com.didi.live.util.StringUtils;
import com.didi.live.util.ToastUtils;

public class BaseGivingRedPacketsFragment extends BaseFragment {
    public interface PacketSendListener {
        void sendPackets(GivingRedPacketsActivity.RedPacketParams param);
    }

    protected PacketSendListener listener;
    protected boolean singleChat = false;   //是否为单聊
    private String inputText = "";

    public static BaseGivingRedPacketsFragment newInstance(
            BaseGivingRedPacketsFragment fragment, boolean isSingleChat) {
        // Sets the arguments on the fragment passed in and returns that same fragment; this must
        // happen before it is attached, so that onAttach can read the flag.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSingleChat", isSingleChat);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, listener stays null and sendRedPackets
        // does nothing.
        if (context instanceof PacketSendListener) {
            listener = (PacketSendListener) context;
        }
        if (getArguments() != null) {
            singleChat = getArguments().getBoolean("isSingleChat");
        }
    }

    protected void sendRedPackets(int red_type, int count, int total, String msg) {
        if (listener != null) {
            GivingRedPacketsActivity.RedPacketParams param =
                    new GivingRedPacketsActivity.RedPacketParams(total, count, red_type, msg, singleChat);
            listener.sendPackets(param);
        }
    }

    /**
     * 获取总的金币数
     *
     * @param totalEdit 填写红包总金额
     */
    protected int getTotalCoins(EditText totalEdit) {
        int coins = 0;
        String moneytxt = totalEdit.getText().toString();
        // Blank input counts as 0; other input is parsed with Integer.valueOf, so it must contain
        // only digits.
        if (StringUtils.isBlank(moneytxt)) {
            moneytxt = "";
            coins = 0;
        } else {
            int i = Integer.valueOf(moneytxt);
            // Values above 10000 are clamped: typing 25000 rewrites the field to 10000, moves the
            // cursor to the end and returns 10000. Values at or below 10000, including 0, pass
            // through unchanged.
            if (i > 10000) {
                moneytxt = "10000";
                coins = 10000;
                totalEdit.setText(moneytxt);
                totalEdit.setSelection(moneytxt.length());
                ToastUtils.showToast("数量只能在1-10000之间");
            } else {
                coins = i;
            }
        }
        return coins;
    }

    /**
     * 获取红包个数
     *
     * @param packetsEdit 填写红包划分的数量
     */
    protected int getPacketNum(EditText packetsEdit) {
        int packetsNum_int = 0;
        // In single chat the count field is ignored and the count is 1.
        if (singleChat) {
            packetsNum_int = 1;
        } else {
            packetsNum_int = 0;
            String packetsNumStr = packetsEdit.getText().toString();
            if (!StringUtils.isBlank(packetsNumStr)) {
                packetsNum_int = Integer.valueOf(packetsNumStr);
            }
        }

        return packetsNum_int;
    }

    protected String getTextOrDefault(EditText edit, String def) {
        String ret = edit.getText().toString();
        if (StringUtils.isBlank(ret)) {
            ret = def;
        }
        return ret;
    }

    protected boolean validateInput(EditText totalEdit, EditText packetsEdit) {
        boolean ret = false;

        // The total is a float, so the average keeps its fraction: 100 coins over 30 packets gives
        // 3.33 and passes, while 20 over 30 gives 0.67 and fails.
        final float totalCoins = getTotalCoins(totalEdit);
        final int packetsNum = getPacketNum(packetsEdit);
        final float temp = totalCoins / packetsNum;

        // A count of 0 gives Infinity, or NaN when the total is also 0; neither is below 1, so the
        // range check below reports it.
        if (temp < 1.0F) {
            ToastUtils.showToast("平均每个红包的寨币数量不能小于1");
        } else {
            // The average check runs first, so 40 packets with 20 coins shows the average message,
            // not the range message.
            if (packetsNum < 1 || packetsNum > 30) {
                ToastUtils.showToast("请把红包数在1-30之间");
            } else {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Empty hook that subclasses may override to react to edits.
     */
    protected void onInputChanged(EditText editView) {

    }
}
