// Stand-in for ShareSDK (not served by any registry): the sign-in data a platform keeps for its
// user. Kept in memory; it stays empty here because sign-in is never granted.
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String userName;
    private String userIcon;
    private String token;
    private long expiresTime;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    /** True while a token is held and has not expired. */
    public boolean isValid() {
        return token != null && !token.isEmpty()
                && (expiresTime == 0 || expiresTime > System.currentTimeMillis());
    }

    public void removeAccount() {
        userId = null;
        userName = null;
        userIcon = null;
        token = null;
        expiresTime = 0;
    }
}
