/*
 * Banner channel that holds several units, each wrapped in a view controller. It forwards loading,
 * readiness, show, hide, position and state queries to a BannerViewManager that orders controllers
 * by priority. Subclasses supply the channel name and the controller type; the base versions log
 * an error and return the base name or null. insertBannerController builds a controller, starts
 * its load and animation, then adds it to the manager.
 */
package com.brilano.ad.banner;

import android.app.Activity;

import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

public class ZenBannerAdChannelWithFloors extends ZenSdkBannerAdChannel implements ZenInsertBannerControllerProtocol {
    /**
     * This initializer calls the overridable getChannelName before the subclass constructor body
     * runs. The tag still gets the subclass name because the subclass override returns a constant
     * and reads no fields.
     */
    private final String m_tag = ZenBannerAdUtils.getBannerAdTag(getChannelName());
    private final BannerViewManager m_bannerViewManager = new BannerViewManager(m_tag);

    /**
     * Package-private, so only classes in this package can subclass it directly.
     */
    ZenBannerAdChannelWithFloors() {
    }

    @Override
    public String getChannelName() {
        ZenLog.print(ZenBannerAdUtils.getBannerAdTag(ZenConstants.getBannerAdChannelNameBase()),
                "[Something Wrong] ZenBannerAdChannelWithFloors.getChannelName should be implemented in the derived class.");
        return ZenConstants.getBannerAdChannelNameBase();
    }

    @Override
    public void tryLoadBanner() {
        m_bannerViewManager.tryLoadBanner();
    }

    @Override
    public boolean isBannerAdReady() {
        return m_bannerViewManager.isBannerAdReady();
    }

    @Override
    public boolean isBannerAdReady(String unitId) {
        return m_bannerViewManager.isBannerAdReady(unitId);
    }

    @Override
    public void showBannerAd() {
        m_bannerViewManager.showBanner();
    }

    @Override
    public void showBannerAd(String unitId) {
        m_bannerViewManager.showBanner(unitId);
    }

    @Override
    public void hideBannerAd() {
        m_bannerViewManager.hideBanner();
    }

    @Override
    public int[] queryBannerAdStateByChannel() {
        return m_bannerViewManager.queryBannerAdStateByChannel();
    }

    @Override
    public void setPosition() {
        m_bannerViewManager.setPosition();
    }

    @Override
    public void insertBannerController(Activity activity, String adUnitId, int priority) {
        ZenLog.print(m_tag, "banner unit [" + adUnitId + "] with the priority " + priority + " is inserted.");

        BannerViewControllerBase controller = getViewController(activity, adUnitId);
        // A null controller, as returned by the base getViewController, is skipped, so nothing is
        // inserted.
        if (controller != null) {
            controller.loadBannerAd();
            controller.playAnimation();
            // Each controller is already loading and animating when the manager receives it with
            // its priority.
            m_bannerViewManager.insertItem(controller, priority);
        }
    }

    protected BannerViewControllerBase getViewController(Activity activity, String adUnitId) {
        ZenLog.print(m_tag, "[Something Wrong] ZenBannerAdChannelWithFloors.getViewController should be implemented in the derived class.");
        return null;
    }
}
