/*
 * Adapts the ironSource demand-only interstitial SDK into an ad channel. The first construction of
 * any instance registers the shared controller listener and initializes the SDK. Each inserted ad
 * unit id then becomes a controller that is registered with the base class at its priority.
 */
package com.brilano.ad;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.torreno.ad.IronSourceInterstitialViewController;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

public class ZenAdChannelIronSourceWithFloors extends ZenAdChannelBase {

    /**
     * Static, so SDK setup runs once per process; app keys given to later instances are never
     * passed to the SDK.
     */
    private static boolean m_initialized = false;

    public ZenAdChannelIronSourceWithFloors(Activity activity, String appKey) {
        // Uses an empty slot name and disables load-once.
        super("", ZenConstants.getAdChannelNameIronSourceWithFloors(), false);
        if (!m_initialized) {
            m_initialized = true;
            IronSource.setISDemandOnlyInterstitialListener(IronSourceInterstitialViewController.getListener());
            IronSource.initISDemandOnly(activity, appKey, IronSource.AD_UNIT.INTERSTITIAL);
        }
    }

    public ZenAdChannelIronSourceWithFloors(Activity activity, String appKey, String slotName, boolean loadOnce) {
        super(slotName, ZenConstants.getAdChannelNameIronSourceWithFloors(), loadOnce);
        if (!m_initialized) {
            m_initialized = true;
            IronSource.setISDemandOnlyInterstitialListener(IronSourceInterstitialViewController.getListener());
            IronSource.initISDemandOnly(activity, appKey, IronSource.AD_UNIT.INTERSTITIAL);
        }
    }

    @Override
    public void insertInterstitialController(Context activity, String adUnitId, int delayToNextCache, int tryCacheTimes, int priority) {
        ZenLog.print(getChannelName(),
                "ironSource instance [" + adUnitId + "] (delayToNextCache [" + delayToNextCache + "], tryCacheTimes [" + tryCacheTimes + "]) " +
                        "with the priority " + priority + " is inserted.");
        // The cast throws ClassCastException unless the Context is an Activity; the controller
        // shares this channel's interstitial view manager and load-once flag.
        IronSourceInterstitialViewController controller = new IronSourceInterstitialViewController(((Activity) activity), adUnitId, delayToNextCache,
                tryCacheTimes, super.getInterstitialViewManager(), m_loadOnce);
        super.insertInterstitialViewManager(controller, priority);
    }

    @Override
    public String getInvalidAdUnitId() {
        return ZenConstants.getInvalidIronSourceInstanceId();
    }

    @Override
    public String getChannelName() {
        return getChannelNameImpl(ZenConstants.getAdChannelNameIronSourceWithFloors());
    }
}
