// Stand-in for the Amazon Mobile Ads SDK's registration: keeps the app key.
package com.amazon.device.ads;

public class AdRegistration {
    private static String sAppKey;

    public static void setAppKey(String appKey) {
        sAppKey = appKey;
    }

    static String getAppKey() {
        return sAppKey;
    }
}
