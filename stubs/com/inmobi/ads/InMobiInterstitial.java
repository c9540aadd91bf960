// Stand-in for the InMobi SDK's interstitial: a load for a positive placement id is filled, showing a loaded ad reports it displayed
// then dismissed, showing one that is not loaded reports a display failure; callbacks come on the main looper.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Map;

public final class InMobiInterstitial {
    private final long mPlacementId;
    private final InterstitialAdEventListener mListener;
    private boolean mReady;

    public InMobiInterstitial(Context context, long placementId, final InterstitialAdListener2 listener) {
        this(context, placementId, new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial ad) {
                listener.onAdLoadSucceeded(ad);
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
                listener.onAdLoadFailed(ad, status);
            }

            @Override
            public void onAdReceived(InMobiInterstitial ad) {
                listener.onAdReceived(ad);
            }

            @Override
            public void onAdWillDisplay(InMobiInterstitial ad) {
                listener.onAdWillDisplay(ad);
            }

            @Override
            public void onAdDisplayed(InMobiInterstitial ad) {
                listener.onAdDisplayed(ad);
            }

            @Override
            public void onAdDisplayFailed(InMobiInterstitial ad) {
                listener.onAdDisplayFailed(ad);
            }

            @Override
            public void onAdDismissed(InMobiInterstitial ad) {
                listener.onAdDismissed(ad);
            }
        });
    }

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        mPlacementId = placementId;
        mListener = listener;
    }

    /**
     * Unlike the SDK, no ad is requested over the network; the outcome depends only on the
     * placement id and arrives on the next main-looper turn.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mPlacementId > 0) {
                mReady = true;
                mListener.onAdReceived(this);
                mListener.onAdLoadSucceeded(this);
            } else {
                mListener.onAdLoadFailed(this, new InMobiAdRequestStatus("Invalid placement id: " + mPlacementId));
            }
        });
    }

    /**
     * Nothing is put on screen: dismissal follows display in the same main-looper task, whereas
     * the SDK shows a full-screen ad and reports dismissal when the user closes it.
     */
    public void show() {
        final boolean ready = mReady;
        mReady = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ready) {
                mListener.onAdWillDisplay(this);
                mListener.onAdDisplayed(this);
                mListener.onAdDismissed(this);
            } else {
                mListener.onAdDisplayFailed(this);
            }
        });
    }

    public interface InterstitialAdListener2 {
        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

        void onAdReceived(InMobiInterstitial ad);

        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

        void onAdDisplayFailed(InMobiInterstitial ad);

        void onAdWillDisplay(InMobiInterstitial ad);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onAdDismissed(InMobiInterstitial ad);

        void onUserLeftApplication(InMobiInterstitial ad);
    }
}
