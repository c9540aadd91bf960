// Stand-in for the Google Mobile Ads SDK (pre-v20): hands out the one rewarded video ad; loads succeed for a set ad unit id, show reports opened, the reward, then closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Showing a loaded video here calls onRewardedVideoAdOpened, onRewarded and
 * onRewardedVideoAdClosed in one posted step, never onRewardedVideoStarted or
 * onRewardedVideoCompleted as the SDK does, and the reward has no type or amount; an empty ad unit
 * id fails with ERROR_CODE_INVALID_REQUEST.
 */
public class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new StandInRewardedVideoAd();
        }
        return rewardedVideoAd;
    }

    private static final class StandInRewardedVideoAd implements RewardedVideoAd {
        private static final String TAG = "AdMobRewardedVideo";
        private final Handler handler = new Handler(Looper.getMainLooper());
        private RewardedVideoAdListener listener;
        private String adUnitId;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener l) {
            listener = l;
        }

        @Override
        public void loadAd(String unitId, AdRequest request) {
            adUnitId = unitId;
            final boolean ok = !TextUtils.isEmpty(unitId);
            Log.d(TAG, "loadAd [" + unitId + "]" + (ok ? " -> loaded" : " -> failed"));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loaded = ok;
                    if (listener == null) {
                        return;
                    }
                    if (ok) {
                        listener.onRewardedVideoAdLoaded();
                    } else {
                        listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                    }
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        // The SDK has no show failure callback: showing an ad that is not loaded does nothing.
        @Override
        public void show() {
            if (!loaded) {
                Log.d(TAG, "show [" + adUnitId + "]: the rewarded video has not loaded");
                return;
            }
            loaded = false;
            Log.d(TAG, "show [" + adUnitId + "]");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRewardedVideoAdOpened();
                        listener.onRewarded(new RewardItem() {
                        });
                        listener.onRewardedVideoAdClosed();
                    }
                }
            });
        }
    }
}
