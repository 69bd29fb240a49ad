package com.didi.live.entity.yzcontacts;

/**
 * The friends of one friend group (set).
 */
public class SetFriend extends FriendsData {
    /**
     * Null until set. It names the group these friends belong to.
     */
    public SetBean setBean;

    public static class SetBean {
        public String setId;
        public String setName;
    }
}
