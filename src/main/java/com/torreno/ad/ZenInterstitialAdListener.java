/*
 * Forwards ad events from Java to native code. Each public static method captures its arguments in
 * a Runnable and hands it to ZenSDK.AsyncRunOnGLThread. When that Runnable runs, it calls the
 * matching private native method with the same values. The parameters are final so that the
 * anonymous Runnable can capture them.
 */
package com.torreno.ad;

import com.brilano.zensdk.ZenSDK;

public class ZenInterstitialAdListener {

    /**
     * loadedAdIds and unloadedAdIds are captured by reference, not copied. Changes the caller
     * makes to these arrays before the Runnable runs are therefore what the native side receives.
     */
    public static void onShowAd(final String adChannel,
            final String adId,
            final boolean byEcpms,
            final String[] loadedAdIds,
            final String[] unloadedAdIds) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                nativeShowAd(adChannel, adId, byEcpms, loadedAdIds, unloadedAdIds);
            }
        });
    }

    public static void onShowAdSucceeded(final String adChannelName,
            final int flag,
            final String adId,
            final int[] unitIdsLoaded) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                nativeShowAdSucceeded(adChannelName, flag, adId, unitIdsLoaded);
            }
        });
    }

    /**
     * Called by the base controller when a requested show cannot happen, with the channel name and
     * the caller's flag so the native side can match the failure to its request.
     */
    public static void onShowAdFailed(final String adChannelName,
            final int flag) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                nativeShowAdFailed(adChannelName, flag);
            }
        });
    }

    public static void onTryLoadAd(final String adChannelName,
            final String adId) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                nativeTryLoadAd(adChannelName, adId);
            }
        });
    }

    public static void onLoadAdSucceeded(final String adChannelName,
            final String adId,
            final int loadTime) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                nativeLoadAdSucceeded(adChannelName, adId, loadTime);
            }
        });
    }

    public static void onLoadAdFailed(final String adChannelName,
            final String adId,
            final String reason) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                nativeLoadAdFailed(adChannelName, adId, reason);
            }
        });
    }

    /**
     * The base controller passes its ad unit id as adId when a click is reported.
     */
    public static void onClickAd(final String adChannelName,
            final String adId) {
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                nativeClickAd(adChannelName, adId);
            }
        });
    }

    /**
     * Declared native, so each implementation comes from a loaded native library. Calling one
     * before that library is loaded throws UnsatisfiedLinkError.
     */
    private static native void nativeShowAd(String adChannel, String adId,
            boolean byEcpms, String[] loadedAdIds, String[] unloadedAdIds);

    private static native void nativeShowAdSucceeded(String adChannelName,
            int flag, String adId, int[] unitIdsLoaded);

    private static native void nativeShowAdFailed(String adChannelName, int flag);

    private static native void nativeTryLoadAd(String adChannelName,
            String adId);

    private static native void nativeLoadAdSucceeded(String adChannelName,
            String adId, int loadTime);

    private static native void nativeLoadAdFailed(String adChannelName,
            String adId, String reason);

    private static native void nativeClickAd(String adChannelName, String adId);
}
