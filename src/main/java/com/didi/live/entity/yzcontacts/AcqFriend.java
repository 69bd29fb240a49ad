package com.didi.live.entity.yzcontacts;

/**
 * The friends of one acquaintance group; acqId "0" is the group without a title.
 */
public class AcqFriend extends FriendsData {
    public AcqBean acqBean;

    public static class AcqBean {
        /**
         * acqId is a string, so test for the untitled group with equals("0").
         */
        public String acqId;
        public String acqName;
    }
}
