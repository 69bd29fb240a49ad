package com.didi.live.entity.zone;

/**
 * A received gift: its name, picture and how many were received.
 */
public class ZoneReceiveGiftEntity {
    /**
     * A name-based parser matches JSON keys that include the m prefix.
     */
    private String mGiftName;
    private String mGifturl;
    private int mGiftCount;

    public String getmGiftName() {
        return mGiftName;
    }

    public String getmGifturl() {
        return mGifturl;
    }

    public int getmGiftCount() {
        return mGiftCount;
    }
}
