// Stand-in for the ShareSDK sharing/sign-in service: the signed-in account of a platform, always empty here.
package cn.sharesdk.framework;

public class PlatformDb {

    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    /** Empty: no account is ever signed in. */
    public String getUserId() {
        return "";
    }

    public String getUserName() {
        return "";
    }

    public String getPlatformNname() {
        return platformName;
    }
}
