// Stand-in for the Amazon Mobile Ads SDK's interstitial: a load with a registered non-empty app key is filled, showing a loaded ad
// reports it dismissed, showing one that is not loaded returns false; callbacks come on the main looper.
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private AdListener mListener = new DefaultAdListener();
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public InterstitialAd setListener(AdListener listener) {
        mListener = listener;
        return this;
    }

    public boolean loadAd() {
        final String appKey = AdRegistration.getAppKey();
        new Handler(Looper.getMainLooper()).post(() -> {
            mLoaded = appKey != null && !appKey.isEmpty();
            if (mLoaded) {
                mListener.onAdLoaded(this, new AdProperties());
            } else {
                mListener.onAdFailedToLoad(this, new AdError("No app key registered"));
            }
        });
        return true;
    }

    public boolean showAd() {
        if (!mLoaded) {
            return false;
        }
        mLoaded = false;
        new Handler(Looper.getMainLooper()).post(() -> mListener.onAdDismissed(this));
        return true;
    }
}
