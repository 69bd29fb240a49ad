/*
 * Notice about gift news, holding the sender's details, a friend flag, a title and text.
 */
package com.didi.live.entity;

import com.didi.live.base.BaseEntity.BaseNotice;
import com.didi.live.util.StringUtils;

public class PushGiftNewsBean  extends BaseNotice{

    public UserinfoEntity userinfo;
    public int isFriend;
    public String title;
    public String content;

    public String getGiftNewsContent(){
        // Uses markname unless it is blank, else nickname, then appends a colon and content; e.g.
        // markname "", nickname "Ann", content "hi" gives "Ann:hi". userinfo must be non-null.
        return (StringUtils.isBlank(userinfo.markname)?userinfo.nickname:userinfo.markname)+":"+content;
    }

    public static class UserinfoEntity {

        public int uid;
        public int lev;
        public int sex;
        public String face;
        public String nickname;
        public int age;
        public String constellation;
        public int level;
        public String markname;
    }
}
