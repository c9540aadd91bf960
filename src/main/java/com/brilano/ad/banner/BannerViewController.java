/*
 * Declares what BannerViewManager needs from each banner: load, show, hide, positioning,
 * cache-state queries and its unit id.
 */
package com.brilano.ad.banner;

public interface BannerViewController
{
    void loadBannerAd();

    void showBannerAd();

    void hideBannerAd();
    
    void playAnimation();
    
    boolean cacheSucceeded();
    
    boolean cacheFailed();

    void setPosition();
    
    String getUnitId();
}
