/*
 * Adapts AppLovin interstitials to the shared controller base. cacheInterstitialImpl asks
 * AppLovin's ad service for the next ad in the zone on the UI thread, adReceived stores it in m_ad
 * and reports a load, and showImpl renders that stored ad through the dialog built in the
 * constructor. The dialog's display and click listeners turn hide and click events into the base
 * class's dismiss and click notifications. m_ad is shared by load and show: it is cleared at the
 * start of each cache request, so a show made while that load is pending does nothing.
 */
package com.torreno.ad;

import android.content.Context;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.brilano.ad.InterstitialViewManager;
import com.brilano.ad.ZenAdManager;
import com.brilano.zensdk.ZenSDK;

public class ApplovinInterstitialViewController extends InterstitialViewControllerBase implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener {
    private Context m_context = null;
    private String m_zoneId = null;

    private AppLovinInterstitialAdDialog m_interstitial = null;
    /**
     * Ad from the last successful load; null before the first adReceived and again from the start
     * of every cache request.
     */
    private AppLovinAd m_ad = null;

    public ApplovinInterstitialViewController(Context context, String zoneId, int delayToNextCache, int tryCacheTimes,
                                              InterstitialViewManager interstitialViewManager, boolean loadOnceDuringSession) {
        super(delayToNextCache, tryCacheTimes, loadOnceDuringSession, interstitialViewManager);

        m_context = context;
        m_zoneId = zoneId;

        // One dialog per controller, reused for every show; only display and click listeners are
        // set here, because the load listener is passed with each request.
        m_interstitial = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context);
        m_interstitial.setAdDisplayListener(this);
        m_interstitial.setAdClickListener(this);
    }

    @Override
    public void cacheInterstitialImpl() {
        boolean disable = ZenAdManager.getInstance().shouldDisableAds();
        if (!disable) {
            // Cleared before the request is posted, so a stale ad can't be rendered once a new
            // load has begun.
            m_ad = null;
            ZenSDK.AsyncRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppLovinSdk.getInstance(m_context).getAdService().loadNextAdForZoneId(m_zoneId, ApplovinInterstitialViewController.this);
                }
            });
        }
    }

    @Override
    public void showImpl() {
        boolean disable = ZenAdManager.getInstance().shouldDisableAds();
        // With ads disabled or no ad stored, show does nothing and no show failure is reported;
        // the null check runs on the calling thread, while the render reads m_ad later on the UI
        // thread.
        if (!disable && null != m_ad) {
            ZenSDK.AsyncRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_interstitial.showAndRender(m_ad);
                }
            });
        }
    }

    // implement overrided methods

    public String getAdUnitId() {
        return m_zoneId;
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        m_ad = ad;
        super.interstitialDidLoad();
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // For example, errorCode -1 becomes the reason "error code: -1".
        String errorDescription = "error code: " + errorCode;
        super.interstitialFailedToLoad(errorDescription);
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {

    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        super.interstitialDidDismiss();
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        super.interstitialDidClick();
    }
}
