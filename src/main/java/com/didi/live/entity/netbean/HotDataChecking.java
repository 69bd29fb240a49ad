/*
 * Each category has its own boolean flag. Any flag missing from the response keeps Java's default
 * of false, so that category is treated as not needing an update.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

/**
 * 从服务器获取热更数据时，先请求校验接口，检测需要更新哪本地数据。
 */
public class HotDataChecking extends BaseResponse {

    public boolean motoring;
    /**
     * 文字表情是否需要更新
     */
    public boolean emoticon;
    /**
     * GIF表情是否需要更新
     */
    public boolean expression;
    public boolean level;
    public boolean action;

    public boolean gift;
    public boolean recharge;
    public boolean mood;
    public boolean banner;
    public boolean giftcount;
}
