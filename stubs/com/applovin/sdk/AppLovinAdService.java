// Stand-in for the AppLovin SDK's ad service: a zone-less load or one with a non-empty zone id is filled, an empty zone id is not.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public final class AppLovinAdService {
    // AppLovinErrorCodes.NO_FILL
    private static final int NO_FILL = 204;

    AppLovinAdService() {
    }

    public void loadNextAd(AppLovinAdSize adSize, AppLovinAdLoadListener callback) {
        load(null, callback);
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener callback) {
        load(zoneId, callback);
    }

    private static void load(final String zoneId, final AppLovinAdLoadListener callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (zoneId != null && zoneId.isEmpty()) {
                    callback.failedToReceiveAd(NO_FILL);
                } else {
                    callback.adReceived(new AppLovinAd() {});
                }
            }
        });
    }
}
