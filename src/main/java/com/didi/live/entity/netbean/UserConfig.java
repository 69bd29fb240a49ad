/*
 * User config response: share templates in liveshare, a tips string, and a cue entity with content
 * plus colour and mark lists.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

public class UserConfig extends BaseResponse {
    /**
     * These two constants are the values expected in LiveshareEntity.stype.
     */
    public static final int ANCHOR_SHARE = 1;//1为主播分享
    public static final int VIEW_SHARE = 2;//2为观众分享
    public List<LiveshareEntity> liveshare;
    public String tips;
    public CueEntity cue;

    public static class LiveshareEntity {
        public String title;
        public String content;
        public String img;
        public String href;
        public int stype;/*1为主播分享，2为观众分享*/
    }

    public static class CueEntity {
        public String content;
        public TipsEntity tips;

        public static class TipsEntity {
            /**
             * color and mark are independent lists; nothing in this class keeps their lengths
             * equal.
             */
            public List<String> color;
            public List<String> mark;
        }
    }
}
