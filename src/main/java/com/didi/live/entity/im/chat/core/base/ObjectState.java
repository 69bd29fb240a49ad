/*
 * Mutable holder for an object's state bit flags plus its key, checksum, rotation and paths;
 * upload flags use the low bits and download flags start at 0x100, so one int carries both.
 */
package com.didi.live.entity.im.chat.core.base;

public class ObjectState {
    public static final int UP_NONE = 1;
    public static final int UP_LOADED = 2;
    public static final int UP_LOAD_SUC = 4;
    public static final int UP_LOAD_FAIL = 8;
    public static final int UP_LOAD_DELETED = 0x10;

    /**
     * Union of the five download bits: 0x100|0x200|0x400|0x800|0x1000 = 0x1F00, so masking state
     * with it leaves only the download part.
     */
    public static final int DOWN_LOAD_PICTURE = 0x1F00;
    public static final int DOWN_NONE = 0x100;
    public static final int DOWN_LOADED = 0x200;
    public static final int DOWN_LOADED_SUC = 0x400;
    public static final int DOWN_LOADED_FAIL = 0x800;
    public static final int DOWN_LOADED_DELETED = 0x1000;

    /**
     * Likewise 0x01|0x02|0x04|0x08|0x10 = 0x1F, the mask for the upload part.
     */
    public static final int UP_LOAD_PICTURE = UP_LOADED | UP_LOAD_SUC | UP_LOAD_FAIL | UP_NONE | UP_LOAD_DELETED;

    public int state;
    public String imgkey;
    public String md5;
    public int rotation;
    public String thumbnailPath;
    public String objectPath;

}
