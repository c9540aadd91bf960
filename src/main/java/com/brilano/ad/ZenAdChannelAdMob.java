/*
 * Builds the AdMob interstitial channel on top of ZenAdChannelBase. The constructors fix the
 * channel name, and each inserted unit id becomes an AdmobInterstitialViewController that is tied
 * to the base's view manager, which ranks it by priority and caches it.
 */
package com.brilano.ad;

import android.content.Context;

import com.torreno.ad.AdmobInterstitialViewController;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

/**
 * Floor-based AdMob interstitial channel. Each inserted unit becomes a controller in this channel's
 * view manager, ranked by priority.
 */
public class ZenAdChannelAdMob extends ZenAdChannelBase {
	/**
	 * Default channel: an empty slot name, with loadOnce off.
	 */
	public ZenAdChannelAdMob() {
		super("", ZenConstants.getAdChannelNameAdmob(), false);
	}
	
	
	public ZenAdChannelAdMob(String slotName, boolean loadOnce) {
		super(slotName, ZenConstants.getAdChannelNameAdmob(), loadOnce);
	}
	
	@Override
	public void insertInterstitialController(Context context, String unitId, int delayToNextCache, int tryCacheTimes, int priority) {
		ZenLog.print(this.getChannelName(), "admob unit [" + unitId + "] (delayToNextCache [" +
				delayToNextCache + "]" + ", tryCacheTimes [" + tryCacheTimes + "]) with the priority " + priority + " is inserted.");
		
		// The controller is given the same view manager it is inserted into, so its load results
		// reach that manager's retry and round logic; m_loadOnce comes from the base.
		AdmobInterstitialViewController controller = new AdmobInterstitialViewController(context, unitId, delayToNextCache, tryCacheTimes, super.getInterstitialViewManager(), m_loadOnce);
		super.insertInterstitialViewManager(controller, priority);
	}
	
	
	@Override
	public String getInvalidAdUnitId() {
		return ZenConstants.getInvalidAdmobUnitId();
	}
	
	
	@Override
	public String getChannelName() {
		return getChannelNameImpl(ZenConstants.getAdChannelNameAdmob());
	}
}
