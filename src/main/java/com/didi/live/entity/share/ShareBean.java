package com.didi.live.entity.share;

/**
 * An entry of the share panel: its name, icon and the share type it starts.
 */
public class ShareBean {
    public String name;
    /**
     * resId is an Android resource id for the icon, not a URL.
     */
    public int resId;
    public int shareType;

    public ShareBean(String name, int resId, int shareType) {
        this.name = name;
        this.resId = resId;
        this.shareType = shareType;
    }
}
