/*
 * Wraps a com.millennialmedia InterstitialAd and relays its events to the native side through the
 * ZAdInterInstanceBase handlers. The constructor posts creation and loading, Show() posts the
 * display, and destroy() posts the release, all through ZenSDK.AsyncRunOnUiThread. The inner
 * Listener turns SDK callbacks into load, close and click reports. m_isReady is set by the base
 * class on load and cleared there on close, and the listener clears it when the ad expires.
 */
package com.brilano.adv2;

import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMException;
import com.brilano.zensdk.ZenSDK;

public class ZAdInterInstanceAolAndroid extends ZAdInterInstanceBase
{
    /**
     * Assigned inside the posted constructor task and set back to null by destroy().
     */
    private InterstitialAd m_interstitial = null;

    private ZAdInterInstanceAolAndroid(final String adUnitId, long cppPointer)
    {
        super(cppPointer);

        // Creation, listener setup and load all run on the UI thread. If any of them throws, the
        // stack trace is printed and the load is reported failed.
        ZenSDK.AsyncRunOnUiThread(new Runnable()
        {
            public void run()
            {
                try
                {
                    m_interstitial = InterstitialAd.createInstance(adUnitId);
                    m_interstitial.setListener(new Listener());
                    m_interstitial.load(ZenSDK.getActivity(), null);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                    // The exception's toString() text is the failure description passed to the
                    // native side.
                    onAdFailedToLoadImpl(ex.toString());
                }
            }
        });
    }

    private boolean IsReady()
    {
        // Only the base-class flag is consulted; expiry clears it through the listener.
        return m_isReady;
    }

    private void Show()
    {
        // Nothing checks readiness before showing. An MMException or onShowFailed is reported to
        // the native side as a close.
        ZenSDK.AsyncRunOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try {
                    m_interstitial.show(ZenSDK.getActivity());
                } catch (MMException e) {
                    e.printStackTrace();
                    onAdClosedImpl();
                }
            }
        });
    }

    @Override
    protected void destroy()
    {
        // The release is posted like every other SDK call here; an exception is printed and leaves
        // the field set.
        ZenSDK.AsyncRunOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try {
                    m_interstitial.destroy();
                    m_interstitial = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Native hooks, invoked by the base class with the stored pointer only when it is non-zero.
     */
    @Override
    protected native void onAdLoadSucceed(long cppPointer);

    @Override
    protected native void onAdLoadFailed(long cppPointer, String errorDescription);

    @Override
    protected native void onAdClick(long cppPointer);

    @Override
    protected native void onAdClose(long cppPointer);

    /**
     * Forwards only load success, load failure, close and click; a failed show closes, and an
     * expired ad is no longer ready.
     */
    private class Listener implements InterstitialAd.InterstitialListener
    {
        @Override
        public void onLoaded(InterstitialAd interstitialAd)
        {
            onAdLoadedImpl();
        }

        @Override
        public void onLoadFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus)
        {
            // The SDK's error status string becomes the failure description.
            onAdFailedToLoadImpl(interstitialErrorStatus.toString());
        }

        @Override
        public void onShown(InterstitialAd interstitialAd)
        {

        }

        @Override
        public void onShowFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus)
        {
            onAdClosedImpl();
        }

        @Override
        public void onClosed(InterstitialAd interstitialAd)
        {
            onAdClosedImpl();
        }

        @Override
        public void onClicked(InterstitialAd interstitialAd)
        {
            onAdClickedImpl();
        }

        @Override
        public void onAdLeftApplication(InterstitialAd interstitialAd)
        {

        }

        @Override
        public void onExpired(InterstitialAd interstitialAd)
        {
            // The flag is cleared through the same GL-thread runner the base class uses for
            // m_isReady, so an expired ad reads as not ready without any close or failure being
            // reported.
            ZenSDK.AsyncRunOnGLThread(new Runnable()
            {
                public void run()
                {
                    m_isReady = false;
                }
            });
        }
    }
}
