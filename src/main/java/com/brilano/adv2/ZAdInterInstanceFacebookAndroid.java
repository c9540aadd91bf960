/*
 * Wraps a com.facebook.ads InterstitialAd and relays its events to the native side through
 * ZAdInterInstanceBase. One constructor requests a normal ad and the other loads from a bid
 * payload; both create the ad and its listener on the calling thread and post only the load.
 * Show() checks readiness synchronously and then posts the display, while destroy() posts the
 * release that nulls the field. Unlike the other wrappers shown, impressions are forwarded to a
 * native onAdLogImpression.
 */
package com.brilano.adv2;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brilano.zensdk.ZenSDK;

public class ZAdInterInstanceFacebookAndroid extends ZAdInterInstanceBase
{
    private static String TAG = "ZAdInterInstanceFacebookAndroid";

    private InterstitialAd m_interstitial = null;

    private ZAdInterInstanceFacebookAndroid(String adUnitId, long cppPointer)
    {
        super(cppPointer);

        InitInterstitial(adUnitId);
        LoadAd();
    }

    private ZAdInterInstanceFacebookAndroid(String adUnitId, final String bidPayload, long cppPointer)
    {
        super(cppPointer);

        InitInterstitial(adUnitId);
        LoadAdFromBid(bidPayload);
    }

    private void InitInterstitial(String adUnitId)
    {
        m_interstitial = new InterstitialAd(ZenSDK.getActivity(), adUnitId);
        m_interstitial.setAdListener(new Listener(adUnitId));
    }

    private void LoadAd()
    {
        // The null check skips loading once destroy() has cleared the field.
        ZenSDK.AsyncRunOnUiThread(new Runnable()
        {
            public void run()
            {
                if(m_interstitial != null)
                {
                    m_interstitial.loadAd(CacheFlag.ALL);
                }
            }
        });
    }

    private void LoadAdFromBid(final String bidPayload)
    {
        ZenSDK.AsyncRunOnUiThread(new Runnable()
        {
            public void run()
            {
                if(m_interstitial != null)
                {
                    m_interstitial.loadAdFromBid(bidPayload);
                }
            }
        });
    }

    private boolean IsReady()
    {
        // All three must hold: the ad exists, the SDK has not invalidated it, and a load was
        // reported; an invalidated ad reads false even while m_isReady is still true.
        return (m_interstitial != null) && !m_interstitial.isAdInvalidated() && m_isReady;
    }

    private boolean Show()
    {
        // Returns false at once when not ready; true only means the display was posted, not that
        // it appeared.
        if(!IsReady())
            return false;

        ZenSDK.AsyncRunOnUiThread(new Runnable()
        {
            public void run()
            {
                try
                {
                    // Readiness is checked again inside the task because the ad may have been
                    // destroyed or invalidated after the post; isAdLoaded adds a check on the SDK
                    // side.
                    if(IsReady() && m_interstitial.isAdLoaded())
                    {
                        m_interstitial.show();
                    }
                } catch(Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });

        return true;
    }

    @Override
    protected void destroy()
    {
        ZenSDK.AsyncRunOnUiThread(new Runnable()
        {
            public void run()
            {
                if(m_interstitial != null)
                {
                    m_interstitial.destroy();
                    m_interstitial = null;
                }
            }
        });
    }

    @Override
    protected native void onAdLoadSucceed(long cppPointer);

    @Override
    protected native void onAdLoadFailed(long cppPointer, String errorDescription);

    @Override
    protected native void onAdClick(long cppPointer);

    @Override
    protected native void onAdClose(long cppPointer);

    @Override
    protected native void onAdLogImpression(long cppPointer);

    private class Listener implements InterstitialAdListener
    {
        private String m_adUnitId;

        public Listener(String adUnitId)
        {
            m_adUnitId = adUnitId;
        }

        @Override
        public void onInterstitialDisplayed(Ad ad)
        {

        }

        @Override
        public void onInterstitialDismissed(Ad ad)
        {
            onAdClosedImpl();
        }

        @Override
        public void onError(Ad ad, AdError adError)
        {
            // Every SDK error is forwarded as a load failure carrying the SDK's message.
            onAdFailedToLoadImpl(adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad)
        {
            onAdLoadedImpl();
        }

        @Override
        public void onAdClicked(Ad ad)
        {
            onAdClickedImpl();
        }

        @Override
        public void onLoggingImpression(Ad ad)
        {
            // Goes to the base relay, which reaches the native onAdLogImpression declared above.
            onAdLogImpression();
        }
    }
}
