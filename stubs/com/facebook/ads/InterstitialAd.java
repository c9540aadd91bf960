// Stand-in for the Facebook Audience Network SDK: an interstitial; a load with a placement id (or a bid payload) reports loaded, show reports displayed then dismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.EnumSet;

public class InterstitialAd implements Ad {
    private static final String TAG = "FANInterstitial";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener l) {
        listener = l;
    }

    public void loadAd(EnumSet<CacheFlag> flags) {
        load(placementId);
    }

    public void loadAdFromBid(String bidPayload) {
        load(bidPayload);
    }

    private void load(String source) {
        final boolean ok = !TextUtils.isEmpty(placementId) && !TextUtils.isEmpty(source);
        Log.d(TAG, "loadAd [" + placementId + "] from " + source + (ok ? " -> loaded" : " -> no fill"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = ok;
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onAdLoaded(InterstitialAd.this);
                } else {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public boolean show() {
        final boolean ok = loaded;
        loaded = false;
        Log.d(TAG, "show [" + placementId + "]" + (ok ? "" : ": show called before load"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onInterstitialDisplayed(InterstitialAd.this);
                    listener.onLoggingImpression(InterstitialAd.this);
                    listener.onInterstitialDismissed(InterstitialAd.this);
                } else {
                    listener.onError(InterstitialAd.this, AdError.SHOW_CALLED_BEFORE_LOAD_ERROR);
                }
            }
        });
        return ok;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        destroyed = true;
        loaded = false;
        listener = null;
    }
}
