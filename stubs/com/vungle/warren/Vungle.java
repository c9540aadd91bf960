// Stand-in for the Vungle SDK: init with an app id succeeds at once and caches the first placement (the auto-cached one),
// loads of placements given to init are filled, playing a cached ad reports start then a completed end; callbacks come on the main looper.
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Vungle {
    public enum Consent { OPTED_IN, OPTED_OUT }

    // VungleException codes
    private static final int MISSING_REQUIRED_ARGUMENTS_FOR_INIT = 6;
    private static final int VUNGLE_NOT_INITIALIZED = 9;
    private static final int AD_UNABLE_TO_PLAY = 10;
    private static final int PLACEMENT_NOT_FOUND = 13;

    private static boolean sInitialized;
    private static InitCallback sInitCallback;
    private static final List<String> sPlacements = new ArrayList<>();
    private static final Set<String> sCached = new HashSet<>();
    private static Consent sConsent;
    private static String sConsentMessageVersion;

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void init(Collection<String> placements, String appId, Context context, final InitCallback callback) {
        if (appId == null || appId.isEmpty() || placements == null || placements.isEmpty()) {
            post(() -> callback.onError(new VungleException(MISSING_REQUIRED_ARGUMENTS_FOR_INIT)));
            return;
        }
        sInitialized = true;
        sInitCallback = callback;
        sPlacements.clear();
        sPlacements.addAll(placements);
        post(() -> {
            callback.onSuccess();
            autoCache();
        });
    }

    private static void autoCache() {
        String placementId = sPlacements.get(0);
        sCached.add(placementId);
        sInitCallback.onAutoCacheAdAvailable(placementId);
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static boolean canPlayAd(String placementId) {
        return sCached.contains(placementId);
    }

    /**
     * Nothing is downloaded here, whereas the SDK fetches the ad over the network before calling
     * onAdLoad.
     */
    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        post(() -> {
            if (!sInitialized) {
                callback.onError(placementId, new VungleException(VUNGLE_NOT_INITIALIZED));
            } else if (!sPlacements.contains(placementId)) {
                callback.onError(placementId, new VungleException(PLACEMENT_NOT_FOUND));
            } else {
                sCached.add(placementId);
                callback.onAdLoad(placementId);
            }
        });
    }

    // After the auto-cached placement is played, the SDK caches it again and says so through the init callback.
    public static void playAd(final String placementId, AdConfig settings, final PlayAdCallback listener) {
        final boolean cached = sCached.remove(placementId);
        post(() -> {
            if (!cached) {
                listener.onError(placementId, new VungleException(sInitialized ? AD_UNABLE_TO_PLAY : VUNGLE_NOT_INITIALIZED));
                return;
            }
            // Nothing is shown: the end follows the start at once and is never marked clicked,
            // whereas the SDK reports the end when the user finishes or closes the ad.
            listener.onAdStart(placementId);
            listener.onAdEnd(placementId, true, false);
            if (placementId.equals(sPlacements.get(0))) {
                autoCache();
            }
        });
    }

    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        sConsent = status;
        sConsentMessageVersion = consentMessageVersion;
    }

    public static Consent getConsentStatus() {
        return sConsent;
    }

    public static String getConsentMessageVersion() {
        return sConsentMessageVersion;
    }
}
