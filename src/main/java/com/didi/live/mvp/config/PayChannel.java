package com.didi.live.mvp.config;

/**
 * Names are grouped by prefix: CARD_ for card channels, MMS_ for carrier and SMS channels, COOP_
 * for partner payment services.
 */
public enum PayChannel {
    /**
     * Comments give the Chinese card or service name; some entries have none.
     */
    CARD_SZX,//神州行卡
    CARD_UNICOM,//联通卡
    CARD_BESTPAY,//翼支付卡
    CARD_JUNNET,//骏网一卡通
    CARD_SNDACARD,//盛大卡
    CARD_ZHENGTU,//征途卡
    CARD_QQ,//QQ卡
    CARD_JIUYOU,//久游卡
    CARD_YPCARD,
    CARD_NETEASE,//网易卡
    CARD_WANMEI,//完美卡
    CARD_SOHU,//搜狐卡
    CARD_ZONGYOU,//纵游卡
    CARD_TIANXIA,
    CARD_TIANHONG,

    MMS_LDYS,


    MMS_UPAY_MOBILE,
    MMS_UPAY_UNICOM,//联通
    MMS_UPAY_CHINANET,

    MMS_WM_MOBILE,//移动
    MMS_WM_UNICOM,//联通
    MMS_WM_CHINANET,

    MMS_SKY,
    MMS_WX,
    MMS_YDJD,

    COOP_APPSTORE,//APP STORE
    COOP_UNIONPAY,//银联支付
    COOP_ONEKEY,//一键支付
    COOP_BIND,//绑定支付
    COOP_YEEPAY_CARD,//易宝支付
    COOP_WEIXIN,//微信
    COOP_TENPAY,//财付通支付
    COOP_ALIPAY_EASY,//支付宝快捷支付
    /**
     * Declaration order fixes ordinal(), so insert new constants at the end if ordinals are stored
     * anywhere.
     */
    COOP_ALIPAY,
}
