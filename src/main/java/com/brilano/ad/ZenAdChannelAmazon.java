/*
 * Serves Amazon interstitials under one app key on the non-floor channel base. The constructor
 * registers the key with AdRegistration, then creates one InterstitialAd with a listener. Load and
 * show are posted to the UI thread unless ZenAdManager reports ads as disabled. Only the loaded,
 * failed and dismissed callbacks reach the base hooks.
 */
package com.brilano.ad;

import android.app.Activity;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DefaultAdListener;
import com.amazon.device.ads.InterstitialAd;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenSDK;

public class ZenAdChannelAmazon extends ZenNonFloorAdChannelBase {

	
	private final String m_appKey;
	private InterstitialAd m_interstitial;
	

	public ZenAdChannelAmazon(Activity activity, String appKey) {
		super(activity);
		m_appKey = appKey;
		// AdRegistration.setAppKey is a static call, so the key is registered before the ad object
		// below is created.
		AdRegistration.setAppKey(m_appKey);

		m_interstitial = new InterstitialAd(activity);
		m_interstitial.setListener(new AmazonListener());
	}

	@Override
	protected String getAdUnitId() {
		// The app key also serves as the unit id the base reports for this channel.
		return m_appKey;
	}

	@Override
	protected void showAdImpl() {
		if (!ZenAdManager.getInstance().shouldDisableAds()) {
			ZenSDK.AsyncRunOnUiThread(new Runnable() {

				@Override
				public void run() {
					m_interstitial.showAd();						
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
					m_interstitial.loadAd();					
				}
			});			
		}
	}

	@Override
	public String getChannelName() {
		return ZenConstants.getAdChannelNameAmazon();
	}


	private class AmazonListener extends DefaultAdListener {

		@Override
		public void onAdLoaded(Ad ad, AdProperties adProperties) {
			onAdLoadedImpl();
		}

		@Override
		public void onAdFailedToLoad(Ad ad, AdError error) {
			// The failure reason handed to the base is the AdError's message text.
			onLoadFailedImpl(error.getMessage());
		}

		@Override
		public void onAdDismissed(Ad ad) {
			onClosedImpl();
		}
	}
}
