/*
 * Runs a Millennial Media interstitial for one placement id on the non-floor channel base. The
 * constructor stores the AOL site id on ZenAdManager and creates the interstitial. If that throws
 * an MMException, m_interstitialAd stays null, and loading then reports a failure instead of
 * calling the SDK. The listener maps these SDK events onto the base's hooks: load result, show
 * failure, close, click and expiry.
 */
package com.brilano.ad;

import android.app.Activity;

import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMException;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenSDK;

public class ZenAdChannelAol extends ZenNonFloorAdChannelBase {
    private String m_placementId = null;
    private InterstitialAd m_interstitialAd = null;

    public ZenAdChannelAol(Activity activity, String siteId, String placementId) {
        super(activity);
        m_placementId = placementId;

        try {
            // An MMException from either call is printed and skips the rest of the block, which
            // leaves the ad and its listener unset.
            ZenAdManager.getInstance().setAolSiteId(siteId);

            m_interstitialAd = InterstitialAd.createInstance(m_placementId);
            m_interstitialAd.setListener(new AolListener());
        } catch (MMException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected String getAdUnitId() {
        return m_placementId;
    }

    @Override
    protected void showAdImpl() {
        if (!ZenAdManager.getInstance().shouldDisableAds()) {
            try {
                // Unlike loading, showing runs on the calling thread. An MMException is printed
                // and reported as a failed show.
                m_interstitialAd.show(m_activity);
            } catch (MMException e) {
                e.printStackTrace();
                onShowFailedImpl();
            }
        }
    }

    @Override
    protected void loadAdImpl() {
		if (!ZenAdManager.getInstance().shouldDisableAds()) {
			ZenSDK.AsyncRunOnUiThread(new Runnable() {
				@Override
				public void run() {
					// no interstitial when creating it failed
					if (null == m_interstitialAd) {
						onLoadFailedImpl("no interstitial for the placement");
						return;
					}
                    m_interstitialAd.load(m_activity, null);					
				}
			});			
    	}
    }

    @Override
    public String getChannelName() {
        return ZenConstants.getAdChannelNameAol();
    }

    private final class AolListener implements InterstitialAd.InterstitialListener {

        @Override
        public void onLoaded(InterstitialAd interstitialAd) {
            onAdLoadedImpl();
        }

        @Override
        public void onLoadFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus) {
            onLoadFailedImpl(interstitialErrorStatus.getDescription());
        }

        /**
         * Being shown triggers no hook; only a failed show, close, click and expiry are reported.
         */
        @Override
        public void onShown(InterstitialAd interstitialAd) {

        }

        @Override
        public void onShowFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus) {
            onShowFailedImpl();
        }

        @Override
        public void onClosed(InterstitialAd interstitialAd) {
            onClosedImpl();
        }

        @Override
        public void onClicked(InterstitialAd interstitialAd) {
            onClickAdImpl();
        }

        /**
         * Leaving the app is ignored here, because clicks already arrive through onClicked.
         */
        @Override
        public void onAdLeftApplication(InterstitialAd interstitialAd) {

        }

        @Override
        public void onExpired(InterstitialAd interstitialAd) {
            // Expiry is forwarded to the base so it can react to an ad that can no longer be
            // shown.
            onExpiredImpl();
        }
    }
}
