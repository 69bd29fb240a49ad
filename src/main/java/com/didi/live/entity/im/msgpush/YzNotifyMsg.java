/*
 * Models a notification push: a message id plus details whose type field is an int code, with
 * named codes declared as constants here. Each detail may carry a list of colored, named items.
 */
package com.didi.live.entity.im.msgpush;

import java.util.List;

public class YzNotifyMsg {
    /**
     * The codes span 4 to 14 with 13 left unnamed, so 13 matches none of these constants.
     */
    public static final int YZ_MSG_NORMAL = 10;
    public static final int YZ_MSG_LEVEL_UP = 14;
    public static final int YZ_MSG_RICH_LEVEL_UP = 9;
    public static final int YZ_MSG_CHARM_RANK = 8;
    public static final int YZ_MSG_RICH_RANK = 12;
    public static final int YZ_MSG_LIVE_END = 7;
    public static final int YZ_MSG_GUARD_CHANGE = 6;
    public static final int YZ_MSG_RECHARGE_SUC = 5;
    public static final int YZ_MSG_RECHARGE_FAIL = 4;
    public static final int YZ_MSG_GET_CASH = 11;

    /**
     * pushInfo : {"title":"恭喜你成为荣誉主播","topTime":4000,"content":"点击申请认证心动勋章。","icon":"","time":"30秒","level":2,"type":14}
     * msgid : 0000000237462aeaIB39edNa00001195
     */

    public PushInfoEntity pushInfo;
    public String msgid;

    public static class PushInfoEntity {
        /**
         * title : 恭喜你成为荣誉主播
         * topTime : 4000
         * content : 点击申请认证心动勋章。
         * time : 30秒
         * type : 14
         */

        public String title;
        public long topTime;
        public String content;
        public String time;
        public int type;

        /**
         * Left null unless assigned; each item holds color and cont strings plus a name, an icon
         * and a level.
         */
        public List<ItemsEntity> items;


        public static class ItemsEntity {
            public String color;
            public String cont;

            public String name;
            public String icon;
            public int level;
        }
    }
}
