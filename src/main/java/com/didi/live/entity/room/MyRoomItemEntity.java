/*
 * Plain list-item holder, not a server response, for an image URL, a name, a hot-fire color and
 * count, and a type. Its accessors keep the m prefix in their names, as in getmItemName.
 */
package com.didi.live.entity.room;

public class MyRoomItemEntity {

    private String mItemImageUrl;
    private String mItemName;
    private int mHotFireColor;
    private int mHotFireCount;
    private int type;

    /**
     * Arguments map in their declared order onto the five fields.
     */
    public MyRoomItemEntity(String mItemImageUrl, String mItemName, int mHotFireColor, int mHotFireCount, int type) {
        this.mItemImageUrl = mItemImageUrl;
        this.mItemName = mItemName;
        this.mHotFireColor = mHotFireColor;
        this.mHotFireCount = mHotFireCount;
        this.type = type;
    }

    /**
     * Leaves both strings null and all ints 0 until the setters run.
     */
    public MyRoomItemEntity() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getmItemImageUrl() {
        return mItemImageUrl;
    }

    public void setmItemImageUrl(String mItemImageUrl) {
        this.mItemImageUrl = mItemImageUrl;
    }

    public String getmItemName() {
        return mItemName;
    }

    public void setmItemName(String mItemName) {
        this.mItemName = mItemName;
    }

    public int getmHotFireColor() {
        return mHotFireColor;
    }

    public void setmHotFireColor(int mHotFireColor) {
        this.mHotFireColor = mHotFireColor;
    }

    public int getmHotFireCount() {
        return mHotFireCount;
    }

    public void setmHotFireCount(int mHotFireCount) {
        this.mHotFireCount = mHotFireCount;
    }
}
