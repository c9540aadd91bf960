/*
 * Wraps Admob native-ad units as interstitials on the floor-based channel base. Each unit id
 * passed to insertInterstitialController becomes its own controller. That controller shares the
 * base's view manager, and the manager is told the controller's priority. The channel also reports
 * its own invalid unit id and its slot-prefixed name.
 */
package com.brilano.ad;

import android.content.Context;

import com.torreno.ad.AdmobNativeInterstitialViewController;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

public class ZenAdChannelAdmobNative extends ZenAdChannelBase {
	/**
	 * An empty slot name and loadOnce false make getChannelName return the bare channel name with
	 * no slot prefix.
	 */
	public ZenAdChannelAdmobNative() {
		super("", ZenConstants.getAdChannelNameAdmobNativeAd(), false);
	}
	
	
	public ZenAdChannelAdmobNative(String slotName, boolean loadOnce) {
		super(slotName, ZenConstants.getAdChannelNameAdmobNativeAd(), loadOnce);
	}
	
	@Override
	public void insertInterstitialController(Context context, String unitId, int delayToNextCache, int tryCacheTimes, int priority) {
		ZenLog.print(this.getChannelName(), "admob native unit [" + unitId + "] (delayToNextCache [" +
				delayToNextCache + "]" + ", tryCacheTimes [" + tryCacheTimes + "]) with the priority " + priority + " is inserted.");
		
		// The controller gets the base's view manager and m_loadOnce, so it can report back to the
		// same manager that ranks it by priority.
		AdmobNativeInterstitialViewController controller = new AdmobNativeInterstitialViewController(context, unitId, delayToNextCache, tryCacheTimes, super.getInterstitialViewManager(), m_loadOnce);
		super.insertInterstitialViewManager(controller, priority);
	}
	
	
	@Override
	public String getInvalidAdUnitId() {
		return ZenConstants.getInvalidAdmobNativeUnitId();
	}
	
	
	@Override
	public String getChannelName() {
		return getChannelNameImpl(ZenConstants.getAdChannelNameAdmobNativeAd());
	}
}
