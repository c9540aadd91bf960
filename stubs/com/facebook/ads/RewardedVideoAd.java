// Stand-in for the Facebook Audience Network SDK: a rewarded video; a load with a placement id reports loaded, show reports the impression, completion (the reward) then closed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class RewardedVideoAd implements Ad {
    private static final String TAG = "FANRewardedVideo";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener l) {
        listener = l;
    }

    public void loadAd() {
        final boolean ok = !TextUtils.isEmpty(placementId);
        Log.d(TAG, "loadAd [" + placementId + "]" + (ok ? " -> loaded" : " -> no fill"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = ok;
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onAdLoaded(RewardedVideoAd.this);
                } else {
                    listener.onError(RewardedVideoAd.this, AdError.NO_FILL);
                }
            }
        });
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
                    listener.onLoggingImpression(RewardedVideoAd.this);
                    listener.onRewardedVideoCompleted();
                    listener.onRewardedVideoClosed();
                } else {
                    listener.onError(RewardedVideoAd.this, AdError.SHOW_CALLED_BEFORE_LOAD_ERROR);
                }
            }
        });
        return ok;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
