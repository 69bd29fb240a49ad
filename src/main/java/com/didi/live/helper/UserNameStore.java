/*
 * Saves the user name under the "UserName" preference key and reads it back through
 * StringUtils.emptyIfBlank.
 */
package com.didi.live.helper;

import com.didi.live.util.PreferenceUtils;
import com.didi.live.util.StringUtils;

public class UserNameStore {

    public static void saveUserName(String name) {
        PreferenceUtils.saveString("UserName", name);
    }

    public static String getUserName() {
        return StringUtils.emptyIfBlank(PreferenceUtils.getString("UserName"));
    }
}
