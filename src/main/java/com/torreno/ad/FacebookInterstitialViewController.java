/*
 * Wraps a Facebook Audience Network interstitial for the shared controller base.
 * cacheInterstitialImpl first checks the Facebook interstitial request quota through
 * ZenMaxAdRequestManager; if allowed it loads on the UI thread, otherwise it reports a load
 * failure at once. Listener callbacks map load, error, click and dismissal to the base class's
 * notifications. isReady and canCacheInterstitial both also consult isAdInvalidated, so an ad the
 * SDK has invalidated counts as not ready and lets a new cache go ahead.
 */
package com.torreno.ad;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brilano.ad.InterstitialViewManager;
import com.brilano.ad.ZenAdManager;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenMaxAdRequestManager;
import com.brilano.zensdk.ZenSDK;

public class FacebookInterstitialViewController extends InterstitialViewControllerBase implements InterstitialAdListener {
    private String m_placementId = null;
    private InterstitialAd m_interstitialAd = null;

    public FacebookInterstitialViewController(Context context, String placementId, int delayToNextCache, int tryCacheTimes,
                                              InterstitialViewManager interstitialViewManager, boolean loadOnceDuringSession) {
        super(delayToNextCache, tryCacheTimes, loadOnceDuringSession, interstitialViewManager);

        m_placementId = placementId;

        // A single InterstitialAd per controller, reused for every load and show.
        m_interstitialAd = new InterstitialAd(context, placementId);
        m_interstitialAd.setAdListener(this);
    }

    public boolean isReady() {
        // Ready needs both a still-valid SDK ad and the base class's own check; an invalidated ad
        // is never reported ready.
        return !m_interstitialAd.isAdInvalidated() && super.isReady();
    }

    @Override
    public void cacheInterstitialImpl() {
        boolean disable = ZenAdManager.getInstance().shouldDisableAds();
        if (!disable) {
            // The quota is checked on the calling thread, before any load is posted, for the
            // Facebook channel and interstitial type.
            boolean availableForRequest = ZenMaxAdRequestManager.checkRequestAvailabilityAndUpdate(
                    ZenConstants.getMaxAdRequestChannelFacebook(), ZenConstants.getMaxAdRequestAdInterstitial());

            if (availableForRequest) {
                ZenSDK.AsyncRunOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        m_interstitialAd.loadAd(CacheFlag.ALL);
                    }
                });
            } else {
                // This failure is reported synchronously on the calling thread, unlike SDK load
                // failures, which arrive through onError.
                super.interstitialFailedToLoad("the number of requests reached the limit");
            }
        }
    }

    protected boolean canCacheInterstitial() {
        // An invalidated ad permits recaching even when the base class's check alone would refuse
        // it.
        return m_interstitialAd.isAdInvalidated() || super.canCacheInterstitial();
    }

    @Override
    public void showImpl() {
        boolean disable = ZenAdManager.getInstance().shouldDisableAds();
        if (!disable) {
            ZenSDK.AsyncRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Exceptions from show are printed and swallowed, so the base class gets
                        // no failed-to-show notice.
                        m_interstitialAd.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public String getAdUnitId() {
        return m_placementId;
    }

    // implement overrided methods

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        super.interstitialDidDismiss();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Every SDK error is reported as a load failure, whatever stage it comes from.
        super.interstitialFailedToLoad(adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        super.interstitialDidLoad();
    }

    @Override
    public void onAdClicked(Ad ad) {
        super.interstitialDidClick();
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
