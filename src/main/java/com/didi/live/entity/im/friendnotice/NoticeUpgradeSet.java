package com.didi.live.entity.im.friendnotice;

import com.didi.live.base.BaseEntity.BaseFriendNotice;

/**
 * Notice that the relationship with a friend went up a level.
 */
public class NoticeUpgradeSet extends BaseFriendNotice {
    /**
     * The friend whose relationship went up a level, by uid.
     */
    public String uid;
    public String content;
}
