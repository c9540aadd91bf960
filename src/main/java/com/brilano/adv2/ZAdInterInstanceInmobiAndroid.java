/*
 * Wraps an InMobiInterstitial and relays its events to the native side through
 * ZAdInterInstanceBase. The constructor posts creation and loading through
 * ZenSDK.AsyncRunOnUiThread, and Show() posts the display. The inner Listener maps SDK callbacks
 * onto load, close and click reports. Readiness is only the base-class flag, set when the SDK
 * reports a successful load.
 */
package com.brilano.adv2;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.brilano.zensdk.ZenSDK;

import java.util.Map;

public class ZAdInterInstanceInmobiAndroid extends ZAdInterInstanceBase {

    private InMobiInterstitial m_interstitial = null;

    private ZAdInterInstanceInmobiAndroid(final String adUnitId, long cppPointer)
    {
        super(cppPointer);

        ZenSDK.AsyncRunOnUiThread(new Runnable()
        {
            public void run()
            {
                try
                {
                    // Long.valueOf throws on a non-numeric id. That exception is caught, printed
                    // and reported as a failed load.
                    m_interstitial = new InMobiInterstitial(ZenSDK.getActivity(), Long.valueOf(adUnitId), new Listener());
                    if(m_interstitial != null)
                    {
                        m_interstitial.load();
                    }
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                    // The exception text becomes the failure description sent to the native side.
                    onAdFailedToLoadImpl(ex.toString());
                }

            }
        });
    }

    private boolean IsReady()
    {
        // True only after onAdLoadSucceeded has passed through the base relay; a display failure
        // or a dismissal clears it.
        return m_isReady;
    }

    private void Show()
    {
        // Nothing checks readiness before showing. A failure to display is ignored, and
        // onAdDisplayFailed is reported as a close.
        ZenSDK.AsyncRunOnUiThread(new Runnable()
        {
            public void run()
            {
                try
                {
                    // The field stays null when construction failed, and in that case the posted
                    // show does nothing.
                    if(m_interstitial != null)
                    {
                        m_interstitial.show();
                    }
                } catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void destroy() {
    }

    @Override
    protected native void onAdLoadSucceed(long cppPointer);

    @Override
    protected native void onAdLoadFailed(long cppPointer, String errorDescription);

    @Override
    protected native void onAdClick(long cppPointer);

    @Override
    protected native void onAdClose(long cppPointer);

    private class Listener extends InterstitialAdEventListener
    {
        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus)
        {
            // The request status message becomes the failure description.
            onAdFailedToLoadImpl(inMobiAdRequestStatus.getMessage());
        }

        /**
         * Receiving the ad does not count as loaded; readiness waits for onAdLoadSucceeded.
         */
        @Override
        public void onAdReceived(InMobiInterstitial inMobiInterstitial)
        {

        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial)
        {
            onAdLoadedImpl();
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial)
        {
            onAdClosedImpl();
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial)
        {

        }

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial)
        {

        }

        /**
         * Dismissal reports a close, which clears the ready flag through the GL-thread runner.
         */
        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial)
        {
            onAdClosedImpl();
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial)
        {

        }

        /**
         * The click parameters are ignored; only the click itself is reported.
         */
        @Override
        public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params)
        {
            onAdClickedImpl();
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map)
        {

        }
    }
}
