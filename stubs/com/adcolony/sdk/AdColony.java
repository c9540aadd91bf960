// Stand-in for the AdColony SDK: configure succeeds at once, a request for a non-empty zone id is filled and one for an
// empty id is not; callbacks come on the main looper.
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;

public class AdColony {
    private static AdColonyRewardListener sRewardListener;

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        Log.d("AdColony", "configure " + appId + " " + Arrays.toString(zoneIds));
        return appId != null && !appId.isEmpty();
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        sRewardListener = listener;
        return true;
    }

    static void reward(AdColonyReward reward) {
        if (sRewardListener != null) {
            sRewardListener.onReward(reward);
        }
    }

    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (zoneId != null && !zoneId.isEmpty()) {
                listener.onRequestFilled(new AdColonyInterstitial(listener));
            } else {
                listener.onRequestNotFilled(new AdColonyZone());
            }
        });
        return true;
    }
}
