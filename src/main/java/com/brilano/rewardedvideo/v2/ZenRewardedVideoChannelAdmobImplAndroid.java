/*
 * Drives the AdMob rewarded-video instance for one ad unit and can add Vungle placement extras to
 * each request. The constructor fetches the rewarded-video instance for the stored activity. load
 * attaches a new listener, builds the request and loads it on the UI thread, and show plays it.
 * The inner listener forwards AdMob events to ZenRewardedVideoHelper with the provider name and
 * unit id.
 */
package com.brilano.rewardedvideo.v2;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.vungle.mediation.VungleAdapter;
import com.vungle.mediation.VungleExtrasBuilder;
import com.brilano.rewardedvideo.ZenRewardedVideoManager;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

public class ZenRewardedVideoChannelAdmobImplAndroid {
    private static final String TAG = "[rv-admob]";

    private final String m_adProvider;
    private final String m_unitId;
    private final String[] m_vunglePlacements;

    private RewardedVideoAd m_ad;
    private final Activity m_activity;

    private ZenRewardedVideoChannelAdmobImplAndroid(final String adProvider, final String unitId, final String[] vunglePlacements) {
        m_adProvider = adProvider;
        m_unitId = unitId;
        m_vunglePlacements = vunglePlacements;

        m_activity = ZenRewardedVideoManager.getInstance().getActivity();
        m_ad = MobileAds.getRewardedVideoAdInstance(m_activity);
    }

    private void load() {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenLog.print(TAG, "[" + m_unitId + "]: start to load ad.");
                // A fresh listener is attached on every load, replacing the one set by the
                // previous load.
                m_ad.setRewardedVideoAdListener(new ZenRewardedVideoChannelAdmobImplAndroidListener());
                AdRequest.Builder builder = new AdRequest.Builder();
                // The placements array must not be null; an empty array sends a plain request with
                // no Vungle extras.
                if (m_vunglePlacements.length > 0) {
                    Bundle extras = new VungleExtrasBuilder(m_vunglePlacements).build();
                    builder.addNetworkExtrasBundle(VungleAdapter.class, extras);
                }
                AdRequest request = builder.build();
                m_ad.loadAd(m_unitId, request);
                // If the instance already reports a loaded ad right after loadAd, receipt is
                // reported at once instead of waiting for the listener.
                if (m_ad.isLoaded()) {
                    ZenRewardedVideoHelper.onDidReceive(m_adProvider, m_unitId);
                }
            }
        });
    }

    private void show() {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                ZenLog.print(TAG, "[" + m_unitId + "]: start to show ad.");
                m_ad.show();
            }
        });
    }

    private class ZenRewardedVideoChannelAdmobImplAndroidListener implements RewardedVideoAdListener {
        @Override
        public void onRewardedVideoAdLeftApplication() {
            // Leaving the application is the event reported as a click for this channel.
            ZenRewardedVideoHelper.onClickAd(m_adProvider, m_unitId);
        }

        @Override
        public void onRewardedVideoAdClosed() {
            ZenRewardedVideoHelper.onAdDidClose(m_adProvider, m_unitId);
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int error) {
            ZenRewardedVideoHelper.onFailedToLoad(m_adProvider, m_unitId);
        }

        @Override
        public void onRewardedVideoAdLoaded() {
            ZenRewardedVideoHelper.onDidReceive(m_adProvider, m_unitId);
        }

        @Override
        public void onRewardedVideoAdOpened() {
            ZenRewardedVideoHelper.onAdDidOpen(m_adProvider, m_unitId);
        }

        @Override
        public void onRewardedVideoStarted() {
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            ZenRewardedVideoHelper.onRewarded(m_adProvider, m_unitId);
        }

        @Override
        public void onRewardedVideoCompleted() {
        }
    }
}
