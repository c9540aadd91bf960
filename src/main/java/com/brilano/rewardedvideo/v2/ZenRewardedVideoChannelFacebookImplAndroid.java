/*
 * Loads and shows Facebook Audience Network rewarded videos for one placement, with a request cap
 * checked before each load. A load that passes the cap builds a new ad object with a listener and
 * loads it, and one that fails the cap is reported as failed at once. show reports the open or
 * failed-to-show outcome itself, and the listener forwards click, load, error, close and
 * completion events to ZenRewardedVideoHelper.
 */
package com.brilano.rewardedvideo.v2;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.brilano.rewardedvideo.ZenRewardedVideoManager;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenMaxAdRequestManager;
import com.brilano.zensdk.ZenSDK;

public class ZenRewardedVideoChannelFacebookImplAndroid {
    private static final String TAG = "[rv-facebook]";

    private final String m_adProvider;
    private final String m_placement;
    private RewardedVideoAd m_ad;
    private final Activity m_activity;

    private ZenRewardedVideoChannelFacebookImplAndroid(final String adProvider, final String placement) {
        m_adProvider = adProvider;
        m_placement = placement;

        m_activity = ZenRewardedVideoManager.getInstance().getActivity();
    }

    private void load() {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the cap check for the Facebook channel and the rewarded-video type returns
                // false, failure is reported and the current ad object is left untouched.
                if (!ZenMaxAdRequestManager.checkRequestAvailabilityAndUpdate(ZenConstants.getMaxAdRequestChannelFacebook(), ZenConstants.getMaxAdRequestAdRewardedVideo())) {
                    ZenLog.print(TAG, "[" + m_placement + "]: the number of requests reached the limit.");
                    ZenRewardedVideoHelper.onFailedToLoad(m_adProvider, m_placement);
                    return;
                }
                ZenLog.print(TAG, "[" + m_placement + "]: start to load ad.");
                // A new ad object is built for every load, replacing the previous one, which is destroyed.
                if (null != m_ad) {
                    m_ad.destroy();
                }
                // The ad is bound to the activity stored by the manager when this channel was
                // created.
                m_ad = new RewardedVideoAd(m_activity, m_placement);
                m_ad.setAdListener(new ZenRewardedVideoChannelFacebookImplAndroidListener());
                m_ad.loadAd();
            }
        });
    }

    private void show() {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenLog.print(TAG, "[" + m_placement + "]: start to show ad.");
                // The open event is reported right after a show that starts, since the listener has
                // no open callback; an ad that was not loaded fails to show.
                if (null != m_ad && m_ad.show()) {
                    ZenRewardedVideoHelper.onAdDidOpen(m_adProvider, m_placement);
                } else {
                    ZenRewardedVideoHelper.onFailedToShow(m_adProvider, m_placement);
                }
            }
        });
    }

    private class ZenRewardedVideoChannelFacebookImplAndroidListener implements RewardedVideoAdListener {
        @Override
        public void onAdClicked(Ad ad) {
            ZenRewardedVideoHelper.onClickAd(m_adProvider, m_placement);
        }

        @Override
        public void onAdLoaded(Ad ad) {
            ZenRewardedVideoHelper.onDidReceive(m_adProvider, m_placement);
        }

        @Override
        public void onError(Ad ad, AdError error) {
            ZenRewardedVideoHelper.onFailedToLoad(m_adProvider, m_placement);
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }

        @Override
        public void onRewardedVideoClosed() {
            ZenRewardedVideoHelper.onAdDidClose(m_adProvider, m_placement);
        }

        @Override
        public void onRewardedVideoCompleted() {
            ZenRewardedVideoHelper.onRewarded(m_adProvider, m_placement);
        }
    }
}
