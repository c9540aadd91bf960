/*
 * Wraps a Google Mobile Ads banner view for one ad unit, as a BannerViewControllerBase that is
 * also the view's own AdListener. The view is built hidden with a fixed size. Load results go into
 * the base class's cache state, and show and hide toggle the view's visibility.
 */
package com.brilano.ad.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brilano.ad.ZenAdManager;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenSDK;

public class AdmobBannerViewController extends BannerViewControllerBase
{
    /////////////////////////////////////////////////////////////
    // Data Members
    private final String m_tag;
    private AdView m_bannerView = null;
    
    public AdmobBannerViewController(Activity activity, String channelName, String unitId)
    {
        super(channelName, unitId);
        m_tag = ZenBannerAdUtils.getBannerAdTag(channelName);
        // The controller is the view's listener, so onAdLoaded and onAdFailedToLoad below receive
        // this view's events.
        m_bannerView = new AdView(activity);
        m_bannerView.setAdListener(this);
        // The width is fixed at 320 and the height is taken from ZenConstants.
        m_bannerView.setAdSize(new AdSize(320, ZenConstants.getBannerAdHeight()));
        m_bannerView.setAdUnitId(unitId);
        m_bannerView.setBackgroundColor(Color.TRANSPARENT);
        // Starts hidden; it becomes visible only through showBannerAdImpl.
        m_bannerView.setVisibility(View.GONE);
    }

    /////////////////////////////////////////////////////////////
    // Functions to implement AdListener

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        //ErrorCode:
        //ERROR_CODE_INTERNAL_ERROR
        //ERROR_CODE_INVALID_REQUEST
        //ERROR_CODE_NETWORK_ERROR
        //ERROR_CODE_NO_FILL
        String[] errorDesc = { "ERROR_CODE_INTERNAL_ERROR", "ERROR_CODE_INVALID_REQUEST", "ERROR_CODE_NETWORK_ERROR", "ERROR_CODE_NO_FILL" };
        // Codes 0 to 3 map by index, for example 3 gives "ERROR_CODE_NO_FILL"; any other code,
        // such as -1 or 7, gives "UNKNOWN ERROR".
        super.onAdFailedToLoadImpl(
            errorCode >= 0 && errorCode < errorDesc.length ? errorDesc[errorCode] : "UNKNOWN ERROR");
    }
    
    @Override
    public void onAdLoaded()
    {
        super.onAdLoadedImpl();
    }

    /////////////////////////////////////////////////////////////
    // Functions to implement BannerViewControllerBase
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
            final AdRequest adRequest =
                new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("518CC31D3475CC11F4DC27A821B3C953")
                    .build();
            
            // The view's load call is posted to the UI thread.
            ZenSDK.AsyncRunOnUiThread(
                new Runnable()
                {                    
                    @Override
                    public void run()
                    {
                        m_bannerView.loadAd(adRequest);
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
        // Besides hiding the view, this detaches it from its parent; showBannerAd calls
        // setPosition before making it visible again.
        m_bannerView.setVisibility(View.GONE);

        ViewGroup viewGroup = (ViewGroup)m_bannerView.getParent();
        if(viewGroup != null)
        {
            viewGroup.removeView(m_bannerView);
        }
    }
}
