/*
 * Wraps a Google Mobile Ads interstitial for native code. The constructor creates the ad and
 * queues its load through ZenSDK.AsyncRunOnUiThread. The Listener maps SDK events onto the base
 * class's load, fail, close and click relays, and these lead to the native methods declared at the
 * end of the file. Show acts only when the inherited ready flag is set.
 */
package com.brilano.adv2;

import android.annotation.SuppressLint;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brilano.ad.ZenAdUtils;
import com.brilano.zensdk.ZenSDK;

public class ZAdInterInstanceAdmobAndroid extends ZAdInterInstanceBase {

    private InterstitialAd m_interstitial = null;

    @SuppressLint("MissingPermission")
    private ZAdInterInstanceAdmobAndroid(String adUnitId, long cppPointer) {
        super(cppPointer);
        m_interstitial = new InterstitialAd(ZenSDK.getActivity());
        m_interstitial.setAdUnitId(adUnitId);
        m_interstitial.setAdListener(new Listener());

        // The request is built on the calling thread and captured as final for the queued load.
        final AdRequest adRequest = new AdRequest.Builder().build();

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != m_interstitial) {
                    m_interstitial.loadAd(adRequest);
                }
            }
        });
    }

    private boolean IsReady() {
        return m_isReady;
    }

    private void Show() {
        // When the ad is not ready, Show does nothing and sends no callback.
        if (IsReady()) {
            ZenSDK.AsyncRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != m_interstitial) {
                        m_interstitial.show();
                    }
                }
            });
        }
    }

    @Override
    protected void destroy() {

    }

    private class Listener extends AdListener {
        @Override
        public void onAdClosed() {
            onAdClosedImpl();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // The SDK error code is converted by ZenAdUtils before it reaches the failure relay.
            onAdFailedToLoadImpl(ZenAdUtils.getAdmobLoadingAdError(errorCode));
        }

        @Override
        public void onAdLeftApplication() {
            // Leaving the application is the only event this listener reports as a click.
            onAdClickedImpl();
        }

        /**
         * Opening and impressions are ignored. The close event is what tells native code the ad
         * has finished.
         */
        @Override
        public void onAdOpened() {

        }

        @Override
        public void onAdLoaded() {
            onAdLoadedImpl();
        }

        @Override
        public void onAdImpression() {

        }
    }

    @Override
    protected native void onAdLoadSucceed(long cppPointer);

    @Override
    protected native void onAdLoadFailed(long cppPointer, String error);

    @Override
    protected native void onAdClose(long cppPointer);

    @Override
    protected native void onAdClick(long cppPointer);
}
