/*
 * Floor-based AOL channel. Each constructor writes the site id into the ZenAdManager singleton, a
 * setting the non-floor AOL channel also writes. Each placement id passed to
 * insertInterstitialController becomes an AolInterstitialViewController. That controller shares
 * the base's view manager, and the manager is told its priority.
 */
package com.brilano.ad;

import android.content.Context;

import com.torreno.ad.AolInterstitialViewController;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

public class ZenAdChannelAolWithFloors extends ZenAdChannelBase {
    /**
     * An empty slot and loadOnce false give the bare channel name and a manager that matches
     * failures from any slot.
     */
    public ZenAdChannelAolWithFloors(String siteId) {
        super("", ZenConstants.getAdChannelNameAolWithFloors(), false);

        ZenAdManager.getInstance().setAolSiteId(siteId);
    }

    public ZenAdChannelAolWithFloors(String siteId, String slotName, boolean loadOnce) {
        super(slotName, ZenConstants.getAdChannelNameAolWithFloors(), loadOnce);

        // The site id is stored after the base is built, but before any placement can be inserted.
        ZenAdManager.getInstance().setAolSiteId(siteId);
    }

    @Override
    public void insertInterstitialController(Context context, String adUnitId, int delayToNextCache, int tryCacheTimes, int priority) {
        ZenLog.print(this.getChannelName(), "aol placement [" + adUnitId + "] (delayToNextCache [" +
                delayToNextCache + "]" + ", tryCacheTimes [" + tryCacheTimes + "]) with the priority " + priority + " is inserted.");

        // The controller receives the shared manager and m_loadOnce, so the manager can rank it by
        // priority and get its callbacks.
        AolInterstitialViewController controller = new AolInterstitialViewController(context, adUnitId, delayToNextCache, tryCacheTimes, super.getInterstitialViewManager(), m_loadOnce);
        super.insertInterstitialViewManager(controller, priority);
    }

    @Override
    public String getInvalidAdUnitId() {
        return ZenConstants.getInvalidAolPlacementId();
    }

    @Override
    public String getChannelName() {
        return getChannelNameImpl(ZenConstants.getAdChannelNameAolWithFloors());
    }
}
