// Stand-in for the ShareSDK sharing/sign-in service: the signed-in account of a platform, its one stand-in account.
package cn.sharesdk.framework;

public class PlatformDb {

    private final String platformName;
    private String userId = "";
    private String userName = "";

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    /** Signs in the platform's one stand-in account; QZone signs in with the QQ account, as QQ Connect does. */
    void signIn() {
        String account = "QZone".equals(platformName) ? "QQ" : platformName;
        // The id is fixed per platform here, while a real sign-in stores the account's own id.
        userId = "standin-" + account.toLowerCase();
        userName = account + " stand-in";
    }

    /** Empty until showUser() has signed the stand-in account in. */
    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPlatformNname() {
        return platformName;
    }
}
