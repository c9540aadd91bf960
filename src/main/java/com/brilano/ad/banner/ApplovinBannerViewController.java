/*
 * Wraps an AppLovin banner view for one ad unit, acting as its load listener. Load success and
 * failure feed the shared cache state in BannerViewControllerBase, and show and hide only toggle
 * the view between VISIBLE and INVISIBLE.
 */
package com.brilano.ad.banner;

import android.app.Activity;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.brilano.ad.ZenAdManager;
import com.brilano.zensdk.ZenSDK;

public class ApplovinBannerViewController extends BannerViewControllerBase implements AppLovinAdLoadListener
{
    /////////////////////////////////////////////////////////////
    // Data Members
    private AppLovinAdView m_bannerView = null;
    private final String m_tag;
    
    
    /////////////////////////////////////////////////////////////
    // Constructor
    public ApplovinBannerViewController(Activity activity, String channelName, String adUnitId)
    {
        super(channelName, adUnitId);
        // The adUnitId passed in is used to build the view with the BANNER size.
        m_bannerView = new AppLovinAdView(AppLovinAdSize.BANNER, adUnitId, activity);
        m_bannerView.setAdLoadListener(this);
        // hidden until shown, as the other banner views: setPosition adds every view to the layout
        m_bannerView.setVisibility(View.INVISIBLE);
        m_tag = ZenBannerAdUtils.getBannerAdTag(channelName);
    }

    @Override
    public String getTag()
    {
        return m_tag;
    }

    @Override
    protected View getBannerAdView()
    {
        return m_bannerView;
    }
    
    @Override
    protected void loadBannerAdImpl()
    {
        // When banners are disabled no request is made, so the cache state stays as it was.
        if(!ZenAdManager.getInstance().shouldDisableBanner())
        {
            ZenSDK.AsyncRunOnUiThread(
                new Runnable()
                {                    
                    @Override
                    public void run()
                    {
                        // Runs on the UI thread; the result arrives through adReceived or
                        // failedToReceiveAd.
                        m_bannerView.loadNextAd();
                    }
                });
        }
    }

    @Override
    protected void showBannerAdImpl()
    {
        if(!ZenAdManager.getInstance().shouldDisableBanner())
        {
            m_bannerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void hideBannerAdImpl()
    {
        // INVISIBLE keeps the view attached and keeps its space in the layout, unlike the Admob
        // controller, which removes its view.
        m_bannerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void adReceived(AppLovinAd ad)
    {
        super.onAdLoadedImpl();
    }

    @Override
    public void failedToReceiveAd(int code)
    {
        // The raw code is kept as text, for example "error code: 204".
        String errorDescription = "error code: " + code;
        super.onAdFailedToLoadImpl(errorDescription);
    }
}
