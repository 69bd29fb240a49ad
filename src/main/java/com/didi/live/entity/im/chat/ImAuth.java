/*
 * Holds an authentication result as a numeric code and a time string.
 */
package com.didi.live.entity.im.chat;

/**
 * <p/>
 * 服务器返回认证结果
 */
public class ImAuth {
    public int    code;
    public String cuttime;
}
