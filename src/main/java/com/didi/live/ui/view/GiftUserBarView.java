/*
 * Shows who sent a gift, the gift name and the count in one bar, and keeps the GiftBean it last
 * showed. setGiftBean rewrites every field, setGiftNum changes only the count, and clearGift drops
 * the stored bean without touching the text. getGiftBean returns that stored bean, which is null
 * before the first setGiftBean and after clearGift.
 */
package com.didi.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.live.R;
import com.didi.live.helper.ImageLoader;
import com.didi.live.helper.LevelResources;
import com.didi.live.ui.view.giftanimation.giftpopup.GiftBean;

/**
 * 大礼物动画下方的送礼人条：头像、送礼人、礼物名和连送数量
 */
public class GiftUserBarView extends LinearLayout {

    private YzImageView headImage;
    private TextView fromText;
    private TextView giftNameText;
    private TextView numText;

    /** 当前显示的礼物，clearGift后为null */
    private GiftBean giftBean;

    public GiftUserBarView(Context context) {
        super(context);
        initView(context);
    }

    public GiftUserBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_gift_user_bar, this);
        headImage = (YzImageView) findViewById(R.id.iv_gift_bar_head);
        fromText = (TextView) findViewById(R.id.tv_gift_bar_from);
        giftNameText = (TextView) findViewById(R.id.tv_gift_bar_gift_name);
        numText = (TextView) findViewById(R.id.tv_gift_bar_num);
    }

    public GiftBean getGiftBean() {
        return giftBean;
    }

    public void setGiftBean(GiftBean bean) {
        giftBean = bean;
        // bean must not be null, since each field below reads from it.
        ImageLoader.loadDefaultAvatar(headImage, bean.getHeadUrl());
        // The sender name color comes from the bean's text color level through LevelResources.
        fromText.setTextColor(getResources().getColor(LevelResources.getLevelColor(bean.getTextColorLevel(), false)));
        fromText.setText(bean.getFromName());
        giftNameText.setText("送出 " + bean.getGiftName());
        numText.setText("x" + bean.getNum());
    }

    /**
     * 同一个礼物连送时只更新数量
     */
    public void setGiftNum(GiftBean bean) {
        giftBean = bean;
        // Avatar, name and gift name stay from the last setGiftBean even if this bean holds
        // different ones.
        numText.setText("x" + bean.getNum());
    }

    /**
     * 忘掉当前礼物，下一个礼物会重新完整显示；文字保留到这条收起为止
     */
    public void clearGift() {
        giftBean = null;
    }
}
