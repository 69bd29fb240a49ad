/*
 * Base for one-to-one push messages, giving each subclass a message id and a short sender profile
 * next to its own payload fields.
 */
package com.didi.live.entity.im.msgpush;

public class BaseSingleMsg {

    /**
     * userinfo 拓展
     */
    public UserinfoEntity userinfo;
    public String  msgid;

    public static class UserinfoEntity {
        public String nickname;
        public String uid;
        public int age;

        public String face;
        /**
         * constellation : 天蝎座
         * sex : 1
         */

        public String constellation;
        public int sex;
    }
}
