/* Plain stand-in for ShareSDK's record of the signed-in platform user. */
package cn.sharesdk.framework;

public class PlatformDb {
    private final String userId;
    boolean signedIn;

    PlatformDb(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
