/*
 * Loads a com.facebook.ads NativeAd that is shown as an interstitial through
 * FacebookNativeAdViewV2, and reports its events through ZAdInterInstanceBase. The constructor
 * posts load(). When the SDK reports a load, the listener validates the ad on the GL-thread runner
 * before marking it ready. Show() revalidates on the UI thread, registers this instance with the
 * view class and starts it; getNativeAd() and onClosed() are public for callers outside this
 * class.
 */
package com.brilano.adv2;

import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.brilano.zensdk.ZenSDK;

public class ZAdInterInstanceFacebookNativeAndroid extends ZAdInterInstanceBase
{
    private NativeAd m_nativeAd = null;

    private final String m_adUnitId;

    public ZAdInterInstanceFacebookNativeAndroid(String adUnitId, long cppPointer)
    {
        super(cppPointer);

        m_adUnitId = adUnitId;

        ZenSDK.AsyncRunOnUiThread(new Runnable()
        {
            public void run()
            {
                load();
            }
        });
    }

    private void load()
    {
        // Each call replaces the field with a fresh ad, and the listener later compares against it
        // to reject callbacks for any other ad.
        m_nativeAd = new NativeAd(ZenSDK.getActivity(), m_adUnitId);
        m_nativeAd.setAdListener(new Listener());
        m_nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    private boolean IsReady()
    {
        return m_isReady;
    }

    private void Show()
    {
        if(IsReady())
        {
            // The cover-image and call-to-action checks from loading are repeated because
            // destroy() may null the ad before this task runs; if any check fails, nothing is
            // shown and nothing is reported.
            ZenSDK.AsyncRunOnUiThread(new Runnable()
            {
                public void run()
                {
                    if((m_nativeAd != null) && (m_nativeAd.getAdCoverImage() != null) && (m_nativeAd.getAdCallToAction() != null) && (m_nativeAd.getAdCallToAction().length() != 0))
                    {
                        FacebookNativeAdViewV2.setImpl(ZAdInterInstanceFacebookNativeAndroid.this);
                        final Intent intent = new Intent(ZenSDK.getActivity(), FacebookNativeAdViewV2.class);
                        ZenSDK.getActivity().startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    protected void destroy()
    {
        ZenSDK.AsyncRunOnUiThread(new Runnable()
        {
            public void run()
            {
                if(m_nativeAd != null)
                {
                    m_nativeAd.destroy();
                    m_nativeAd = null;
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

    private class Listener implements NativeAdListener
    {
        @Override
        public void onMediaDownloaded(Ad ad)
        {

        }

        @Override
        public void onError(Ad ad, AdError adError)
        {
            onAdFailedToLoadImpl(adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(final Ad ad)
        {
            ZenSDK.AsyncRunOnGLThread(new Runnable()
            {
                public void run()
                {
                    NativeAd curAd = m_nativeAd;

                    // Identity is compared with the current field, so an ad other than the one
                    // load() stored, or any ad after destroy() cleared the field, is reported as a
                    // failure.
                    if((curAd == null) || (curAd != ad))
                    {
                        onAdFailedToLoadImpl("Invalid Ad: Loaded ad is not m_nativeAd");
                        return;
                    }

                    // A cover image and non-empty call-to-action text are both required, and each
                    // missing part gets its own failure description.
                    if(curAd.getAdCoverImage() == null)
                    {
                        onAdFailedToLoadImpl("Invalid ad cover image!");
                        return;
                    }

                    if((curAd.getAdCallToAction() == null) || (curAd.getAdCallToAction().length() == 0))
                    {
                        onAdFailedToLoadImpl("Invalid ad call to action text!");
                        return;
                    }

                    onAdLoadedImpl();
                }
            });
        }

        @Override
        public void onAdClicked(Ad ad)
        {
            onAdClickedImpl();
        }

        /**
         * Impressions are not forwarded here, so the base class's empty onAdLogImpression stays in
         * effect.
         */
        @Override
        public void onLoggingImpression(Ad ad)
        {

        }
    }

    public void onClosed()
    {
        onAdClosedImpl();
    }

    /**
     * Null before the posted load runs and after destroy().
     */
    public NativeAd getNativeAd()
    {
        return m_nativeAd;
    }
}
