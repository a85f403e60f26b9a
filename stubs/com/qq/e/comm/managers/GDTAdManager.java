/* Stand-in for the GDT (qq) ad network SDK, which cannot be had here: the called members only; it serves no ads (every load answers no fill). */
package com.qq.e.comm.managers;

public class GDTAdManager {
    String appId;

    public String getBuyerId() {
        return "";
    }

    /** what the SDK tells the bidding server about a position: here only the position and app */
    public String getSDKInfo(String posId) {
        return posId + ":" + (appId == null ? "" : appId);
    }
}
