/*
 * Floor-based AppLovin channel. Each constructor asks ZenAdManager to initialize the AppLovin SDK
 * for the activity. Each zone id passed to insertInterstitialController becomes an
 * ApplovinInterstitialViewController. That controller shares the base's view manager, and the
 * manager is told its priority.
 */
package com.brilano.ad;

import android.app.Activity;
import android.content.Context;

import com.torreno.ad.ApplovinInterstitialViewController;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

public class ZenAdChannelAppLovinWithFloors extends ZenAdChannelBase {
	/**
	 * An empty slot and loadOnce false give the bare channel name and a manager that matches
	 * failures from any slot.
	 */
	public ZenAdChannelAppLovinWithFloors(Activity act) {
    	super("", ZenConstants.getAdChannelNameAppLovinWithFloors(), false);

		// The SDK initialization is requested here, before any zone controller can be inserted.
		ZenAdManager.getInstance().tryInitializeApplovinSdk(act);
    }
	
	
	public ZenAdChannelAppLovinWithFloors(Activity act, String slotName, boolean loadOnce) {
		super(slotName, ZenConstants.getAdChannelNameAppLovinWithFloors(), loadOnce);

		ZenAdManager.getInstance().tryInitializeApplovinSdk(act);
	}
    
    
    @Override
    public void insertInterstitialController(Context context, String adUnitId, int delayToNextCache, int tryCacheTimes, int priority) {
    	ZenLog.print(this.getChannelName(), "applovin zone [" + adUnitId + "] (delayToNextCache [" +
    			  delayToNextCache + "]" + ", tryCacheTimes [" + tryCacheTimes + "]) with the priority " + priority + " is inserted.");
    	
    	// The controller gets the shared manager and m_loadOnce, so the manager can rank it and
    	// receive its callbacks.
    	ApplovinInterstitialViewController controller = new ApplovinInterstitialViewController(context, adUnitId, delayToNextCache, tryCacheTimes, super.getInterstitialViewManager(), m_loadOnce);
        super.insertInterstitialViewManager(controller, priority);
    }

    
    @Override
    public String getInvalidAdUnitId() {
    	return ZenConstants.getInvalidApplovinZoneId();
    }


	@Override
	public String getChannelName() {
		return getChannelNameImpl(ZenConstants.getAdChannelNameAppLovinWithFloors());
	}
}
