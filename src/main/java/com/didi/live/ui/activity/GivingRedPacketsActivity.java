/*
 * Hosts a red-packet form fragment, starting with the random-amount form and swapping between it
 * and the command form from the title bar's right button. Both forms are built through
 * BaseGivingRedPacketsFragment.newInstance with fromSingleChat. They report back through the
 * PacketSendListener callback sendPackets. That callback puts the Serializable RedPacketParams
 * into a result intent under RED_PACKET_PARAMS, sets RESULT_OK and finishes, so the caller reads
 * the parameters from that key.
 */
package com.didi.live.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.base.BaseGivingRedPacketsFragment;
import com.didi.live.ui.fragment.CommandRedPacketsFragment_;
import com.didi.live.ui.fragment.RandomRedPacketsFragment_;
import com.didi.live.ui.view.YZTitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.io.Serializable;

/**
 * 发红包：手气红包和口令红包两种，标题栏右边切换；填写红包的 Fragment 交回 RedPacketParams，本页把它作为结果（RED_PACKET_PARAMS）返回给聊天页，
 * 由聊天页发出红包消息。
 */
@EActivity(R.layout.activity_giving_red_packets)
public class GivingRedPacketsActivity extends BaseActivity implements BaseGivingRedPacketsFragment.PacketSendListener {

    /**
     * Result-intent key; the caller must read this same key to get the RedPacketParams back.
     */
    public static final String RED_PACKET_PARAMS = "redPacketParams";

    @Extra
    boolean fromSingleChat;

    @Extra
    long receiverUid;

    @ViewById(R.id.yzTitleBar)
    YZTitleBar yzTitleBar;

    /**
     * 当前是否在填写口令红包
     */
    private boolean commandPacket;

    @AfterViews
    void afterViews() {
        // The first form is added here; later switches use replace, which removes whatever form is
        // attached, so one form is shown at a time.
        mFragmentManager.beginTransaction()
                .add(R.id.fl_fragment_container, BaseGivingRedPacketsFragment.newInstance(new RandomRedPacketsFragment_(), fromSingleChat))
                .commit();
    }

    @Override
    public void titleBarClick(int viewId) {
        if (viewId == YZTitleBar.CLICK_ID_RIGHT) {
            // 手气红包和口令红包互相切换
            commandPacket = !commandPacket;
            // A new fragment is built on every toggle, so anything typed into the previous form is
            // discarded.
            BaseGivingRedPacketsFragment fragment = commandPacket ? new CommandRedPacketsFragment_() : new RandomRedPacketsFragment_();
            mFragmentManager.beginTransaction()
                    .replace(R.id.fl_fragment_container, BaseGivingRedPacketsFragment.newInstance(fragment, fromSingleChat))
                    .commit();
            ((TextView) yzTitleBar.getRightView()).setText(commandPacket ? "手气红包" : "口令红包");
        }
    }

    @Override
    public void sendPackets(RedPacketParams param) {
        Intent data = new Intent();
        data.putExtra(RED_PACKET_PARAMS, param);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 红包参数。coin 是红包总额（寨币），red_type 0 为手气红包，2 为口令红包（msg 是口令）。
     */
    public static class RedPacketParams implements Serializable {
        public int coin;
        public int count;
        public int red_type;
        public String msg;
        public boolean singleChat;

        /**
         * The total argument is stored in coin; the other arguments are stored under their own
         * names.
         */
        public RedPacketParams(int total, int count, int red_type, String msg, boolean singleChat) {
            this.coin = total;
            this.count = count;
            this.red_type = red_type;
            this.msg = msg;
            this.singleChat = singleChat;
        }
    }
}
