/*
 * Sets up the InMobi SDK when the channel is built and adds interstitial controllers to the base
 * class's view manager. Each controller receives the shared view manager and the channel's
 * load-once setting. Reported and invalid unit ids come from ZenConstants.
 */
package com.brilano.ad;

import android.app.Activity;
import android.content.Context;

import com.inmobi.sdk.InMobiSdk;
import com.torreno.ad.InmobiInterstitialViewController;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ZenAdChannelInmobi extends ZenAdChannelBase {
	public ZenAdChannelInmobi(Activity activity, String accountId) {
		// Without a slot name, the channel uses an empty one and does not load only once.
		super("", ZenConstants.getAdChannelNameInmobi(), false);
		initSdk(activity, accountId);
	}
	
	public ZenAdChannelInmobi(Activity activity, 
							  String accountId, 
							  String slotName, 
							  boolean loadOnce) {
		super(slotName, ZenConstants.getAdChannelNameInmobi(), loadOnce);
		initSdk(activity, accountId);
	}
	
	private void initSdk(Activity activity, String accountId) {
		// In the EU, the consent object marks GDPR as applying with no consent available.
		// Elsewhere the SDK starts without one.
		if (ZenAdManager.getInstance().isInEu()) {
			JSONObject consentObject = new JSONObject();
			try {
				consentObject.put("gdpr_consent_available", false);
				consentObject.put("gdpr", "1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			InMobiSdk.init(activity, accountId, consentObject);
		} else {
			InMobiSdk.init(activity, accountId);
		}
	}
	
	@Override
	public void insertInterstitialController(Context activity, 
											 String adUnitId, 
											 int delayToNextCache, 
											 int tryCacheTimes, 
											 int priority) {
		ZenLog.print(getChannelName(), "inmobi placement [" + adUnitId + "] (delayToNextCache [" + delayToNextCache + "], tryCacheTimes [" + tryCacheTimes + "]) with the priority " + priority + " is inserted.");
		// The Context must be an Activity because of the cast. The controller gets the shared view
		// manager and m_loadOnce so it can report back.
		InmobiInterstitialViewController controller = 
				new InmobiInterstitialViewController((Activity) activity, adUnitId, delayToNextCache, tryCacheTimes, super.getInterstitialViewManager(), m_loadOnce);
		super.insertInterstitialViewManager(controller, priority);
	}
	
	@Override
	public String getInvalidAdUnitId() {
		return ZenConstants.getInvalidInmobiPlacementId();
	}
	
	@Override
	public String getChannelName() {
		return this.getChannelNameImpl(ZenConstants.getAdChannelNameInmobi());
	}
}
