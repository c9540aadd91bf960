/*
 * Runs a single Google Mobile Ads interstitial for one unit id on the non-floor channel base. The
 * constructor creates the ad, binds the unit id and attaches one listener. loadAdImpl and
 * showAdImpl post their SDK calls to the UI thread, and only while ZenAdManager does not report
 * ads as disabled. The listener turns SDK callbacks into the base's loaded, failed, closed and
 * click hooks.
 */
package com.brilano.ad;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenSDK;

public class ZenAdChannelAdmobNoFloor extends ZenNonFloorAdChannelBase {
	
	private InterstitialAd m_interstitialAd = null;
	private String m_adUnitId = null;
	
	public ZenAdChannelAdmobNoFloor(Activity activity, String unitId) {
		super(activity);
		
		m_adUnitId = unitId;
		
		m_interstitialAd = new InterstitialAd(activity);
		m_interstitialAd.setAdUnitId(unitId);	
		
		// The listener is attached once here, so the callbacks from every later load and show of
		// this ad go through it.
		m_interstitialAd.setAdListener(new AdmobListener());
	}
	
	@Override
	protected String getAdUnitId() {
		return m_adUnitId;
	}
	
	@Override
	protected void showAdImpl() {
		if (!ZenAdManager.getInstance().shouldDisableAds()) {
			ZenSDK.AsyncRunOnUiThread(new Runnable() {
				@Override
				public void run() {
					m_interstitialAd.show();
				}
			});
		}
	}

	@Override
	protected void loadAdImpl() {
		// While ads are disabled no request is built or sent, so no listener callback follows this
		// call.
		if (!ZenAdManager.getInstance().shouldDisableAds()) {
			final AdRequest adRequest = new AdRequest.Builder()
					.build();
			ZenSDK.AsyncRunOnUiThread(new Runnable() {
				@Override
				@SuppressLint("MissingPermission")
				public void run() {
					m_interstitialAd.loadAd(adRequest);					
				}
			});			
    	}
	}
	
	@Override
	public String getChannelName() {
		return ZenConstants.getAdChannelNameAdmobNoFloor();
	}
	
	private final class AdmobListener extends AdListener {
		@Override
		public void onAdLoaded() {
			onAdLoadedImpl();
		}
		
		@Override
		public void onAdFailedToLoad(int errorCode) {
			// The error code indexes this array directly: 3 gives "ERROR_CODE_NO_FILL". Anything
			// below 0 or at 4 and above falls to "unknown error" below.
			String[] errorDesc = {"ERROR_CODE_INTERNAL_ERROR", "ERROR_CODE_INVALID_REQUEST", "ERROR_CODE_NETWORK_ERROR", "ERROR_CODE_NO_FILL"};
			String s;
			if (0 <= errorCode && errorCode < errorDesc.length) {
				s = errorDesc[errorCode];
			} else {
				s = "unknown error";
			}

			onLoadFailedImpl(s);
		}
		
		@Override
		public void onAdClosed() {
			onClosedImpl();
		}
		
		@Override
		public void onAdLeftApplication() {
			// Leaving the application is counted as a click on this channel.
			onClickAdImpl();
		}
		
		@Override
		public void onAdOpened() {}
	}
}
