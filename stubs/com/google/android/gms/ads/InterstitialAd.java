// Stand-in for the Google Mobile Ads SDK (pre-v20): an interstitial; loads succeed for a set ad unit id, show reports opened then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public final class InterstitialAd {
    private static final String TAG = "AdMobInterstitial";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        final boolean ok = !TextUtils.isEmpty(adUnitId);
        Log.d(TAG, "loadAd [" + adUnitId + "]" + (ok ? " -> loaded" : " -> failed"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = ok;
                if (adListener == null) {
                    return;
                }
                if (ok) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    // The SDK has no show failure callback: showing an ad that is not loaded does nothing.
    public void show() {
        if (!loaded) {
            Log.d(TAG, "show [" + adUnitId + "]: the interstitial has not loaded");
            return;
        }
        loaded = false;
        Log.d(TAG, "show [" + adUnitId + "]");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdOpened();
                    adListener.onAdClosed();
                }
            }
        });
    }
}
