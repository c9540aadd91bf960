/*
 * An AdMob custom-event interstitial that loads one or more Facebook native ads and shows them in
 * a full-screen activity. requestInterstitialAd splits serverParameter on ':' into placement ids,
 * checks the Facebook request quota for that many requests, then creates one NativeAd and one
 * slot-bound listener per id and posts each load to the UI thread. AdMob hears of success only
 * when every slot has loaded, and of failure once, on the first error. showInterstitial starts the
 * single-ad or multi-ad view with this object as its listener, which supplies the loaded ad data;
 * dismissal is reported when every slot has been destroyed.
 */
package com.torreno.ad;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.brilano.ad.FacebookNativeAdData;
import com.brilano.ad.FacebookNativeAdPlacementListener;
import com.brilano.ad.FacebookNativeAdView;
import com.brilano.ad.FacebookNativeAdViewListener;
import com.brilano.ad.OneFacebookNativeAdView;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenMaxAdRequestManager;
import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;

public class FacebookNativeAdmobCustomEventInterstitial implements CustomEventInterstitial, FacebookNativeAdViewListener {

    private static final String TAG = "FacebookNativeAdmobCustomEventInterstitial";

    /**
     * Parallel arrays, each of length m_adNum and indexed by the same slot number, shared with the
     * per-slot listeners.
     */
    private String[] m_placementIds = null;
    private NativeAd[] m_nativeAds = null;
    private FacebookNativeAdListenerForAdmobCustomEvent[] m_nativeAdListeners = null;
    private boolean[] m_nativeAdsLoaded = null;
    private boolean[] m_nativeAdsDestroyed = null;
    private CustomEventInterstitialListener m_listener = null;
    /**
     * Keeps onFailedToReceiveAd to at most one call per request, however many slots fail.
     */
    private boolean m_failedToLoad = false;
    private Activity m_activity = null;
    private int m_adNum = 0;

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener customEventInterstitialListener, Activity activity, String label, String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtra) {
        m_activity = activity;
        m_listener = customEventInterstitialListener;

        // For example "A : B" splits into "A " and " B", giving m_adNum 2; the ids are trimmed in
        // the loop below.
        m_placementIds = serverParameter.split(":");
        m_adNum = m_placementIds.length;

        // The quota is asked for m_adNum requests at once, so a two-slot parameter needs room for
        // two.
        boolean availableForRequest = ZenMaxAdRequestManager.checkRequestAvailabilityAndUpdate(
                ZenConstants.getMaxAdRequestChannelFacebook(), ZenConstants.getMaxAdRequestAdInterstitial(), m_adNum);

        if (!availableForRequest) {
            // Over the quota, AdMob is told the request failed, and the ad arrays are not allocated
            // for this request.
            ZenLog.print(TAG, "[the facebook native ad (admob)]: the number of requests reached the limit");
            m_listener.onFailedToReceiveAd();
        } else {
            m_nativeAds = new NativeAd[m_adNum];
            m_nativeAdListeners = new FacebookNativeAdListenerForAdmobCustomEvent[m_adNum];
            m_nativeAdsLoaded = new boolean[m_adNum];
            m_nativeAdsDestroyed = new boolean[m_adNum];

            for (int i = 0; i < m_adNum; i++) {
                m_nativeAdsLoaded[i] = false;
                m_nativeAdsDestroyed[i] = false;

                m_placementIds[i] = m_placementIds[i].trim();
                m_nativeAdListeners[i] = new FacebookNativeAdListenerForAdmobCustomEvent(i);
                m_nativeAds[i] = new NativeAd(m_activity, m_placementIds[i]);
                m_nativeAds[i].setAdListener(m_nativeAdListeners[i]);

                // Copied into a final local so each posted runnable loads its own slot, not
                // whatever i holds when it runs.
                final int adIndex = i;
                ZenSDK.AsyncRunOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        m_nativeAds[adIndex].loadAd(NativeAdBase.MediaCacheFlag.ALL);
                    }
                });
            }

            // Reset per request so a failure in this request can be reported again.
            m_failedToLoad = false;
        }
    }

    @Override
    public void showInterstitial() {
        ZenLog.print(TAG, "the facebook native ad (admob) will display.");
        // AdMob is told the screen is presented before the activity is started.
        m_listener.onPresentScreen();

        // Exactly one placement uses the single-ad view; two or more use the multi-ad view.
        if (m_adNum == 1) {
            OneFacebookNativeAdView.setListener(this);
            Intent intent = new Intent(m_activity, OneFacebookNativeAdView.class);
            m_activity.startActivity(intent);
        } else {
            // setListener is a static call on the view class, made before the activity is started.
            FacebookNativeAdView.setListener(this);
            Intent intent = new Intent(m_activity, FacebookNativeAdView.class);
            m_activity.startActivity(intent);
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onViewClosed() {
    }

    @Override
    public ArrayList<FacebookNativeAdData> getNativeAdData() {
        ArrayList<FacebookNativeAdData> ret = new ArrayList<FacebookNativeAdData>();
        // Only slots that have loaded are returned, in slot order.
        for (int i = 0; i < m_adNum; i++) {
            if (m_nativeAdsLoaded[i]) {
                // The slot's own listener goes with the ad, so its destroy marks that slot
                // destroyed.
                FacebookNativeAdData item = new FacebookNativeAdData(m_nativeAdListeners[i], m_nativeAds[i], 0L);
                ret.add(item);
            }
        }

        return ret;
    }

    private final class FacebookNativeAdListenerForAdmobCustomEvent implements NativeAdListener, FacebookNativeAdPlacementListener {

        /**
         * Slot this listener updates in the shared arrays.
         */
        private int m_adIndex = 0;

        public FacebookNativeAdListenerForAdmobCustomEvent(int adIndex) {
            m_adIndex = adIndex;
        }

        @Override
        public void onMediaDownloaded(Ad ad) {
        }

        @Override
        public void onAdLoaded(Ad ad) {
            ZenLog.print(TAG, "[" + m_placementIds[m_adIndex] + "] succeeded in loading native ad");
            m_nativeAdsLoaded[m_adIndex] = true;

            // If all ads are loaded, let admob know.
            boolean ready = true;
            // With three slots, only the call that finds all three flags set reports onReceivedAd;
            // earlier loads just set their own flag.
            for (int i = 0; i < m_adNum; i++) {
                ready = ready && m_nativeAdsLoaded[i];
            }
            if (ready) {
                m_listener.onReceivedAd();
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            ZenLog.print(TAG, "[" + m_placementIds[m_adIndex] +
                    "] failed to load native ad (Error: " + adError.getErrorMessage() + ")");

            // The first error among the slots reports failure; later errors are only logged.
            if (!m_failedToLoad) {
                m_failedToLoad = true;
                m_listener.onFailedToReceiveAd();
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            ZenLog.print(TAG, "[" + m_placementIds[m_adIndex] + "] onAdClicked is called");
            // A click on any slot is reported to AdMob as leaving the application.
            m_listener.onLeaveApplication();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }

        @Override
        public void destroy() {
            ZenLog.print(TAG, "[" + m_placementIds[m_adIndex] + "] native ad is destroyed");
            m_nativeAdsDestroyed[m_adIndex] = true;

            // If all ads are destroyed, let admob know.
            boolean ready = true;
            // Dismissal waits for every slot: with two slots, both destroy calls are needed before
            // onDismissScreen.
            for (int i = 0; i < m_adNum; i++) {
                ready = ready && m_nativeAdsDestroyed[i];
            }
            if (ready) {
                m_listener.onDismissScreen();
            }
        }
    }

    @Override
    public void unsetFlag() {

    }
}
