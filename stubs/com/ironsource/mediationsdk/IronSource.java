// Stand-in for the ironSource SDK: init with a non-empty app key succeeds at once, loads by a non-empty instance id are filled,
// showing a ready ad reports opened (the reward for a video) then closed; callbacks come on the main looper.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public abstract class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL }

    private static final int ERROR_CODE_INIT_FAILED = 508;
    private static final int ERROR_CODE_NO_ADS_TO_SHOW = 509;

    private static boolean sInterstitialInitialized;
    private static boolean sInterstitialReady;
    private static boolean sRewardedVideoAvailable;
    private static final Set<String> sReadyDemandOnlyInterstitials = new HashSet<>();
    private static InterstitialListener sInterstitialListener;
    private static RewardedVideoListener sRewardedVideoListener;
    private static ISDemandOnlyInterstitialListener sDemandOnlyInterstitialListener;
    private static ISDemandOnlyRewardedVideoListener sDemandOnlyRewardedVideoListener;

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static IronSourceError noAds() {
        return new IronSourceError(ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show");
    }

    // With no ad unit given, every unit is initialised.
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        // Unlike the SDK, the app key is not checked with any server; any non-empty key counts as
        // a successful init.
        Log.d("IronSource", "init " + appKey + " " + Arrays.toString(adUnits));
        boolean all = adUnits.length == 0;
        if (all || Arrays.asList(adUnits).contains(AD_UNIT.INTERSTITIAL)) {
            sInterstitialInitialized = !isEmpty(appKey);
        }
        if (all || Arrays.asList(adUnits).contains(AD_UNIT.REWARDED_VIDEO)) {
            sRewardedVideoAvailable = !isEmpty(appKey);
            final boolean available = sRewardedVideoAvailable;
            post(() -> {
                if (sRewardedVideoListener != null) {
                    sRewardedVideoListener.onRewardedVideoAvailabilityChanged(available);
                }
            });
        }
    }

    /**
     * Only logs here; the demand-only loads and shows below work whether or not this was called,
     * whereas the SDK needs this init first.
     */
    public static void initISDemandOnly(Activity activity, String appKey, AD_UNIT... adUnits) {
        Log.d("IronSource", "initISDemandOnly " + appKey + " " + Arrays.toString(adUnits));
    }

    /**
     * Empty here, unlike the SDK, which uses these activity lifecycle calls.
     */
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    public static void loadInterstitial() {
        post(() -> {
            sInterstitialReady = sInterstitialInitialized;
            if (sInterstitialListener == null) {
                return;
            }
            if (sInterstitialReady) {
                sInterstitialListener.onInterstitialAdReady();
            } else {
                sInterstitialListener.onInterstitialAdLoadFailed(new IronSourceError(ERROR_CODE_INIT_FAILED, "Init failed"));
            }
        });
    }

    /**
     * No ad is put on screen: closed follows opened in the same main-looper task, whereas the SDK
     * reports closed when the user dismisses the ad.
     */
    public static void showInterstitial() {
        final boolean ready = sInterstitialReady;
        sInterstitialReady = false;
        post(() -> {
            if (sInterstitialListener == null) {
                return;
            }
            if (ready) {
                sInterstitialListener.onInterstitialAdOpened();
                sInterstitialListener.onInterstitialAdShowSucceeded();
                sInterstitialListener.onInterstitialAdClosed();
            } else {
                sInterstitialListener.onInterstitialAdShowFailed(noAds());
            }
        });
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sRewardedVideoListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return sRewardedVideoAvailable;
    }

    // The next video is ready again at once.
    public static void showRewardedVideo() {
        final boolean available = sRewardedVideoAvailable;
        post(() -> {
            if (sRewardedVideoListener == null) {
                return;
            }
            if (available) {
                sRewardedVideoListener.onRewardedVideoAdOpened();
                sRewardedVideoListener.onRewardedVideoAdStarted();
                sRewardedVideoListener.onRewardedVideoAdEnded();
                sRewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
                sRewardedVideoListener.onRewardedVideoAdClosed();
            } else {
                sRewardedVideoListener.onRewardedVideoAdShowFailed(noAds());
            }
        });
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        sDemandOnlyInterstitialListener = listener;
    }

    public static void loadISDemandOnlyInterstitial(final String instanceId) {
        post(() -> {
            boolean filled = !isEmpty(instanceId);
            if (filled) {
                sReadyDemandOnlyInterstitials.add(instanceId);
            }
            if (sDemandOnlyInterstitialListener == null) {
                return;
            }
            if (filled) {
                sDemandOnlyInterstitialListener.onInterstitialAdReady(instanceId);
            } else {
                sDemandOnlyInterstitialListener.onInterstitialAdLoadFailed(instanceId, noAds());
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return sReadyDemandOnlyInterstitials.contains(instanceId);
    }

    public static void showISDemandOnlyInterstitial(final String instanceId) {
        final boolean ready = sReadyDemandOnlyInterstitials.remove(instanceId);
        post(() -> {
            if (sDemandOnlyInterstitialListener == null) {
                return;
            }
            if (ready) {
                sDemandOnlyInterstitialListener.onInterstitialAdOpened(instanceId);
                sDemandOnlyInterstitialListener.onInterstitialAdShowSucceeded(instanceId);
                sDemandOnlyInterstitialListener.onInterstitialAdClosed(instanceId);
            } else {
                sDemandOnlyInterstitialListener.onInterstitialAdShowFailed(instanceId, noAds());
            }
        });
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        sDemandOnlyRewardedVideoListener = listener;
    }

    // Every instance with a non-empty id has a video ready, and the next one again at once after showing.
    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return !isEmpty(instanceId);
    }

    public static void showISDemandOnlyRewardedVideo(final String instanceId) {
        post(() -> {
            if (sDemandOnlyRewardedVideoListener == null) {
                return;
            }
            if (isISDemandOnlyRewardedVideoAvailable(instanceId)) {
                sDemandOnlyRewardedVideoListener.onRewardedVideoAdOpened(instanceId);
                sDemandOnlyRewardedVideoListener.onRewardedVideoAdRewarded(instanceId, new Placement());
                sDemandOnlyRewardedVideoListener.onRewardedVideoAdClosed(instanceId);
            } else {
                sDemandOnlyRewardedVideoListener.onRewardedVideoAdShowFailed(instanceId, noAds());
            }
        });
    }
}
