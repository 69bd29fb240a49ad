/*
 * Wraps a pushed message id with its push details, which include a list of named, colored items.
 */
package com.didi.live.entity.im.msgpush;

import java.util.List;

/**
 * 推送的杠分单聊消息
 */
public class YzGfMsg {

    public PushInfoEntity pushInfo;
    public String msgid;

    public static class PushInfoEntity {

        public String title;
        public String content;
        public String url;
        public String time;
        public String img;
        public int type;
        public int id;
        public String pushid;
        public long MsgTime;

        public List<ItemsEntity> items;

        /**
         * Returns the stored list itself, so it may be null, and changes made through it show in
         * the entity.
         */
        public List<ItemsEntity> getItems() {
            return items;
        }

        public static class ItemsEntity {
            public String name;
            public String color;
            public String cont;
        }
    }
}
