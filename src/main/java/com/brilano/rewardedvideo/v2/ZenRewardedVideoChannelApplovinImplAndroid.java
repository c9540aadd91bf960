/*
 * Runs an AppLovin incentivized interstitial as a rewarded-video channel, for either a given zone
 * or the default placement. The constructor asks ZenAdManager to set up the AppLovin SDK and then
 * creates the ad object. load preloads on the UI thread with a load listener. show plays the ad
 * with reward, playback, display and click listeners, and the inner listener classes turn AppLovin
 * events into ZenRewardedVideoHelper calls keyed by provider name and unit id. Log tags are built
 * from the provider name rather than a constant.
 */
package com.brilano.rewardedvideo.v2;

import android.app.Activity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.brilano.ad.ZenAdManager;
import com.brilano.rewardedvideo.ZenRewardedVideoManager;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

import java.util.Map;

public class ZenRewardedVideoChannelApplovinImplAndroid {
    private final AppLovinIncentivizedInterstitial m_ad;
    private final String m_adProvider;
    private final String m_unitId;
    private final boolean m_isZoneId;

    private final Activity m_activity;

    /**
     * When isZoneId is false, the ad uses the default placement and unitId serves only as the
     * label in logs and events.
     */
    private ZenRewardedVideoChannelApplovinImplAndroid(String adProvider, final String unitId, final boolean isZoneId) {
        m_adProvider = adProvider;
        m_unitId = unitId;
        m_isZoneId = isZoneId;

        m_activity = ZenRewardedVideoManager.getInstance().getActivity();
        // The SDK setup call runs before either create call, because the zone branch fetches the
        // SDK instance for the same activity.
        ZenAdManager.getInstance().tryInitializeApplovinSdk(m_activity);
		if (m_isZoneId) {
        	m_ad = AppLovinIncentivizedInterstitial.create(unitId, AppLovinSdk.getInstance(m_activity));
        } else {
        	m_ad = AppLovinIncentivizedInterstitial.create(m_activity);
        }
    }

    private void load() {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenLog.print(getTag(), "[" + m_unitId + "]: start to load ad.");
                m_ad.preload(new ZenRewardedVideoChannelApplovinImplAndroidLoadListener());
                // An ad that is already preloaded is reported as received right away, without
                // waiting for the load listener.
                if (m_ad.isAdReadyToDisplay()) {
                    ZenRewardedVideoHelper.onDidReceive(m_adProvider, m_unitId);
                }
            }
        });
    }

    private void show() {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenLog.print(getTag(), "[" + m_unitId + "]: start to show ad.");
                // Playback callbacks are given but left empty, so the rewarded state depends only
                // on the reward listener.
                m_ad.show(m_activity,
                        new ZenRewardedVideoChannelApplovinImplAndroidRewardListener(),
                        new AppLovinAdVideoPlaybackListener() {
                            @Override
                            public void videoPlaybackBegan(AppLovinAd ad) {
                            }

                            @Override
                            public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
                            }
                        },
                        new ZenRewardedVideoChannelApplovinImplAndroidDisplayListener(),
                        new ZenRewardedVideoChannelApplovinImplAndroidClickListener());
            }
        });
    }

    /**
     * For example, a provider of "applovin" gives the tag "[rv-applovin]".
     */
    private String getTag() {
        return "[rv-" + m_adProvider + "]";
    }

    private class ZenRewardedVideoChannelApplovinImplAndroidLoadListener implements AppLovinAdLoadListener {
        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            ZenRewardedVideoHelper.onDidReceive(m_adProvider, m_unitId);
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            ZenRewardedVideoHelper.onFailedToLoad(m_adProvider, m_unitId);
        }
    }

    /**
     * Only a verified reward is forwarded. Over-quota, rejected, failed-validation and declined
     * outcomes report nothing, so no reward event follows them.
     */
    private class ZenRewardedVideoChannelApplovinImplAndroidRewardListener implements AppLovinAdRewardListener {
        @Override
        public void userOverQuota(AppLovinAd ad, Map response) {
        }

        @Override
        public void userRewardRejected(AppLovinAd ad, Map response) {
        }

        @Override
        public void userRewardVerified(AppLovinAd ad, Map response) {
            ZenRewardedVideoHelper.onRewarded(m_adProvider, m_unitId);
        }

        @Override
        public void validationRequestFailed(AppLovinAd ad, int responseCode) {
        }

        @Override
        public void userDeclinedToViewAd(AppLovinAd ad) {
        }
    }

    /**
     * Display maps to the open event and hiding maps to the close event.
     */
    private class ZenRewardedVideoChannelApplovinImplAndroidDisplayListener implements AppLovinAdDisplayListener {
        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            ZenRewardedVideoHelper.onAdDidOpen(m_adProvider, m_unitId);
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            ZenRewardedVideoHelper.onAdDidClose(m_adProvider, m_unitId);
        }
    }

    private class ZenRewardedVideoChannelApplovinImplAndroidClickListener implements AppLovinAdClickListener {
        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            ZenRewardedVideoHelper.onClickAd(m_adProvider, m_unitId);
        }
    }
}
