/*
 * Builds a banner tag by prefixing a channel name with "banner_".
 */
package com.brilano.ad.banner;

class ZenBannerAdUtils {
    static String getBannerAdTag(String channelName) {
        return "banner_" + channelName;
    }
}
