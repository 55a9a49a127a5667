// Stand-in for the ad SDK's user of H5 content (the SDK is an ad service that no registry serves).
package com.zj.zjsdk;

public class ZjUser {

    public final String userID;
    public final String userName;
    public final String userAvatar;
    public final int userIntegral;

    public ZjUser(String userID, String userName, String userAvatar, int userIntegral) {
        this.userID = userID;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.userIntegral = userIntegral;
    }
}
