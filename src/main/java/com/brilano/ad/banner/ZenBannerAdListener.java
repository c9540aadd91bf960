/*
 * Forwards a banner show event to native code. onShowBannerAd captures the channel, the ad id and
 * the loaded and unloaded id arrays, then posts nativeShowBannerAd asynchronously to the GL
 * thread, so the caller returns before the native code runs.
 */
package com.brilano.ad.banner;

import com.brilano.zensdk.ZenSDK;

public class ZenBannerAdListener {
    private static native void nativeShowBannerAd(String channelName, String adId, String[] loadedAdIds, String[] unloadedAdIds);

    public static void onShowBannerAd(final String channelName, final String adId,
                                      final String[] loadedAdIds, final String[] unloadedAdIds) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeShowBannerAd(channelName, adId, loadedAdIds, unloadedAdIds);
            }
        });
    }
}
