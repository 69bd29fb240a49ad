package com.didi.live.entity.yzcontacts;

/**
 * A contact read from the phone's address book.
 */
public class YzContact {
    public String displayName;
    /**
     * The number used to match this contact with registered users.
     */
    public String phoneNumber;
}
