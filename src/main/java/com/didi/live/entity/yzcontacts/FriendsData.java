package com.didi.live.entity.yzcontacts;

import java.util.List;

/**
 * A group of friends shown as one section of the friend list.
 */
public class FriendsData {
    /**
     * Null until set. Subclasses add the group header, either a set or an acquaintance group.
     */
    public List<Friend> friends;
}
