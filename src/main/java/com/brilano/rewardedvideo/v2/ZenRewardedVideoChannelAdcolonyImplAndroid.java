/*
 * Runs one AdColony zone as a rewarded-video channel. The constructor configures AdColony with the
 * app and zone ids and registers a reward listener. load requests an interstitial on the UI thread
 * and keeps it once the request is filled, and show plays that kept ad. Each AdColony callback is
 * forwarded to ZenRewardedVideoHelper with the provider name and zone id, so show has an effect
 * only after a filled request has stored an ad.
 */
package com.brilano.rewardedvideo.v2;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.brilano.rewardedvideo.ZenRewardedVideoManager;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

public class ZenRewardedVideoChannelAdcolonyImplAndroid {
    private static final String TAG = "[rv-adcolony]";

    private final String m_adProvider;
    private final String m_appId;
    private final String m_zoneId;

    private AdColonyInterstitial m_ad = null;
    private final Activity m_activity;

    private ZenRewardedVideoChannelAdcolonyImplAndroid(final String adProvider, final String appId, final String zoneId) {
        m_adProvider = adProvider;
        m_appId = appId;
        m_zoneId = zoneId;

        // The activity comes from the manager, so initialize must have been called first, or
        // configure receives null.
        m_activity = ZenRewardedVideoManager.getInstance().getActivity();
        AdColony.configure(m_activity, m_appId, m_zoneId);
        // The reward listener is set through the static AdColony API rather than per request, and
        // it reports the reward under this instance's zone id.
        AdColony.setRewardListener(new AdColonyRewardListener() {
            @Override
            public void onReward(AdColonyReward adColonyReward) {
                ZenRewardedVideoHelper.onRewarded(m_adProvider, m_zoneId);
            }
        });
    }

    private void load() {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenLog.print(TAG, "[" + m_zoneId + "]: start to load ad.");
                // Clearing the old ad before requesting means an unfilled request leaves nothing
                // to show, and show then does nothing.
                m_ad = null;
                AdColony.requestInterstitial(m_zoneId, new AdColonyInterstitialListener() {
                    @Override
                    public void onRequestFilled(AdColonyInterstitial ad) {
                        m_ad = ad;
                        ZenRewardedVideoHelper.onDidReceive(m_adProvider, m_zoneId);
                    }

                    @Override
                    public void onRequestNotFilled(AdColonyZone zone) {
                        ZenRewardedVideoHelper.onFailedToLoad(m_adProvider, m_zoneId);
                    }

                    @Override
                    public void onOpened(AdColonyInterstitial ad) {
                        ZenRewardedVideoHelper.onAdDidOpen(m_adProvider, m_zoneId);
                    }

                    @Override
                    public void onClosed(AdColonyInterstitial ad) {
                        ZenRewardedVideoHelper.onAdDidClose(m_adProvider, m_zoneId);
                    }

                    @Override
                    public void onIAPEvent(AdColonyInterstitial ad, String product_id, int engagement_type) {
                    }

                    @Override
                    public void onExpiring(AdColonyInterstitial ad) {
                        // Expiry is only reported; the expired ad stays in m_ad until the next
                        // load clears it.
                        ZenRewardedVideoHelper.onDidExpire(m_adProvider, m_zoneId);
                    }

                    @Override
                    public void onLeftApplication(AdColonyInterstitial ad) {
                    }

                    @Override
                    public void onClicked(AdColonyInterstitial ad) {
                        ZenRewardedVideoHelper.onClickAd(m_adProvider, m_zoneId);
                    }
                });
            }
        });
    }

    private void show() {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With no filled ad, show returns quietly without reporting a failure event.
                if (m_ad != null) {
                    ZenLog.print(TAG, "[" + m_zoneId + "]: start to show ad.");
                    m_ad.show();
                }
            }
        });
    }
}
