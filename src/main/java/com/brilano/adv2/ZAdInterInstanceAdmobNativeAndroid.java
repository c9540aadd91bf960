/*
 * Loads one native AdMob ad for use as an interstitial and reports its life cycle to a native
 * counterpart through the ZAdInterInstanceBase handlers. The constructor posts load(), which
 * builds an AdLoader that accepts either an app-install or a content ad and keeps whichever
 * arrives in its own field. Show() registers this instance with AdmobNativeAdViewV2 and starts
 * that activity; the public getters expose the kept ad, and onClosed() reports the close.
 * m_isReady is set and cleared only inside the base class's posted handlers.
 */
package com.brilano.adv2;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.brilano.ad.ZenAdUtils;
import com.brilano.zensdk.ZenSDK;

public class ZAdInterInstanceAdmobNativeAndroid extends ZAdInterInstanceBase
{
    /**
     * Each of these is set by the listener for its format; load() clears both first, so a rejected
     * ad leaves both null.
     */
    private NativeAppInstallAd m_appInstallAd = null;
    private NativeContentAd m_contentAd = null;

    private final String m_adUnitId;

    public ZAdInterInstanceAdmobNativeAndroid(String adUnitId, long cppPointer)
    {
        super(cppPointer);

        m_adUnitId = adUnitId;

        // Load the ad on the UI thread
        ZenSDK.AsyncRunOnUiThread(new Runnable()
        {
            public void run()
            {
                load();
            }
        });
    }

    @SuppressLint("MissingPermission")
    private void load()
    {
        // Clearing both before loading keeps the getters from returning an ad from an earlier
        // load.
        m_appInstallAd = null;
        m_contentAd = null;

        try
        {
            AdLoader.Builder builder = new AdLoader.Builder(ZenSDK.getActivity(), m_adUnitId);

            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener()
            {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ad)
                {
                    // An ad with no images or with empty call-to-action text counts as a failure
                    // with error code 0, which ZenAdUtils.getAdmobLoadingAdError turns into the
                    // description sent to the native side.
                    if((ad.getImages() == null) || (ad.getImages().size() == 0) || (ad.getCallToAction() == null) || (ad.getCallToAction().length() == 0))
                    {
                        onFailedToLoad(0);
                        return;
                    }

                    m_appInstallAd = ad;
                    onLoaded();
                }
            });

            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener()
            {
                @Override
                public void onContentAdLoaded(NativeContentAd ad)
                {
                    if((ad.getImages() == null) || (ad.getImages().size() == 0) || (ad.getCallToAction() == null) || (ad.getCallToAction().length() == 0))
                    {
                        onFailedToLoad(0);
                        return;
                    }

                    m_contentAd = ad;
                    onLoaded();
                }
            });

            // Of the general ad events, only load failure and click are forwarded; the SDK error
            // code goes through the same mapping as the rejected ads above.
            builder.withAdListener(new AdListener()
            {
                @Override
                public void onAdFailedToLoad(int errorCode)
                {
                    onFailedToLoad(errorCode);
                }

                @Override
                public void onAdClosed()
                {
                }

                @Override
                public void onAdLeftApplication()
                {
                }

                @Override
                public void onAdOpened()
                {
                }

                @Override
                public void onAdLoaded()
                {
                }

                @Override
                public void onAdClicked()
                {
                    onClicked();
                }

                @Override
                public void onAdImpression()
                {
                }
            });

            // Video starts muted whenever ZenSDK reports music off, so ad audio follows that
            // setting.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(!ZenSDK.getMusicOn()).build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
            builder.withNativeAdOptions(adOptions);

            final AdLoader adLoader = builder.build();

            // The request itself is posted once more rather than sent here; an exception while
            // building the loader is only printed, so no load failure reaches the native side in
            // that case.
            ZenSDK.AsyncRunOnUiThread(new Runnable()
            {
                public void run()
                {
                    adLoader.loadAd(new AdRequest.Builder().build());
                }
            });
        } catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private boolean IsReady()
    {
        // m_isReady becomes true in the base class's loaded handler and false in its close
        // handler; a failed load leaves it unchanged.
        return m_isReady;
    }

    private void Show()
    {
        ZenSDK.AsyncRunOnUiThread(new Runnable()
        {
            public void run()
            {
                // The instance is registered with AdmobNativeAdViewV2 before its activity is
                // started.
                AdmobNativeAdViewV2.setImpl(ZAdInterInstanceAdmobNativeAndroid.this);
                final Intent intent = new Intent(ZenSDK.getActivity(), AdmobNativeAdViewV2.class);
                ZenSDK.getActivity().startActivity(intent);
            }
        });
    }

    @Override
    protected void destroy()
    {
        // Runs directly on the calling thread and releases whichever ad was kept; with neither set
        // it does nothing.
        if(m_appInstallAd != null)
        {
            m_appInstallAd.destroy();
        }

        if(m_contentAd != null)
        {
            m_contentAd.destroy();
        }
    }

    private void onLoaded()
    {
        onAdLoadedImpl();
    }

    private void onFailedToLoad(int errorCode)
    {
        onAdFailedToLoadImpl(ZenAdUtils.getAdmobLoadingAdError(errorCode));
    }

    public void onClosed()
    {
        onAdClosedImpl();
    }

    private void onClicked()
    {
        onAdClickedImpl();
    }

    public NativeAppInstallAd getAppInstallAd()
    {
        return m_appInstallAd;
    }

    public NativeContentAd getContentAd()
    {
        return m_contentAd;
    }

    /**
     * Implemented in native code; the base class calls these with its stored pointer, and only
     * when that pointer is non-zero.
     */
    @Override
    protected native void onAdLoadSucceed(long cppPointer);

    @Override
    protected native void onAdLoadFailed(long cppPointer, String errorDescription);

    @Override
    protected native void onAdClick(long cppPointer);

    @Override
    protected native void onAdClose(long cppPointer);
}
