/*
 * Builds the Facebook interstitial channel on top of ZenAdChannelBase. The constructors fix the
 * channel name, and each inserted placement id becomes a FacebookInterstitialViewController that
 * is tied to the base's view manager, which ranks it by priority and caches it.
 */
package com.brilano.ad;

import android.content.Context;

import com.torreno.ad.FacebookInterstitialViewController;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

/**
 * Floor-based Facebook interstitial channel. Each inserted placement becomes a controller in this
 * channel's view manager, ranked by priority.
 */
public class ZenAdChannelFacebook extends ZenAdChannelBase {
	/**
	 * Default channel: an empty slot name, with loadOnce off.
	 */
	public ZenAdChannelFacebook() {
		super("", ZenConstants.getAdChannelNameFacebook(), false);
	}
	
	
	public ZenAdChannelFacebook(String slotName, boolean loadOnce) {
		super(slotName, ZenConstants.getAdChannelNameFacebook(), loadOnce);
	}
	
	@Override
	public void insertInterstitialController(Context context, String placementId, int delayToNextCache, int tryCacheTimes, int priority) {
		ZenLog.print(this.getChannelName(), "facebook placement [" + placementId + "] (delayToNextCache [" +
				delayToNextCache + "]" + ", tryCacheTimes [" + tryCacheTimes + "]) with the priority " + priority + " is inserted.");
		
		// As with AdMob units, the controller shares the manager it is inserted into, so its load
		// results feed that manager's retries and rounds; m_loadOnce comes from the base.
		FacebookInterstitialViewController controller = new FacebookInterstitialViewController(context, placementId, delayToNextCache, tryCacheTimes, super.getInterstitialViewManager(), m_loadOnce);
		super.insertInterstitialViewManager(controller, priority);
	}
	
	
	@Override
	public String getInvalidAdUnitId() {
		return ZenConstants.getInvalidFacebookPlacementId();
	}
	
	
	@Override
	public String getChannelName() {
		return getChannelNameImpl(ZenConstants.getAdChannelNameFacebook());
	}
}
