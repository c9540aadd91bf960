// Stand-in for the Facebook Audience Network SDK: a native ad; a load with a placement id reports loaded and gives plain texts and a plain cover image, an empty one reports no fill.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag { ALL }

    public static class Image {
        Image() {
        }
    }

    private static final String TAG = "FANNativeAd";
    final Handler handler = new Handler(Looper.getMainLooper());
    final String placementId;
    NativeAdListener listener;
    private Image coverImage;

    NativeAdBase(String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener l) {
        listener = l;
    }

    public void loadAd(MediaCacheFlag flag) {
        final boolean ok = !TextUtils.isEmpty(placementId);
        Log.d(TAG, "loadAd [" + placementId + "]" + (ok ? " -> loaded" : " -> no fill"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                coverImage = ok ? new Image() : null;
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onAdLoaded(NativeAdBase.this);
                } else {
                    listener.onError(NativeAdBase.this, AdError.NO_FILL);
                }
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        coverImage = null;
        listener = null;
    }

    public String getPlacementId() {
        return placementId;
    }

    private String text(String what) {
        return coverImage == null ? null : what + " " + placementId;
    }

    public String getAdvertiserName() {
        return text("Advertiser");
    }

    public String getAdHeadline() {
        return text("Headline");
    }

    public String getAdBodyText() {
        return text("Body");
    }

    public String getAdSocialContext() {
        return text("Social context");
    }

    public String getAdCallToAction() {
        return coverImage == null ? null : "Install";
    }

    public Image getAdCoverImage() {
        return coverImage;
    }
}
