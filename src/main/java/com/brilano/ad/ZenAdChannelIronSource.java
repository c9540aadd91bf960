/*
 * Adapts the IronSource interstitial SDK to ZenNonFloorAdChannelBase. Show and load requests are
 * posted to the UI thread and skipped while ads are disabled. The inner listener forwards SDK
 * events to the base class's *Impl handlers, which track state and notify callers.
 */
package com.brilano.ad;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenSDK;

public class ZenAdChannelIronSource extends ZenNonFloorAdChannelBase {
	private final String m_appKey;
	
	public ZenAdChannelIronSource(Activity activity, String appKey, boolean hasRewardedVideo) {
		super(activity);
		m_appKey = appKey;
		
		// With rewarded video, initialization is not done here and the initialized flag is not
		// set, so loadAdImpl fails until the manager reports the SDK initialized.
		if (!hasRewardedVideo) {
			IronSource.init(m_activity, m_appKey, IronSource.AD_UNIT.INTERSTITIAL);
			ZenAdManager.getInstance().setIronSourceSdkInitialized();
		}
		// The listener is registered whichever way initialization goes.
		IronSource.setInterstitialListener(new IronSourceListener());
	}
	
	@Override
	protected String getAdUnitId() {
		// The app key stands in as the ad unit id for this channel.
		return m_appKey;
	}
	
	@Override
	protected void showAdImpl() {
		if (!ZenAdManager.getInstance().shouldDisableAds()) {
			ZenSDK.AsyncRunOnUiThread(new Runnable() {
				public void run() {
					IronSource.showInterstitial();
				}
			});
		}
	}
	
	@Override
	protected void loadAdImpl() {
		if (!ZenAdManager.getInstance().shouldDisableAds()) {
			if (ZenAdManager.getInstance().ironSourceSdkInitialized()) {
				ZenSDK.AsyncRunOnUiThread(new Runnable() {
					public void run() {
						IronSource.loadInterstitial();
					}
				});
			} else {
				// Reported as a load failure right away, without posting to the UI thread.
				super.onLoadFailedImpl("waiting for initializing ironSource SDK");
			}
		}
	}
	
	private class IronSourceListener implements InterstitialListener {

		@Override
		public void onInterstitialAdReady() {
			onAdLoadedImpl();
		}

		@Override
		public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
			String errorMessage = ironSourceError.getErrorMessage();
			onLoadFailedImpl(errorMessage);
		}

		/**
		 * Opening and show success are ignored; onClosedImpl, triggered by closing, ends a show.
		 */
		@Override
		public void onInterstitialAdOpened() {
		}

		@Override
		public void onInterstitialAdClosed() {
			onClosedImpl();
		}

		@Override
		public void onInterstitialAdShowSucceeded() {
		}

		@Override
		public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
			onShowFailedImpl();
		}

		@Override
		public void onInterstitialAdClicked() {
			onClickAdImpl();
		}
	}
	
	@Override
	public String getChannelName() {
		return ZenConstants.getAdChannelNameIronSource();
	}
}
