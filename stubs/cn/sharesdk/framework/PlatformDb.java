// Stand-in for ShareSDK's PlatformDb (not served by any registry): the authorized account of a
// platform, set when an authorization succeeds; null while nothing is authorized.
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String userName;
    private String userIcon;
    private String userGender;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return userGender;
    }

    void set(String[] user) {
        userId = user[0];
        userName = user[1];
        userIcon = user[2];
        userGender = user[3];
    }

    void clear() {
        userId = null;
        userName = null;
        userIcon = null;
        userGender = null;
    }
}
