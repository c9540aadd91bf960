/*
 * Manages one AppLovin banner view for a single ad unit. The constructor requests AppLovin SDK
 * initialization, builds the banner view, starts its first load and hides it. The load callbacks
 * record whether the load succeeded or failed; on success this class asks the manager to show a
 * banner. tryLoadBanner reloads only after a failure. Showing first checks the manager's disable
 * flag, then positions the view, makes it visible and reports the unit to the manager.
 */
package com.brilano.ad.banner;

import android.app.Activity;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.brilano.ad.ZenAdManager;
import com.brilano.types.BANNER_CACHE_STATE;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

public class ZenBannerAdChannelApplovin extends ZenSdkBannerAdChannel implements AppLovinAdLoadListener {
    private static final String TAG = ZenBannerAdUtils.getBannerAdTag(ZenConstants.getBannerAdChannelNameApplovin());
    /**
     * Starts INITIAL while the constructor's first load is pending. adReceived sets it to
     * SUCCEEDED and failedToReceiveAd sets it to FAILED. Only FAILED lets tryLoadBanner start
     * another load.
     */
    private BANNER_CACHE_STATE m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_INITIAL;
    private AppLovinAdView m_bannerView = null;
    private final Activity m_activity;
    private final String m_unitId;

    public ZenBannerAdChannelApplovin(Activity activity, String unitId) {
        m_activity = activity;
        m_unitId = unitId;
        // SDK initialization is requested before the view is created and its first load is
        // started.
        ZenAdManager.getInstance().tryInitializeApplovinSdk(m_activity);

        m_bannerView = new AppLovinAdView(AppLovinAdSize.BANNER, m_activity);
        m_bannerView.setAdLoadListener(this);
        m_bannerView.loadNextAd();
        ZenAdManager.getInstance().playBannerAnimation(m_bannerView);
        // The view starts hidden and becomes visible only in showBannerAdImpl.
        m_bannerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        ZenLog.print(TAG, "unit [" + m_unitId + "] received ad.");
        m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;
        // This callback does not make this view visible itself; it leaves that to the manager's
        // showBannerImpl.
        ZenAdManager.getInstance().showBannerImpl();
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        ZenLog.print(TAG, "[" + m_unitId + "]  banner ad is failed to load (error code: " + errorCode + ")");
        m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;
    }

    @Override
    public String getChannelName() {
        return ZenConstants.getBannerAdChannelNameApplovin();
    }

    @Override
    public void tryLoadBanner() {
        if (ZenAdManager.getInstance().shouldDisableBanner())
            return;

        // Reloads only after a failure. In INITIAL a load is still outstanding, and in SUCCEEDED
        // an ad is already held, so neither state starts a new load.
        if (m_bannerCacheState == BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED) {
            // The reload is posted asynchronously to the UI thread, so tryLoadBanner returns
            // before loadNextAd runs.
            ZenSDK.AsyncRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_bannerView.loadNextAd();
                }
            });
        }
    }

    @Override
    public boolean isBannerAdReady() {
        return (m_bannerCacheState == BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED);
    }

    @Override
    public boolean isBannerAdReady(String unitId) {
        // This channel holds one unit, so any other unit id reports not ready.
        if (m_unitId.equals(unitId))
            return isBannerAdReady();

        return false;
    }

    private void showBannerAdImpl() {
        if (ZenAdManager.getInstance().shouldDisableBanner())
            return;
        // The position is applied again on every show, before the view is made visible.
        setPosition();
        m_bannerView.setVisibility(View.VISIBLE);
        ZenAdManager.getInstance().onShowBannerAd(getChannelName(), m_unitId);
    }

    @Override
    public void showBannerAd() {
        ZenLog.print(TAG, "[" + m_unitId + "] showBannerAd is called.");
        showBannerAdImpl();
    }

    @Override
    public void showBannerAd(String unitId) {
        if (m_unitId.equals(unitId)) showBannerAd();
    }

    private void hideBannerImpl() {
        m_bannerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideBannerAd() {
        ZenLog.print(TAG, "[" + m_unitId + "] the banner ad will be hidden");
        hideBannerImpl();
    }

    @Override
    public int[] queryBannerAdStateByChannel() {
        return null;
    }

    @Override
    public void setPosition() {
        ZenAdManager.getInstance().setBannerAdPosition(m_bannerView);
    }
}
