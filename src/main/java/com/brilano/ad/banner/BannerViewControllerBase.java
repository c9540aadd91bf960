/*
 * Holds the cache state and unit id shared by the banner controllers, and turns the public
 * BannerViewController calls into subclass hooks. A load result sets the state to SUCCEEDED or
 * FAILED; success also asks ZenAdManager to show a banner. Showing places the view, makes it
 * visible and tells the manager, in that order.
 */
package com.brilano.ad.banner;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.brilano.ad.ZenAdManager;
import com.brilano.types.BANNER_CACHE_STATE;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

public class BannerViewControllerBase extends AdListener implements BannerViewController
{
    /////////////////////////////////////////////////////////////
    // Data Members
    private BANNER_CACHE_STATE m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_INITIAL;
    private String m_channelName = null;
    private String m_unitId = null;
    
    /////////////////////////////////////////////////////////////
    // Constructors
    public BannerViewControllerBase(String channelName, String unitId)
    {
        m_channelName = channelName;
        m_unitId = unitId;
    }
    
    @Override
    public boolean cacheSucceeded()
    {
        return m_bannerCacheState == BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;
    }

    @Override
    public boolean cacheFailed() 
    {
        return m_bannerCacheState== BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;
    }
    
    @Override
    public void playAnimation()
    {
        ZenAdManager.getInstance().playBannerAnimation(getBannerAdView());
    }

    @Override
    public void loadBannerAd()
    {
        // The subclass load hook always runs on the UI thread, whichever thread calls
        // loadBannerAd.
        ZenSDK.AsyncRunOnUiThread(
            new Runnable()
            {                    
                @Override
                public void run()
                {
                    loadBannerAdImpl();
                }
            });
    }

    @Override
    public void showBannerAd()
    {
        ZenLog.print(getTag(), "[" + m_unitId + "] the banner ad will be shown");
        // The position is set just before the view is made visible, so a view that
        // hideBannerAdImpl removed is placed again first.
        setPosition();
        showBannerAdImpl();
        // The manager is told after the view is visible, with this controller's channel and unit.
        ZenAdManager.getInstance().onShowBannerAd(m_channelName, m_unitId);
    }

    @Override
    public void hideBannerAd() 
    {
        ZenLog.print(getTag(), "[" + m_unitId + "] the banner ad will be hidden");
        hideBannerAdImpl();
    }

    @Override
    public void setPosition() 
    {
        ZenAdManager.getInstance().setBannerAdPosition(getBannerAdView());
    }
    
    @Override
    public String getUnitId()
    {
        return m_unitId;
    }

    /////////////////////////////////////////////////////////////
    // Virtual Functions will be implemented in child classes
    public String getTag()
    {
        ZenLog.print("banner_base", "[Suggestion] it's recommended that BannerViewControllerBase.getTag should be implemented in the derived class.");
        return "banner_base";
    }
    
    protected View getBannerAdView()
    {
        // Subclasses must return their view; the null default would reach playAnimation and
        // setPosition unchanged.
        ZenLog.print(getTag(), "[Something Wrong] BannerViewControllerBase.getBannerAdView should be implemented in the derived class.");
        return null;
    }
    
    protected void loadBannerAdImpl()
    {
        ZenLog.print(getTag(), "[Something Wrong] BannerViewControllerBase.loadBannerAdImpl should be implemented in the derived class.");
    }
    
    protected void showBannerAdImpl()
    {
        ZenLog.print(getTag(), "[Something Wrong] BannerViewControllerBase.showBannerAdImpl should be implemented in the derived class.");
    }
    
    protected void hideBannerAdImpl()
    {
        ZenLog.print(getTag(), "[Something Wrong] BannerViewControllerBase.hideBannerAdImpl should be implemented in the derived class.");
    }
    
    /////////////////////////////////////////////////////////////
    // Callbacks
    protected final void onAdFailedToLoadImpl(String errorMessage)
    {
        ZenLog.print(getTag(), "[" + m_unitId + "] the banner ad is failed to load (error: " + errorMessage + ")");
        // FAILED makes cacheFailed true, which is the state BannerViewManager.tryLoadBanner
        // retries.
        m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_FAILED;
    }
    
    protected final void onAdLoadedImpl()
    {
        ZenLog.print(getTag(), "[" + m_unitId + "] the banner ad is loaded");
        m_bannerCacheState = BANNER_CACHE_STATE.BANNER_CACHE_STATE_SUCCEEDED;
        // Each successful load asks the manager to show a banner, so a load can put a banner on
        // screen without a separate show call.
        ZenAdManager.getInstance().showBannerImpl();
    }
}
