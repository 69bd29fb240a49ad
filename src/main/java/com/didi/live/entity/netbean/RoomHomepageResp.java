/*
 * Home-page response that adds city bars, banners and hot topic items to the fields inherited from
 * BaseRoomHomeBean, whose BarEntity type cityBar reuses.
 */
package com.didi.live.entity.netbean;

import com.didi.live.entity.room.BarTopicItemListEntity;

import java.util.List;

public class RoomHomepageResp extends BaseRoomHomeBean {
    public List<BarEntity> cityBar;
    public List<BarHomeBannerEntity> barHomeBannerList;
    public List<BarTopicItemListEntity.TopicItemEntity> hotSportList;

    /**
     * One banner, with an image faceUrl, a target url and an int openType.
     */
    public static class BarHomeBannerEntity{
        public String faceUrl;
        public String url;
        public int openType;

    }
}
