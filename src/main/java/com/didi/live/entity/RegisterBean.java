/*
 * Serializable holder for account, nickname, password, sex and two id strings, plus a static key
 * name string.
 */
package com.didi.live.entity;

import java.io.Serializable;

public class RegisterBean implements Serializable{
    public static String EXTRA_REGISTER_BEAN  = "register_bean";
    public String account;
    public String nickName;
    public String pwd;
    public String uuid;
    public String ssid;
    public int sex;
}
