/*
 * Treats the user as logged in exactly when UserSession holds a non-blank token; nothing is
 * checked with the server.
 */
package com.didi.live.helper;

import com.didi.live.util.StringUtils;
import com.didi.live.util.UserSession;

/**
 * 登录状态判断
 */
public class LoginStateHelper {

    /**
     * 会话里保存着登录得到的 token
     */
    public static boolean hasValidToken() {
        return StringUtils.isNotBlank(UserSession.getToken());
    }
}
