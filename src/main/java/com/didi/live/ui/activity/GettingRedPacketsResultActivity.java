/*
 * Fills a single header from intent extras. A non-null grabberName selects the grabber's avatar,
 * name, greeting and amount; otherwise the header shows the sender's avatar, nickname, content and
 * a waiting text.
 */
package com.didi.live.ui.activity;

import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.base.BaseActivity;
import com.didi.live.helper.ImageLoader;
import com.didi.live.ui.view.YzImageView;
import com.didi.live.util.TimeFormatter;
import com.didi.live.util.ViewUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 红包领取结果。单聊里红包被领取（grabberName 有值）时显示领取人、祝福语和金额；
 * 自己发出还没被领取的红包显示发送人、祝福语和"等待对方领取"。
 */
@EActivity(R.layout.activity_getting_red_packets_result)
public class GettingRedPacketsResultActivity extends BaseActivity {

    @Extra
    String redPacketId;
    @Extra
    int chatType;
    @Extra
    String grabberFace;
    @Extra
    int grabCount;
    @Extra
    long senderUid;
    @Extra
    String greeting;
    @Extra
    float coin;
    @Extra
    boolean isSingleChat;
    @Extra
    String currencyName;
    @Extra
    String grabberName;
    @Extra
    int sex;
    @Extra
    boolean fromRoom;
    /**
     * 1：我给好友发的红包
     */
    @Extra
    int sendType;
    @Extra
    int num;
    @Extra
    String senderFace;
    @Extra
    String content;
    @Extra
    String senderNickname;
    @Extra
    int senderSex;

    @ViewById(R.id.yiv_red_packet_face)
    YzImageView faceView;

    @ViewById(R.id.tv_red_packet_name)
    TextView nameView;

    @ViewById(R.id.tv_red_packet_greeting)
    TextView greetingView;

    @ViewById(R.id.tv_red_packet_coin)
    TextView coinView;

    @AfterViews
    void afterViews() {
        // Only null selects the sender branch; an empty grabberName still takes the grabber
        // branch.
        if (grabberName != null) {
            ImageLoader.loadAvatar(faceView, ViewUtils.getImageFullUrl(grabberFace));
            nameView.setText(grabberName);
            greetingView.setText(greeting);
            // The currency name is appended directly after the formatted amount, with no
            // separator.
            coinView.setText(TimeFormatter.formatNumber(coin) + currencyName);
        } else {
            // The sender branch shows content instead of greeting as the message.
            ImageLoader.loadAvatar(faceView, ViewUtils.getImageFullUrl(senderFace));
            nameView.setText(senderNickname);
            greetingView.setText(content);
            // No amount is shown until the packet has been grabbed.
            coinView.setText(R.string.red_packet_waiting);
        }
    }
}
