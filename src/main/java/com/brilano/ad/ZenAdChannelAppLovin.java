/*
 * AppLovin interstitial channel on the non-floor base. Both constructors ask ZenAdManager to
 * initialize the AppLovin SDK for the activity. Loading requests the next interstitial-size ad,
 * and the listener stores that ad in m_ad when it arrives. Showing builds a fresh dialog on the UI
 * thread and renders the stored m_ad. One listener object handles the load, display and click
 * callbacks and forwards them to the base hooks.
 */
package com.brilano.ad;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenSDK;

public class ZenAdChannelAppLovin extends ZenNonFloorAdChannelBase {


	private final String m_adUnitId;
	/**
	 * A single listener instance serves the ad service, and it is also attached to every dialog
	 * built in showAdImpl.
	 */
	private AppLovinListener m_listener = new AppLovinListener();
	private AppLovinAd m_ad = null;
	
	public ZenAdChannelAppLovin(Activity act) {
        super(act);

        // Without an explicit id, the unit id comes from ZenConstants.
        m_adUnitId = ZenConstants.getApplovinUnitId();

		ZenAdManager.getInstance().tryInitializeApplovinSdk(act);
    }
	
	public ZenAdChannelAppLovin(Activity act, String adUnitId) {
        super(act);

        m_adUnitId = adUnitId;

		ZenAdManager.getInstance().tryInitializeApplovinSdk(act);
    }
    
    
    @Override
	protected String getAdUnitId() {
		return m_adUnitId;
	}

	
	@Override
	protected void showAdImpl() {
		// m_ad stays null until the first adReceived, so a show before any successful load does
		// nothing and fires no callback.
		if (!ZenAdManager.getInstance().shouldDisableAds() && m_ad != null) {
			ZenSDK.AsyncRunOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Each show builds a new dialog. The listeners are attached before
					// showAndRender so that the hidden and clicked events for this display reach
					// the base.
					final AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(m_activity), m_activity);
			        dialog.setAdDisplayListener(m_listener);
			        dialog.setAdClickListener(m_listener);
			        dialog.showAndRender(m_ad);
				}
			});
		}
	}

	
	@Override
	protected void loadAdImpl() {
		if (!ZenAdManager.getInstance().shouldDisableAds()) {
			ZenSDK.AsyncRunOnUiThread(new Runnable() {
				@Override
				public void run() {
					AppLovinSdk.getInstance(m_activity).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, m_listener);
				}
			});
		}
	}


	@Override
	public String getChannelName() {
		return ZenConstants.getAdChannelNameAppLovin();
	}

	
    private final class AppLovinListener implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener
    {
        @Override
        public void adReceived(AppLovinAd appLovinAd)
        {
            // The ad is stored before the base is told of the load, so it is already in place when
            // the base learns that one is ready.
            m_ad = appLovinAd;
            onAdLoadedImpl();
        }

        @Override
        public void failedToReceiveAd(int errorCode)
        {
            // The failure text carries only the numeric code, for example "error code: 5".
            final String errorMessage = "error code: " + errorCode;
            onLoadFailedImpl(errorMessage);
        }

        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {}

        @Override
        public void adHidden(AppLovinAd appLovinAd)
        {
            onClosedImpl();
        }

        @Override
        public void adClicked(AppLovinAd appLovinAd)
        {
            onClickAdImpl();
        }
    }
}
