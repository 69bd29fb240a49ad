package com.didi.live.entity;

import java.io.Serializable;

/**
 * A user's profile from a third-party login (openType tells the platform).
 */
public class ThirdUserInfoBean implements Serializable {
    /**
     * Serializable, so every field type must stay serializable too, as String and int are.
     */
    public String openId;
    public int openType;
    public String uid;
    public String nickName;
    public String netUrlFace;
    public int userSex;
    public String phoneNumber;
}
