// Stand-in for the Millennial Media SDK's interstitial: a load for a non-empty placement id is filled, showing a loaded ad reports
// it shown then closed, showing one that is not loaded reports a show failure; callbacks come on the main looper.
package com.millennialmedia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final String mPlacementId;
    private InterstitialListener mListener;
    private boolean mLoaded;

    private InterstitialAd(String placementId) {
        mPlacementId = placementId;
    }

    /**
     * Never throws here, even before MMSDK.initialize, whereas the SDK throws MMException when it
     * is not initialised.
     */
    public static InterstitialAd createInstance(String placementId) throws MMException {
        return new InterstitialAd(placementId);
    }

    public void setListener(InterstitialListener listener) {
        mListener = listener;
    }

    public void load(Context context, InterstitialAdMetadata metadata) {
        new Handler(Looper.getMainLooper()).post(() -> {
            mLoaded = mPlacementId != null && !mPlacementId.isEmpty();
            if (mListener == null) {
                return;
            }
            if (mLoaded) {
                mListener.onLoaded(this);
            } else {
                mListener.onLoadFailed(this, new InterstitialErrorStatus(InterstitialErrorStatus.LOAD_FAILED, "no ad for placement"));
            }
        });
    }

    /**
     * Nothing is put on screen: closed follows shown in the same main-looper task, whereas the SDK
     * reports closed when the user dismisses the ad.
     */
    public void show(Context context) throws MMException {
        final boolean loaded = mLoaded;
        mLoaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener == null) {
                return;
            }
            if (loaded) {
                mListener.onShown(this);
                mListener.onClosed(this);
            } else {
                mListener.onShowFailed(this, new InterstitialErrorStatus(InterstitialErrorStatus.NOT_LOADED, "no ad loaded"));
            }
        });
    }

    public void destroy() {
        mListener = null;
        mLoaded = false;
    }

    public static class InterstitialAdMetadata {
    }

    public static class InterstitialErrorStatus {
        static final int LOAD_FAILED = 5;
        static final int NOT_LOADED = 201;
        private final int mErrorCode;
        private final String mDescription;

        InterstitialErrorStatus(int errorCode, String description) {
            mErrorCode = errorCode;
            mDescription = description;
        }

        public String getDescription() {
            return mDescription;
        }

        @Override
        public String toString() {
            return "InterstitialErrorStatus[" + mErrorCode + "]: " + mDescription;
        }
    }

    public interface InterstitialListener {
        void onLoaded(InterstitialAd interstitialAd);

        void onLoadFailed(InterstitialAd interstitialAd, InterstitialErrorStatus errorStatus);

        void onShown(InterstitialAd interstitialAd);

        void onShowFailed(InterstitialAd interstitialAd, InterstitialErrorStatus errorStatus);

        void onClosed(InterstitialAd interstitialAd);

        void onClicked(InterstitialAd interstitialAd);

        void onAdLeftApplication(InterstitialAd interstitialAd);

        void onExpired(InterstitialAd interstitialAd);
    }
}
